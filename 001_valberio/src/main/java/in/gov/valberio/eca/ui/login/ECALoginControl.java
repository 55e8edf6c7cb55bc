/*
 * Drives the operator login window. On a context refresh it composes and shows the login view.
 * When the window opens it fills the operator ID combo with every onboarded user. Choosing an ID
 * fills in that operator's name. On login it checks the entered UID against the stored
 * credentials, runs a machine code check, disposes the window and fires "showMainWin". It reads
 * and writes view elements by the IECALoginConstants keys that the view peer exports. It keeps the
 * operator ID and name for ICurrentAdminProvider, and it needs the event context, display and both
 * services injected before any event arrives.
 */
package in.gov.valberio.eca.ui.login;

import in.gov.valberio.ec.icas.preference.PreferencesPostProcessor;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class ECALoginControl implements IEventContextAware,
		IOnScreenDisplayAware, ApplicationListener, ICurrentAdminProvider {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(ECALoginControl.class);
	private IEventContext evtCtxt;
	private IOnScreenDisplay osd;
	private IRegistrationService registrationService;
	private IOnboardingService onboardingService;
	/**
	 * These are overwritten at the start of every login attempt, failed ones included, so the
	 * getters return whatever was last entered.
	 */
	private String operatorId, operatorName;

	public void populateEventContext(IEventContext ctxt) {
		evtCtxt = ctxt;
	}

	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public void setRegistrationService(
			IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setOnboardingService(IOnboardingService onboardingService) {
		this.onboardingService = onboardingService;
	}

	/**
	 * The raw ApplicationListener receives every kind of application event, not only context
	 * refreshes.
	 */
	public void onApplicationEvent(ApplicationEvent evt) {
		/*
		 * Handle Application context 'initialized' event: present the main
		 * login view to the user for selection.
		 */

		// check for errors loading the preferences
		if (PreferencesPostProcessor.PropertiesLoadError == true) {
			// The preference check runs before the event type filter, so a load error ends the
			// application, with status 0, on the first event of any type.
			LOGGER.error(PreferencesPostProcessor.PropertiesLoadErrorDesc);
			L10nOptionPaneBuilder.getInstance().showError(
					PreferencesPostProcessor.PropertiesLoadErrorDesc, null);
			System.exit(0);
			return;
		}

		// Only a context refresh opens the login window; all other events are ignored here.
		if (!(evt instanceof ContextRefreshedEvent))
			return;

		// Combines the "loginWin" scaffold with the "loginView" view; the returned id is what
		// display needs.
		String sId = osd.compose("loginWin", "loginView");
		osd.display(sId, ScaffoldPlacement.CENTERED);
	}

	
	public String getUserId() {
		return operatorId;
	}

	
	public String getUserName() {
		return operatorName;
	}

	/*
	 * Handle login window opened event.
	 */
	@EventHandler(name = "opLoginWinHandler", method = "windowOpened")
	public void onWindowOpened(ILiteEvent evt) {
		LOGGER.debug("opening operator login window");
		// The deregistration check only warns, so the ID list is still filled even when the client
		// is deregistered.
		checkClientReg(evt);

		// Collects the operator IDs in the order getAllUsers returns them, as the mutable list the
		// combo takes as its options.
		ArrayList<String> userIdList = onboardingService.getAllUsers().stream()
				.map(UserCredentials::getOperatorId)
				.collect(Collectors.toCollection(ArrayList::new));

		// The window event carries a scaffold id, not a view id, so the view is found through its
		// scaffold.
		ILiteScaffold scaffold = osd.getScaffold(evt.getScaffoldId());
		ILiteView view = osd.getView(scaffold.getViewId());
		IViewElement opIdElement = view.getElementMap().get(
				IECALoginConstants.EID_LOGIN_OPID);

		opIdElement.set("options", userIdList);

	}

	/*
	 * Handle Escape keystroke on login form
	 */
	@EventHandler(name = "opLoginWinEscHandler", method = "actionPerformed")
	public void onWindowEscaped(ILiteEvent evt) {
		LOGGER.debug("escape pressed on operator login window");
		System.exit(0);
	}

	/*
	 * Handle login action
	 */
	@EventHandler(name = "opLogin", method = "actionPerformed")
	public void onOperatorLogin(ILiteEvent evt) {
		LOGGER.debug("handling operator login");
		ILiteView view = osd.getView(evt.getViewId());
		// The view stays disabled while the checks run. It is re-enabled only when authentication
		// fails; on success the window is disposed instead.
		view.setEnabled(false);

		if (!performLoginAuth(evt, view)) {
			view.setEnabled(true);
			return;
		}
		// The machine code check never blocks login: a detected change or an error only shows a
		// dialog, and the main window still opens.
		performMachineCodeCheck(evt);

		// dispose login window
		osd.dispose(evt.getScaffoldId());

		// display main window
		evtCtxt.fireGenericEvent("showMainWin");
	}

	/**
	 * Checks three things in order: the credentials exist with a non-blank auth id, the UID is
	 * non-blank, and it equals the stored UID. The first failure sets the message, and a non-empty
	 * message means a dialog and false. Example: operator "op1" has stored UID "123" and the user
	 * enters "124"; the first two checks pass, the match fails, the field is cleared and "Invalid
	 * Operator UID." is shown.
	 */
	private boolean performLoginAuth(ILiteEvent evt, ILiteView view) {
		IViewElement opIdElement = view.getElementMap().get(
				IECALoginConstants.EID_LOGIN_OPID);
		operatorId = (String) opIdElement.get("selectedItem");

		IViewElement opNameElement = view.getElementMap().get(
				IECALoginConstants.EID_LOGIN_OPNAME);
		operatorName = (String) opNameElement.get("text");

		IViewElement opUIdElement = view.getElementMap().get(
				IECALoginConstants.EID_LOGIN_UID);
		String operatorUid = (String) opUIdElement.get("value");

		// getUser may return null for an ID with no stored credentials, which the first check
		// below covers.
		UserCredentials cred = onboardingService.getUser(operatorId);
		String message = "";

		if (cred == null || StringUtils.isBlank(cred.getAuthId())) {
			message = "User credentials not found";
		} else {
			if (StringUtils.isBlank(operatorUid)) {
				message = "Please enter Operator UID for authentication";
			} else {
				if (!operatorUid.equals(cred.getUid())) {
					message = "Invalid Operator UID.";
					// Only a mismatched UID clears the input; a blank entry or missing credentials
					// leave the field as it is.
					opUIdElement.set("value", "");
				}
			}
		}

		// An empty message means all three checks passed.
		if (!message.isEmpty()) {
			L10nOptionPaneBuilder.getInstance().showError(message,
					osd.getWindowForScaffold(evt.getScaffoldId()));
			return false;
		}

		return true;
	}

	private void performMachineCodeCheck(ILiteEvent evt) {
		// This stays false unless the service call succeeds and reports a change.
		boolean isMachineCodeChanged = false;
		try {
			isMachineCodeChanged = registrationService
					.hasMachineCodeChanged();
		} catch (Exception e) {
			L10nOptionPaneBuilder
					.getInstance()
					.showError(
							"Error performing machine code check.\nPlease shut down the client and revert to earlier system configuration or re-register the station.",
							osd.getWindowForScaffold(evt.getScaffoldId()));
			LOGGER.error("error performing machine code check: ", e);
			// The caller goes on regardless, so this error does not stop login.
			return;
		}

		if (isMachineCodeChanged) {
			L10nOptionPaneBuilder
					.getInstance()
					.showError(
							"Change in machine code detected, this may be due to a change in system configuration. "
									+ "\nPlease shut down the client and revert to earlier system configuration or re-register the station.",
							osd.getWindowForScaffold(evt.getScaffoldId()));
			// A mismatch is logged at debug level only, after the user has seen the dialog.
			LOGGER.debug("There was machine code mismatch.!");
		}
	}

	/*
	 * Handle cancel action
	 */
	@EventHandler(name = "opLoginCancel", method = "actionPerformed")
	public void onOperatorCancel(ILiteEvent evt) {
		LOGGER.debug("handling operator login cancel");
		System.exit(0);
	}

	/*
	 * handle operator id select
	 */
	@EventHandler(name = "opIdSelect", method = "itemStateChanged")
	public void onOperatorIdSelect(ILiteEvent evt) {
		// Swing fires itemStateChanged for the old item's deselection and again for the new item's
		// selection; skipping DESELECTED keeps this to one lookup per change.
		ItemEvent ie = (ItemEvent) evt.getEvent();
		if (ie.getStateChange() == ItemEvent.DESELECTED)
			return;

		LOGGER.debug("handling operator id select");
		ILiteView view = osd.getView(evt.getViewId());
		IViewElement opIdElement = view.getElementMap().get(
				IECALoginConstants.EID_LOGIN_OPID);
		IViewElement opNameElement = view.getElementMap().get(
				IECALoginConstants.EID_LOGIN_OPNAME);

		IViewElement opUIdElement = view.getElementMap().get(
				IECALoginConstants.EID_LOGIN_UID);
		// Any UID input is reset whenever a different operator is chosen.
		opUIdElement.set("text", "");

		String userId = (String) opIdElement.get("selectedItem");
		UserCredentials cred = onboardingService.getUser(userId);
		// An ID with no stored credentials, such as typed text that matches no user, leaves the
		// name label blank.
		String fullName = cred != null ? cred.getFullName() : "";

		opNameElement.set("text", fullName);

	}

	/*
	 * display warning message to operator if the application has been
	 * deregistered
	 */
	private void checkClientReg(ILiteEvent evt) {
		// This only warns; the caller carries on either way.
		if (registrationService.isDeregistered()) {
			L10nOptionPaneBuilder
					.getInstance()
					.showError(
							"This copy of the enrolment client administration is not registered. Please register the Application.",
							osd.getWindowForScaffold(evt.getScaffoldId()));
		}
	}
}
