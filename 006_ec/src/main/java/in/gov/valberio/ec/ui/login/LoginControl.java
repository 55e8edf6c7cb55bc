/*
 * Drives start-up and operator login. When Spring refreshes the context, onApplicationEvent runs
 * the VerificationGuard checks and reads the disclosure data. It then opens the maximized main
 * window and the centered mode selection page, and hands ecmpApiService to RandomTaskExecutor on a
 * separate thread. Annotated handlers react to named UI events: mode selection either opens the
 * offline login window once or clicks the online login tool button. The login handlers validate
 * the operator details, then dispose the login window and fire showOpSyncWin or showMainWin. The
 * doOpSync field carries the sync choice between these handlers.
 */
package in.gov.valberio.ec.ui.login;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.operatordisclosure.DisclosurePopupProcessor;
import in.gov.valberio.ec.service.operatordisclosure.DisclosureProcessor;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.session.model.LoginValidator;
import in.gov.valberio.ec.ui.shared.ShutdownHook;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysLogin;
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
import in.gov.valberio.swing.UidSplashScreen;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class LoginControl implements IEventContextAware, IOnScreenDisplayAware, ApplicationListener {
	private static final Logger LOGGER = LoggerFactory.getLogger(LoginControl.class);
	private IResourceBundleContext rbCtxt;
	private IEventContext evtCtxt;
	private IOnScreenDisplay osd;
	private VerificationGuard verificationGuard;
	private ISessionService sessionService;
	private OperatorSyncService operatorSyncService;
	/**
	 * Set around the nested login in onOperatorSync, and forced on for online logins and
	 * resume-key retries; onOperatorLogin clears it on the launch path before it chooses the
	 * window.
	 */
	private boolean doOpSync;
	private DisclosureProcessor disclosureProcessor;
	private ShutdownHook shutdownHook;
	private ILiteScaffold mainWin;
	private DisclosurePopupProcessor disclosurePopupProcessor;
	private IRegistrationService registrationService;
	private EcmpApiService ecmpApiService;

	/**
	 * Scaffold id of the offline login window, kept so that modeSelection opens the window only
	 * while no scaffold exists under that id.
	 */
	private String sid = "";

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}

	@Override
	public void populateEventContext(IEventContext ctxt) {
		this.evtCtxt = ctxt;
	}
	
	public void setShutdownHook(ShutdownHook shutdownHook) {
		this.shutdownHook = shutdownHook;
	}

	public void setDisclosurePopupProcessor(DisclosurePopupProcessor disclosurePopupProcessor) {
		this.disclosurePopupProcessor = disclosurePopupProcessor;
	}

	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setVerificationGuard(VerificationGuard verificationGuard) {
		this.verificationGuard = verificationGuard;
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	public void setOperatorSyncService(OperatorSyncService operatorSyncService) {
		this.operatorSyncService = operatorSyncService;
	}

	public void setDisclosureProcessor(DisclosureProcessor disclosureProcessor) {
		this.disclosureProcessor = disclosureProcessor;
	}

	@Override
	public void onApplicationEvent(ApplicationEvent evt) {
		// Other Spring events are ignored; each context refresh reruns the whole start-up
		// sequence.
		if (!(evt instanceof ContextRefreshedEvent))
			return;

		LOGGER.info("IntegrityVerificationService starts");
		// The guard checks run in this order before any window is composed.
		verificationGuard.verifyPropertyLoadError();

		verificationGuard.verifyIntegrity();

		verificationGuard.verifyAppRegistration();

		LOGGER.info("ApplicationIntegrityVerified successfully");

		verificationGuard.verifyEnrolServiceClientStatus();
		LOGGER.info("Ota update client is running in this system");
		disclosureProcessor.readingFromDisclosureDatFile();
		String sId = osd.compose("mainWin", "blankView");

		// mainWin is kept for showModeSelectionPage and the handlers, which read its element map,
		// so they depend on this start-up having run.
		mainWin = osd.getScaffold(sId);
		osd.display(sId, ScaffoldPlacement.MAXIMIZED);
		shutdownHook.cleanupFindAadhaarOldData();
		showModeSelectionPage(null);

		// The ECMP task scheduling runs on its own single thread, so this event handler returns
		// once the windows are shown.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.submit(() -> {
			RandomTaskExecutor.scheduleTaskRandomly(ecmpApiService);
		});
	}

	public void showModeSelectionPage(ILiteEvent evt) {
		Map<String, IViewElement> elementMap = mainWin.getElementMap();

		// The header element must exist in the main window's map; a missing key makes get return
		// null and the call throw.
		elementMap.get("hID_MainWin_Header").set("text", LabelKeysMainWin.LIFECYCLE_MODE_SELECTION);

		String scaffoldId = osd.compose("mainWin", "modeSelectionViewPeer");
		osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
	}

	@EventHandler(name = "mode_selection", method = "actionPerformed")
	public void modeSelection(ILiteEvent evt) {
		ILiteView view = osd.getView(evt.getViewId());
		IViewElement mode = view.getElementMap().get("mode_selected");
		String modeSelected = (String) mode.get("text");
		evtCtxt.fireGenericEvent("get_event", evt);
		Map<String, IViewElement> elementMap = mainWin.getElementMap();

		// The text of the mode_selected element picks the branch and is compared ignoring case, so
		// Offline and OFFLINE both match.
		if (modeSelected.equalsIgnoreCase("offline")) {

			if (osd.getScaffold(sid) == null) {
				sid = osd.compose("loginWin", "loginView");
				osd.display(sid, ScaffoldPlacement.CENTERED);
			}

		} else if (modeSelected.equalsIgnoreCase("online")) {

			// When new enrollment is disabled, choosing online does nothing.
			if (!sessionService.isNewEnrollmentDisabled())
				elementMap.get("hID_OpLogin_ToolBut").call("click");
		} else {
			L10nOptionPaneBuilder.getInstance().showWarningUC("Please select one mode to continue",
					(Component) evt.getEvent().getSource());
		}

	}

	@EventHandler(name = "relogin_selection", method = "actionPerformed")
	public void reloginSelection(ILiteEvent evt) {

		evtCtxt.fireGenericEvent("get_event", evt);
		Map<String, IViewElement> elementMap = mainWin.getElementMap();
		elementMap.get("hID_OpLogin_ToolBut").call("click");

	}

	@EventHandler(name = "opLoginWinEscHandler", method = "actionPerformed")
	public void onWindowEscaped(ILiteEvent evt) {
		LOGGER.debug("escape pressed on operator login window");
		// Escape on the login window ends the whole JVM with status 0.
		System.exit(0);
	}

	private void setDoOpSync(boolean flag) {
		this.doOpSync = flag;
	}

	@EventHandler(name = "opSync", method = "actionPerformed")
	public void onOperatorSync(ILiteEvent evt) {
		// The flag is on only for the nested call, so validate and the window choice see a sync
		// request.
		setDoOpSync(true);
		onOperatorLogin(evt);
		setDoOpSync(false);
	}

	@EventHandler(name = "opLogin", method = "actionPerformed")
	public void onOperatorLogin(ILiteEvent evt) {
		LoginValidator loginValidator = sessionService.getOperatorLoginDetails().getLoginValidator();
		loginValidator.validate(doOpSync);

		if (!loginValidator.isValid()) {
			String loginError = loginValidator.getLoginError();

			L10nOptionPaneBuilder.getInstance().showError(loginError,
					osd.getWindowForScaffold(evt.getScaffoldId()));

			// The error is matched by its localized message text; when the resume-key limit is
			// hit, the login is retried with sync forced on.
			if (loginError.equals(rbCtxt.getMessage(MsgKeysLogin.MAX_INVALID_RESUME_KEY_ATTEMPTS))) {
				doOpSync = true;
				onOperatorLogin(evt);
			}

			return;
		}

		// An offline login that has started but not finished its second step goes back to the
		// login view in the same scaffold instead of launching.
		if (loginValidator.isStep2LoginStarted() && !loginValidator.isStep2LoginCompleted()) {

			if (!loginValidator.isOnlineLogin()) {
				osd.recompose(evt.getScaffoldId(), "loginView");
				return;
			}
		}

		if (loginValidator.isOnlineLogin()) {
			// This sets the field for the window choice below; it is cleared once that choice is made.
			doOpSync = true;
		}

		UidSplashScreen.getInst().setStatus("Launching Enrolment Client");
		osd.dispose(evt.getScaffoldId());

		if (loginValidator.isOnlineLogin()) {
			// Online logins also switch the sync service to auto launch before the sync window is
			// requested.
			operatorSyncService.setAutoLaunch(true);
		}

		// The flag is copied and cleared so it does not carry into the next login: an offline
		// opLogin leaves it false and fires showMainWin, while the opSync button or any online
		// login fires showOpSyncWin.
		boolean opSync = doOpSync;
		doOpSync = false;
		evtCtxt.fireGenericEvent(opSync ? "showOpSyncWin" : "showMainWin");

	}

}
