/*
 * Models the fingerprint part of an enrolment as three capture groups: the left slap, the right
 * slap and both thumbs. The constructor builds each group from the biometric exception's available
 * and missing finger lists. It then subscribes to validity and change events from the groups, to
 * the exception, to the age/date of birth and, for update enrolments, to the enrollment service's
 * update-type events. Every mandatory change goes through setMandatory, which pushes the flag to
 * all three groups and resets them. Validity is recomputed from the groups' own validity only
 * while fingerprints are mandatory.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class FingerPrint extends EnrolmentModelBase<FingerPrint> {

    private final Biometrics leftSlap;
    private final Biometrics rightSlap;
    private final Biometrics bothThumbs;
    /**
     * Holds the exception whose detail supplies the available and missing fingers; it is read
     * again each time the body-part lists are rebuilt.
     */
    private final BiometricsException exception;
    /**
     * Receives the exception after the groups have been rebuilt and reset; listeners are called in
     * the order they were added.
     */
    private final List<Consumer<BiometricsException>> fingerprintBiometricExceptionChangeListeners = new ArrayList<>();

    FingerPrint(EnrollmentService enrollmentService, Demographics demographics, BiometricsException exception) {
        super(enrollmentService);
        // Must be assigned before the groups below are built, because the body-part helpers read
        // the exception detail.
        this.exception = exception;

        final AgeDob ageDob = demographics.getPersonalDetail().getAgeDob();
        final boolean newEnrolment = !enrollmentService.isUpdateEnrollment();

        // The flag passed last is true for a new enrolment and false for an update enrolment.
        leftSlap = new Biometrics(enrollmentService, CaptureModality.LEFT_SLAP, getAvailableBodyPartsForLeftSlap(), getMissingBodyPartsForLeftSlap(), newEnrolment);
        rightSlap = new Biometrics(enrollmentService, CaptureModality.RIGHT_SLAP, getAvailableBodyPartsForRightSlap(), getMissingBodyPartsForRightSlap(), newEnrolment);
        bothThumbs = new Biometrics(enrollmentService, CaptureModality.THUMB_SLAP, getAvailableBodyPartsForThumbSlap(), getMissingBodyPartsForThumbSlap(), newEnrolment);

        // Any change in a group's validity re-runs validate, so the whole fingerprint stays valid
        // only while all three groups are valid.
        leftSlap.addValidityChangeListener(this::reEvaluateFingerprintValidity);
        rightSlap.addValidityChangeListener(this::reEvaluateFingerprintValidity);
        bothThumbs.addValidityChangeListener(this::reEvaluateFingerprintValidity);

        leftSlap.addChangeListener(this::onBiometricChange);
        rightSlap.addChangeListener(this::onBiometricChange);
        bothThumbs.addChangeListener(this::onBiometricChange);

        this.exception.addChangeListener(this::onBiometricExceptionChange);
        // An age change can switch fingerprints between mandatory and optional; see
        // reEvaluateFingerPrint.
        ageDob.addChangeListener(this::reEvaluateFingerPrint);

        addEventListenersForUpdateEnrollment(enrollmentService.isUpdateEnrollment());

        // For a new enrolment, fingerprints are mandatory only when the age is valid and not a
        // child's. An update enrolment starts optional until the update-type listeners set it.
        setMandatory(newEnrolment && ageDob.isValid() && !ageDob.isChild());
        validate();
    }

    private void addEventListenersForUpdateEnrollment(boolean isUpdateEnrollment) {
        if (!isUpdateEnrollment) {
            return;
        }

        // These listeners are registered only for update enrolments, where being mandatory depends
        // on the biometric-update and child-update choices.
        enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);
        enrollmentService.addResidentChildListeners(this::onResidentChildUpdateTypeChange);
    }

    public void addFingerprintBiometricExceptionChangeListener(Consumer<BiometricsException> delegate) {
        fingerprintBiometricExceptionChangeListeners.add(delegate);
    }

    private void fireFingerprintBiometricExceptionChange(BiometricsException biometricsException) {
        for (Consumer<BiometricsException> consumer : fingerprintBiometricExceptionChangeListeners) {
            consumer.accept(biometricsException);
        }
    }

    /**
     * Reads the child flag from the service's personal details rather than from the age held by
     * the constructor, and combines it with the new biometric-update value.
     */
    private void onBiometricUpdateTypeChange(Boolean biometricUpdate) {
        final boolean childUpdate = enrollmentService.getDemoPersonalDetails().getAgeDob().isChild();
        setMandatory(!childUpdate && biometricUpdate);
    }

    /**
     * Mirrors onBiometricUpdateTypeChange, but takes the child flag from the event and the
     * biometric-update flag from the service.
     */
    private void onResidentChildUpdateTypeChange(Boolean childUpdate) {
        final boolean biometricUpdate = enrollmentService.isBiometricUpdate();
        setMandatory(!childUpdate && biometricUpdate);
    }

    private void onBiometricChange(Biometrics biometrics) {
        super.fireChangeEvent(this);
    }

    /**
     * Rebuilds the group lists from the new exception detail, then sets each group's mandatory
     * flag directly on that group, leaving this object's own flag unchanged. For example, if the
     * exception is applied with only the left-slap flag set, the left slap becomes optional and
     * the right slap and thumbs stay mandatory. The reset discards earlier attempts before
     * listeners are told of the change.
     */
    private void onBiometricExceptionChange(BiometricsException biometricException) {
        // Update body parts
        leftSlap.setAvailableBodyParts(getAvailableBodyPartsForLeftSlap());
        rightSlap.setAvailableBodyParts(getAvailableBodyPartsForRightSlap());
        bothThumbs.setAvailableBodyParts(getAvailableBodyPartsForThumbSlap());
        leftSlap.setMissingBodyParts(getMissingBodyPartsForLeftSlap());
        rightSlap.setMissingBodyParts(getMissingBodyPartsForRightSlap());
        bothThumbs.setMissingBodyParts(getMissingBodyPartsForThumbSlap());

        boolean leftSlapMandatory = true;
        boolean rightSlapMandatory = true;
        boolean bothThumbMandatory = true;

        BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();
        // When no exception is applied, all three groups stay mandatory, whatever the per-slap
        // flags say.
        if (biometricsExceptionDetail.isBiometricExceptionApplied()) {
            if (biometricsExceptionDetail.isLeftSlapExceptionApplied()) {
                leftSlapMandatory = false;
            }
            if (biometricsExceptionDetail.isRightSlapExceptionApplied()) {
                rightSlapMandatory = false;
            }
            if (biometricsExceptionDetail.isBothThumbsExceptionApplied()) {
                bothThumbMandatory = false;
            }
        }

        getLeftSlap().setMandatory(leftSlapMandatory);
        getRightSlap().setMandatory(rightSlapMandatory);
        getBothThumbs().setMandatory(bothThumbMandatory);
        reset();
        fireFingerprintBiometricExceptionChange(biometricException);
    }

    public Biometrics getLeftSlap() {
        return leftSlap;
    }

    public Biometrics getRightSlap() {
        return rightSlap;
    }

    public Biometrics getBothThumbs() {
        return bothThumbs;
    }

    /**
     * Applies the same attempt limit to all three groups.
     */
    public void setMaxCaptureAttempt(int maxCaptureAttempt) {
        leftSlap.setMaxCaptureAttempts(maxCaptureAttempt);
        rightSlap.setMaxCaptureAttempts(maxCaptureAttempt);
        bothThumbs.setMaxCaptureAttempts(maxCaptureAttempt);
    }

    private void reEvaluateFingerprintValidity(boolean valid) {
        validate();
    }

    /**
     * For an update enrolment, fingerprints are mandatory only for an adult with a biometric
     * update. For a new enrolment, they are mandatory for any non-child.
     */
    private void reEvaluateFingerPrint(AgeDob ageDob) {
        boolean isChild = ageDob.isChild();
        boolean mandatory;
        if (enrollmentService.isUpdateEnrollment()) {
            mandatory = !isChild && enrollmentService.isBiometricUpdate();
        } else {
            mandatory = !isChild;
        }

        // setMandatory clears all captured attempts, so it is called only when the result actually
        // changes; an age edit that leaves the outcome the same keeps the captures.
        if (isMandatory() != mandatory) {
            setMandatory(mandatory);
        }
    }

    @Override
    public void setMandatory(boolean mandatory) {
        super.setMandatory(mandatory);
        leftSlap.setMandatory(mandatory);
        rightSlap.setMandatory(mandatory);
        bothThumbs.setMandatory(mandatory);
        reset();
    }

    public void reset() {
        leftSlap.clearAttempts();
        rightSlap.clearAttempts();
        bothThumbs.clearAttempts();
        validate();
    }

    /**
     * When fingerprints are not mandatory, the part is valid even if no group has been captured.
     */
    private void validate() {
        if (isMandatory()) {
            setValid(leftSlap.isValid()
                    && rightSlap.isValid()
                    && bothThumbs.isValid());
        } else {
            setValid(true);
        }
    }

    /**
     * Holds the full set of left-hand fingers for the left slap; it is used only as a membership
     * filter.
     */
    private List<BodyPart> getBodyPartsForLeftSlap() {
        return new ArrayList<BodyPart>() {
            {
                add(BodyPart.POINTER_FINGER_LEFT);
                add(BodyPart.MIDDLE_FINGER_LEFT);
                add(BodyPart.RING_FINGER_LEFT);
                add(BodyPart.LITTLE_FINGER_LEFT);
            }
        };
    }

    private List<BodyPart> getBodyPartsForRightSlap() {
        return new ArrayList<BodyPart>() {
            {
                add(BodyPart.POINTER_FINGER_RIGHT);
                add(BodyPart.MIDDLE_FINGER_RIGHT);
                add(BodyPart.RING_FINGER_RIGHT);
                add(BodyPart.LITTLE_FINGER_RIGHT);
            }
        };
    }

    /**
     * Holds the two thumbs captured together in the thumb slap.
     */
    private List<BodyPart> getBodyPartsForThumbSlap() {
        return new ArrayList<BodyPart>() {
            {
                add(BodyPart.THUMB_LEFT);
                add(BodyPart.THUMB_RIGHT);
            }
        };
    }

    /**
     * Maps every available finger, then keeps those that belong to the left slap, in the exception
     * detail's order. For example, available LEFT_INDEX, RIGHT_THUMB, LEFT_RING gives
     * POINTER_FINGER_LEFT, RING_FINGER_LEFT.
     */
    private List<BodyPart> getAvailableBodyPartsForLeftSlap() {
        List<BodyPart> bodyPartsForLeftSlap = getBodyPartsForLeftSlap();
        List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getAvailableFingers());

        return availableBodyPartList.stream()
                .filter(bodyPartsForLeftSlap::contains)
                .collect(Collectors.toList());
    }

    /**
     * Same filtering as for the available list, applied to the missing fingers, so a finger
     * appears here only if the exception lists it as missing.
     */
    private List<BodyPart> getMissingBodyPartsForLeftSlap() {
        List<BodyPart> bodyPartsForLeftSlap = getBodyPartsForLeftSlap();
        List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getMissingFingers());

        return missingBodyPartList.stream()
                .filter(bodyPartsForLeftSlap::contains)
                .collect(Collectors.toList());
    }

    private List<BodyPart> getAvailableBodyPartsForRightSlap() {
        List<BodyPart> bodyPartsForRightSlap = getBodyPartsForRightSlap();
        List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getAvailableFingers());

        return availableBodyPartList.stream()
                .filter(bodyPartsForRightSlap::contains)
                .collect(Collectors.toList());
    }

    private List<BodyPart> getMissingBodyPartsForRightSlap() {
        List<BodyPart> bodyPartsForRightSlap = getBodyPartsForRightSlap();
        List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getMissingFingers());

        return missingBodyPartList.stream()
                .filter(bodyPartsForRightSlap::contains)
                .collect(Collectors.toList());
    }

    /**
     * Keeps only the thumbs, so fingers from either slap are dropped.
     */
    private List<BodyPart> getAvailableBodyPartsForThumbSlap() {
        List<BodyPart> bodyPartsForThumbSlap = getBodyPartsForThumbSlap();
        List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getAvailableFingers());

        return availableBodyPartList.stream()
                .filter(bodyPartsForThumbSlap::contains)
                .collect(Collectors.toList());
    }

    private List<BodyPart> getMissingBodyPartsForThumbSlap() {
        List<BodyPart> bodyPartsForThumbSlap = getBodyPartsForThumbSlap();
        List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getMissingFingers());

        return missingBodyPartList.stream()
                .filter(bodyPartsForThumbSlap::contains)
                .collect(Collectors.toList());
    }

    /**
     * Converts positions one by one, keeping their order and any duplicates. Positions not listed
     * in the switch add nothing, and a null list or null element throws NullPointerException.
     */
    private List<BodyPart> mapBioPosToBodyParts(List<BiometricPosition> biometricPositionList) {
        ArrayList<BodyPart> bodyParts = new ArrayList<>();
        for (BiometricPosition bioPos : biometricPositionList) {
            switch (bioPos) {
                case LEFT_INDEX: {
                    bodyParts.add(BodyPart.POINTER_FINGER_LEFT);
                    break;
                }
                case LEFT_MIDDLE: {
                    bodyParts.add(BodyPart.MIDDLE_FINGER_LEFT);
                    break;
                }
                case LEFT_RING: {
                    bodyParts.add(BodyPart.RING_FINGER_LEFT);
                    break;
                }
                case LEFT_LITTLE: {
                    bodyParts.add(BodyPart.LITTLE_FINGER_LEFT);
                    break;
                }
                case RIGHT_INDEX: {
                    bodyParts.add(BodyPart.POINTER_FINGER_RIGHT);
                    break;
                }
                case RIGHT_MIDDLE: {
                    bodyParts.add(BodyPart.MIDDLE_FINGER_RIGHT);
                    break;
                }
                case RIGHT_RING: {
                    bodyParts.add(BodyPart.RING_FINGER_RIGHT);
                    break;
                }
                case RIGHT_LITTLE: {
                    bodyParts.add(BodyPart.LITTLE_FINGER_RIGHT);
                    break;
                }
                case LEFT_THUMB: {
                    bodyParts.add(BodyPart.THUMB_LEFT);
                    break;
                }
                case RIGHT_THUMB: {
                    bodyParts.add(BodyPart.THUMB_RIGHT);
                    break;
                }
            }
        }
        return bodyParts;
    }
}
