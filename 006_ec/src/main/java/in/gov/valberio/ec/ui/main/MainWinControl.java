/*
 * Drives the client's main window. Generic events from the event context compose the "mainWin"
 * scaffold, cache it through setMainwin and display it maximized, then click toolbar elements or
 * toggle their enable and visible flags to set up a mode. Handlers need populateOnScreenDisplay
 * and populateEventContext to have run. The plain click handlers read the cached mainWin, so a
 * compose-and-display handler such as showMainWin must come first. Menu states come in an ECMP
 * layout, a UC layout, a locked layout, a sync-only state and a disclosure lock that
 * enableAfterDisclosureSuccess lifts. Window closing and clock changes end in exitApplication.
 */
package in.gov.valberio.ec.ui.main;

import in.gov.valberio.ec.security.sapi.SecurityProvider;
import in.gov.valberio.ec.service.operatordisclosure.DisclosurePopupProcessor;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.report.IEodReportSearch;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.shared.ShutdownHook;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.litef.widgets.ToolBarElement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Component;
import java.util.Map;

public class MainWinControl implements IOnScreenDisplayAware, IMainWinProvider, IEventContextAware {

    /**
     * Set by the framework through populateOnScreenDisplay; every handler that composes, displays,
     * disposes or looks up a scaffold needs it set first.
     */
    private IOnScreenDisplay osd;
    /**
     * The cached scaffold of the last composed main window, replaced only in setMainwin. It is
     * null until a compose handler runs, so the click handlers that read it throw
     * NullPointerException before then.
     */
    private ILiteScaffold mainWin;
    /**
     * Read only in onWindowClosing, where it picks which close confirmation to show.
     */
    private UnsavedTracker tracker;
    private ShutdownHook shutdownHook;
    /**
     * Supplies the scaffold id used by enableOnlyOpSync, showOpDisclosurePopup and
     * enableAfterDisclosureSuccess, which look the scaffold up through osd instead of using the
     * cached mainWin.
     */
    private IMainWinProvider mainWinProv;
    private IEodReportSearch eodReportSearch;
    private ISessionService sessionService;
    private DisclosurePopupProcessor disclosurePopupProcessor;
    private IEventContext evtCtxt;

    public void setEodReportSearch(IEodReportSearch eodReportSearch) {
        this.eodReportSearch = eodReportSearch;
    }

    /**
     * Nothing is stored here: the preference's key size is pushed into the SecurityProvider
     * singleton at injection time, so this class does not pick up later changes to the preference.
     */
    public final void setPreSyncPreference(IPreSyncPreference preSyncPref) {
        SecurityProvider.getInst().setKeySize(preSyncPref.getKeySize());
    }

    public void setDisclosurePopupProcessor(DisclosurePopupProcessor disclosurePopupProcessor) {
        this.disclosurePopupProcessor = disclosurePopupProcessor;
    }

    public final void setMainWinProvider(IMainWinProvider mwp) {
        this.mainWinProv = mwp;
    }

    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }

    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    @Override
    public String getMainWinId() {
        // Returns null until a main window has been cached, so callers must cope with a null id.
        return mainWin == null ? null : mainWin.getId();
    }

    public void setUnsavedTracker(UnsavedTracker tracker) {
        this.tracker = tracker;
    }

    public void setShutdownHook(ShutdownHook shutdownHook) {
        this.shutdownHook = shutdownHook;
    }

    @GenericEventHandler("showMainWin")
    public void showMainWin() {
        // Unlike showOpSyncWin and showOpDisclosureWin, this disposes the earlier main window
        // before composing; the id that compose returns is what setMainwin caches.
        osd.dispose("mainWin");
        String sId = osd.compose("mainWin", "blankView");
        setMainwin(sId);
        osd.display(sId, ScaffoldPlacement.MAXIMIZED);
        shutdownHook.cleanupFindAadhaarOldData();
        // Called with null because there is no triggering event; that null is passed on in the
        // get_event payload.
        showModeSelectionPage(null);
    }

    public void showModeSelectionPage(ILiteEvent evt) {
        // Passes the triggering event, which may be null, to get_event listeners before any
        // toolbar element is clicked.
        evtCtxt.fireGenericEvent("get_event", new Object[]{evt});
        Map<String, IViewElement> elementMap = mainWin.getElementMap();
        // The operator status tool is clicked on every path, before the disclosure check decides
        // whether any mode tool gets clicked.
        elementMap.get("eID_OpStat_Toolbut").call("click");
        // The check has side effects: when disclosure is still pending it locks the menu groups
        // and opens the popup, so it must run before any mode click.
        if (showOpDisclosurePopup()) {
            // the disclosure popup is shown instead of a mode page
        } else {
            // The mode follows the station flags. If new enrollment is enabled, the ECMP layout is
            // applied and the enrol tool is clicked; otherwise, if biometric update is allowed,
            // the update tool is clicked; otherwise the online update tool is. For example, with
            // enrollment disabled and biometric update enabled, hID_Uenrol_ToolBut is clicked and
            // the layout is left unchanged.
            if (!sessionService.isNewEnrollmentDisabled()) {
                enableMenuButtonsEcmp(elementMap);
                elementMap.get("hID_Enrol_ToolBut").call("click");
            } else if (!sessionService.isBiometricUpdateDisabledForStation()) {
                elementMap.get("hID_Uenrol_ToolBut").call("click");
            } else {
                elementMap.get("hID_OUenrol_ToolBut").call("click");
            }
        }
    }

    @GenericEventHandler("showOpSyncWin")
    public void showOpSyncWin() {
        // Composes without disposing first, unlike showMainWin, and then locks the window down to
        // sync only.
        String sId = osd.compose("mainWin", "blankView");
        setMainwin(sId);
        osd.display(sId, ScaffoldPlacement.MAXIMIZED);
        enableOnlyOpSync();
    }

    @GenericEventHandler("showAfterDisclosureSuccess")
    public void showAfterDisclosureSuccess() {
        // Rebuilds the window after disclosure succeeds and lifts the lock set by
        // showOpDisclosurePopup or enableOnlyOpSync.
        osd.dispose("mainWin");
        String sId = osd.compose("mainWin", "blankView");
        setMainwin(sId);
        osd.display(sId, ScaffoldPlacement.MAXIMIZED);
        enableAfterDisclosureSuccess();
    }

    @GenericEventHandler("showOpDisclosureWin")
    public void showOpDisclosureWin() {
        String sId = osd.compose("mainWin", "blankView");
        setMainwin(sId);
        osd.display(sId, ScaffoldPlacement.MAXIMIZED);
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        // Opens the disclosure tool directly and leaves every menu state as it was.
        eMap.get("eID_OpDisclosure_Toolbut").call("click");
    }

    @GenericEventHandler("hID_MainWin_Enrol")
    public void clickNewEnrol() {
        // Each click handler like this one forwards its generic event to the matching toolbar
        // element of the cached main window; if the key is missing, get returns null and the call
        // throws NullPointerException.
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("hID_Enrol_ToolBut").call("click");
    }

    @GenericEventHandler("hID_MainWin_Appointment_Enrol")
    public void clickNewAppointment() {
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("hID_Appointment_ScanBut").call("click");
    }

    @GenericEventHandler("hID_MainWin_Uenrol")
    public void clickUenrol() {
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("hID_Uenrol_ToolBut").call("click");

    }

    @GenericEventHandler("hID_MainWin_Online_Uenrol")
    public void clickOUenrol() {
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("hID_OUenrol_ToolBut").call("click");

    }

    @GenericEventHandler("hID_MainWin_Operator_Uenrol")
    public void clickOpLogin() {
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("hID_OpLogin_ToolBut").call("click");
    }

    @GenericEventHandler(value = "timeChangeClosing")
    public void ChangingTime() {
        // The window is composed only to give the error box a parent; exitApplication then
        // disposes it and exits with status 0.
        String sId = osd.compose("mainWin", "blankView");
        setMainwin(sId);
        L10nOptionPaneBuilder.getInstance().showError("System time has been changed, application will be closed!", osd.getWindowForScaffold(sId));
        exitApplication(sId);
    }

    @GenericEventHandler(value = "timeZoneChangeClosing")
    public void ChangingTimeZone() {
        String sId = osd.compose("mainWin", "blankView");
        setMainwin(sId);
        L10nOptionPaneBuilder.getInstance().showError("System timezone does not match with (UTC+05:30)Chennai,Kolkata,Mumbai,New Delhi, Application will be closed !", osd.getWindowForScaffold(sId));
        exitApplication(sId);
    }

    @EventHandler(name = "mainWinHandler", method = "windowClosing")
    public void onWindowClosing(ILiteEvent evt) {
        // The close event's source becomes the dialog parent, so it must be an AWT Component or
        // the cast throws.
        Component parent = (Component) evt.getEvent().getSource();
        // Answering NO to either prompt leaves the window open. With unsaved data, YES goes
        // straight on to the packet warning and exit. Without unsaved data, YES first clicks the
        // UC logout tool on a newly composed main window.
        if (tracker.isUnsaved()) {
            String message = "This will close your " + "Aadhaar enrolment client. Any unsaved data will be lost. Do you wish to continue?";
            MsgKeysCommon confirmation = L10nOptionPaneBuilder.getInstance().showYesNoUC(message, parent);
            if (confirmation.equals(MsgKeysCommon.NO)) {
                return;
            }
        } else {
            String message = "This will close your " + "Aadhaar enrolment client. Do you wish to continue?";
            MsgKeysCommon confirmation = L10nOptionPaneBuilder.getInstance().showYesNoUC(message, parent);
            if (confirmation.equals(MsgKeysCommon.NO)) {
                return;
            }
            String sId = osd.compose("mainWin", "blankView");
            setMainwin(sId);
            Map<String, IViewElement> eMap = mainWin.getElementMap();
            eMap.get("eID_Logout_Toolbut_UC").call("click");

        }
        // This warns but does not stop the exit. For example, a count of 3 shows "You have 3
        // packets pending for upload".
        if (eodReportSearch.getUnUploadedPacketsCount() > 0) {
            String message = String.format("<html>" + "<p align=\"center\">" + "<font size=\\\"5px\\\"><b>You have %d packets pending for upload<br/>" + "Please leave your machine connected to the Internet and ensure packets are uploaded on the same day to avoid client freeze.</b></p></html>", eodReportSearch.getUnUploadedPacketsCount());
            L10nOptionPaneBuilder.getInstance().showWarning(message, parent);
        }
        shutdownHook.cleanupFindAadhaarGeneratedFile();
        // Disposes the scaffold that the close event came from, which need not be the cached
        // mainWin.
        exitApplication(evt.getScaffoldId());
    }

    private void exitApplication(String sId) {
        // Exits with status 0 right after disposing; nothing written after a call to this method
        // runs.
        osd.dispose(sId);
        System.exit(0);

    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    | Code for uenrol Document Only                               |
    * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     */
    @GenericEventHandler("hID_MainWin_Online_Doc_Uenrol")
    public void clickODUenrol() {
        // The document-only update handlers use the same forward-a-click pattern, for the online
        // and offline document tools.
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("hID_OUDocument_ToolBut").call("click");

    }
    
    @GenericEventHandler("hID_MainWin_Offline_Doc_Uenrol")
    public void clickODUOFFenrol() {
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("hID_OFFUDocument_ToolBut").call("click");
    }

    public void enableOnlyOpSync() {
        // The scaffold comes from the injected provider's id, so the provider must already report
        // the main window's id when this runs.
        Map<String, IViewElement> eMap = osd.getScaffold(mainWinProv.getMainWinId()).getElementMap();
        //  Make sure non sync menus are disabled
        eMap.get("eID_Enrol_BtnGrp").set("enable", false);
        eMap.get("eID_Lc_BtnGrp").set("enable", false);
        eMap.get("eID_Appointment_BtnGrp").set("enable", false);
        eMap.get("eID_Logout_Toolbut").set("enable", false);
        // The report and Vrol tools stay usable only for an onboarded operator, while the menu
        // groups, logout and disclosure stay off.
        eMap.get("eID_Report_ToolBut").set("enable", sessionService.isOperatorOnboarded());
        eMap.get("eID_Vrol_ToolBut").set("enable", sessionService.isOperatorOnboarded());
        eMap.get("eID_OpDisclosure_Toolbut").set("enable", false);

// open sync
        eMap.get("hID_OpSync_ToolBut").call("click");
        // Unbinds every key from MainWinDecorator.getEnrolKeys from the toolbar; nothing in this
        // class binds them again.
        removeKeyBindings(eMap);
    }

    @EventHandler(name = "disableMenuButton", method = "actionPerformed")
    public void disableMenuButtons(ILiteEvent evt) {
        // Works on the scaffold that raised the action, not the cached mainWin. It keeps the
        // lifecycle, mode, scanner and operator login tools usable and turns off the enrolment,
        // update, document and UC-only tools; hID_OpLogin_ToolBut ends up hidden but enabled.
        Map<String, IViewElement> eMap = osd.getScaffold(evt.getScaffoldId()).getElementMap();
        eMap.get("eID_Lc_BtnGrp").set("enable", true);
        eMap.get("hID_OpLogin_ToolBut").set("visible", false);
        eMap.get("hID_UC_OUenrol_ToolBut").set("enable", false);
        eMap.get("hID_Mode_ToolBut").set("enable", true);
        eMap.get("hID_Uenrol_ToolBut").set("enable", false);
        eMap.get("hID_OUenrol_ToolBut").set("enable", false);
        eMap.get("eID_Paadhaar_Toolbut").set("enable", false);
        eMap.get("eID_Enrol_BtnGrp").set("enable", false);
        eMap.get("eID_Appointment_BtnGrp").set("enable", false);
        eMap.get("hID_OUDocument_ToolBut").set("enable", false);
        eMap.get("hID_OFFUDocument_ToolBut").set("enable", false);
        eMap.get("hID_OpLogin_ToolBut").set("enable", true);
        eMap.get("hID_Scanner_ToolBut").set("enable", true);
        eMap.get("eID_Logout_Toolbut_UC").set("enable", false);
        eMap.get("eID_Logout_Toolbut_UC").set("visible", false);
        eMap.get("eID_Report_ToolBut_for_UC").set("visible", false);
        eMap.get("eID_Report_ToolBut_for_UC").set("enable", false);
    }

    @EventHandler(name = "enableMenuButtonUC", method = "actionPerformed")
    public void enableMenuButtonsUC(ILiteEvent evt) {
        // UC layout: operator login, scanner, UC online update, appointments and the UC logout and
        // report tools are shown and enabled. The ECMP enrol, update, online document and logout
        // tools are turned off, and the offline document tool is left as it was.
        Map<String, IViewElement> eMap = osd.getScaffold(evt.getScaffoldId()).getElementMap();
        eMap.get("eID_Lc_BtnGrp").set("enable", true);
        eMap.get("hID_OpLogin_ToolBut").set("visible", true);
        eMap.get("hID_OpLogin_ToolBut").set("enable", true);
        eMap.get("hID_Scanner_ToolBut").set("visible", true);
        eMap.get("hID_Scanner_ToolBut").set("enable", true);
        eMap.get("hID_UC_OUenrol_ToolBut").set("enable", true);
        eMap.get("hID_Mode_ToolBut").set("enable", true);
        eMap.get("eID_Appointment_BtnGrp").set("enable", true);
        eMap.get("eID_Logout_Toolbut_UC").set("enable", true);
        eMap.get("eID_Logout_Toolbut_UC").set("visible", true);
        eMap.get("hID_Appointment_ScanBut_UC").set("visible", true);
        eMap.get("eID_Report_ToolBut_for_UC").set("visible", true);
        eMap.get("eID_Report_ToolBut_for_UC").set("enable", true);
        eMap.get("eID_Enrol_BtnGrp").set("enable", false);
        eMap.get("hID_Appointment_ScanBut").set("visible", false);
        eMap.get("hID_Uenrol_ToolBut").set("enable", false);
        eMap.get("hID_OUenrol_ToolBut").set("enable", false);
        eMap.get("hID_OUDocument_ToolBut").set("enable", false);
        eMap.get("eID_Paadhaar_Toolbut").set("enable", false);
        eMap.get("eID_Logout_Toolbut").set("enable", false);
        eMap.get("eID_Logout_Toolbut").set("visible", false);
    }

    /**
     * ECMP layout: enables the enrol, lifecycle, appointment, update, document and logout tools
     * and disables or hides the UC-only tools. Elements not listed here, such as the report tools,
     * keep their previous state.
     */
    public void enableMenuButtonsEcmp(Map<String, IViewElement> eMap) {
        eMap.get("eID_Lc_BtnGrp").set("enable", true);
        eMap.get("eID_Enrol_BtnGrp").set("enable", true);
        eMap.get("eID_Appointment_BtnGrp").set("enable", true);
        eMap.get("hID_Uenrol_ToolBut").set("enable", true);
        eMap.get("hID_OUenrol_ToolBut").set("enable", true);
        eMap.get("eID_Paadhaar_Toolbut").set("enable", true);
        eMap.get("hID_Mode_ToolBut").set("enable", true);
        eMap.get("hID_OUDocument_ToolBut").set("enable", true);
        eMap.get("hID_OFFUDocument_ToolBut").set("enable", true);
        eMap.get("eID_Logout_Toolbut").set("enable", true);
        eMap.get("eID_Logout_Toolbut").set("visible", true);
        eMap.get("hID_Appointment_ScanBut").set("visible", true);
        eMap.get("hID_Appointment_ScanBut_UC").set("visible", false);
        eMap.get("hID_OpLogin_ToolBut").set("enable", false);
        eMap.get("hID_Scanner_ToolBut").set("enable", false);
        eMap.get("hID_UC_OUenrol_ToolBut").set("enable", false);
        eMap.get("eID_Logout_Toolbut_UC").set("enable", false);
        eMap.get("eID_Logout_Toolbut_UC").set("visible", false);
    }

    public void disableButtonsAfterClientTypeError() {
        // Applies the same lock as disableMenuButtons, but to the cached mainWin, and leaves the
        // scanner, UC logout and UC report tools unchanged.
        Map<String, IViewElement> eMap = mainWin.getElementMap();
        eMap.get("eID_Lc_BtnGrp").set("enable", true);
        eMap.get("hID_OpLogin_ToolBut").set("visible", false);
        eMap.get("hID_UC_OUenrol_ToolBut").set("enable", false);
        eMap.get("hID_Mode_ToolBut").set("enable", true);
        eMap.get("hID_Uenrol_ToolBut").set("enable", false);
        eMap.get("hID_OUenrol_ToolBut").set("enable", false);
        eMap.get("eID_Paadhaar_Toolbut").set("enable", false);
        eMap.get("eID_Enrol_BtnGrp").set("enable", false);
        eMap.get("eID_Appointment_BtnGrp").set("enable", false);
        eMap.get("hID_OUDocument_ToolBut").set("enable", false);
        eMap.get("hID_OFFUDocument_ToolBut").set("enable", false);
        eMap.get("hID_OpLogin_ToolBut").set("enable", true);
    }

    private void removeKeyBindings(Map<String, IViewElement> elementMap) {
        // The element under the shared toolbar constant is cast, so it must be a ToolBarElement or
        // the cast throws.
        ToolBarElement toolbarEl = (ToolBarElement) elementMap.get(IMainWinConstants.EID_MAINWIN_TOOLBAR);
        MainWinDecorator.getEnrolKeys().forEach(key -> {
            toolbarEl.set("removeKeyBinding", key);
        });
    }

    public boolean showOpDisclosurePopup() {
        // Returns true only when an onboarded operator has not completed disclosure; in that case
        // the menu groups are locked and the popup is shown centered. An operator who is not
        // onboarded gets false and nothing changes.
        boolean fireDiscloserEvent = false;
        if (sessionService.isOperatorOnboarded()) {
            String operatorId = sessionService.getOperatorLoginDetails().getCredentials().getOperatorId();
            // The processor receives the logged-in operator's id before isDisclosureDone is asked.
            disclosurePopupProcessor.setOperatorId(operatorId);
            Map<String, IViewElement> eMap = osd.getScaffold(mainWinProv.getMainWinId()).getElementMap();

            if (!disclosurePopupProcessor.isDisclosureDone()) {
                eMap.get("eID_Enrol_BtnGrp").set("enable", false);
                eMap.get("eID_Lc_BtnGrp").set("enable", false);
                eMap.get("eID_Appointment_BtnGrp").set("enable", false);
                eMap.get("eID_OpDisclosure_Toolbut").set("enable", true);
                String scafId = osd.compose("opDisclosurePopupWin", "opDisclosurePopupView");
                osd.display(scafId, ScaffoldPlacement.CENTERED);
                fireDiscloserEvent = true;
            } else {
                // If disclosure is already done, only the disclosure tool is turned off and the
                // menus keep their current state.
                eMap.get("eID_OpDisclosure_Toolbut").set("enable", false);
            }
        }
        return fireDiscloserEvent;
    }

    public void enableAfterDisclosureSuccess() {
        // This undoes the lock applied in showOpDisclosurePopup and the enableOnlyOpSync state. It
        // also enables sync and the update tools, turns the disclosure tool off, and gives the
        // ECMP session its layout, which the main window keeps from any earlier UC session.
        Map<String, IViewElement> eMap = osd.getScaffold(mainWinProv.getMainWinId()).getElementMap();
        //  Re-enable the menus that were locked until the disclosure
        eMap.get("eID_Enrol_BtnGrp").set("enable", true);
        eMap.get("eID_Lc_BtnGrp").set("enable", true);
        eMap.get("eID_Appointment_BtnGrp").set("enable", true);
        eMap.get("hID_OpSync_ToolBut").set("enable", true);
        eMap.get("eID_OpDisclosure_Toolbut").set("enable", false);
        eMap.get("hID_Uenrol_ToolBut").set("enable", true);
        eMap.get("hID_OUenrol_ToolBut").set("enable", true);
        eMap.get("eID_Paadhaar_Toolbut").set("enable", true);
        eMap.get("hID_Mode_ToolBut").set("enable", true);
        eMap.get("hID_OUDocument_ToolBut").set("enable", true);
        eMap.get("hID_OFFUDocument_ToolBut").set("enable", true);
        // The ECMP call repeats several of the enables above, and it also sets the logout and
        // appointment-scan visibility and turns the UC-only tools off.
        enableMenuButtonsEcmp(eMap);
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        // Must be set before showModeSelectionPage or postDiscloserEvent fire events through it.
        this.evtCtxt = ctxt;
    }

    @GenericEventHandler("postDiscloserEvent")
    public void postDiscloserEvent() {
        // Unlike showMainWin, this composes without disposing and skips both the get_event
        // notification and showOpDisclosurePopup.
        String sId = osd.compose("mainWin", "blankView");
        setMainwin(sId);
        osd.display(sId, ScaffoldPlacement.MAXIMIZED);
        shutdownHook.cleanupFindAadhaarOldData();
        Map<String, IViewElement> elementMap = mainWin.getElementMap();
        elementMap.get("eID_OpStat_Toolbut").call("click");
        // If both features are disabled, the enrol side is locked and online update is clicked. If
        // both are enabled, the enrol event is fired and clickNewEnrol handles it. If exactly one
        // is disabled, only the status tool click happens; for example, enrollment enabled with
        // biometric update disabled changes no menus.
        if (sessionService.isNewEnrollmentDisabled()
                && sessionService.isBiometricUpdateDisabledForStation()) {
            elementMap.get("eID_Enrol_BtnGrp").set("enable", false);
            elementMap.get("eID_Appointment_BtnGrp").set("enable", false);
            elementMap.get("hID_Uenrol_ToolBut").set("enable", false);
            elementMap.get("hID_OUenrol_ToolBut").call("click");
        } else if (!sessionService.isNewEnrollmentDisabled()
                && !sessionService.isBiometricUpdateDisabledForStation()) {
            String mainwinEnrolEvent = IMainWinConstants.HID_MAINWIN_ENROL;
            evtCtxt.fireGenericEvent(mainwinEnrolEvent, new Object[0]);
        }
    }

    /**
     * Keeps the cached scaffold when the id is unchanged and replaces it otherwise; sId must not
     * be null, because equals is called on it whenever a window is already cached.
     */
    private void setMainwin(String sId) {
        // the most recently composed main window scaffold is kept
        if (mainWin == null || !sId.equals(mainWin.getId())) {
            // Handlers reading mainWin use the element map of the scaffold that is displayed.
            mainWin = osd.getScaffold(sId);
        }
    }

}
