/*
 * Handles the logout event. It confirms through the unsaved tracker, shows a progress message and
 * validates the session with the server, using the numeric session id and the Base64 session key.
 * A valid session is cleared locally and then logged out on the server. A missing, inactive or
 * badly signed session is cleared locally and the screen returns to login without a logout call.
 * Other errors leave the screen open and show an error dialog. All collaborators are injected
 * through setters, and the on-screen display is injected through populateOnScreenDisplay, before
 * any event arrives.
 */
package in.gov.valberio.ec.ui.sessionlogout;

import in.gov.valberio.ec.ecmpapi.EcmpApiException;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.json.sessionlogout.SessionLogoutRequest;
import in.gov.valberio.ec.ecmpapi.json.sessionlogout.SessionLogoutResponse;
import in.gov.valberio.ec.ecmpapi.json.sessionvalidation.SessionValidationRequest;
import in.gov.valberio.ec.ecmpapi.json.sessionvalidation.SessionValidationResponse;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.ShutdownHook;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.IOException;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionLogoutControl implements IOnScreenDisplayAware {
	private static final Logger LOGGER = LoggerFactory.getLogger(SessionLogoutControl.class);

	private IOnScreenDisplay osd;
	private EcmpApiService ecmpApiService;
	private ISessionService sessionService;
	private UnsavedTracker tracker;
	private ShutdownHook shutdownHook;

	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public final void setUnsavedTracker(UnsavedTracker tracker) {
		this.tracker = tracker;
	}

	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setShutdownHook(ShutdownHook shutdownHook) {
		this.shutdownHook = shutdownHook;
	}

	@EventHandler(name = "hID_Session_Logout", method = "actionPerformed")
	public void onClickLogout(ILiteEvent evt) {
		// If the tracker returns false, logout stops before any progress message or server call.
		if (!tracker.selectLogout(evt)) {
			return;
		}

		// The view may have no visual execution context, so every use of veCtxt below is
		// null-guarded.
		IVisualExecutionContext veCtxt =
								osd.getView(osd.getScaffold(evt.getScaffoldId()).getViewId()).getVisualExecutionContext();
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage("Logout in progress ");
		}
		try {

			// If the id cannot be turned into an int, the exception falls to the generic catch
			// below.
			int sessionId = new Integer(sessionService.getUserSessionId());
			SessionValidationRequest sessionValidationRequest = new SessionValidationRequest(sessionId);
			// The same encoded key string signs both the validation request and the later logout
			// request.
			String sessionKey = new String(Base64.getEncoder().encode(sessionService.getSessionKey()));

			SessionValidationResponse sessionValidationResponse = ecmpApiService.validateSessionRequest(sessionValidationRequest, sessionKey);

			// An empty error short name means success. A null one would make the string switch
			// throw, and that is caught by the generic catch.
			switch (sessionValidationResponse.getErrorShortName()) {
				case "" :
					LOGGER.info("Session validation successful");
					// The local session is cleared before the server logout, so it stays cleared
					// even if doLogout fails afterwards.
					clearSession();
					doLogout(evt, sessionId, sessionKey, veCtxt);
					break;
				// The server holds no usable session here, so the client clears its own and
				// returns to login without calling logout.
				case SessionLogoutExceptionType.ERR_SESSION_NOT_FOUND :
				case SessionLogoutExceptionType.ERR_SESSION_NOT_ACTIVE :
				case SessionLogoutExceptionType.ERR_SESSION_SIGNATURE_INVALID :
					LOGGER.error("Failed to log out. Description: " + sessionValidationResponse.getErrorDescription());
					clearSession();
					disposeScreen(evt);
					break;
				// The session is kept and the screen stays open; only a dialog is shown.
				case SessionLogoutExceptionType.ERR_CLIENT_VERIFICATION_FAILURE :
					LOGGER.error("This client version is obsolete. Upgrade to latest client version");
					showErrorMessage(evt, veCtxt, "This client version is obsolete. Please keep your system online to "
							+ "upgrade to latest version");
					break;
				default :
					LOGGER.error("Failed to log out. Description: " + sessionValidationResponse.getErrorDescription());
					showErrorMessage(evt, veCtxt, "Failed to log out due to server error.");
					break;
			}
		} catch (IOException e) {
			LOGGER.error("Failed to log out due to network issue: ", e);
			showErrorMessage(evt, veCtxt, "Failed to log out due to network issue. Please check your internet connection "
					+ "and try again.");
			return;
		} catch (EcmpApiException e) {
			LOGGER.error(e.getMessage());
			showErrorMessage(evt, veCtxt, e.getMessage());
			return;
		} catch (Exception e) {
			LOGGER.error("Failed to log out due to internal error, ", e);
			showErrorMessage(evt, veCtxt, "Failed to log out due to internal error. Please try again.");
			return;
		} finally {
			// This runs even after showErrorMessage has cancelled, so cancel() can be called
			// twice.
			if (veCtxt != null) {
				veCtxt.cancel();
			}
		}
    }

	private void clearSession() {
		sessionService.clearCurrentSession();
		sessionService.resetOperatorLoginDetails();
	}

	/**
	 * Called only after a successful validation, with the local session already cleared. An
	 * IOException here reaches the network-error branch of onClickLogout.
	 */
	private void doLogout(ILiteEvent evt, int sessionId, String sessionKey, IVisualExecutionContext veCtxt) throws IOException {
		SessionLogoutRequest sessionLogoutRequest;
		sessionLogoutRequest = new SessionLogoutRequest(sessionId);
		SessionLogoutResponse sessionLogoutResponse = ecmpApiService.doSessionLogout(sessionLogoutRequest, sessionKey);

		switch (sessionLogoutResponse.getErrorShortName()) {
			case "" :
				LOGGER.info("Session logout successful");
				// Only a successful logout changes the tracker status before returning to login.
				tracker.setCurrentStatusToOther();
				disposeScreen(evt);
				break;
			case SessionLogoutExceptionType.ERR_SESSION_NOT_FOUND :
			case SessionLogoutExceptionType.ERR_SESSION_NOT_ACTIVE :
			case SessionLogoutExceptionType.ERR_SESSION_SIGNATURE_INVALID :
				LOGGER.error("Failed to log out. Description: " + sessionLogoutResponse.getErrorDescription());
				disposeScreen(evt);
				break;
			case SessionLogoutExceptionType.ERR_CLIENT_VERIFICATION_FAILURE :
				LOGGER.error("This client version is obsolete. Upgrade to latest client version");
				showErrorMessage(evt, veCtxt, "This client version is obsolete. Please keep your system online to "
						+ "upgrade to latest version");
				break;
			default :
				// The local session has already been cleared here even though the server logout
				// failed.
				showErrorMessage(evt, veCtxt, "Failed to log out due to server error. Do Operator Sync to continue");
				break;
		}
	}

	private void showErrorMessage(ILiteEvent evt, IVisualExecutionContext veCtxt, String message) {
		if (veCtxt != null) {
			// Progress is stopped before the error dialog opens, and the dialog is owned by the
			// window of the event's scaffold.
			veCtxt.cancel();
		}
		L10nOptionPaneBuilder.getInstance().showError(message, osd.getWindowForScaffold(evt.getScaffoldId()));
	}

	/**
	 * Steps in order: remove the generated file, close the current scaffold, reset the tracker,
	 * then compose the login window and show it centered.
	 */
	private void disposeScreen(ILiteEvent evt) {
		shutdownHook.cleanupFindAadhaarGeneratedFile();
		osd.dispose(evt.getScaffoldId());
		tracker.reset();
		String sId = osd.compose("loginWin", "loginView");
		osd.display(sId, ScaffoldPlacement.CENTERED);
	}
}
