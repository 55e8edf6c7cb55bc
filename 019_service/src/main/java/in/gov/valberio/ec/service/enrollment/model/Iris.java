/*
 * Models iris capture as two independent paths: a separate left and right Biometrics pair, and a
 * combined BothIris that has its own left and right eyes. The captureBothIrisSeparately flag picks
 * which path the eye getters, getField and validate use. Whether iris is required comes from the
 * enrolment type, the resident's age and, for updates, the biometric-update and child flags. Any
 * change to it pushes the value down to every child and clears their captures. A change in
 * biometric exceptions recomputes which eyes are available or missing, relaxes the requirement per
 * eye, and then notifies this class's own exception listeners.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrol.BodyPart;
import in.gov.valberio.ec.service.enrollment.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class Iris extends EnrolmentModelBase<Iris> {
    private final Biometrics leftEye;
    private final Biometrics rightEye;
    private final BothIris bothIris;
    private final BiometricsException exception;
    private final List<Consumer<BiometricsException>> irisBiometricExceptionChangeListeners = new ArrayList<>();
    /**
     * Defaults to false, so the combined BothIris path is active until
     * setCaptureBothIrisSeparately(true) is called.
     */
    private boolean captureBothIrisSeparately;

    /**
     * The exception field must be assigned before the eye Biometrics are built, because the
     * available and missing body-part helpers read it. Listeners are registered before
     * setMandatory, so later validity or age changes re-run validation; the initial requirement is
     * new enrolment with a valid, non-child age.
     */
    Iris(EnrollmentService enrollmentService, Demographics demographics,
         BiometricsException exception) {
        super(enrollmentService);
        this.exception = exception;
        AgeDob ageDob = demographics.getPersonalDetail().getAgeDob();
        boolean newEnrolment = !enrollmentService.isUpdateEnrollment();
        this.leftEye = new Biometrics(enrollmentService, CaptureModality.LEFT_IRIS,
                getAvailableBodyPartsForLeftEye(), getMissingBodyPartsForLeftEye(), newEnrolment);
        this.rightEye = new Biometrics(enrollmentService, CaptureModality.RIGHT_IRIS,
                getAvailableBodyPartsForRightEye(), getMissingBodyPartsForRightEye(), newEnrolment);
        this.bothIris = new BothIris(enrollmentService, exception);
        this.leftEye.addValidityChangeListener(this::reEvaluateIrisValidity);
        this.rightEye.addValidityChangeListener(this::reEvaluateIrisValidity);
        this.bothIris.addValidityChangeListener(this::reEvaluateIrisValidity);
        this.leftEye.addChangeListener(this::onBiometricChange);
        this.rightEye.addChangeListener(this::onBiometricChange);
        this.bothIris.addChangeListener(this::onBiometricChange);
        this.exception.addChangeListener(this::onBiometricExceptionChange);
        ageDob.addChangeListener(this::reEvaluateIris);
        this.addEventListenersForUpdateEnrollment(enrollmentService.isUpdateEnrollment());
        this.setMandatory(newEnrolment && ageDob.isValid() && !ageDob.isChild());
        this.validate();
    }

    /**
     * Update listeners are registered only for update enrolments; in a new enrolment the
     * requirement changes only through age changes and biometric exceptions.
     */
    private void addEventListenersForUpdateEnrollment(boolean isUpdateEnrollment) {
        if (!isUpdateEnrollment) {
            return;
        }
        enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);
        enrollmentService.addResidentChildListeners(this::onResidentChildUpdateTypeChange);
    }

    /**
     * Both update handlers combine the value they receive with the other flag read from the
     * service, giving mandatory = not child and biometric update. Neither checks whether the value
     * changed, so each call resets the captures through setMandatory.
     */
    private void onBiometricUpdateTypeChange(Boolean biometricUpdate) {
        boolean childUpdate = enrollmentService.getDemoPersonalDetails().getAgeDob().isChild();
        this.setMandatory(!childUpdate && biometricUpdate);
    }

    private void onResidentChildUpdateTypeChange(Boolean childUpdate) {
        boolean biometricUpdate = enrollmentService.isBiometricUpdate();
        this.setMandatory(!childUpdate && biometricUpdate);
    }

    public void addIrisBiometricExceptionChangeListener(Consumer<BiometricsException> delegate) {
        this.irisBiometricExceptionChangeListeners.add(delegate);
    }

    private void fireIrisBiometricExceptionChange(BiometricsException biometricsException) {
        this.irisBiometricExceptionChangeListeners
                .forEach(listener -> listener.accept(biometricsException));
    }

    private void onBiometricChange(BothIris bothIris) {
        super.fireChangeEvent(this);
    }

    private void onBiometricChange(Biometrics biometrics) {
        super.fireChangeEvent(this);
    }

    /**
     * Available and missing parts are refreshed first, then each eye stays mandatory unless an
     * exception is applied for that eye. reset() clears every capture attempt before the iris
     * listeners hear about the change.
     */
    private void onBiometricExceptionChange(BiometricsException biometricsException) {
        BiometricsExceptionDetail biometricsExceptionDetail =
                biometricsException.getExceptionDetail();
        leftEye.setAvailableBodyParts(getAvailableBodyPartsForLeftEye());
        rightEye.setAvailableBodyParts(getAvailableBodyPartsForRightEye());
        leftEye.setMissingBodyParts(getMissingBodyPartsForLeftEye());
        rightEye.setMissingBodyParts(getMissingBodyPartsForRightEye());
        boolean leftIrisMandatory = true;
        boolean rightIrisMandatory = true;
        if (biometricsExceptionDetail.isBiometricExceptionApplied()) {
            if (biometricsExceptionDetail.isLeftEyeExceptionApplied()) {
                leftIrisMandatory = false;
            }
            if (biometricsExceptionDetail.isRightEyeExceptionApplied()) {
                rightIrisMandatory = false;
            }
        }
        setLeftEyeMandatory(leftIrisMandatory);
        setRightEyeMandatory(rightIrisMandatory);
        this.reset();
        this.fireIrisBiometricExceptionChange(biometricsException);
    }

    /**
     * Returns the eye from whichever path is active, so callers need not check the capture mode
     * themselves.
     */
    public Biometrics getLeftEye() {
        if (captureBothIrisSeparately) {
            return leftEye;
        }
        return bothIris.getLeftEye();
    }

    public Biometrics getRightEye() {
        if (captureBothIrisSeparately) {
            return rightEye;
        }
        return bothIris.getRightEye();
    }

    public BothIris getBothIris() {
        return bothIris;
    }

    private List<BodyPart> getBodyPartsForLeftEye() {
        return Collections.singletonList(BodyPart.IRIS_LEFT);
    }

    private List<BodyPart> getBodyPartsForRightEye() {
        return Collections.singletonList(BodyPart.IRIS_RIGHT);
    }

    /**
     * Maps the exception's available eye positions to body parts, then keeps only the left iris;
     * for example, available LEFT_IRIS and RIGHT_IRIS gives [IRIS_LEFT]. The other three helpers
     * work the same way for the right eye and for missing eyes.
     */
    private List<BodyPart> getAvailableBodyPartsForLeftEye() {
        List<BodyPart> bodyPartsForLeftEye = getBodyPartsForLeftEye();
        List<BodyPart> availableBodyPartList =
                mapBioPosToBodyParts(exception.getExceptionDetail().getAvailableEyes());
        return availableBodyPartList.stream().filter(bodyPartsForLeftEye::contains)
                .collect(Collectors.toList());
    }

    private List<BodyPart> getAvailableBodyPartsForRightEye() {
        List<BodyPart> bodyPartsForRightEye = getBodyPartsForRightEye();
        List<BodyPart> availableBodyPartList =
                mapBioPosToBodyParts(exception.getExceptionDetail().getAvailableEyes());
        return availableBodyPartList.stream().filter(bodyPartsForRightEye::contains)
                .collect(Collectors.toList());
    }

    private List<BodyPart> getMissingBodyPartsForLeftEye() {
        List<BodyPart> bodyPartsForLeftEye = getBodyPartsForLeftEye();
        List<BodyPart> missingBodyPartList =
                mapBioPosToBodyParts(exception.getExceptionDetail().getMissingEyes());
        return missingBodyPartList.stream().filter(bodyPartsForLeftEye::contains)
                .collect(Collectors.toList());
    }

    private List<BodyPart> getMissingBodyPartsForRightEye() {
        List<BodyPart> bodyPartsForRightEye = getBodyPartsForRightEye();
        List<BodyPart> missingBodyPartList =
                mapBioPosToBodyParts(exception.getExceptionDetail().getMissingEyes());
        return missingBodyPartList.stream().filter(bodyPartsForRightEye::contains)
                .collect(Collectors.toList());
    }

    public boolean isCaptureBothIrisSeparately() {
        return captureBothIrisSeparately;
    }

    /**
     * Validity is recomputed on every call, because it depends on the mode, but a change event
     * fires only when the flag actually flips. Attempts already held by the now inactive path are
     * kept.
     */
    public void setCaptureBothIrisSeparately(boolean captureBothIrisSeparately) {
        boolean prevCaptureBothIrisSeparatelyValue = this.captureBothIrisSeparately;
        this.captureBothIrisSeparately = captureBothIrisSeparately;
        this.validate();
        if (prevCaptureBothIrisSeparatelyValue != captureBothIrisSeparately) {
            fireChangeEvent(this);
        }
    }

    /**
     * The validity flag passed by the child is ignored; validation re-reads the validity of every
     * child itself.
     */
    private void reEvaluateIrisValidity(boolean valid) {
        this.validate();
    }

    /**
     * Sets the same requirement on all three children and then clears all captures, even when the
     * value is unchanged, which is why reEvaluateIris compares the value before calling.
     */
    @Override
    public void setMandatory(boolean mandatory) {
        super.setMandatory(mandatory);
        leftEye.setMandatory(mandatory);
        rightEye.setMandatory(mandatory);
        bothIris.setMandatory(mandatory);
        this.reset();
    }

    public void reset() {
        this.leftEye.clearAttempts();
        this.rightEye.clearAttempts();
        this.bothIris.reset();
        this.validate();
    }

    /**
     * Applies to both the separate left eye and the combined capture's left eye, so the
     * requirement is the same whichever mode is active later. The iris-level mandatory flag itself
     * is not changed.
     */
    public void setLeftEyeMandatory(boolean mandatory) {
        this.leftEye.setMandatory(mandatory);
        this.getBothIris().getLeftEye().setMandatory(mandatory);
        this.validate();
    }

    public void setRightEyeMandatory(boolean mandatory) {
        this.rightEye.setMandatory(mandatory);
        this.getBothIris().getRightEye().setMandatory(mandatory);
        this.validate();
    }

    public void setCaptureAttempts(BiometricPosition biometricPosition, CaptureAttempt captureAttempt) {
        Biometrics field = getField(biometricPosition);
        if (field != null) {
            field.addCaptureAttempt(captureAttempt);
        }
        this.validate();
    }

    public void setDeletedAttempts(BiometricPosition biometricPosition, CaptureAttempt captureAttempt) {
        Biometrics field = getField(biometricPosition);
        if (field != null) {
            field.deleteCaptureAttempt(captureAttempt);
        }
        this.validate();
    }

    /**
     * The limit goes to all four Biometrics, covering both capture modes, and does not affect
     * validity, so no validation follows.
     */
    public void setMaxCaptureAttempt(int maxCaptureAttempt) {
        this.leftEye.setMaxCaptureAttempts(maxCaptureAttempt);
        this.rightEye.setMaxCaptureAttempts(maxCaptureAttempt);
        this.bothIris.getLeftEye().setMaxCaptureAttempts(maxCaptureAttempt);
        this.bothIris.getRightEye().setMaxCaptureAttempts(maxCaptureAttempt);
    }

    /**
     * Positions other than LEFT_IRIS or RIGHT_IRIS resolve to null in getField, so nothing is
     * cleared, but validation still runs; the other position-based setters behave the same way.
     */
    public void clearAttempts(BiometricPosition biometricPosition) {
        Biometrics field = getField(biometricPosition);
        if (field != null) {
            field.clearAttempts();
        }
        this.validate();
    }

    public void setBestAttempt(BiometricPosition biometricPosition, CaptureAttempt bestAttempt) {
        Biometrics field = getField(biometricPosition);
        if (field != null) {
            field.setBestAttempt(bestAttempt);
        }
        this.validate();
    }

    // Separate capture uses the individual eye fields, otherwise the combined capture's eyes
    private Biometrics getField(BiometricPosition biometricPosition) {
        Biometrics field = null;
        if (captureBothIrisSeparately) {
            if (biometricPosition.equals(BiometricPosition.LEFT_IRIS)) {
                field = this.leftEye;
            } else if (biometricPosition.equals(BiometricPosition.RIGHT_IRIS)) {
                field = this.rightEye;
            }
        } else {
            if (biometricPosition.equals(BiometricPosition.LEFT_IRIS)) {
                field = this.bothIris.getLeftEye();
            } else if (biometricPosition.equals(BiometricPosition.RIGHT_IRIS)) {
                field = this.bothIris.getRightEye();
            }
        }
        return field;
    }

    /**
     * For updates the requirement is not child and biometric update; otherwise it is a valid age
     * and not child. setMandatory is called only when the value differs, so an age edit that keeps
     * the requirement does not wipe the captures.
     */
    private void reEvaluateIris(AgeDob ageDob) {
        boolean isChild = ageDob.isChild();
        boolean mandatory;
        if (enrollmentService.isUpdateEnrollment()) {
            mandatory = !isChild && enrollmentService.isBiometricUpdate();
        } else {
            mandatory = ageDob.isValid() && !isChild;
        }
        if (isMandatory() != mandatory) {
            setMandatory(mandatory);
        }
    }

    /**
     * A non-mandatory iris is always valid. A mandatory one needs both separate eyes valid in
     * separate mode, or BothIris valid in combined mode.
     */
    private void validate() {
        if (isMandatory() && captureBothIrisSeparately) {
            super.setValid(leftEye.isValid() && rightEye.isValid());
        } else if (isMandatory()) {
            super.setValid(bothIris.isValid());
        } else {
            super.setValid(true);
        }
    }

    /**
     * Only the two iris positions are mapped; any other position is skipped, so the result can be
     * shorter than the input.
     */
    private List<BodyPart> mapBioPosToBodyParts(List<BiometricPosition> biometricPositionList) {
        ArrayList<BodyPart> bodyParts = new ArrayList<>();
        for (BiometricPosition bioPos : biometricPositionList) {
            switch (bioPos) {
                case LEFT_IRIS:
                    bodyParts.add(BodyPart.IRIS_LEFT);
                    break;
                case RIGHT_IRIS:
                    bodyParts.add(BodyPart.IRIS_RIGHT);
                    break;
            }
        }
        return bodyParts;
    }
}
