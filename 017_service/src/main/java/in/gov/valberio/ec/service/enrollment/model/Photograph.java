/*
 * Builds the photograph step from three child models: a face capture, a second face capture under
 * the exception modality, and a resident confirmation. Any validity change in a child recomputes
 * the step's validity, and a content change in either capture is re-fired as a change of the step
 * itself. The step also follows the biometric exception model, the biometric-update switch (update
 * enrolments only) and the resident/child switch. Each of these events is passed on to the step's
 * own listener lists.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The photograph step: the resident's photo, the exception photo (needed when a biometric
 * exception is applied) and the resident's confirmation of an update. It is valid when all three
 * are.
 */
public class Photograph extends EnrolmentModelBase<Photograph> {

	private final Biometrics photo;
	private final Biometrics exceptionPhoto;
	private final ResidentConfirmation residentConfirmation;
	private final List<Consumer<BiometricsException>> biometricsExceptionChangeListeners = new ArrayList<>();
	private final List<Consumer<Boolean>> biometricUpdateChangeListeners = new ArrayList<>();
	private final List<Consumer<Boolean>> ageUpdateChangeListeners = new ArrayList<>();

	Photograph(EnrollmentService enrollmentService, BiometricsException exception) {
		super(enrollmentService);
		// The last argument sets whether the capture is mandatory, so the photo is required only
		// when photograph capture is enabled.
		photo = new Biometrics(enrollmentService, CaptureModality.FACE, faceOnly(), new ArrayList<>(),
				enrollmentService.isPhotographCaptureEnabled());
		// A null exception detail counts as no exception, so the exception photo starts out
		// optional.
		exceptionPhoto = new Biometrics(enrollmentService, CaptureModality.BIOX, faceOnly(), new ArrayList<>(),
				exception.getExceptionDetail() != null && exception.getExceptionDetail().isBiometricExceptionApplied());
		residentConfirmation = new ResidentConfirmation(enrollmentService);

		// These listeners are registered before the validate call at the end of the constructor,
		// so later child changes keep the step's validity in step.
		photo.addValidityChangeListener(valid -> validate());
		exceptionPhoto.addValidityChangeListener(valid -> validate());
		residentConfirmation.addValidityChangeListener(valid -> validate());
		photo.addChangeListener(p -> fireChangeEvent(this));
		exceptionPhoto.addChangeListener(p -> fireChangeEvent(this));

		// From now on every exception change clears the exception photo and recomputes whether it
		// is required.
		exception.addChangeListener(this::onBiometricExceptionChange);
		// Only update enrolments follow the biometric-update switch; for others those listeners
		// never fire.
		if (enrollmentService.isUpdateEnrollment()) {
			enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateChange);
		}
		enrollmentService.addResidentChildListeners(this::onAgeUpdateChange);
		// Calls the base setter directly, so the step's mandatory flag mirrors the photo's flag
		// without pushing it back to the photo.
		super.setMandatory(photo.isMandatory());
		validate();
	}

	private static List<BodyPart> faceOnly() {
		return new ArrayList<>(Arrays.asList(BodyPart.FACE));
	}

	public Biometrics getPhoto() {
		return photo;
	}

	public Biometrics getExceptionPhoto() {
		return exceptionPhoto;
	}

	public ResidentConfirmation getResidentConfirmation() {
		return residentConfirmation;
	}

	public void setMaxCaptureAttempts(int maxCaptureAttempts) {
		// The same attempt limit goes to all three children.
		photo.setMaxCaptureAttempts(maxCaptureAttempts);
		exceptionPhoto.setMaxCaptureAttempts(maxCaptureAttempts);
		residentConfirmation.setMaxCaptureAttempts(maxCaptureAttempts);
	}

	@Override
	public void setMandatory(boolean mandatory) {
		super.setMandatory(mandatory);
		// Only the photo follows this flag; the exception photo's requirement comes from the
		// exception alone.
		photo.setMandatory(mandatory);
		validate();
	}

	public void addBiometricsExceptionChangeListener(Consumer<BiometricsException> delegate) {
		biometricsExceptionChangeListeners.add(delegate);
	}

	public void addBiometricUpdateChangeListener(Consumer<Boolean> delegate) {
		biometricUpdateChangeListeners.add(delegate);
	}

	public void addAgeUpdateChangeListener(Consumer<Boolean> delegate) {
		ageUpdateChangeListeners.add(delegate);
	}

	/**
	 * An applied exception needs the exception photo; any change drops the one taken before.
	 */
	private void onBiometricExceptionChange(BiometricsException exception) {
		// Attempts are cleared before the requirement changes, so a photo taken under a withdrawn
		// exception is never kept.
		exceptionPhoto.clearAttempts();
		exceptionPhoto.setMandatory(exception.getExceptionDetail() != null
				&& exception.getExceptionDetail().isBiometricExceptionApplied());
		validate();
		// Listeners run after validation, so they see the step's updated validity.
		biometricsExceptionChangeListeners.forEach(l -> l.accept(exception));
	}

	private void onBiometricUpdateChange(Boolean biometricUpdate) {
		validate();
		biometricUpdateChangeListeners.forEach(l -> l.accept(biometricUpdate));
	}

	private void onAgeUpdateChange(Boolean ageUpdate) {
		// Passed on without revalidating, since age does not enter the step's validity.
		ageUpdateChangeListeners.forEach(l -> l.accept(ageUpdate));
	}

	private void validate() {
		setValid(photo.isValid() && exceptionPhoto.isValid() && residentConfirmation.isValid());
	}
}
