/*
 * Connects the photograph tab's capture widgets to the enrollment service's Photograph model and
 * keeps field visibility and enabled state in step with the enrollment's type and age. The
 * constructor caps capture attempts and then runs initView, which registers every listener.
 * Capture events from each field copy attempts into the matching model Biometrics. Changes to age,
 * update type, biometric exception and validity in the model switch fields on, off, visible or
 * hidden. Either the RD or the non-RD resident-confirmation path is wired, chosen by
 * isRDBasedUpdate, so only one of them is active.
 */
package in.gov.valberio.ec.ui.enrol.photograph;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.enrollment.model.AadhaarNo;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.Photograph;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;

import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;

class PhotographController extends EnrollmentControllerBase implements IPhotoTabConstants {

    /**
     * Parameters passed to the face field's event-context listeners so the handlers know which
     * exported element they act on.
     */
    private final HashMap<String, Object> photographEvtParams = new HashMap<String, Object>() {
        {
            put("prm_BioFieldName", "eID_PhotoTab_Face");
        }
    };

    /**
     * Names the element exported by ResidentConfirmationPanel under the same key, for the
     * confirmation field's event-context listeners.
     */
    private final HashMap<String, Object> residentConfirmEvtParams = new HashMap<String, Object>() {
        {
            put("prm_BioFieldName", "eID_PhotoTab_ResidentConfirm");
        }
    };

    private final Photograph photograph;
    private final PhotographTabViewPeer viewElements;

    /**
     * The view peer must already hold its panels, which is why PhotographTabViewPeer.prepare
     * builds this controller last. The attempt cap is set before initView, so it is in place
     * before any capture listener can add attempts.
     */
    PhotographController(ILiteView view, PhotographTabViewPeer viewElements) {
        super(view, viewElements.enrollmentService, PHOTO_TAB, viewElements.getTabIndex());
        this.viewElements = viewElements;
        this.photograph = viewElements.enrollmentService.getPhotograph();
        this.photograph.setMaxCaptureAttempts(viewElements.uiPref.getMaxCaptureAttempts(5));
        initView();
    }

    private void initView() {
        IEventContext evtCtxt = viewElements.evtCtxt;
        BiometricsCaptureField photoField = viewElements.photoPanel.photoField;
        Biometrics photo = photograph.getPhoto();
        BiometricsCaptureField exceptionPhotoField = viewElements.exceptionPhotoPanel.exceptionPhotoField;

        // This dedup listener is registered without parameters, unlike the two face listeners
        // below.
        photoField.addBiometricsListener(evtCtxt.getEventListener("hID_QSSDedup_PhotoCapture", IBiometricsListener.class));

        photoField.addBiometricsListener(evtCtxt.getEventListener("hID_QSS_Face_Capture", IBiometricsListener.class, photographEvtParams));
        photoField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Face", ActionListener.class, photographEvtParams));

        // Keeps the model's photo attempts in step with what the field adds, deletes, ranks as
        // best or clears.
        addCaptureListeners(photo, photoField);

        // With no exception field, the exception photo in the model gets no capture listeners.
        if (exceptionPhotoField != null) {
            Biometrics exceptionPhoto = photograph.getExceptionPhoto();
            addCaptureListeners(exceptionPhoto, exceptionPhotoField);
        }

        photograph.addBiometricsExceptionChangeListener(this::onBiometricsExceptionChange);

        enrollmentService.getDemographics().getPersonalDetail().getAgeDob().addChangeListener(this::onageAgeDobChangeListener);
        photograph.addValidityChangeListener(this::onValidityChange);

        addActionListener(viewElements.navigationPanel.nextBut, this::onNextButtonClick);
        addActionListener(viewElements.navigationPanel.previousBut, this::onPrevButtonClick);

        // That method returns at once for RD-based updates, so the non-RD confirmation wiring and
        // the RD wiring below never both run.
        addEventListenersForNonRdBasedUpdateEnrollment();
        if (enrollmentService.isRDBasedUpdate()) {
            AadhaarNo aadhaarNumber = enrollmentService.getDemographics().getPersonalDetail().getAadhaarNumber();
            aadhaarNumber.addValidityChangeListener(this::enableRDBioCapture);
            // The validity listener above reacts only to later changes, so an Aadhaar number that
            // is already set enables RD capture here.
            if (aadhaarNumber.getAadhaarNumber() != null) {
                enableRDBioCapture(true);
            }
            viewElements.biometricsAuthService.addBiometricsVerifiedListener(this::onResidentRDSignatureCapture);
        }
        enrollmentService.addDisableTabListeners(e -> super.updateTabInteractionState(false));
    }

    /**
     * The biometric position passed by each field callback is ignored; every event maps to one
     * model call on the given Biometrics.
     */
    private void addCaptureListeners(Biometrics biometrics, BiometricsCaptureField biometricsField) {
        biometricsField.addCaptureAttemptAdditionChangeListener((pos, captureAttempt) -> biometrics.addCaptureAttempt(captureAttempt));

        biometricsField.addCaptureAttemptDeletionChangeListener((pos, captureAttempt) -> biometrics.deleteCaptureAttempt(captureAttempt));

        biometricsField.addBestCaptureAttemptChangeListeners((pos, bestAttempt) -> biometrics.setBestAttempt(bestAttempt));

        biometricsField.addCaptureAttemptClearChangeListener(pos -> biometrics.clearAttempts());

    }

    /**
     * Enables or disables the resident finger-or-iris RD field and its verify button together,
     * both of which ResidentConfirmationPanel.createRDArea starts disabled.
     */
    private void enableRDBioCapture(Boolean valid) {
        viewElements.bioPanel.getRDBioField(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS).setEnabled(valid);
        viewElements.bioPanel.getRDVerifyButton(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS).setEnabled(valid);
    }
    
    private void addEventListenersForNonRdBasedUpdateEnrollment() {

        if (enrollmentService.isRDBasedUpdate()) {
            return;
        }
        BiometricsNonRDField residentConfirmField = viewElements.residentConfirmationPanel.residentNonRdConfirmField;

        // PhotographTabViewPeer creates no confirmation area for universal-client transactions,
        // and then this field is null and nothing is wired.
        if (residentConfirmField == null) {
            return;
        }
        IEventContext evtCtxt = viewElements.evtCtxt;

        residentConfirmField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Cfm", ActionListener.class, residentConfirmEvtParams));
        residentConfirmField.addBiometricsListener(evtCtxt.getEventListener("hID_QSS_CfmCapture", IBiometricsListener.class, residentConfirmEvtParams));

        // Each confirmation capture is stored on the model together with the position it was taken
        // at.
        residentConfirmField.addCaptureAttemptChangeListeners((captureAttempt, biometricPosition)
                -> photograph.getResidentConfirmation().setCaptureAttempt(captureAttempt, biometricPosition));
        addChangeListener(residentConfirmField.positionSel.bioPosList, this::onResidentConfirmationBioCaptureChange);

        // Applies the biometric-update state once the view has loaded, and later listener calls
        // follow each change.
        enrollmentService.addOnViewLoadCompleteListeners(o -> onBiometricUpdateTypeChange(enrollmentService.isBiometricUpdate()));

        photograph.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);

        photograph.addAgeUpdateChangeListener(this::onUpdateAgeChangeListener);

    }

    private void onResidentConfirmationBioCaptureChange(ListSelectionEvent listSelectionEvent) {
        // Skips intermediate selection events, so the mandatory position is set only once the
        // selection settles.
        if (listSelectionEvent.getValueIsAdjusting()) {
            return;
        }

        // The list holds the BiometricPosition values given to DefaultConfirmPositions in
        // ResidentConfirmationPanel, so the cast matches them.
        BiometricPosition biometricPosition = (BiometricPosition) ((JList) listSelectionEvent.getSource()).getSelectedValue();
        photograph.getResidentConfirmation().setMandatory(biometricPosition);
    }

    /**
     * For true, the confirmation field is hidden and disabled and the exception photo is shown,
     * but its enabled state is left to onBiometricsExceptionChange. For false, confirmation is
     * shown and enabled, and the exception photo is both hidden and disabled.
     */
    private void onBiometricUpdateTypeChange(Boolean isBiometricUpdate) {
        viewElements.residentConfirmationPanel.residentNonRdConfirmField.setEnabled(!isBiometricUpdate);
        viewElements.residentConfirmationPanel.residentNonRdConfirmField.setVisible(!isBiometricUpdate);
        if (!isBiometricUpdate){
            viewElements.exceptionPhotoPanel.exceptionPhotoField.setEnabled(false);
        }
        viewElements.exceptionPhotoPanel.exceptionPhotoField.setVisible(isBiometricUpdate);
    }
    
    /**
     * The exception photo field is enabled only when a detail exists and reports the exception as
     * applied. Any earlier capture is cleared on every change.
     */
    private void onBiometricsExceptionChange(BiometricsException biometricException) {
        BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();
        viewElements.exceptionPhotoPanel.exceptionPhotoField.setEnabled(
                biometricsExceptionDetail != null && biometricsExceptionDetail.isBiometricExceptionApplied());
        viewElements.exceptionPhotoPanel.exceptionPhotoField.clear();
    }
    
    /**
     * Applies only to new enrolments outside the universal client. Below 5, the confirmation field
     * becomes visible and relabelled for a relative and the exception photo is hidden and
     * disabled. For any other age group, confirmation is hidden and the exception photo shown,
     * with its enabled state unchanged.
     */
    private void onageAgeDobChangeListener(AgeDob ageDob) {

        if (!(enrollmentService.isUpdateEnrollment()) && !(enrollmentService.isUniversalClientTrnx())) {
            if (enrollmentService.getDemographics().getPersonalDetail().getAgeDob().getAgeGroup().equals(AgeGroup.BELOW5)) {
                viewElements.residentConfirmationPanel.residentNonRdConfirmField.setEnabled(true);                
                viewElements.residentConfirmationPanel.residentNonRdConfirmField.setLabel("Relative Confirmation");
                viewElements.residentConfirmationPanel.residentNonRdConfirmField.setVisible(true);
                viewElements.exceptionPhotoPanel.exceptionPhotoField.setVisible(false);
                viewElements.exceptionPhotoPanel.exceptionPhotoField.setEnabled(false);
            } else {
                viewElements.residentConfirmationPanel.residentNonRdConfirmField.setEnabled(false);
                viewElements.residentConfirmationPanel.residentNonRdConfirmField.setVisible(false);                
                viewElements.exceptionPhotoPanel.exceptionPhotoField.setVisible(true);
            }
        }
    }

    /**
     * Only for offline updates: child, minor and adult enrolments get the relative label, and
     * every other kind gets the resident label.
     */
    private void onUpdateAgeChangeListener(Boolean isAgeUpdate) {
        if (!(enrollmentService.isOnlineUpdate())) {
            if ((enrollmentService.isChildEnrollment())||(enrollmentService.isMinorEnrollment())||(enrollmentService.isAdultEnrollment())) { 
                viewElements.residentConfirmationPanel.residentNonRdConfirmField.setLabel("Relative Confirmation");
            }
            else { 
                viewElements.residentConfirmationPanel.residentNonRdConfirmField.setLabel("Resident Confirmation");
            }
        }
    }

    private void onValidityChange(boolean valid) {
        updateTabValidityState(valid);
    }

    /**
     * RD captures for any user type other than RESIDENT are ignored; resident ones become the
     * confirmation's RD signature and attempt.
     */
    private void onResidentRDSignatureCapture(RDCaptureType captureType, Signature signature, CaptureAttempt captureAttempt) {
        if (captureType.getUserType() != AuthParamType.RESIDENT) {
            return;
        }
        photograph.getResidentConfirmation().setRDBioCapture(signature, captureAttempt);
    }
}
