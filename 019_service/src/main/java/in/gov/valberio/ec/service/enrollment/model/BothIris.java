/*
 * Groups the left and right iris captures and keeps them in line with the shared biometrics
 * exception. At construction each eye's Biometrics gets its available and missing iris body parts,
 * derived from the exception detail. When the exception fires a change, both lists are recomputed
 * and pushed into both eyes. A validity change on either eye sets this object's validity to the
 * AND of both, and any capture change is passed on as a change event on this object. setMandatory
 * and reset fan out to both eyes.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class BothIris extends EnrolmentModelBase<BothIris> {

    private final Biometrics leftEye;
    private final Biometrics rightEye;
    private final BiometricsException exception;

    /**
     * The exception must be assigned before the body-part helpers run, because they read its
     * detail; newEnrolment is true when this is not an update.
     */
    BothIris(final EnrollmentService enrollmentService, BiometricsException exception) {
        super(enrollmentService);
        this.exception = exception;
        boolean newEnrolment = !enrollmentService.isUpdateEnrollment();
        this.leftEye = new Biometrics(enrollmentService, CaptureModality.LEFT_IRIS, this.getAvailableBodyPartsForLeftEye(), this.getMissingBodyPartsForLeftEye(), newEnrolment);
        this.rightEye = new Biometrics(enrollmentService, CaptureModality.RIGHT_IRIS, this.getAvailableBodyPartsForRightEye(), this.getMissingBodyPartsForRightEye(), newEnrolment);
        this.leftEye.addValidityChangeListener(this::reEvaluateIrisValidity);
        this.rightEye.addValidityChangeListener(this::reEvaluateIrisValidity);
        this.leftEye.addChangeListener(this::onBiometricChange);
        this.rightEye.addChangeListener(this::onBiometricChange);
        this.exception.addChangeListener(this::onBiometricExceptionChange);
    }

    public Biometrics getLeftEye() {
        return leftEye;
    }

    public Biometrics getRightEye() {
        return rightEye;
    }

    /**
     * Replaces both eyes' available and missing lists on every exception change, even when only
     * finger positions changed.
     */
    private void onBiometricExceptionChange(BiometricsException biometricsException) {

        this.leftEye.setAvailableBodyParts(this.getAvailableBodyPartsForLeftEye());
        this.rightEye.setAvailableBodyParts(this.getAvailableBodyPartsForRightEye());

        this.leftEye.setMissingBodyParts(this.getMissingBodyPartsForLeftEye());
        this.rightEye.setMissingBodyParts(this.getMissingBodyPartsForRightEye());
    }

    private void onBiometricChange(Biometrics biometrics) {
        super.fireChangeEvent(this);
    }

    private List<BodyPart> getBodyPartsForLeftEye() {
        return Collections.singletonList(BodyPart.IRIS_LEFT);
    }

    private List<BodyPart> getBodyPartsForRightEye() {
        return Collections.singletonList(BodyPart.IRIS_RIGHT);
    }

    /**
     * Maps the available eye positions to body parts and keeps the left iris only, e.g. available
     * [LEFT_IRIS, RIGHT_IRIS] gives [IRIS_LEFT], and an empty available list gives an empty
     * result.
     */
    private List<BodyPart> getAvailableBodyPartsForLeftEye() {
        List<BodyPart> bodyPartsForLeftEye = this.getBodyPartsForLeftEye();
        List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(this.exception.getExceptionDetail().getAvailableEyes());
        return availableBodyPartList.stream().filter(bodyPartsForLeftEye::contains).collect(Collectors.toList());
    }

    private List<BodyPart> getAvailableBodyPartsForRightEye() {
        List<BodyPart> bodyPartsForRightEye = this.getBodyPartsForRightEye();
        List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(this.exception.getExceptionDetail().getAvailableEyes());
        return availableBodyPartList.stream().filter(bodyPartsForRightEye::contains).collect(Collectors.toList());
    }

    /**
     * Filters the missing positions the same way, e.g. missing [RIGHT_IRIS] gives an empty list
     * for the left eye.
     */
    private List<BodyPart> getMissingBodyPartsForLeftEye() {
        List<BodyPart> bodyPartsForLeftEye = this.getBodyPartsForLeftEye();
        List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(this.exception.getExceptionDetail().getMissingEyes());
        return missingBodyPartList.stream().filter(bodyPartsForLeftEye::contains).collect(Collectors.toList());
    }

    private List<BodyPart> getMissingBodyPartsForRightEye() {
        List<BodyPart> bodyPartsForRightEye = this.getBodyPartsForRightEye();
        List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(this.exception.getExceptionDetail().getMissingEyes());
        return missingBodyPartList.stream().filter(bodyPartsForRightEye::contains).collect(Collectors.toList());
    }

    /**
     * The passed flag is ignored and both eyes are read again, so the pair is valid only while
     * both eyes are valid.
     */
    private void reEvaluateIrisValidity(boolean valid) {
        setValid(this.leftEye.isValid() && this.rightEye.isValid());
    }

    /**
     * Pushes the same requirement down to both eyes.
     */
    @Override
    public void setMandatory(boolean mandatory) {
        super.setMandatory(mandatory);
        this.leftEye.setMandatory(mandatory);
        this.rightEye.setMandatory(mandatory);
    }

    /**
     * Clears capture attempts only; the mandatory flags and body-part lists stay as they are.
     */
    public void reset() {
        this.leftEye.clearAttempts();
        this.rightEye.clearAttempts();
    }

    /**
     * Only iris positions produce body parts; finger positions fall to default and are dropped, so
     * a list of fingers only gives an empty result.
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
                default:
            }
        }
        return bodyParts;
    }
}
