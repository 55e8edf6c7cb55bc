/*
 * Handles the onboarding screen's events: selecting the section, switching tabs and pressing the
 * onboard button. It checks the selected operator against suspended and inactive lists from the
 * presync preferences and passes the actual onboarding to an internal delegate. Collaborators
 * arrive through setters, and several setters also pass the same object on to the validation or
 * onboarding delegate. The setters and populateOnScreenDisplay must run before any event handler,
 * because every handler uses osd without a null check. The onboard path runs a jar integrity
 * check, selection and biometric validation, an agency code check, a server presync and a
 * suspension recheck, in that order, before calling the delegate.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.presync.InActiveOperator;
import in.gov.valberio.ec.ecmpapi.xml.presync.InActiveOperators;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncResponse;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.security.impl.JarIntegrityCheck;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.presync.PreSyncDelegate;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.eca.ui.msg.MsgKeysOnboard;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.notify.AlwaysOnTopOptionPane;

import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardControl implements IOnScreenDisplayAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(OnboardControl.class);

    /**
     * Created with the control, so the setters can pass collaborators into it in any order during
     * wiring.
     */
    private final _ValidationDelegate validDel = new _ValidationDelegate();

    private final _OnboardDelegate onboardDel = new _OnboardDelegate();

    /**
     * Stays null until populateOnScreenDisplay runs.
     */
    private IOnScreenDisplay osd;

    private IResourceBundleContext rbCtxt;

    /**
     * Read on every call to isSuspended and isInactive, so each check uses the values stored at
     * that moment.
     */
    private IPreSyncPreference preSyncPref;

    private IOnboardingService onboardingService;

    private IRegistrationService registrationService;

    private EcmpApiService ecmpApiService;

    private PreSyncDelegate preSyncDelegate;

    public void setBioxDataProvider(final IBioxDataProvider biox) {

        // One provider goes to both delegates, so validation and onboarding work from the same
        // biometric data source.
        validDel.setBioxDataProvider(biox);
        onboardDel.setBioxDataProvider(biox);
    }

    public void setResourceBundleContext(final IResourceBundleContext ctxt) {

        // Kept here for the dialog titles and messages, and also given to the onboarding delegate.
        rbCtxt = ctxt;
        onboardDel.setResourceBundleContext(rbCtxt);
    }

    public void setPreSyncDelegate(PreSyncDelegate preSyncDelegate) {
        this.preSyncDelegate = preSyncDelegate;
    }

    public void setEcmpApiService(EcmpApiService ecmpApiService) {
        this.ecmpApiService = ecmpApiService;
    }

    /**
     * @param onboardingService the onboardingService to set
     */
    public void setOnboardingService(final IOnboardingService onboardingService) {
        this.onboardingService = onboardingService;
    }

    public void setOnboardingAdminService(final IOnboardingAdminService onboardingAdminService) {

        onboardDel.setOnboardingAdminService(onboardingAdminService);
    }

    public void setRegistrationService(final IRegistrationService registrationService) {
        // Kept here for the agency id comparison in onboardUser, and also given to the onboarding
        // delegate.
        this.registrationService = registrationService;
        onboardDel.setRegistrationService(registrationService);
    }

    /**
     * @param preSyncPref the preSyncPref to set
     */
    public void setPreSyncPref(IPreSyncPreference preSyncPref) {
        this.preSyncPref = preSyncPref;
    }

    @Override
    public void populateOnScreenDisplay(final IOnScreenDisplay osd) {

        this.osd = osd;
        onboardDel.setOSD(osd);
        LOGGER.debug("on screen display set");
    }

    @EventHandler(name = "hID_Ob_SectionSelect", method = "actionPerformed")
    public void onboardSelect(final ILiteEvent evt) {

        LOGGER.debug("onboard tab selected");
        // The view id is read after recomposing, so the refresh click goes to the view the
        // scaffold now shows and the user list loads as soon as the section opens.
        osd.recompose(evt.getScaffoldId(), "onboardView");

        final String viewId = osd.getScaffold(evt.getScaffoldId()).getViewId();
        osd.getView(viewId).getElementMap().get("eID_Ob_ListRefreshBut").call("click");
    }

    @EventHandler(name = "hID_Ob_TabSwitch", method = "stateChanged")
    public void onTabSwitch(final ILiteEvent evt) {

        LOGGER.debug("handling tab switch");
        final ILiteView view = osd.getView(evt.getViewId());
        // A missing or invalid view, or one without elements, ends the handler before any button
        // or capture is touched.
        if (view == null || !view.isValid()) {
            return;
        }
        final Map<String, IViewElement> eMap = view.getElementMap();
        if (eMap == null || eMap.isEmpty()) {
            return;
        }

        UserTableData userData = getUserTableData(view);
        Window win = osd.getWindowForScaffold(evt.getScaffoldId());
        // The button is enabled first on every switch, so a block from an earlier selection is
        // cleared; it is disabled again below only for a blocked operator.
        eMap.get("eID_Ob_CapOnboardBut").set("enable", true);

        if (userData != null) {
            // Suspension is checked by uid and inactivity by user id; because of short-circuiting,
            // the inactive lookup runs only when the operator is not suspended.
            boolean isSuspended = isSuspended(userData.getUid());
            if (isSuspended || isInactive(userData.getUserId())) {
                eMap.get("eID_Ob_CapOnboardBut").set("enable", false);
                String message = (isSuspended) ? "Cannot onboard the selected operator since the operator is suspended"
                        : "Cannot onboard the selected operator since the operator is listed as Inactive";
                Object[] options = { "Ok" };
                JOptionPane.showOptionDialog(win, message,
                        rbCtxt.getMessage("msg-stat:msg.title"),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
            }
        }
        // All three slap captures are stopped on every switch that gets this far, after the modal
        // warning, if any, has been closed.
        eMap.get("eID_Ob_CapLeftSlap").call("stopCapture");
        eMap.get("eID_Ob_CapRightSlap").call("stopCapture");
        eMap.get("eID_Ob_CapThumbSlap").call("stopCapture");

    }

    @EventHandler(name = "hID_Ob_CapOnboard", method = "actionPerformed")
    public void onboardUser(final ILiteEvent evt) {

        LOGGER.debug("onboarding");
        List<UserCredentials> opList = null;

        boolean signVerification = false;
        
        try {
            // A thrown exception leaves signVerification false, so a check that cannot run is
            // treated the same as a failed one.
            signVerification = new JarIntegrityCheck().verifyJar(ApplicationVersion.VERSION);
        } catch (Exception e) {
            LOGGER.error("unable to verify jar integrity for the application", e);
        }

        
        if (!signVerification) {

            AlwaysOnTopOptionPane.create().messageType(JOptionPane.INFORMATION_MESSAGE)
                    .optionType(JOptionPane.DEFAULT_OPTION)
                    .message("The application is invalid as one or more jar files seems to be tampered."
                            + "Cannot proceed.Please re install the application.")
                    .title("Aadhaar").winIcon("res/images/frame_icon.png").show();

            // Ends the process once the message has been shown, so none of the onboarding steps
            // below run.
            System.exit(0);
        }

        final ILiteView view = osd.getView(evt.getViewId());
        Window win = osd.getWindowForScaffold(evt.getScaffoldId());

        UserTableData userData = null;
        // Selection is validated before biometrics, and both fingerprint and iris must pass; if
        // the fingerprint check fails, the iris check is skipped by short-circuiting.
        if (!validDel.validateUserSelection(view)) {

            final Object[] options = { "Ok" };
            JOptionPane.showOptionDialog(win,
                    rbCtxt.getMessage("msg-stat:onboard.nouser"),
                    rbCtxt.getMessage("msg-stat:msg.title"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, options, options[0]);
            return;
        }

        if (!(validDel.validateFingerprint(view) && validDel.validateIris(view))) {

            final Object[] options = { "Ok" };
            JOptionPane.showOptionDialog(win,
                    rbCtxt.getMessage("msg-stat:onboard.add.nobio"),
                    rbCtxt.getMessage("msg-stat:msg.title"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, options, options[0]);
            return;

        }

        final IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

        // The progress message stays up for the whole presync and is cancelled in the finally
        // block on every exit from the try, including the early returns.
        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(rbCtxt.getMessage(MsgKeysOnboard.VEX_ONBOARD));
        }

        try {

            // The list holds the already onboarded users plus the selected operator, added with
            // onboard set to false. The same list goes into the presync request and later to the
            // delegate.
            opList = onboardingService.getAllOnboardedUsers();
            userData = getUserTableData(view);
            UserCredentials cred = new UserCredentials();
            cred.setOperatorId(userData.getUserId());
            cred.setUid(userData.getUid());
            cred.setOnboard(false);
            opList.add(cred);

            // Only Operator and Supervisor types, compared case-insensitively, must carry an
            // agency code. A null code shows the latest-file error, and a code that differs from
            // the registration agency id shows the correct-file error; other types skip both
            // checks.
            if ("Operator".equalsIgnoreCase(userData.getUserType())
                    || "Supervisor".equalsIgnoreCase(userData.getUserType())) {

                if (null == userData.getEacode()) {

                    final Object[] options = { "Ok" };
                    JOptionPane.showOptionDialog(win,
                            rbCtxt.getMessage(MsgKeysOnboard.ERROR_LATEST_FILE),
                            rbCtxt.getMessage("msg-stat:msg.title"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE, null, options,
                            options[0]);
                    return;
                }
                else if (!registrationService.getAgencyId().equalsIgnoreCase(userData.getEacode())) {

                    final Object[] options = { "Ok" };
                    JOptionPane.showOptionDialog(win,
                            rbCtxt.getMessage(MsgKeysOnboard.ERROR_CORRECT_FILE),
                            rbCtxt.getMessage("msg-stat:msg.title"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE, null, options,
                            options[0]);
                    return;
                }
            }

            // A failed presync is only logged; onboarding still goes ahead
            try {
                PreSyncRequest preSyncRequest = preSyncDelegate.prepareServiceRequest(userData.getUserId(), opList,
                        false);
                PreSyncResponse preSyncResponse = ecmpApiService.preSyncClient(preSyncRequest);
                preSyncDelegate.storeOperatorDetails(preSyncResponse);

                CIDRStatus preSyncStatus = preSyncDelegate.processServiceResponse(preSyncResponse);
                // Any status other than SUCCESS stops onboarding with an internal error that
                // includes the operator's full name.
                if (preSyncStatus != CIDRStatus.SUCCESS) {
                    final Object[] options = { "Ok" };
                    JOptionPane.showOptionDialog(win,
                            rbCtxt.getMessage(MsgKeysOnboard.ERROR_INTERNAL, userData.getFullName()),
                            rbCtxt.getMessage("msg-stat:msg.title"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                            null, options, options[0]);
                    return;
                }

                // Suspension is checked again here because the presync response has just been
                // processed. The tab switch check ran before this presync.
                boolean isSuspended = isSuspended(userData.getUid());
                if (isSuspended) {

                    String message = "Cannot onboard the selected operator since the operator is suspended";
                    Object[] options = { "Ok" };
                    JOptionPane.showOptionDialog(win, message,
                            rbCtxt.getMessage("msg-stat:msg.title"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                            null, options, options[0]);

                    return;
                }

            } catch (StationInfoStoreException ex) {
                // Java uses the first catch that matches, so these two specific handlers must stay
                // ahead of the general Exception handler.
                LOGGER.error("PreSync with Server failed."
                        + "Unable to store station settings via Enrolment Service Client", ex);
            } catch (IOException ex) {
                LOGGER.error("Unable to communicate with Enrolment Service Client. "
                        + "Please ensure that enrolment service client is running.", ex);
            } catch (Exception ex) {
                LOGGER.error("PreSync with Server failed", ex);
            }
        } finally {
            if (veCtxt != null) {
                veCtxt.cancel();
            }
        }

        // Runs after the finally block, so it is reached when the presync succeeded or threw, but
        // not after any of the returns above. On success the first tab is selected and the user
        // list is refreshed.
        if(onboardDel.onboardUser(evt.getViewId(),opList)){
            LOGGER.info("Operator onboarded successfully.");
            final IViewElement tabPane = view.getElementMap()
                    .get("eID_Ob_TabPane");

            tabPane.set("selected-index", 0);
            view.getElementMap().get("eID_Ob_ListRefreshBut").call("click");

        }
    }

    /**
     * Exact match against the stored ID array. For example, with suspended {"A","B"}, uid "B"
     * returns true and uid "C" returns false; a null array means no operator is suspended.
     */
    private boolean isSuspended(String uid) {

        boolean isSuspended = false;

        String[] suspended = preSyncPref.getSuspendedOperatorIDs();
        if (suspended != null) {
            List<String> uidList = Arrays.asList(suspended);
            if (uidList.contains(uid)) {
                isSuspended = true;
            }
        }
        return isSuspended;
    }

    private boolean isInactive(String userId) {

        boolean isInactive = false;
        
        List<InActiveOperator> inactiveOpList = null;
        // The stored inactive operators string is split on ";" into operator objects.
        inactiveOpList = InActiveOperators.getInActiveOperatorList(preSyncPref.getInactiveOperatorList(), ";");
        InActiveOperator op = new InActiveOperator();
        op.setUserCode(userId);

        // A probe carrying only the user code is matched through InActiveOperator's equals, so
        // that method decides which fields count.
        if (inactiveOpList.contains(op)) {
            isInactive = true;
        }

        return isInactive;
    }

    private UserTableData getUserTableData(final ILiteView view) {
        final Map<String, IViewElement> eMap = view.getElementMap();

        // Only the first selected row is used. For example, with selectedRows [3, 5] the entry at
        // index 3 of the table's extra data list is returned, and an empty selection returns null.
        final List<Integer> selectedRows = (List<Integer>) eMap
                .get("eID_Ob_ListUserTable").get("selectedRows");
        if (selectedRows.size() > 0) {

            final List<UserTableData> userTableDataList = (List<UserTableData>) view
                    .getExtraDataMap().get("eID_Ob_ListUserTable");
            return userTableDataList
                    .get(selectedRows.get(0));
        }

        return null;
    }
}
