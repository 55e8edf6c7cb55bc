/*
 * Tracks iris capture for one enrolment as two per-eye Biometrics plus a combined BothIris
 * capture, and exposes one of the two at a time according to the captureBothIrisSeparately flag.
 * Validity and change events from these children, biometric exception changes and age/DOB changes
 * all come back through listeners into validate, setMandatory or reset. Each child change is
 * re-fired as a change of this Iris. Whether capture is mandatory depends on enrolment type and
 * age, and in update enrolments also on the service's biometric-update and resident-child events.
 * An applied eye exception makes that eye optional and clears all captured attempts.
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

	/**
	 * Notified with the exception only after the eye lists, per-eye mandatory flags and attempts
	 * have been updated in onBiometricExceptionChange.
	 */
	private final List<Consumer<BiometricsException>> irisBiometricExceptionChangeListeners = new ArrayList<Consumer<BiometricsException>>();

	/**
	 * Starts false, so getters and position routing use the BothIris eyes until a caller switches
	 * to separate capture.
	 */
	private boolean captureBothIrisSeparately;

	Iris(final EnrollmentService enrollmentService, final Demographics demographics,
			final BiometricsException exception) {
		super(enrollmentService);
		// Must be assigned before the per-eye Biometrics are built, because the body-part helpers
		// read exception.getExceptionDetail().
		this.exception = exception;
		
		final AgeDob ageDob = demographics.getPersonalDetail().getAgeDob();
		
		final boolean newEnrolment;

		newEnrolment = !enrollmentService.isUpdateEnrollment();

		leftEye = new Biometrics(enrollmentService, CaptureModality.LEFT_IRIS, getAvailableBodyPartsForLeftEye(),
				getMissingBodyPartsForLeftEye(), newEnrolment);
		rightEye = new Biometrics(enrollmentService, CaptureModality.RIGHT_IRIS, getAvailableBodyPartsForRightEye(),
				getMissingBodyPartsForRightEye(), newEnrolment);

		bothIris = new BothIris(enrollmentService, exception);

		leftEye.addValidityChangeListener(this::reEvaluateIrisValidity);
		rightEye.addValidityChangeListener(this::reEvaluateIrisValidity);

		bothIris.addValidityChangeListener(this::reEvaluateIrisValidity);

		leftEye.addChangeListener(this::onBiometricChange);
		rightEye.addChangeListener(this::onBiometricChange);

		bothIris.addChangeListener(this::onBiometricChange);

		this.exception.addChangeListener(this::onBiometricExceptionChange);

		ageDob.addChangeListener(this::reEvaluateIris);
				
		addEventListenersForUpdateEnrollment(enrollmentService.isUpdateEnrollment());

		// Only a new enrolment with a valid, non-child age starts mandatory; an update enrolment
		// starts optional until its update listeners fire. The overridden setMandatory also resets
		// the children here.
		setMandatory(newEnrolment && ageDob.isValid() && !ageDob.isChild());
		
		validate();
	}

	/**
	 * Update enrolments get two more mandatory triggers; new enrolments rely on the age listener
	 * alone.
	 */
	private void addEventListenersForUpdateEnrollment(boolean isUpdateEnrollment) {
		if(!isUpdateEnrollment){
			return;
		}
		enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);
		enrollmentService.addResidentChildListeners(this::onResidentChildUpdateTypeChange);
	}
	
	/**
	 * Applies the same rule as onResidentChildUpdateTypeChange: mandatory only for a non-child
	 * with a biometric update. For example biometricUpdate true and child false gives true, and
	 * child true gives false.
	 */
	private void onBiometricUpdateTypeChange(final Boolean biometricUpdate) {
		final boolean childUpdate = enrollmentService.getDemoPersonalDetails().getAgeDob().isChild();
		setMandatory(!childUpdate && biometricUpdate);
	}

	private void onResidentChildUpdateTypeChange(final Boolean childUpdate) {
		final boolean biometricUpdate = enrollmentService.isBiometricUpdate();
		setMandatory(!childUpdate && biometricUpdate);
	}
	
	public void addIrisBiometricExceptionChangeListener(final Consumer<BiometricsException> delegate) {
		this.irisBiometricExceptionChangeListeners.add(delegate);
	}

	private void fireIrisBiometricExceptionChange(final BiometricsException biometricsException) {
		irisBiometricExceptionChangeListeners
				.forEach(listener -> listener.accept(biometricsException));
	}

	/**
	 * Both overloads ignore their argument and re-fire the event as a change of this Iris, so
	 * listeners watch one aggregate model.
	 */
	private void onBiometricChange(final BothIris bothIris) {
		super.fireChangeEvent(this);
	}

	private void onBiometricChange(final Biometrics biometrics) {
		super.fireChangeEvent(this);
	}

	/**
	 * Refreshes the eye lists from the new detail, then makes an eye optional when its own
	 * exception is applied. With no exception applied both eyes stay mandatory. The reset
	 * afterwards discards captures taken under the old rules.
	 */
	private void onBiometricExceptionChange(final BiometricsException biometricsException) {
		
		final BiometricsExceptionDetail biometricsExceptionDetail = biometricsException.getExceptionDetail();
		
		leftEye.setAvailableBodyParts(getAvailableBodyPartsForLeftEye());
		rightEye.setAvailableBodyParts(getAvailableBodyPartsForRightEye());
		
		leftEye.setMissingBodyParts(getMissingBodyPartsForLeftEye());
		rightEye.setMissingBodyParts(getMissingBodyPartsForRightEye());
		
		boolean leftIrisMandatory = true;
		boolean rightIrisMandatory = true;
		
		if(biometricsExceptionDetail.isBiometricExceptionApplied()) {
		
			if(biometricsExceptionDetail.isLeftEyeExceptionApplied()) {
				
				leftIrisMandatory = false;
				
			}
			
			if(biometricsExceptionDetail.isRightEyeExceptionApplied()) {
				
				rightIrisMandatory = false;
				
			}
			
		}

		setLeftEyeMandatory(leftIrisMandatory);
		setRightEyeMandatory(rightIrisMandatory);
		
		reset();

		fireIrisBiometricExceptionChange(biometricsException);
	}

	/**
	 * Returns the separate eye only in separate mode; otherwise it returns the eye inside
	 * BothIris, so callers must not keep a reference across a mode switch.
	 */
	public Biometrics getLeftEye() {
		if (captureBothIrisSeparately)
			return leftEye;
		else
			return bothIris.getLeftEye();
	}

	public Biometrics getRightEye() {
		if (captureBothIrisSeparately)
			return rightEye;
		else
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
	 * Keeps only the left iris from the available eyes. For example available [LEFT_IRIS,
	 * RIGHT_IRIS] maps to [IRIS_LEFT, IRIS_RIGHT] and filters to [IRIS_LEFT]; if the left eye is
	 * absent the list is empty.
	 */
	private List<BodyPart> getAvailableBodyPartsForLeftEye() {
		
		final List<BodyPart> bodyPartsForLeftEye = getBodyPartsForLeftEye();
		
		final List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail()
				.getAvailableEyes());

		return availableBodyPartList.stream()
				.filter(bodyPartsForLeftEye::contains)
				.collect(Collectors.toList());
	}

	private List<BodyPart> getAvailableBodyPartsForRightEye() {
		
		final List<BodyPart> bodyPartsForRightEye = getBodyPartsForRightEye();

		final List<BodyPart> availableBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail()
				.getAvailableEyes());

		return availableBodyPartList.stream()
				.filter(bodyPartsForRightEye::contains)
				.collect(Collectors.toList());
	}
	
	/**
	 * Same filtering as the available list, applied to the missing eyes, so a left eye listed as
	 * missing yields [IRIS_LEFT].
	 */
	private List<BodyPart> getMissingBodyPartsForLeftEye() {
		
		final List<BodyPart> bodyPartsForLeftEye = getBodyPartsForLeftEye();
		
		final List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail()
				.getMissingEyes());
		
		return missingBodyPartList.stream()
				.filter(bodyPartsForLeftEye::contains)
				.collect(Collectors.toList());		
		
	}
	
	private List<BodyPart> getMissingBodyPartsForRightEye() {
		
		final List<BodyPart> bodyPartsForRightEye = getBodyPartsForRightEye();
		
		final List<BodyPart> missingBodyPartList = mapBioPosToBodyParts(exception.getExceptionDetail()
				.getMissingEyes());
		
		return missingBodyPartList.stream()
				.filter(bodyPartsForRightEye::contains)
				.collect(Collectors.toList());
	}

	public boolean isCaptureBothIrisSeparately() {
		return captureBothIrisSeparately;
	}

	/**
	 * Validity is recomputed on every call because the mode decides which children count, but a
	 * change event fires only on an actual toggle.
	 */
	public void setCaptureBothIrisSeparately(final boolean captureBothIrisSeparately) {
		final boolean prevCaptureBothIrisSeparatelyValue = this.captureBothIrisSeparately;
		this.captureBothIrisSeparately = captureBothIrisSeparately;
		validate();

		if (prevCaptureBothIrisSeparatelyValue != captureBothIrisSeparately)
			this.fireChangeEvent(this);
	}

	/**
	 * The flag is ignored; validity is always rebuilt from all children.
	 */
	private void reEvaluateIrisValidity(final boolean valid) {
		validate();
	}

	/**
	 * Propagates one flag to both eyes and BothIris, overriding any per-eye flags set from
	 * exceptions, then reset clears every captured attempt.
	 */
	@Override
	public void setMandatory(final boolean mandatory) {
		super.setMandatory(mandatory);
		leftEye.setMandatory(mandatory);
		rightEye.setMandatory(mandatory);
		bothIris.setMandatory(mandatory);

		reset();
	}

	public void reset() {
		leftEye.clearAttempts();
		rightEye.clearAttempts();
		bothIris.reset();
		validate();
	}

	/**
	 * Sets the separate eye and the combined eye together, so both capture modes agree whichever
	 * one is active.
	 */
	public void setLeftEyeMandatory(final boolean mandatory) {
		leftEye.setMandatory(mandatory);
		getBothIris().getLeftEye().setMandatory(mandatory);
		validate();
	}

	public void setRightEyeMandatory(final boolean mandatory) {
		rightEye.setMandatory(mandatory);
		getBothIris().getRightEye().setMandatory(mandatory);
		validate();
	}

	/**
	 * Adds rather than replaces. A position other than LEFT_IRIS or RIGHT_IRIS changes nothing,
	 * but validity is still recomputed.
	 */
	public void setCaptureAttempts(final BiometricPosition biometricPosition,
			final CaptureAttempt captureAttempt) {
		final Biometrics field = getField(biometricPosition);
		if (field != null)
			field.addCaptureAttempt(captureAttempt);
		validate();
	}

	public void setDeletedAttempts(final BiometricPosition biometricPosition,
			final CaptureAttempt captureAttempt) {
		final Biometrics field = getField(biometricPosition);
		if (field != null)
			field.deleteCaptureAttempt(captureAttempt);
		validate();
	}


	/**
	 * Applies the limit to all four eye holders but does not revalidate.
	 */
	public void setMaxCaptureAttempt(final int maxCaptureAttempt) {
		leftEye.setMaxCaptureAttempts(maxCaptureAttempt);
		rightEye.setMaxCaptureAttempts(maxCaptureAttempt);
		bothIris.getLeftEye().setMaxCaptureAttempts(maxCaptureAttempt);
		bothIris.getRightEye().setMaxCaptureAttempts(maxCaptureAttempt);
	}

	public void clearAttempts(final BiometricPosition biometricPosition) {

		final Biometrics field = getField(biometricPosition);
		if (field != null)
			field.clearAttempts();
		validate();

	}

	public void setBestAttempt(final BiometricPosition biometricPosition,
			final CaptureAttempt bestAttempt) {
		final Biometrics field = getField(biometricPosition);
		if (field != null) {
			field.setBestAttempt(bestAttempt);
		}
		validate();
	}

	/**
	 * Resolves the target by the current mode and returns null for any other position. A null
	 * position throws NullPointerException from equals.
	 */
	private Biometrics getField(final BiometricPosition biometricPosition) {
		Biometrics field = null;
		if (captureBothIrisSeparately) {
			if ((biometricPosition.equals(BiometricPosition.LEFT_IRIS))) {
				field = leftEye;
			} else if ((biometricPosition.equals(BiometricPosition.RIGHT_IRIS))) {
				field = rightEye;
			}
		} else {
			if (biometricPosition.equals(BiometricPosition.LEFT_IRIS)) {
				field = bothIris.getLeftEye();
			} else if (biometricPosition.equals(BiometricPosition.RIGHT_IRIS)) {
				field = bothIris.getRightEye();
			}
		}
		return field;
	}

	/**
	 * Returns early for a universal-client transaction with an eye exception applied, so an age
	 * change cannot override exception-based eye rules. The change check avoids a reset that would
	 * wipe attempts when the result is unchanged.
	 */
	private void reEvaluateIris(final AgeDob ageDob) {

		final boolean isChild = ageDob.isChild();

		if(enrollmentService.isUniversalClientTrnx() &&
				(enrollmentService.getBiometricsException().getExceptionDetail().isLeftEyeExceptionApplied() ||
						enrollmentService.getBiometricsException().getExceptionDetail().isRightEyeExceptionApplied())){
			return;
		}

		final boolean mandatory;
		if(enrollmentService.isUpdateEnrollment()) {
			mandatory = !isChild && enrollmentService.isBiometricUpdate();
		} else {
			mandatory = !isChild;
		}

		if (this.isMandatory() != mandatory) {
			setMandatory(mandatory);
		}
	}

	/**
	 * Optional capture is always valid. Mandatory separate capture needs both eyes valid, and
	 * mandatory combined capture follows BothIris.
	 */
	private void validate() {
		if (isMandatory() && this.captureBothIrisSeparately)
			super.setValid(leftEye.isValid() && rightEye.isValid());
		else if (isMandatory())
			super.setValid(bothIris.isValid());
		else
			super.setValid(true);
	}

	/**
	 * Keeps order and duplicates, drops non-iris positions, and returns an empty list for empty
	 * input.
	 */
	private List<BodyPart> mapBioPosToBodyParts(final List<BiometricPosition> biometricPositionList) {

		final ArrayList<BodyPart> bodyParts = new ArrayList<>();

		for (final BiometricPosition bioPos : biometricPositionList) {

			switch (bioPos) {
				case LEFT_IRIS:
					bodyParts.add(BodyPart.IRIS_LEFT);
					break;
				case RIGHT_IRIS:
					bodyParts.add(BodyPart.IRIS_RIGHT);
					break;
				default:
					break;
			}

		}

		return bodyParts;
	}

}
