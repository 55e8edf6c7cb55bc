/*
 * Runs the operator's online login and PAC check in the enrolment UI through event handlers that
 * the framework binds by event name. operatorLogin makes a modal progress context, turns on online
 * UC mode and UC state if they are not yet set, and then checks the operator token. If the token
 * is missing or rejected it shows the login window; otherwise it marks the token manager for a
 * universal client transaction and passes the event on to the SHOW_TRANX listener. getPacInfo asks
 * the gateway whether PAC validation applies to this registrar, agency and station, and stores the
 * answer and PAC details on the enrollment service, which initiatePacCall then reads. The progress
 * bars in getPacInfo reuse the context that operatorLogin creates, and the setters and populate
 * callbacks must supply the collaborators before any handler runs.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.pac.PacDetail;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.CheckTokenResponse;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.pac.PacResponse;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperatorLoginControl implements IOnScreenDisplayAware, IEventContextAware, IOperatorOnlineLoginConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(OperatorLoginControl.class);

	private EnrollmentService enrollmentService;
	private IOnScreenDisplay osd;
	private IEventContext evtCtxt;
	protected IResourceBundleContext enrolRbCtxt;
	private IVisualExecutionContext veCtxt;
	private TokenManager opTokenManager;
	protected IRegistrationService registrationService;

	/**
	 * Scaffold id of the composed login window, kept so that a repeated login request while the
	 * window is still open does not compose a second one.
	 */
	private String sid = "";

	public void setResourceBundleContext(IResourceBundleContext rbCtxt) {
		this.enrolRbCtxt = rbCtxt;
	}

	public OperatorLoginControl() {
		LOGGER.trace("Inside OperatorLoginControl constructor");
	}

	/**
	 * @param enrollmentService the enrollmentService to set
	 */
	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	/**
	 * @return the opTokenManager
	 */
	public TokenManager getOpTokenManager() {
		return opTokenManager;
	}

	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;

	}

	@EventHandler(name = OPERATOR_LOGIN, method = "actionPerformed")
	public void operatorLogin(ILiteEvent evt) {
		// A new context is made on each login, and the PAC handlers below show and cancel their
		// progress bars on this same instance.
		veCtxt = new ModalVisualExecutionContext(null, false, new L10nDecorator(enrolRbCtxt, false));
		
		Utils.showProgressBar(veCtxt, "Loading Operator Login Page, Please wait");
		if(!enrollmentService.isOnlineUpdate()) {
			enrollmentService.initiateUCOnline();
		}
		// the operator's UC state (transaction id, PAC permission, UC communication) for this login
		if (enrollmentService.getUcState() == null) {
			enrollmentService.initUcState();
		}
		
		// When the token is valid the progress bar is cancelled before the event is forwarded, so
		// it does not stay up over the transaction screen.
		if (!checkOperatorToken()) {
			initiateOperatorLogin();
		} else {
			Utils.cancelProgressBar(veCtxt);
			opTokenManager.setUniversalClientTransaction(true);
			evtCtxt.getEventListener(SHOW_TRANX, ActionListener.class)
					.actionPerformed(new ActionEvent(evt.getEvent().getSource(), 1, "actionPerformed"));
		}
	}

	private boolean checkOperatorToken() {

		// Without a refresh token there is nothing to check, so the gateway call is skipped and
		// the login window is shown.
		if (Strings.isNullOrEmpty(opTokenManager.getRefreshToken())) {
			return false;
		}
		try {
			CheckTokenResponse response = enrollmentService.getOauthGwApiService().checkOperatorToken();
			// Only a status equal to "SUCCESS", ignoring case, counts as valid, and a failed
			// gateway call is treated as invalid.
			return response.getStatus().equalsIgnoreCase("SUCCESS");
		} catch (OnlineGatewayException e) {
			LOGGER.info("Checking token call failed");
			return false;
		}
	}

	private void initiateOperatorLogin() {
		if (osd.getScaffold(sid) == null) {
			sid = osd.compose("operatorLoginWin", "operatorLoginPreview");
			osd.display(sid, ScaffoldPlacement.CENTERED);
		}
		// This runs whether or not a window was composed, so the progress bar from operatorLogin
		// always ends here.
		Utils.cancelProgressBar(veCtxt);
	}

	@EventHandler(name = PAC_INITIATE, method = "actionPerformed")
	public void initiatePacCall(ILiteEvent evt) {
		// If the flag is already true, the gateway is not called again. Otherwise getPacInfo
		// refreshes the flag and it is read a second time; for example, false before and a gateway
		// answer with validatePac true leads to the "permitted" message.
		if (!enrollmentService.isPACValidationRequired()) {
			getPacInfo(evt);
			if (!enrollmentService.isPACValidationRequired()) {
				LOGGER.info("PAC not permitted to the operator.");
				L10nOptionPaneBuilder.getInstance().showInfoUC("PAC not permitted for the operator");
				return;
			}
		}
		LOGGER.info("PAC permitted to the operator.");
		L10nOptionPaneBuilder.getInstance().showInfoUC("PAC permitted for the operator");
	}

	@EventHandler(name = PAC_CALL, method = "actionPerformed")
	public void getPacInfo(ILiteEvent evt) {
		Utils.showProgressBar(veCtxt, "Verifying PAC, Please wait.");
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("registrarId", registrationService.getRegistrarId());
		queryParams.put("agencyId", registrationService.getAgencyId());
		queryParams.put("stationId", registrationService.getStationId());
		PacResponse pacResponse = enrollmentService.getOauthGwApiService().checkPacRequired(queryParams);
		// The flag is set before branching, so a negative answer clears a flag that was true
		// before.
		enrollmentService.setPACValidationRequired(pacResponse.isValidatePac());
		if (pacResponse.isValidatePac()) {
			LOGGER.info("PAC permitted to the operator.");
			enrollmentService.setPacDetail(new PacDetail(pacResponse.getPacUrl(), pacResponse.getPacKey(),
					pacResponse.getPacVersion()));
		} else {
			LOGGER.info("PAC not permitted to the operator.");

			LOGGER.error(pacResponse.getErrorCode() + ":" + CommonUtilsUC.getErrorMessage(pacResponse));
			// Two separate telemetry posts can go out for one failure: one keyed by the error code
			// and one for the error description.
			if (!Strings.isNullOrEmpty(pacResponse.getErrorCode())) {
				TelemetryService.getTelemetryServiceInstance()
						.postLogData(
								OnlineGatewayException.getClientException(pacResponse.getErrorCode(),
										"PAC failure: " + CommonUtilsUC.getErrorMessage(pacResponse),
										enrollmentService.getTransactionId(), new Exception()),
								pacResponse.getErrorCode());
			}
			if (!Strings.isNullOrEmpty(pacResponse.getErrDescription())) {
				// The short name is used when it is present; otherwise the fallback is
				// ErrorCodes.UC_PAC_003.
				String code = !Strings.isNullOrEmpty(pacResponse.getErrShortName()) ? pacResponse.getErrShortName() :  ErrorCodes.UC_PAC_003.getErrorCode();
				TelemetryService.getTelemetryServiceInstance()
						.postLogData(
								OnlineGatewayException.getClientException(code, 
										"PAC failure: " + pacResponse.getErrDescription(),
										enrollmentService.getTransactionId(), new Exception()),
								code);
				// The error dialog appears only when a description exists; a response that has
				// only an error code is logged and sent to telemetry without a dialog.
				L10nOptionPaneBuilder.getInstance().showErrorUC(pacResponse.getErrDescription(), null, code,
						enrollmentService.getTransactionId());
			
			}

		}
		Utils.cancelProgressBar(veCtxt);
	}

	@EventHandler(name = "hID_OpLoginCloseWin", method = "actionPerformed")
	public void onCloseWin(ILiteEvent evt) {
		closeWinImpl(evt);
	}

	private void closeWinImpl(ILiteEvent evt) {
		// Disposes whichever scaffold raised the close event, which is the login window composed
		// in initiateOperatorLogin.
		this.osd.dispose(evt.getScaffoldId());

	}

	/**
	 * @param opTokenManager the opTokenManager to set
	 */
	public void setOpTokenManager(TokenManager opTokenManager) {
		this.opTokenManager = opTokenManager;
	}

	@Override
	public void populateEventContext(IEventContext ctxt) {
		// Kept so that operatorLogin can look up the SHOW_TRANX listener by name.
		this.evtCtxt = ctxt;
	}
	
	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

}
