/*
 * Keeps the resident's current biometric exception detail and handles the framework events for the
 * exception window. A show event opens the window as a child of the calling scaffold, but only
 * when the age checks pass. When the window opens, the stored missing positions are pushed into
 * its hand and eye elements. On OK, the detail is rebuilt from those elements and checked against
 * the pre-sync preference. If accepted, the parent view's capture tabs are cleared, the dedup
 * analyzer is reset, listeners are notified and the window is disposed. The enrollment service,
 * on-screen display, pre-sync preference and dedup analyzer must all be set before any event
 * arrives.
 */
package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.biometrics.rddup.IResidentDedupAnalyzer;
import in.gov.valberio.ec.security.sapi.SecurityProvider;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysEnrol;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Reads and writes of the detail all go through the single biometricsExceptionDetail field, which
 * onBioxOk and resetData replace wholesale rather than mutate.
 */
public class BioxControl implements IOnScreenDisplayAware, IBioxDataProvider, IBioxConstants {
    // biometric fields
    private final List <Consumer <BiometricsExceptionDetail>> detailChangeListeners
            = new ArrayList <> ();

    // framework artefacts
    private IOnScreenDisplay osd;
    /**
     * Stays null until setResidentDedupAnalyzer is called; onBioxOk dereferences it once an
     * exception set is accepted.
     */
    private IResidentDedupAnalyzer rddup;
    /**
     * Read in onBioxOk to decide whether an exception with no available finger and no available
     * eye may be accepted.
     */
    private IPreSyncPreference preSyncPref;
    /**
     * Supplies the age and DOB checked before the window is shown.
     */
    private EnrollmentService enrollmentService;

    // internal data members
    private BiometricsExceptionDetail biometricsExceptionDetail;

    public BioxControl () {
        this.biometricsExceptionDetail = new BiometricsExceptionDetail ();
        resetData ();
    }

    /**
     * Besides storing the preference, this pushes its key size into the global SecurityProvider,
     * so a null argument fails here.
     */
    public final void setPreSyncPreference (final IPreSyncPreference preSyncPref) {
        this.preSyncPref = preSyncPref;
        SecurityProvider.getInst ().setKeySize (this.preSyncPref.getKeySize ());
    }

    public void setResidentDedupAnalyzer (final IResidentDedupAnalyzer rddup) {
        this.rddup = rddup;
    }

    public void setEnrollmentService (final EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    @Override
    public void populateOnScreenDisplay (final IOnScreenDisplay osd) {
        this.osd = osd;
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // handling biometric exceptions
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    /**
     * <p>Retrieves the list of available eyes.</p>
     * @return {@link List<BiometricPosition>} List of available eyes
     */
    public List <BiometricPosition> getAvailableEyes () {
        return this.biometricsExceptionDetail.getAvailableEyes ();
    }

    /**
     * Retrieves the list of available fingers
     */
    public List <BiometricPosition> getAvailableFingers () {
        return this.biometricsExceptionDetail.getAvailableFingers ();
    }

    /**
     * The missing lists are what onBioxWinOpened preloads into the window's elements.
     */
    @Override
    public List <BiometricPosition> getMissingEyes () {
        return this.biometricsExceptionDetail.getMissingEyes ();
    }

    @Override
    public List <BiometricPosition> getMissingFingers () {
        return this.biometricsExceptionDetail.getMissingFingers ();
    }

    /**
     * Swaps in an empty detail without notifying listeners, so the enrollment service keeps its
     * last accepted detail until the next OK.
     */
    @Override
    public final void resetData () {
        this.biometricsExceptionDetail = new BiometricsExceptionDetail ();
    }

    /**
     * Entry point for displaying biometric exception panel
     *
     * @param evt {@link ILiteEvent}
     */
    @EventHandler (name = "hID_Enrol_ShowBiox", method = "actionPerformed")
    public void onShowBioxWin (final ILiteEvent evt) {
        final String pScafId = evt.getScaffoldId ();
        final AgeDob ageDob = this.enrollmentService.getDemographics ().getPersonalDetail ().getAgeDob ();
        // The window opens only for a valid DOB that is not a child. For example, an invalid DOB
        // shows the BIOX_MINOR error just like a child does.
        final boolean isChild = ageDob.isChild ();

        // if the DOB is valid and not child, allow biometric exceptions to be displayed
        if (ageDob.isValid () && !isChild) {
            // The window scaffold is composed under pScafId; onBioxOk relies on that parent link
            // to find the view whose capture tabs it clears.
            final String scafId = this.osd.compose (pScafId, "bioxWin", "bioxView");
            this.osd.display (scafId, ScaffoldPlacement.CENTERED);
        } else {
            // OSD error otherwise
            L10nOptionPaneBuilder.getInstance ().showError (
                    MsgKeysEnrol.BIOX_MINOR,
                    this.osd.getWindowForScaffold (pScafId));
        }
    }

    /**
     * Unlike onShowBioxWin, DOB validity is not checked here, and the child check applies only
     * while the "eID_DemoTab_AdobOpt" element reports itself selected; otherwise the window always
     * opens.
     */
    @EventHandler (name = "hID_Uenrol_ShowBiox", method = "actionPerformed")
    public void onUenrolShowBioxWin (final ILiteEvent evt) {
        final String pScafId = evt.getScaffoldId ();
        final ILiteView view = this.osd.getView (evt.getViewId ());
        final Map <String, IViewElement> eMap = view.getElementMap ();
        final boolean adobFlag = (Boolean) eMap.get ("eID_DemoTab_AdobOpt").get ("isSelected");

        if (adobFlag) {
            final boolean minorFlag = this.enrollmentService.getDemographics ().getPersonalDetail ().getAgeDob ().isChild ();
            if (minorFlag) {
                L10nOptionPaneBuilder.getInstance ().showError (
                        MsgKeysEnrol.BIOX_MINOR,
                        this.osd.getWindowForScaffold (pScafId));

                return;
            }
        }

        final String scafId = this.osd.compose (pScafId, "bioxWin", "bioxView");
        this.osd.display (scafId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Prepares the biometric exception window
     *
     * @param evt {@link ILiteEvent}
     */
    @EventHandler (name = "hID_BioxWinHandler", method = "windowOpened")
    public void onBioxWinOpened (final ILiteEvent evt) {
        // The view id comes from the scaffold of the opened window, not from the event.
        final String viewId = this.osd.getScaffold (evt.getScaffoldId ()).getViewId ();

        // Load View
        final ILiteView view = this.osd.getView (viewId);
        final Map <String, IViewElement> eMap = view.getElementMap ();
        // Each hand element receives the full missing-finger list and each eye element the full
        // missing-eye list, so left and right get identical input.
        eMap.get ("eID_Biox_LeftHand").set ("missing", this.biometricsExceptionDetail.getMissingFingers ());
        eMap.get ("eID_Biox_RightHand").set ("missing", this.biometricsExceptionDetail.getMissingFingers ());
        eMap.get ("eID_Biox_LeftEye").set ("missing", this.biometricsExceptionDetail.getMissingEyes ());
        eMap.get ("eID_Biox_RightEye").set ("missing", this.biometricsExceptionDetail.getMissingEyes ());
    }

    @EventHandler (name = "hID_BioxOk", method = "actionPerformed")
    public void onBioxOk (final ILiteEvent evt) {
        // View IDs
        final String scafId = evt.getScaffoldId ();
        // The parent scaffold's view is the one whose capture tabs are cleared after acceptance.
        final String pScafId = this.osd.getScaffold (scafId).getParentId ();
        final String pViewId = this.osd.getScaffold (pScafId).getViewId ();

        // Biometric exception view elements
        final ILiteView view = this.osd.getView (evt.getViewId ());
        // With no view there is nothing to read, so the window is closed without touching the
        // stored detail or notifying anyone.
        if (view == null) {
            this.osd.dispose (scafId);
            return;
        }
        final IViewElement leftHand = view.getElementMap ().get ("eID_Biox_LeftHand");
        final IViewElement rightHand = view.getElementMap ().get ("eID_Biox_RightHand");
        final IViewElement leftEye = view.getElementMap ().get ("eID_Biox_LeftEye");
        final IViewElement rightEye = view.getElementMap ().get ("eID_Biox_RightEye");

        // update bean
        final BiometricsExceptionDetail previousDetail = this.biometricsExceptionDetail;
        // The detail is rebuilt from scratch on every OK from the four elements' available and
        // missing lists, rather than edited in place.
        this.biometricsExceptionDetail = new BiometricsExceptionDetail ();
        // left slap fingers
        this.biometricsExceptionDetail.addLeftSlapFingers (
                (List <BiometricPosition>) leftHand.get ("available"),
                (List <BiometricPosition>) leftHand.get ("missing"));
        // right slap fingers
        this.biometricsExceptionDetail.addRightSlapFingers (
                (List <BiometricPosition>) rightHand.get ("available"),
                (List <BiometricPosition>) rightHand.get ("missing"));

        // Left then right eye lists are merged into one available and one missing list, because
        // addEyes takes both eyes together.
        final List <BiometricPosition> availableEyes = new ArrayList <> ();
        availableEyes.addAll ((List) leftEye.get ("available"));
        availableEyes.addAll ((List) rightEye.get ("available"));
        final List <BiometricPosition> missingEyes = new ArrayList <> ();
        missingEyes.addAll ((List) leftEye.get ("missing"));
        missingEyes.addAll ((List) rightEye.get ("missing"));
        // eyes
        this.biometricsExceptionDetail.addEyes (availableEyes, missingEyes);

        // When full exceptions are not allowed, a set with every finger and both eyes marked
        // missing leaves both available lists empty and is rejected. The previous detail is
        // restored and the early return leaves the window open.
        if (!this.preSyncPref.getAllowFullBe ()
                && this.biometricsExceptionDetail.getAvailableFingers ().size () == 0
                && this.biometricsExceptionDetail.getAvailableEyes ().size () == 0) {

            // Passes a null parent window, unlike the other error dialogs here, which are tied to
            // a scaffold window.
            L10nOptionPaneBuilder.getInstance ().showError ("100% biometric exception enrollment is not supported by the application", null, new Object[0]);
            this.biometricsExceptionDetail = previousDetail;

            return;
        }

        // reset bio window
        final ILiteView pView = this.osd.getView (pViewId);
        final Map <String, IViewElement> peMap = pView.getElementMap ();
        // All six finger and iris capture elements on the parent view are cleared, so captures
        // taken under the old exception set are discarded.
        peMap.get ("eID_FingerTab_LeftSlap").call ("clear");
        peMap.get ("eID_FingerTab_RightSlap").call ("clear");
        peMap.get ("eID_FingerTab_ThumbSlap").call ("clear");
        peMap.get ("eID_IrisTab_BothEyes").call ("clear");
        peMap.get ("eID_IrisTab_LeftEye").call ("clear");
        peMap.get ("eID_IrisTab_RightEye").call ("clear");

        // reset rddup data
        this.rddup.reset ();

        // fire event indicating data change
        fireDetailChangeListeners (this.biometricsExceptionDetail);

        // The window is disposed only after the dedup reset and listener notification have
        // finished.
        this.osd.dispose (scafId);
    }

    /**
     * Invoked when the reset button is clicked on the biometric exception panel
     */
    @GenericEventHandler ("eID_Biox_Reset")
    public void onBioxReset () {
        // Resets only the stored detail; the window's elements and the listeners are left as they
        // are.
        resetData ();
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // observer pattern
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    /**
     * <p>This method adds a listener, that listens to a change in biometric exception detail data.</p>
     *
     * @param delegate Listeners to listen to the changes into the data.
     */
    void addBiometricExceptionDetailChangeListener (final Consumer <BiometricsExceptionDetail> delegate) {
        // No Duplicate Listener policy
        if (this.detailChangeListeners.stream ().noneMatch (t -> t.getClass ().getCanonicalName ().startsWith (delegate.getClass ().getCanonicalName ().split ("[$]")[0]))) {
            // A delegate is added only if no registered listener's class name starts with the
            // delegate's class name cut at its first '$'. For example, a delegate of class
            // pkg.Foo$Inner yields pkg.Foo, and any listener whose class name starts with pkg.Foo
            // blocks it.
            this.detailChangeListeners.add (delegate);
        }
    }

    /**
     * Method to fire the collected details to the listeners
     *
     * @param biometricsExceptionDetail {@link BiometricsExceptionDetail}
     */
    private void fireDetailChangeListeners (final BiometricsExceptionDetail biometricsExceptionDetail) {
        // Listeners run in registration order on the calling thread; an exception from one stops
        // the rest.
        this.detailChangeListeners.forEach (detail -> detail.accept (biometricsExceptionDetail));
    }
}
