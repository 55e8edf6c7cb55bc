package in.gov.valberio.ec.ui.enrol.osi;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.lvs.LVSException;
import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.biometrics.lvs.LVSPolicy;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.ConfirmerDetails;
import in.gov.valberio.ec.service.enrollment.model.ReferenceIntroducer;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.DefaultConfirmPositions;
import in.gov.valberio.swing.bio.confirm.VerificationStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The controller class for the Operator, Supervisor & HOF Onboarding screen. Handles all actions on the {@code EnrolOsiView} panel.
 *
 */
public class OsiController extends EnrollmentControllerBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(OsiController.class);

    // --- Class variables
    private final EnrolOsiViewPeer view;
    private final ISessionService sessionService;
    private final boolean isEnrolmentWithRdBiometric; // true if using Registered Devices
    private final boolean isSupervisorCaptureRequired; // true if the supervisor selection and capture is shown

    private final ConfirmerDetails confirmerDetails; // NOSONAR: No detailed state

    /**
     * Records which user and device pairs have delivered a Registered Device signature in this
     * session. An entry, once added, is never removed or set to false.
     */
    private final Map<RDCaptureType, Boolean> isSignatureVerified = new HashMap<>();
    private final ActionListener eventListener;

    OsiController(EnrolOsiViewPeer viewElements) {
        super(viewElements.getView(), viewElements.enrollmentService, -1, -1);
        this.view = viewElements;
        this.sessionService = viewElements.sessionService;
        this.isEnrolmentWithRdBiometric = viewElements.isRDBasedUpdate;
        this.isSupervisorCaptureRequired = viewElements.isSupervisorCaptureRequired;
        this.confirmerDetails = enrollmentService.getConfirmerDetails();
        // This listener loads the next screen. Save hands control to it once the confirmer details
        // are filled.
        this.eventListener = view.getEventCtx().getEventListener("hID_Osi_Confirm", ActionListener.class);
        initView();
    }

    /**
     * Listeners are wired here once. Every biometric change re-evaluates the Save button from
     * scratch through validateBiometrics().
     */
    private void initView() {
        initializeIntroducerAndHof();

        if (isSupervisorCaptureRequired) {
            // initialize the supervisor select combo box
            initSupervisorList();
        }

        // start capture listener
        addStartCaptureListener(view.opFingerField, this::onStartCapture);
        addStartCaptureListener(view.opIrisField, this::onStartCapture);
        addStartCaptureListener(view.introFingerField, this::onStartCapture);
        addStartCaptureListener(view.introIrisField, this::onStartCapture);
        addStartCaptureListener(view.supFingerField, this::onStartCapture);
        addStartCaptureListener(view.supIrisField, this::onStartCapture);

        // biometrics field listener
        addBiometricsListener(view.supFingerField, e -> view.saveButton.setEnabled(validateBiometrics()));
        addBiometricsListener(view.supIrisField, e -> view.saveButton.setEnabled(validateBiometrics()));
        addBiometricsListener(view.opFingerField, e -> view.saveButton.setEnabled(validateBiometrics()));
        addBiometricsListener(view.opIrisField, e -> view.saveButton.setEnabled(validateBiometrics()));
        addBiometricsListener(view.introFingerField, e -> view.saveButton.setEnabled(validateBiometrics()));
        addBiometricsListener(view.introIrisField, e -> view.saveButton.setEnabled(validateBiometrics()));

        // introducer not available
        addActionListener(view.introNotAvailable, e -> {
            enableIntroBioField();
            view.saveButton.setEnabled(validateBiometrics());
        });

        // supervisor selected listener
        addItemListener(view.supIdField, this::onSupervisorSelected);
        // The selection index also counts in validation: index 0 is the "Select ..." entry.
        addActionListener(view.supIdField, e -> view.saveButton.setEnabled(validateBiometrics()));

        // With Registered Devices, Save is enabled by the signature callback instead of by the
        // non-RD field listeners.
        if (isEnrolmentWithRdBiometric) {
            view.biometricsAuthService.addBiometricsVerifiedListener(this::onRDSignatureCapture);
        }
        // save button listener
        addActionListener(view.saveButton, this::updateBiometricsDataToModelAndLoadNextScreen);
    }

    private void onStartCapture(String fieldLabel) {
        LOGGER.info("Started new biometric capture for " + fieldLabel);
        // Save stays off while any capture is in progress, so a half-finished capture can't be
        // saved.
        view.saveButton.setEnabled(false);
    }

    private void updateBiometricsDataToModelAndLoadNextScreen(ActionEvent evt) {
        if (isEnrolmentWithRdBiometric) {
            // we are using Registered Devices (RD) for biometric capture and not the old-style bioX device.
            // no need to fetch any biometric from UI as it is already populated by the RD signature listener.
            eventListener.actionPerformed(evt);
        } else {
            // Steps run in order: operator, supervisor, HOF, introducer. HOF and introducer both
            // call setIntroducer, so when both apply the introducer entry replaces the HOF one.
            try {
                // disable the biometric fields. note that this must be executed always now,
                // even if skipping or any other failure to prevent repeated click on Save button.
                enableBiometricFields(false);

                populateOperatorDetails();
                populateSupervisorDetails();
                populateHofDetails();
                populateIntroducerDetails();

                // load the next screen
                eventListener.actionPerformed(evt);
            } catch (Exception e) { // NOSONAR: Safe - exceptions are logged and reset state done
                // Any capture that fails getCaptureAttempt lands here before the next screen
                // loads. The user must recapture, which re-enables Save through the field
                // listeners.
                LOGGER.error("Failed to update capture attempt in model", e);
                view.saveButton.setEnabled(false);

                // must enable biometric field now as an error occurred during save
                enableBiometricFields(true);
            }
        }
    }

    // disable/enable biometric fields after capture
    private void enableBiometricFields(boolean enable) {
        enableBioField(view.opFingerField, enable);
        enableBioField(view.opIrisField, enable);
        // Supervisor fields reopen only when some eye or finger is missing. Introducer fields
        // reopen only when an introducer or HOF is required.
        enableBioField(view.supFingerField, enable && isSupervisorRequired());
        enableBioField(view.supIrisField, enable && isSupervisorRequired());
        enableBioField(view.introFingerField, enable && isIntroducerRequired());
        enableBioField(view.introIrisField, enable && isIntroducerRequired());
    }

    private void enableBioField(BiometricsNonRDField biometricsNonRDField, boolean enable) {
        if (biometricsNonRDField != null) {
            biometricsNonRDField.setEnabled(enable);
        }
    }

    /**
     * Determine if the introducer is mandatory or not.
     *
     * @return true if introducer is mandatory, false otherwise.
     */
    private boolean isIntroducerRequired() {
        boolean introFlag = view.introFlag;

        // Either an introducer flag or a mandatory HOF document makes the introducer/HOF capture
        // required.
        boolean hofFlag = enrollmentService.getReferences().getHofDoc().isMandatory();

        return introFlag || hofFlag;
    }

    /**
     * Determine if supervisor biometric capture is required.
     * <p>
     * Supervisor capture is required if minimum one eye or finger is missing.
     *
     * @return true if supervisor biometric capture is required, false otherwise
     */
    private boolean isSupervisorRequired() {
        // For example, one missing finger and no missing eyes still requires a supervisor.
        return !view.bioxProv.getMissingEyes().isEmpty() || !view.bioxProv.getMissingFingers().isEmpty();
    }

    /**
     * Initializing Introducer and Hof details on Init() based on configuration.
     */
    public void initializeIntroducerAndHof() {
        References references = enrollmentService.getReferences();
        boolean introFlag = view.introFlag;

        if (isIntroducerRequired()) {
            // fetch the introducer/HOF name
            view.introName.setText(introFlag ? references.getReferenceIntroducer().getName() : references.getReferenceRelative().getName());

            // initialize the bio field contexts
            String introUid = references.getReferenceIntroducer().getAadhaarNumber();

            // initialize introducing bio context for partial boarding case
            boolean isIntroConfirmPositionsEmpty = new DefaultConfirmPositions(introUid, LVSPolicy.PARTIAL).getAvailable().isEmpty();

            // enable the fingerprint field if required
            if (view.authTypeIsFinger() || view.authTypeIsBoth()) {
                if (isEnrolmentWithRdBiometric) {
                    view.bioPanel.getRDBioField(AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH).setEnabled(true);
                    view.bioPanel.getRDVerifyButton(AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH).setEnabled(true);
                } else {
                    view.introFingerField.setEnabled(true);
                    view.introFingerField.setConfirmUid(isIntroConfirmPositionsEmpty ? null : introUid);
                }
            }

            // enable the iris field if required
            if (view.authTypeIsIris() || view.authTypeIsBoth()) {
                if (isEnrolmentWithRdBiometric) {
                    view.bioPanel.getRDBioField(AuthParamType.HOF, DeviceType.IRIS_AUTH).setEnabled(true);
                    view.bioPanel.getRDVerifyButton(AuthParamType.HOF, DeviceType.IRIS_AUTH).setEnabled(true);
                } else {
                    view.introIrisField.setEnabled(true);
                    view.introIrisField.setConfirmUid(isIntroConfirmPositionsEmpty ? null : introUid);
                }
            }
        }
    }

    /**
     * Load list of all onboarded supervisors in {@code supIdField}
     */
    private void initSupervisorList() {
        // add the "select" option
        UserCredentials dummy = new UserCredentials();
        // This placeholder has no UID or operator ID. Selecting it disables the supervisor fields,
        // and the renderer shows only its name.
        dummy.setFullName("Select ...");
        view.supIdField.addItem(dummy);

        // add onboarded supervisors
        try {
            // Supervisors missing from this map get null, which is not ONBOARD, so they are left
            // out.
            Map<String, OnBoardingStatus> userList = LVSLocator.instance().listUsers();

            view.onboardingService.getAllSupervisors().stream()
                    .filter(cred -> userList.get(cred.getUid()) == OnBoardingStatus.ONBOARD)
                    .forEach(cred -> view.supIdField.addItem(cred));
        } catch (LVSException e) {
            //do nothing, no supervisor to add
            LOGGER.debug("Error while getting onboarded users", e);
        }

    }

    /** Listener for supervisor ID select combo box */
    private void onSupervisorSelected(ItemEvent ie) {
        // assumption - the event passed is non-null i.e., the newly selected item.

        // ignore de-selection event, process only selection
        if (ie.getStateChange() == ItemEvent.DESELECTED) {
            // Swing fires DESELECTED for the old item and SELECTED for the new one. Handling both
            // would reset the fields twice.
            return;
        }

        String supUid = ((UserCredentials) ie.getItem()).getUid();
        // Fields are enabled only for a real supervisor (non-blank UID) while the combo box is
        // enabled.
        boolean supSelected = view.supIdField.isEnabled() && StringUtils.isNotBlank(supUid);

        // enable supervisor fields based on the selection
        if (view.authTypeIsFinger() || view.authTypeIsBoth()) {

            // reset any earlier attempt
            view.supFingerField.clearCaptureAttempt();

            view.supFingerField.setConfirmUid(supUid); // consider onboarded users for confirm context
            view.supFingerField.setEnabled(supSelected);
        }

        if (view.authTypeIsIris() || view.authTypeIsBoth()) {

            // reset any earlier attempt
            view.supIrisField.clearCaptureAttempt();

            view.supIrisField.setConfirmUid(supUid); // consider onboarded users for confirm context
            view.supIrisField.setEnabled(supSelected);
        }

        // Nothing is stored for the new supervisor until Save calls populateSupervisorDetails.
        confirmerDetails.setSupervisor(null); // cleanup previous biometric data if any
    }

    private void onRDSignatureCapture(RDCaptureType captureType, Signature signature, CaptureAttempt captureAttempt) {
        // Keyed by user type and device, so a fingerprint and an iris verification for the same
        // user are tracked separately.
        isSignatureVerified.putIfAbsent(captureType, true);

        // Only one body part is recorded per capture: left thumb for fingerprint, left iris for
        // anything else.
        BodyPart bodyPart = (captureType.getDeviceType() == DeviceType.FINGERPRINT_AUTH)
                ? BodyPart.THUMB_LEFT
                : BodyPart.IRIS_LEFT;

        BiometricsCapture bioCapture = confirmerDetails.getBioCapture(captureAttempt, bodyPart);

        if (captureType.getUserType() == AuthParamType.OPERATOR) {
            UserDetails userDetails = populateOperatorDemoDetails();
            userDetails.setSignature(signature);
            userDetails.setBiometrics(bioCapture);
            confirmerDetails.setOperator(userDetails);
        } else if (captureType.getUserType() == AuthParamType.HOF) {
            UserDetails userDetails = populateHofDemoDetails();
            // Null means the HOF document is not mandatory, so the HOF signature is not stored.
            if (userDetails != null) {
                userDetails.setSignature(signature);
                userDetails.setBiometrics(bioCapture);
                confirmerDetails.setIntroducer(userDetails);
            }
        }

        boolean isOperatorBioVerified = (confirmerDetails.getOperator().getSignature() != null);
        boolean isHofBioVerified = (confirmerDetails.getIntroducer() != null && confirmerDetails.getIntroducer().getSignature() != null);

        // In "both" mode each person needs a signature from both fingerprint and iris before
        // counting as verified.
        if (view.authTypeIsFinger() || view.authTypeIsBoth()) {
            isOperatorBioVerified = isOperatorBioVerified
                    && isSignatureVerified.getOrDefault(new RDCaptureType(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH), false);

            isHofBioVerified = isHofBioVerified
                    && isSignatureVerified.getOrDefault(new RDCaptureType(AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH), false);
        }

        if (view.authTypeIsIris() || view.authTypeIsBoth()) {
            isOperatorBioVerified = isOperatorBioVerified && isSignatureVerified.getOrDefault(new RDCaptureType(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH), false);

            isHofBioVerified = isHofBioVerified && isSignatureVerified.getOrDefault(new RDCaptureType(AuthParamType.HOF, DeviceType.IRIS_AUTH), false);
        }

        boolean isHofBioMandatory = enrollmentService.getReferences().getHofDoc().isMandatory();

        // Save is only ever enabled here, never disabled. It turns on once the operator is
        // verified and the HOF is either verified or not mandatory.
        if (isOperatorBioVerified && (isHofBioVerified || !isHofBioMandatory)) {
            view.saveButton.setEnabled(true);
        }
    }

    /**
     * Enable/Disable biometrics field according to selection
     */
    private void enableIntroBioField() {
        if (view.authTypeIsFinger() || view.authTypeIsBoth()) {
            // Ticking "not available" disables the introducer capture. validateBiometrics() is
            // then re-run by the caller.
            view.introFingerField.setEnabled(!view.introNotAvailable.isSelected());
        }
        if (view.authTypeIsIris() || view.authTypeIsBoth()) {
            view.introIrisField.setEnabled(!view.introNotAvailable.isSelected());
        }
    }

    /**
     * Validate biometric according to the captured data and the policy requirement
     *
     * @return true if captures are OK
     */
    private boolean validateBiometrics() {
        boolean status = true;

        // Fingerprint and iris results are ANDed, so in "both" mode each modality must pass.
        if (view.authTypeIsFinger() || view.authTypeIsBoth()) {
            status = validateBiometrics(view.opFingerField, view.supFingerField, view.introFingerField);
        }

        if (view.authTypeIsIris() || view.authTypeIsBoth()) {
            status &= validateBiometrics(view.opIrisField, view.supIrisField, view.introIrisField);
        }

        return status;
    }

    private boolean isBioCapturedAndValid(BiometricsNonRDField confirmField) {
        // A capture counts only if it has an image, passed the quality check, and has a
        // verification status other than ERROR.
        return ((confirmField.getCaptureAttempt() != null) // capture done
                && (confirmField.getCaptureAttempt().getImage() != null) // saved in capture
                && (confirmField.getCaptureAttempt().isPass()) // minimum quality
                && (confirmField.getVerificationStatus() != null) // verified or error
                && (!confirmField.getVerificationStatus().equals(VerificationStatus.ERROR))); // should not have error
    }

    private CaptureAttempt getCaptureAttempt(BiometricsNonRDField biometricsNonRDField) throws Exception { // NOSONAR: Safe - caller is listener
        CaptureAttempt captureAttempt = biometricsNonRDField.getCaptureAttempt();

        // The error is shown on the field itself and then thrown to abort the Save sequence.
        if (!isBioCapturedAndValid(biometricsNonRDField)) {
            String message = "Failed to process " + biometricsNonRDField.getLabel() + " data. Please capture again.";
            showError(biometricsNonRDField, message);
            throw new Exception(message);
        }

        return captureAttempt;
    }

    /** Verify the captures are of acceptable quality and verified with LVS (if applicable) */
    private boolean validateBiometrics(BiometricsNonRDField opConfirmField, BiometricsNonRDField supConfirmField, BiometricsNonRDField introConfirmField) {
        // check for operator
        if (!isBioCapturedAndValid(opConfirmField)) {
            return false;
        }

        // validate for supervisor
        if (isSupervisorRequired() && (view.supIdField.getSelectedIndex() == 0 || !isBioCapturedAndValid(supConfirmField))) {
            return false;
        }

        // validate for introducer
        if (isIntroducerRequired() && !view.introNotAvailable.isSelected()) {
            // The introducer capture is checked whenever an introducer or HOF is required, unless
            // "not available" is ticked.
            return (isBioCapturedAndValid(introConfirmField)); // checks for introducer
        }

        return true;
    }

    private void populateOperatorDetails() throws Exception { // NOSONAR: Safe - caller is listener
        // get the operator details from credentials
        UserDetails userDetails = populateOperatorDemoDetails();

        // get the confirm UI biometric field for operator
        if (view.authTypeIsFinger()) {
            userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.opFingerField), BodyPart.THUMB_LEFT));
        } else {
            userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.opIrisField), BodyPart.IRIS_LEFT));
        }

        // populate LVS params
        populateLVSDetails(userDetails, false);

        // update operator
        confirmerDetails.setOperator(userDetails);
    }

    private UserDetails populateOperatorDemoDetails() {
        // get the operator details
        UserDetails userDetails = new UserDetails(enrollmentService);
        userDetails.setUserId(sessionService.getOperatorCredentials().getOperatorId());
        userDetails.setUid(sessionService.getOperatorCredentials().getUid());
        userDetails.setFullName(sessionService.getOperatorCredentials().getFullName());
        return userDetails;
    }

    private void populateSupervisorDetails() throws Exception { // NOSONAR: Safe - caller is listener
        UserCredentials supervisor = (UserCredentials) view.supIdField.getSelectedItem();

        // A null or blank operator ID means no real supervisor was chosen. The supervisor set to
        // null on selection stays unset.
        if (supervisor == null || StringUtils.isBlank(supervisor.getOperatorId())) {
            return;
        }

        // get the supervisor details from model
        UserDetails userDetails = new UserDetails(enrollmentService);
        userDetails.setUserId(supervisor.getOperatorId());
        userDetails.setUid(supervisor.getUid());
        userDetails.setFullName(supervisor.getFullName());

        // get the confirm UI biometric field for supervisor
        if (view.authTypeIsFinger()) {
            userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.supFingerField), BodyPart.THUMB_LEFT));
        } else {
            userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.supIrisField), BodyPart.IRIS_LEFT));
        }

        // populate LVS params
        populateLVSDetails(userDetails, false);

        // update supervisor
        confirmerDetails.setSupervisor(userDetails);
    }

    private void populateHofDetails() throws Exception { // NOSONAR: Safe - caller is listener
        UserDetails userDetails = populateHofDemoDetails();
        if (userDetails == null) {
            return;
        }

        if (view.authTypeIsFinger()) {
            userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.introFingerField), BodyPart.THUMB_LEFT));
        } else {
            userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.introIrisField), BodyPart.IRIS_LEFT));
        }

        // update introducer
        confirmerDetails.setIntroducer(userDetails);
    }

    private UserDetails populateHofDemoDetails() {
        // set HOF details from Document class
        References references = enrollmentService.getReferences();
        if (!references.getHofDoc().isMandatory()) {
            // Callers use null to mean "no HOF to capture".
            return null;
        }

        ReferenceRelative relative = references.getReferenceRelative();
        UserDetails userDetails = new UserDetails(enrollmentService);
        userDetails.setFullName(relative.getName());
        userDetails.setFullNameLocal(relative.getNameLocal());
        return userDetails;
    }

    private void populateIntroducerDetails() throws Exception { // NOSONAR: Safe - caller is listener
        ReferenceIntroducer introducer = enrollmentService.getReferences().getReferenceIntroducer();

        if (!introducer.isMandatory()) {
            return;
        }

        UserDetails userDetails = new UserDetails(enrollmentService);
        userDetails.setFullName(introducer.getName());
        userDetails.setFullNameLocal(introducer.getNameLocal());

        String uid = introducer.getAadhaarNumber();
        // The introducer has no operator ID, so the Aadhaar number serves as both user ID and UID.
        userDetails.setUserId(uid);
        userDetails.setUid(uid);

        // populate LVS params
        populateLVSDetails(userDetails, true);

        // When the introducer is not available, the details are still stored, but without
        // biometrics.
        if (!view.introNotAvailable.isSelected()) {
            // if introducer is available, capture biometric bio
            if (view.authTypeIsFinger()) {
                userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.introFingerField), BodyPart.THUMB_LEFT));
            } else {
                userDetails.setBiometrics(confirmerDetails.getBioCapture(getCaptureAttempt(view.introIrisField), BodyPart.IRIS_LEFT));
            }
        }

        // update introducer
        confirmerDetails.setIntroducer(userDetails);
    }

    /**
     * Retrieve and populate LVS parameters in the passed {@code UserDetails} object.
     *
     * @param ud
     *     place holder for the LVS params
     * @param isIntroducer
     *     true if extracting introducer/HOF checks, false otherwise.
     */
    public void populateLVSDetails(UserDetails ud, boolean isIntroducer) {
        try {
            OnBoardingStatus obStat = LVSLocator.instance().getStatus(ud.getUid());

            // Allowed status
            final String allowedStatus = OnBoardingStatus.ONBOARD.name() + "|" + OnBoardingStatus.PARTIALLY_BOARDED + "|" + OnBoardingStatus.NOT_BOARDED;
            // Introducers may be ONBOARD, PARTIALLY_BOARDED or NOT_BOARDED, joined with "|".
            // Everyone else must be ONBOARD.
            ud.setAllowedLvsStatus(isIntroducer ? allowedStatus : OnBoardingStatus.ONBOARD.name());

            // Current status
            ud.setCurrentLvsStatus((obStat == null) ? OnBoardingStatus.NOT_BOARDED.name() : obStat.name());

            // LVS result as complete
            ud.setLvsCheck(true);
        } catch (Exception e) {
            // Any LVS failure marks the check incomplete. An allowed status may already have been
            // set.
            ud.setLvsCheck(false);
        }
    }
}
