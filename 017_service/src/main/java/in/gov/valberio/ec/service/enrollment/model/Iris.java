/*
 * Models the iris part of an enrolment, in one of two capture modes: separate left and right eye
 * fields, or the eyes held inside a combined BothIris, chosen by captureBothIrisSeparately. The
 * eye getters and every capture operation route through that flag. Whether iris is mandatory comes
 * from the enrolment type, the resident's age and, in updates, the biometric-update and child
 * flags reported by the service. A biometrics exception rebuilds each eye's available and missing
 * body parts and its own mandatory flag. Child validity and change events feed back into
 * validate() and are re-fired as changes of this Iris.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class Iris extends EnrolmentModelBase<Iris>
{

    /**
     * Separate-mode fields; they are only read or written through the getters and getField while
     * captureBothIrisSeparately is true, otherwise the BothIris eyes are used.
     */
    private final Biometrics leftEye;
    private final Biometrics rightEye;
    private final BothIris bothIris;
    private final BiometricsException exception;
    /**
     * Notified only at the end of onBiometricExceptionChange, after body parts, per-eye mandatory
     * flags and attempts have been reset.
     */
    private final List<Consumer<BiometricsException>> irisBiometricExceptionChangeListeners = new ArrayList<>();

    /**
     * Starts false, so the combined BothIris mode is in effect until
     * setCaptureBothIrisSeparately(true) is called.
     */
    private boolean captureBothIrisSeparately;

    Iris(EnrollmentService enrollmentService, Demographics demographics, BiometricsException exception)
    {
        super(enrollmentService);

        this.exception = exception;
        AgeDob ageDob = demographics.getPersonalDetail().getAgeDob();

        boolean newEnrolment = !enrollmentService.isUpdateEnrollment();
        // The available and missing body parts come from the exception state current at
        // construction; later exception changes replace them in onBiometricExceptionChange.
        this.leftEye = new Biometrics(enrollmentService, CaptureModality.LEFT_IRIS, getAvailableBodyPartsForLeftEye(), getMissingBodyPartsForLeftEye(), newEnrolment);
        this.rightEye = new Biometrics(enrollmentService, CaptureModality.RIGHT_IRIS, getAvailableBodyPartsForRightEye(), getMissingBodyPartsForRightEye(), newEnrolment);
        this.bothIris = new BothIris(enrollmentService, exception);

        // Any child validity change re-runs validate(); the boolean it passes is ignored.
        this.leftEye.addValidityChangeListener(this::reEvaluateIrisValidity);
        this.rightEye.addValidityChangeListener(this::reEvaluateIrisValidity);
        this.bothIris.addValidityChangeListener(this::reEvaluateIrisValidity);

        this.leftEye.addChangeListener(this::onBiometricChange);
        this.rightEye.addChangeListener(this::onBiometricChange);
        this.bothIris.addChangeListener(this::onBiometricChange);

        this.exception.addChangeListener(this::onBiometricExceptionChange);

        // A change of age or date of birth can flip the mandatory flag through reEvaluateIris.
        ageDob.addChangeListener(this::reEvaluateIris);

        addEventListenersForUpdateEnrollment(enrollmentService.isUpdateEnrollment());

        // Example: a new enrolment with a valid adult age gives true, while a child, an invalid
        // date or an update enrolment gives false. Update enrolments then follow the update
        // listeners instead.
        setMandatory(newEnrolment && ageDob.isValid() && !ageDob.isChild());

        // Sets the initial validity, because setMandatory may not change the flag and so may not
        // leave the parent state consistent.
        validate();
    }

    /**
     * Update listeners are registered only for update enrolments; for a new enrolment, mandatory
     * follows age alone through reEvaluateIris.
     */
    private void addEventListenersForUpdateEnrollment(boolean isUpdateEnrollment) {

        if(!isUpdateEnrollment)
            return;

        enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);
        enrollmentService.addResidentChildListeners(this::onResidentChildUpdateTypeChange);

    }

    /**
     * Each handler takes its own flag from the event and reads the other from the service, so both
     * apply the same rule. Mandatory means a biometric update for a resident who is not a child.
     */
    private void onBiometricUpdateTypeChange(Boolean biometricUpdate) {

        boolean childUpdate = enrollmentService.getDemoPersonalDetails().getAgeDob().isChild();
        setMandatory(!childUpdate && biometricUpdate);
    }

    private void onResidentChildUpdateTypeChange(Boolean childUpdate) {

        boolean biometricUpdate = enrollmentService.isBiometricUpdate();
        setMandatory(!childUpdate && biometricUpdate);
    }

    /**
     * Listeners are appended and never removed; a delegate added twice is called twice.
     */
    public void addIrisBiometricExceptionChangeListener(Consumer<BiometricsException> delegate)
    {
        irisBiometricExceptionChangeListeners.add(delegate);
    }

    private void fireIrisBiometricExceptionChange(BiometricsException biometricsException)
    {
        irisBiometricExceptionChangeListeners.forEach(listener -> listener.accept(biometricsException));
    }

    /**
     * Both overloads re-publish a child change as a change of this Iris, so subscribers only need
     * to listen here.
     */
    private void onBiometricChange(BothIris bothIris)
    {
        super.fireChangeEvent(this);
    }

    private void onBiometricChange(Biometrics biometrics)
    {
        super.fireChangeEvent(this);
    }

    /**
     * Example: mandatory is true and only the left-eye exception is applied, so the left eye
     * becomes optional and the right stays mandatory. With no exception applied, both eyes take
     * the overall flag.
     */
    private void onBiometricExceptionChange(BiometricsException biometricsException)
    {
        BiometricsExceptionDetail biometricsExceptionDetail = biometricsException.getExceptionDetail();

        //reset the iris field in case the resident is updated and exception applied.
        leftEye.setAvailableBodyParts(getAvailableBodyPartsForLeftEye());
        rightEye.setAvailableBodyParts(getAvailableBodyPartsForRightEye());

        leftEye.setMissingBodyParts(getMissingBodyPartsForLeftEye());
        rightEye.setMissingBodyParts(getMissingBodyPartsForRightEye());

        //reset the mandatory flag for left and right eye based on exception applied.
        boolean leftIrisMandatory = isMandatory();
        boolean rightIrisMandatory = isMandatory();

        if(biometricsExceptionDetail.isBiometricExceptionApplied())
        {
            if(biometricsExceptionDetail.isLeftEyeExceptionApplied())
                leftIrisMandatory = false;
            if(biometricsExceptionDetail.isRightEyeExceptionApplied())
                rightIrisMandatory = false;
        }

        setLeftEyeMandatory(leftIrisMandatory);
        setRightEyeMandatory(rightIrisMandatory);

        // Attempts are cleared because they may have been captured against the previous set of
        // eyes. Listeners run last so they see the final state.
        reset();
        fireIrisBiometricExceptionChange(biometricsException);
    }

    /**
     * Returns a different object depending on the mode, so callers should not cache the result
     * across setCaptureBothIrisSeparately calls.
     */
    public Biometrics getLeftEye()
    {
        if(captureBothIrisSeparately)
        {
            return leftEye;
        }
        return bothIris.getLeftEye();
    }

    public Biometrics getRightEye()
    {
        if(captureBothIrisSeparately)
        {
            return rightEye;
        }
        return bothIris.getRightEye();
    }

    public BothIris getBothIris()
    {
        return bothIris;
    }

    private List<BodyPart> getBodyPartsForLeftEye() {
        return Collections.singletonList(BodyPart.IRIS_LEFT);
    }

    private List<BodyPart> getBodyPartsForRightEye() {
        return Collections.singletonList(BodyPart.IRIS_RIGHT);
    }

    /**
     * Maps the exception's available eyes to body parts and keeps only the left iris. Example:
     * available [LEFT_IRIS, RIGHT_IRIS] gives [IRIS_LEFT], and available [RIGHT_IRIS] gives an
     * empty list.
     */
    private List<BodyPart> getAvailableBodyPartsForLeftEye()
    {
        List<BodyPart> bodyPartsForLeftEye = getBodyPartsForLeftEye();

        List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getAvailableEyes());
        return availableBodyPartList.stream().filter(bodyPartsForLeftEye::contains).collect(Collectors.toList());
    }

    private List<BodyPart> getAvailableBodyPartsForRightEye()
    {
        List<BodyPart> bodyPartsForRightEye = getBodyPartsForRightEye();

        List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getAvailableEyes());
        return availableBodyPartList.stream().filter(bodyPartsForRightEye::contains).collect(Collectors.toList());
    }

    /**
     * Same filtering over the missing eyes. Example: missing [LEFT_IRIS] gives [IRIS_LEFT] here
     * and an empty list for the right eye.
     */
    private List<BodyPart> getMissingBodyPartsForLeftEye()
    {
        List<BodyPart> bodyPartsForLeftEye = getBodyPartsForLeftEye();

        List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getMissingEyes());
        return missingBodyPartList.stream().filter(bodyPartsForLeftEye::contains).collect(Collectors.toList());
    }

    private List<BodyPart> getMissingBodyPartsForRightEye()
    {
        List<BodyPart> bodyPartsForRightEye = getBodyPartsForRightEye();

        List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail().getMissingEyes());
        return missingBodyPartList.stream().filter(bodyPartsForRightEye::contains).collect(Collectors.toList());
    }

    public boolean isCaptureBothIrisSeparately()
    {
        return captureBothIrisSeparately;
    }

    /**
     * Validity is recomputed on every call, but a change event is fired only when the mode
     * actually switches.
     */
    public void setCaptureBothIrisSeparately(boolean captureBothIrisSeparately)
    {
        boolean prevCaptureBothIrisSeparatelyValue = this.captureBothIrisSeparately;
        this.captureBothIrisSeparately = captureBothIrisSeparately;
        validate();

        if(prevCaptureBothIrisSeparatelyValue != captureBothIrisSeparately)
            fireChangeEvent(this);
    }

    private void reEvaluateIrisValidity(boolean valid)
    {
        validate();
    }

    /**
     * Pushes one flag to all three children, which overwrites any per-eye flags set from an
     * exception. reset() then discards all captured attempts, so calling this loses capture data.
     */
    @Override
    public void setMandatory(boolean mandatory)
    {
        super.setMandatory(mandatory);
        leftEye.setMandatory(mandatory);
        rightEye.setMandatory(mandatory);
        bothIris.setMandatory(mandatory);
        reset();
    }

    public void reset()
    {
        leftEye.clearAttempts();
        rightEye.clearAttempts();
        // Clears attempts on both modes' fields, so switching mode later does not bring back stale
        // captures.
        bothIris.reset(); // This will reset all the attempts
        validate();
    }

    /**
     * Sets the left flag on both the separate field and the BothIris left eye, so either mode sees
     * the same requirement.
     */
    public void setLeftEyeMandatory(boolean mandatory)
    {
        leftEye.setMandatory(mandatory);
		getBothIris().getLeftEye().setMandatory(mandatory);
		validate();
    }

    public void setRightEyeMandatory(boolean mandatory)
    {
        rightEye.setMandatory(mandatory);
        getBothIris().getRightEye().setMandatory(mandatory);
        validate();
    }

    /**
     * Positions other than LEFT_IRIS or RIGHT_IRIS give a null field and are ignored, but validity
     * is still recomputed.
     */
    public void setCaptureAttempts(BiometricPosition biometricPosition, CaptureAttempt captureAttempt)
    {
        Biometrics field = getField(biometricPosition);

        if(field != null)
        {
            field.addCaptureAttempt(captureAttempt);
        }
        validate();
    }

    public void setDeletedAttempts(BiometricPosition biometricPosition, CaptureAttempt captureAttempt)
    {
        Biometrics field = getField(biometricPosition);

        if(field != null)
        {
            field.deleteCaptureAttempt(captureAttempt);
        }
        validate();
    }

    /**
     * Applied to all four eye fields whatever the current mode; validity is not recomputed here.
     */
    public void setMaxCaptureAttempt(int maxCaptureAttempt)
    {
        leftEye.setMaxCaptureAttempts(maxCaptureAttempt);
        rightEye.setMaxCaptureAttempts(maxCaptureAttempt);
        bothIris.getLeftEye().setMaxCaptureAttempts(maxCaptureAttempt);
        bothIris.getRightEye().setMaxCaptureAttempts(maxCaptureAttempt);
    }

    public void clearAttempts(BiometricPosition biometricPosition)
    {
        Biometrics field = getField(biometricPosition);

        if(field != null)
        {
            field.clearAttempts();
        }
        validate();
    }

    public void setBestAttempt(BiometricPosition biometricPosition, CaptureAttempt bestAttempt)
    {
        Biometrics field = getField(biometricPosition);

        if(field != null)
        {
            field.setBestAttempt(bestAttempt);
        }
        validate();
    }

    /**
     * Returns null for any position other than the two iris positions.
     */
    private Biometrics getField(BiometricPosition biometricPosition)
    {
        Biometrics field = null;
        if(captureBothIrisSeparately)
        {
            if(biometricPosition.equals(BiometricPosition.LEFT_IRIS))
                field = this.leftEye;
            else if(biometricPosition.equals(BiometricPosition.RIGHT_IRIS))
                field = this.rightEye;
        }
        else
        {
            if(biometricPosition.equals(BiometricPosition.LEFT_IRIS))
                field = this.bothIris.getLeftEye();
            else if(biometricPosition.equals(BiometricPosition.RIGHT_IRIS))
                field = this.bothIris.getRightEye();
        }
        return field;
    }

    /**
     * In an update enrolment, iris is mandatory only for a biometric update of a non-child; in a
     * new enrolment, only the child check applies. setMandatory runs only on a real change,
     * because it clears every attempt.
     */
    private void reEvaluateIris(AgeDob ageDob)
    {
        boolean isChild = ageDob.isChild();
        final boolean mandatory;

        if(enrollmentService.isUpdateEnrollment()) {

            mandatory = !isChild && enrollmentService.isBiometricUpdate();
        }
        else {

            mandatory = !isChild;
        }

        boolean mandatoryChanged = isMandatory() != mandatory;
        if(mandatoryChanged)
        {
            setMandatory(mandatory);
        }

        // In a universal client transaction, the per-eye exception flags are re-applied after
        // setMandatory runs, because it resets both eyes to the overall flag.
        if(mandatoryChanged && enrollmentService.isUniversalClientTrnx() && (enrollmentService.getBiometricsException().getExceptionDetail().isLeftEyeExceptionApplied() || enrollmentService.getBiometricsException().getExceptionDetail().isRightEyeExceptionApplied()))
        {
            this.onBiometricExceptionChange(enrollmentService.getBiometricsException());
        }
    }

    /**
     * Example: mandatory in combined mode uses bothIris.isValid(), mandatory in separate mode
     * needs both eyes valid, and an optional iris is always valid.
     */
    private void validate()
    {
        if(isMandatory() && captureBothIrisSeparately)
        {
            super.setValid(this.leftEye.isValid() && this.rightEye.isValid());
        }
        else if(isMandatory())
        {
            super.setValid(this.bothIris.isValid());
        }
        else
        {
            super.setValid(true);
        }
    }

    /**
     * Drops positions that are not iris positions and keeps input order and duplicates. Example:
     * [LEFT_IRIS, RIGHT_IRIS, LEFT_IRIS] gives [IRIS_LEFT, IRIS_RIGHT, IRIS_LEFT].
     */
    private List<BodyPart> mapBioPosToBodyParts(List<BiometricPosition> biometricPositionList) {

        List<BodyPart> bodyParts = new ArrayList<>();
        for(BiometricPosition bioPos : biometricPositionList) {

            switch (bioPos) {

                case LEFT_IRIS: {

                    bodyParts.add(BodyPart.IRIS_LEFT);
                    break;
                }
                case RIGHT_IRIS: {

                    bodyParts.add(BodyPart.IRIS_RIGHT);
                    break;
                }
                default:
                    break;
            }
        }

        return bodyParts;
    }
}
