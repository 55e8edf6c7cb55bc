/*
 * Connects the iris tab's widgets to the enrollment service's Iris model in both directions. From
 * the widgets, each capture field sends its quality-check, capture and dedup events to handlers
 * looked up by id in the event context, and sends its capture-attempt changes into the one shared
 * Iris model. From the model and service, exception, mandatory, validity, view-load, disable-tab
 * and biometric-update events drive which fields are enabled or visible and whether the tab can be
 * used. The constructor reads the fields from the panel, so it must run after the panel has been
 * created.
 */
package in.gov.valberio.ec.ui.enrol.iris;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.Iris;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JCheckBox;

/**
 * <p>
 * This class wires the listeners of the Iris Tab.
 * </p>
 */
public class IrisController extends EnrollmentControllerBase implements INavigationConstants {

    private final IrisTabViewPeer viewElements;
    private final EnrollmentService enrollmentService;

    /**
     * <p>
     * View to logic mediator.
     * </p>
     */
    IrisController(IrisTabViewPeer elements, int tabIndex) {

        // The base class gets the view, the service, the IRIS_TAB id and the tab index;
        // updateTabInteractionState and updateTabValidityState used below are inherited from it.
        super(elements.view, elements.enrollmentService, IRIS_TAB, tabIndex);
        this.viewElements = elements;
        this.enrollmentService = elements.enrollmentService;

        // Configure each field to handle the number of capture attempts defined in the user preference
        enrollmentService.getIris().setMaxCaptureAttempt(elements.uiPref.getMaxCaptureAttempts(5));

        // Runs last because initView reads viewElements and enrollmentService, which must already
        // be assigned.
        initView();
    }

    private void initView() {
        Iris iris = enrollmentService.getIris();

        BiometricsCaptureField lIris = viewElements.irisPanel.leftEyeField;
        BiometricsCaptureField rIris = viewElements.irisPanel.rightEyeField;
        BiometricsCaptureField btIris = viewElements.irisPanel.bothEyesField;

        // These ids match the @ExportViewElement names in IrisPanel; the left and right fields
        // share the single-iris capture handler id, and the both-eyes field uses the dual-iris
        // one.
        addListenersToBiometricField(iris, lIris, "eID_IrisTab_LeftEye", BiometricPosition.LEFT_IRIS, "hID_QSS_Iris_Capture");
        addListenersToBiometricField(iris, rIris, "eID_IrisTab_RightEye", BiometricPosition.RIGHT_IRIS, "hID_QSS_Iris_Capture");
        addListenersToBiometricField(iris, btIris, "eID_IrisTab_BothEyes", BiometricPosition.BOTH_IRIS, "hID_QSS_Dual_Iris_Capture");
        
        // Only records the chosen mode in the Iris model; showing and hiding the fields for the
        // mode is done by the ToggleButtonAssociation set up in IrisPanel.
        viewElements.irisPanel.irisCaptureModeOpt                      // Listener for iris capture mode option change
            .addActionListener(this::onIrisModeOptionChange);

        iris.addIrisBiometricExceptionChangeListener(this::onBiometricsExceptionChange); // Listener for iris exceptions change
        iris.addMandatoryChangeListener(this::onIrisMandatoryChange); // Listener for iris mandatory option change.
        iris.addValidityChangeListener(this::updateTabValidityState); // Listener for iris validity

        // The view-load listener decides whether the tab starts enabled, while the disable-tab
        // listener always turns interaction off.
        enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
        enrollmentService.addDisableTabListeners(e -> super.updateTabInteractionState(false));

        addActionListener(viewElements.navigationPanel.nextBut, this::onNextButtonClick);
        addActionListener(viewElements.navigationPanel.previousBut, this::onPrevButtonClick);
        
        enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateChange);
    }

    /**
     * Registers quality-check listeners by position: LEFT_IRIS or RIGHT_IRIS gets one listener for
     * that eye, and BOTH_IRIS gets two, one for LEFT_IRIS and one for RIGHT_IRIS, all using
     * "hID_QSS_Iris". It then adds the capture handler with the given id and a dedup handler that
     * receives no parameters.
     */
    private void addListenersToBiometricField(Iris iris, BiometricsCaptureField biometricsField,
            String irisEid, BiometricPosition position, String hidQssIrisCapture) {

        // the both-eyes field's quality buttons are its two eyes' sub-fields: one listener for each eye
        for (BiometricPosition eye : position == BiometricPosition.BOTH_IRIS
                ? new BiometricPosition[] { BiometricPosition.LEFT_IRIS, BiometricPosition.RIGHT_IRIS } : new BiometricPosition[] { position }) {
            addQSSListener(irisEid, biometricsField, eye, "hID_QSS_Iris", viewElements.evtCtxt);
        }
        addBioListener(irisEid, biometricsField, hidQssIrisCapture, viewElements.evtCtxt);
        biometricsField.addBiometricsListener(viewElements.evtCtxt.getEventListener("hID_QSSDedup_IrisCapture",
                IBiometricsListener.class));

        // All three fields write their attempt additions, deletions, best attempt and clears into
        // the same Iris object, so its state reflects whichever field the user captured with.
        biometricsField.addCaptureAttemptAdditionChangeListener(iris::setCaptureAttempts);
        biometricsField.addCaptureAttemptDeletionChangeListener(iris::setDeletedAttempts);
        biometricsField.addBestCaptureAttemptChangeListeners(iris::setBestAttempt);
        biometricsField.addCaptureAttemptClearChangeListener(iris::clearAttempts);
    }

    private void onViewLoadComplete(Object o) {

        // A biometric update always enables the tab. Otherwise the tab is enabled only for a new
        // enrolment (not an update) of someone who is not a child and whose age is at least 5. For
        // example, a new enrolment aged 4 leaves the tab disabled, while aged 5 and not a child
        // enables it.
        boolean enable = enrollmentService.isBiometricUpdate()
            || (!enrollmentService.isUpdateEnrollment() &&
                    !enrollmentService.getDemoPersonalDetails().getAgeDob().isChild()
                    && enrollmentService.getDemoPersonalDetails().getAgeDob().getAge().intValue() >= 5);

            super.updateTabInteractionState(enable);
    }
    /**
     * Clears all three fields whenever the flag changes, whatever its new value, so captures taken
     * under the old mode do not remain.
     */
    private void onBiometricUpdateChange(Boolean biometricUpdate) {
    	viewElements.irisPanel.bothEyesField.clear();
    	viewElements.irisPanel.leftEyeField.clear();
    	viewElements.irisPanel.rightEyeField.clear();
    }
    /**
     * A false flag disables all three fields and the tab's interaction together, and a true flag
     * enables them all.
     */
    private void onIrisMandatoryChange(boolean isMandatory) {
        // Enable the UI components based on the mandatory condition
        viewElements.irisPanel.leftEyeField.setEnabled(isMandatory);
        viewElements.irisPanel.rightEyeField.setEnabled(isMandatory);
        viewElements.irisPanel.bothEyesField.setEnabled(isMandatory);

        super.updateTabInteractionState(isMandatory);
    }
    
    /**
     * <p>
     * Action listener for updates to iris capture behaviour.
     */
    private void onIrisModeOptionChange(ActionEvent e) {
        // The cast relies on this handler being registered only on irisCaptureModeOpt, which is a
        // JCheckBox.
        boolean isBothSeparately = ((JCheckBox) e.getSource()).isSelected();
        enrollmentService.getIris().setCaptureBothIrisSeparately(isBothSeparately);
    }

    /**
     * Resulting states: with no exception, the both-eyes field is shown and enabled, the
     * single-eye fields are hidden, and the checkbox is unchecked and usable. With a left-eye
     * exception, both single fields are shown but the left one is disabled, the both-eyes field is
     * hidden and disabled, and the checkbox is checked and locked. With exceptions on both eyes,
     * both single fields are shown but disabled.
     */
    private void onBiometricsExceptionChange(BiometricsException biometricException) {
        BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();

        // Default setting, both eyes are captured together and each eye is enabled for capture
        boolean leftIrisEnabled = true;
        boolean rightIrisEnabled = true;
        boolean captureEachEyeSeparately = false;

        // A null detail, or a detail with no exception applied, keeps the defaults above.
        if(biometricsExceptionDetail != null && biometricsExceptionDetail.isBiometricExceptionApplied()) {

            // Left eye exception: disable left iris and capture each eye separately
            if(biometricsExceptionDetail.isLeftEyeExceptionApplied()) {
                leftIrisEnabled = false;
                captureEachEyeSeparately = true;
            }

            // Right eye exception: disable right iris and capture each eye separately
            if(biometricsExceptionDetail.isRightEyeExceptionApplied()) {
                rightIrisEnabled = false;
                captureEachEyeSeparately = true;
            }
        }

        IrisPanel irisPanel = viewElements.irisPanel;

        // Set actual state for the components based on exception status
        irisPanel.leftEyeField.setEnabled(leftIrisEnabled);
        irisPanel.leftEyeField.setVisible(captureEachEyeSeparately);

        irisPanel.rightEyeField.setEnabled(rightIrisEnabled);
        irisPanel.rightEyeField.setVisible(captureEachEyeSeparately);

        irisPanel.bothEyesField.setEnabled(!captureEachEyeSeparately);
        irisPanel.bothEyesField.setVisible(!captureEachEyeSeparately);

        irisPanel.irisCaptureModeOpt.setSelected(captureEachEyeSeparately);
        // The checkbox is locked while an exception forces separate capture, so the user cannot
        // switch back to combined mode.
        irisPanel.irisCaptureModeOpt.setEnabled(!captureEachEyeSeparately);
    }

    /**
     * Passes the field name, and the position as sub-type when one is given, to the event handler.
     * A non-null position uses the overload that ties the listener to that position's
     * quality-check action. A null position registers the listener on the field as a whole.
     */
    private void addQSSListener(String fieldName, BiometricsCaptureField field, BiometricPosition bioPos,
            String hid, IEventContext evtCtxt) {
        // A new map is built on each call so that each listener keeps its own parameters.
        HashMap<String, Object> evtParams = new HashMap<>();
        evtParams.put("prm_BioFieldName", fieldName);
        if (bioPos != null) {
            evtParams.put("prm_BioFieldSubType", bioPos);
            field.addQSSActionListener(evtCtxt.getEventListener(hid, ActionListener.class, evtParams),
                    bioPos);
        } else {
            field.addQSSActionListener(evtCtxt.getEventListener(hid, ActionListener.class, evtParams));
        }
    }

    /**
     * Registers the capture handler named by hid, passing only the field name as a parameter.
     */
    private void addBioListener(String fieldName, BiometricsCaptureField field, String hid,
            IEventContext evtCtxt) {
        HashMap<String, Object> evtParams = new HashMap<>();
        evtParams.put("prm_BioFieldName", fieldName);
        field.addBiometricsListener(evtCtxt.getEventListener(hid, IBiometricsListener.class, evtParams));
    }

}
