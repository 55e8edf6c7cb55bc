/*
 * Drives the operator-sync dialog so that its OK button is enabled only once a valid OTP and a
 * valid biometric capture are both present. The constructor picks the RD or non-RD path from which
 * panel it was given. It wires the radio-button, key and validity listeners, then disables the
 * capture fields until the OTP checks out. Key releases in the OTP field update the session's
 * resume password, discard earlier captures when the text changes, and re-enable capture. Finger
 * and iris choices are stored in the operator sync service, and later handlers read them to decide
 * which capture counts.
 */
package in.gov.valberio.ec.ui.opsync;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.session.model.ResumePassword;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthPanel;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.JFormattedTextField;

/**
 * Controller for OTP and biometric capture.
 */
public class OperatorSyncOtpAndBioCaptureController extends ControllerBase implements IOpSyncFormConstants {
    private final OperatorSyncOtpAndBioCaptureViewPeer viewPeer;
    private final BiometricsNonRDAuthPanel biometricsNonRDAuthPanel;
    private final BiometricsRDAuthPanel biometricsRDAuthPanel;
    private final BiometricsAuthService biometricsAuthService;
    private final OperatorSyncService operatorSyncService;
    /**
     * True only when the RD panel was given and the non-RD panel was null; it is fixed for the
     * controller's lifetime and selects which panel every handler touches.
     */
    private final boolean useRDDevices;
    private final AuthParamType authParamType;
    /**
     * Set by the validity-change listeners and reset to false whenever the OTP text changes;
     * validate combines it with isOtpValid.
     */
    private boolean isBioCaptureValid;
    /**
     * Recomputed on each OTP key release from the resume password's own validity check.
     */
    private boolean isOtpValid;

    /**
     * Constructor
     *
     * @param viewPeer             the view peer associated.
     * @param operatorSyncService  the operator sync service.
     * @param biometricsAuthService the biometrics auth service.
     * @param _biometricsNonRDAuthPanel biometrics panel
     * @param _biometricsRDAuthPanel rd biometrics panel
     * @param eventContext         the event context.
     */
    public OperatorSyncOtpAndBioCaptureController(OperatorSyncOtpAndBioCaptureViewPeer viewPeer, OperatorSyncService operatorSyncService, BiometricsAuthService biometricsAuthService, final BiometricsNonRDAuthPanel _biometricsNonRDAuthPanel, final BiometricsRDAuthPanel _biometricsRDAuthPanel, IEventContext eventContext) {
        super(viewPeer.getView());

        this.viewPeer = viewPeer;
        this.biometricsNonRDAuthPanel = _biometricsNonRDAuthPanel;
        this.biometricsRDAuthPanel = _biometricsRDAuthPanel;
        // Exactly one panel is expected: a non-null RD panel with a null non-RD panel yields true,
        // and any other combination yields false and takes the non-RD path.
        this.useRDDevices = (biometricsRDAuthPanel != null) && (biometricsNonRDAuthPanel == null)?true:false;
        this.operatorSyncService = operatorSyncService;
        this.biometricsAuthService = biometricsAuthService;

        // Both options share one handler, which ignores deselection events.
        this.viewPeer.fingerOption.addItemListener(this::bioTypeOptionSelected);
        this.viewPeer.irisOption.addItemListener(this::bioTypeOptionSelected);

        // OK and Cancel go to listeners looked up by name in the event context; OK stays disabled
        // until validate finds both flags true.
        this.viewPeer.okBtn.addActionListener(eventContext.getEventListener("hID_On_OpSync_Otp_Submit", ActionListener.class));
        this.viewPeer.cancelBtn.addActionListener(eventContext.getEventListener("hID_On_OpSync_Otp_Submit_Escape", ActionListener.class));
        this.viewPeer.okBtn.setEnabled(false);

        // Gets the Auth Parameter type
        authParamType = this.operatorSyncService.getAuthParamType();
        this.viewPeer.sessionService.getOperatorCredentials().getUid();

        //Init the view
        if(useRDDevices) {
            initViewForRD();
        } else {
            initViewForNonRD();
        }

        // Every key release, including keys that do not edit the text, re-runs the OTP check.
        addKeyReleasedListener(this.viewPeer.otpField, this::onOtpFieldChanged);
    }

    /**
     * Copies into the service which RD fields the view peer enabled from the initial radio
     * selection, then disables both so capture waits for a valid OTP. Those service flags later
     * decide which fields toggleBioCaptureState re-enables. One RD validity listener covers both
     * types.
     */
    private void initViewForRD() {
        BiometricsRDField rdFingerAuthField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.FINGERPRINT_AUTH);
        BiometricsRDField rdIrisAuthField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH);

        biometricsAuthService.getRdAuthBiometrics().addValidityChangeListener(this::onRDBioAuthValidityChange);

        operatorSyncService.setFingerAndIrisStatus(rdFingerAuthField.isEnabled(), rdIrisAuthField.isEnabled());
        rdFingerAuthField.setEnabled(false);
        rdIrisAuthField.setEnabled(false);
    }

    /**
     * Same as the RD setup, but finger and left-iris validity arrive through separate listeners.
     */
    private void initViewForNonRD() {
        BiometricsNonRDField fingerAuthField = biometricsNonRDAuthPanel.fingerAuthField;
        BiometricsNonRDField irisConfirmField = biometricsNonRDAuthPanel.irisConfirmField;

        biometricsAuthService.getSingleFingerAuth().addValidityChangeListener(this::onNonRDFingerAuthValidityChange);
        biometricsAuthService.getLeftIrisAuth().addValidityChangeListener(this::onNonRDIrisAuthValidityChange);

        operatorSyncService.setFingerAndIrisStatus(fingerAuthField.isEnabled(), irisConfirmField.isEnabled());
        fingerAuthField.setEnabled(false);
        irisConfirmField.setEnabled(false);
    }

    /**
     * Wraps a single-method callback in a KeyAdapter so that a method reference can serve as the
     * key listener.
     */
    private void addKeyReleasedListener(JFormattedTextField field, IKeyReleasedListener l) {
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                l.keyReleased(e);
            }
        });
    }

    /**
     * Example: typing a digit makes the text differ from the stored OTP, so earlier captures are
     * discarded, the new text is stored in the resume password and pushed to the RD fields. The
     * resume password then judges validity, and its error text is shown when the OTP is invalid.
     * When the text equals the stored OTP, for example after a Shift key release, stored captures
     * are kept.
     */
    private void onOtpFieldChanged(KeyEvent keyEvent) {
        // Get the resume password object
        ResumePassword opSyncOtp = viewPeer.sessionService.getOperatorLoginDetails().getResumePassword();

        String otp = String.valueOf(viewPeer.otpField.getText());
        if (!Objects.equals(opSyncOtp.getOpSyncOtp(), otp)) {

            // When the OTP field is changed, clear the captured auth data.
            biometricsAuthService.clear();
            isBioCaptureValid = false;

            // set otp in resume password
            opSyncOtp.setOpSyncOtp(otp);
            // set otp for rd device capture
            setOtpForRdDeviceCapture(otp);
        }

        // Cleared first so that a stale error disappears once the OTP becomes valid.
        clearFieldError(viewPeer.otpField);

        if (!opSyncOtp.isValid()) {
            showFieldError(viewPeer.otpField, opSyncOtp.getError());
            isOtpValid = false;
        } else {
            isOtpValid = true;
        }

        // bio capture is only enabled while the otp is valid
        toggleBioCaptureState(isOtpValid);
        validate();
    }

    /**
     * Touches only the types the service marks as chosen, enabling them when the OTP is valid and
     * discarding any attempt shown in them. Because this runs on every OTP key release, a pending
     * attempt is cleared even when the text did not change.
     */
    private void toggleBioCaptureState(boolean isOtpValid) {
        if(operatorSyncService.isFingerEnabled()) {
            if(useRDDevices) {
                BiometricsRDField fingerField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.FINGERPRINT_AUTH);
                fingerField.setEnabled(isOtpValid);
                fingerField.clearCaptureAttempt();
            } else {
                BiometricsNonRDField fingerField = biometricsNonRDAuthPanel.fingerAuthField;
                fingerField.setEnabled(isOtpValid);
                fingerField.clearCaptureAttempt();
            }
        }
        if(operatorSyncService.isIrisEnabled()) {
            if(useRDDevices) {
                BiometricsRDField irisField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH);
                irisField.setEnabled(isOtpValid);
                irisField.clearCaptureAttempt();
            } else {
                BiometricsNonRDField irisField = biometricsNonRDAuthPanel.irisConfirmField;
                irisField.setEnabled(isOtpValid);
                irisField.clearCaptureAttempt();
            }
        }
    }

    private void setOtpForRdDeviceCapture(String otp) {
        // Non-RD fields take no OTP, so on that path this returns without doing anything.
        if(!useRDDevices || biometricsRDAuthPanel == null) return;

        // for fingerprint
        BiometricsRDField fingerRdBioField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.FINGERPRINT_AUTH);
        fingerRdBioField.setOtpForPidOptions(otp);
        // for iris
        BiometricsRDField irisRdBioField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH);
        irisRdBioField.setOtpForPidOptions(otp);
    }

    private void bioTypeOptionSelected(ItemEvent ie) {
        // A ButtonGroup switch fires DESELECTED on one option and SELECTED on the other; handling
        // only SELECTED runs the switch logic once.
        if(ie.getStateChange() != ItemEvent.SELECTED) return;

        if(useRDDevices) {
            onBioOptionSelectedForRD();
        } else {
            onBioOptionSelectedForNonRD();
        }
    }

    /**
     * Switching type discards the attempts and every captured RD biometric. When both types are
     * offered, it then enables only the chosen field, and only if the OTP is valid. Example: with
     * a valid OTP, choosing iris disables the finger field, enables the iris field and stores
     * finger=false, iris=true in the service.
     */
    private void onBioOptionSelectedForRD() {
        BiometricsRDField rdFingerAuthField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.FINGERPRINT_AUTH);
        BiometricsRDField rdIrisAuthField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH);

        // Clear attempt
        rdFingerAuthField.clearCaptureAttempt();
        rdIrisAuthField.clearCaptureAttempt();

        // Clear all the biometrics options
        biometricsAuthService.getRdAuthBiometrics().clearAll();

        // The group exists only when both types are offered; otherwise the enabled states and
        // service flags are left as they were.
        if(viewPeer.btnGrp == null) return;

        // The view peer set each action command to an AuthParamType name, so these string
        // comparisons identify the chosen type.
        String actionCommand = viewPeer.btnGrp.getSelection().getActionCommand();

        boolean isFingerEnabled = actionCommand.equals(AuthParamType.FINGER.toString());
        rdFingerAuthField.setEnabled(isFingerEnabled && isOtpValid);

        boolean isIrisEnabled = actionCommand.equals(AuthParamType.IRIS.toString());
        rdIrisAuthField.setEnabled(isIrisEnabled && isOtpValid);

        operatorSyncService.setFingerAndIrisStatus(isFingerEnabled, isIrisEnabled);
    }

    /**
     * Same flow as the RD variant, except that the single-finger and left-iris captures are
     * cleared separately.
     */
    private void onBioOptionSelectedForNonRD() {
        BiometricsNonRDField fingerAuthField = biometricsNonRDAuthPanel.fingerAuthField;
        BiometricsNonRDField irisConfirmField = biometricsNonRDAuthPanel.irisConfirmField;

        fingerAuthField.clearCaptureAttempt();
        irisConfirmField.clearCaptureAttempt();

        // Clear all the biometrics options
        biometricsAuthService.getSingleFingerAuth().clear();
        biometricsAuthService.getLeftIrisAuth().clear();

        if(viewPeer.btnGrp == null) return;

        String actionCommand = viewPeer.btnGrp.getSelection().getActionCommand();

        boolean isFingerEnabled = actionCommand.equals(AuthParamType.FINGER.toString());
        fingerAuthField.setEnabled(isFingerEnabled && isOtpValid);

        boolean isIrisEnabled = actionCommand.equals(AuthParamType.IRIS.toString());
        irisConfirmField.setEnabled(isIrisEnabled && isOtpValid);

        operatorSyncService.setFingerAndIrisStatus(isFingerEnabled, isIrisEnabled);
    }

    /**
     * The event's flag is not used; validity is re-read from the RD biometrics for the chosen
     * type. If both service flags are true, the iris check runs last and its result is kept.
     */
    private void onRDBioAuthValidityChange(boolean valid) {
        boolean fingerEnabled = operatorSyncService.isFingerEnabled();
        boolean irisEnabled = operatorSyncService.isIrisEnabled();

        if (useRDDevices && fingerEnabled) {
            isBioCaptureValid = biometricsAuthService.getRdAuthBiometrics().isCaptureValid(authParamType, DeviceType.FINGERPRINT_AUTH);
        }

        if (useRDDevices && irisEnabled) {
            isBioCaptureValid = biometricsAuthService.getRdAuthBiometrics().isCaptureValid(authParamType, DeviceType.IRIS_AUTH);
        }

        validate();
    }

    /**
     * Counts only while finger is the chosen type; for an unchosen type the flag stays as it was,
     * but validate still runs.
     */
    private void onNonRDFingerAuthValidityChange(boolean valid) {
        if(!useRDDevices && operatorSyncService.isFingerEnabled()) {
            isBioCaptureValid = valid;
        }

        validate();
    }

    /**
     * Iris counterpart of the finger handler, applied only while iris is the chosen type.
     */
    private void onNonRDIrisAuthValidityChange(boolean valid) {
        if(!useRDDevices && operatorSyncService.isIrisEnabled()) {
            isBioCaptureValid = valid;
        }

        validate();
    }

    /**
     * OK is enabled only when both the OTP and the capture for the chosen type are valid.
     */
    private void validate() {
        viewPeer.okBtn.setEnabled(isOtpValid && isBioCaptureValid);
    }

    /**
     * Simple interface using one method of a standard KeyAdapter.
     */
    private interface IKeyReleasedListener {
        /**
         * Method invoked when KeyReleased is triggered.
         *
         * @param keyEvent the key event
         */
        void keyReleased(KeyEvent keyEvent);
    }
}
