package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The resident's (or for a child, the relative's) confirmation of an update with one biometric:
 * the operator picks the position (left, right or thumb slap, left or right iris) and captures
 * it; an RD device confirms with a signed capture instead. Once a position is picked, the
 * confirmation is mandatory and valid only when that position holds a capture.
 */
public class ResidentConfirmation extends EnrolmentModelBase<ResidentConfirmation> {

	private final Biometrics leftSlap;
	private final Biometrics rightSlap;
	private final Biometrics bothThumbs;
	private final Biometrics leftIris;
	private final Biometrics rightIris;
	private BiometricPosition biometricPosition;
	private Signature rdSignature;
	private BiometricsCaptureTrail residentRdCaptureTrail;

	ResidentConfirmation(EnrollmentService enrollmentService) {
		super(enrollmentService);
		leftSlap = newBiometrics(CaptureModality.LEFT_SLAP, BodyPart.POINTER_FINGER_LEFT, BodyPart.MIDDLE_FINGER_LEFT,
				BodyPart.RING_FINGER_LEFT, BodyPart.LITTLE_FINGER_LEFT);
		rightSlap = newBiometrics(CaptureModality.RIGHT_SLAP, BodyPart.POINTER_FINGER_RIGHT, BodyPart.MIDDLE_FINGER_RIGHT,
				BodyPart.RING_FINGER_RIGHT, BodyPart.LITTLE_FINGER_RIGHT);
		bothThumbs = newBiometrics(CaptureModality.THUMB_SLAP, BodyPart.THUMB_LEFT, BodyPart.THUMB_RIGHT);
		leftIris = newBiometrics(CaptureModality.LEFT_IRIS, BodyPart.IRIS_LEFT);
		rightIris = newBiometrics(CaptureModality.RIGHT_IRIS, BodyPart.IRIS_RIGHT);
		validate();
	}

	private Biometrics newBiometrics(CaptureModality modality, BodyPart... bodyParts) {
		Biometrics biometrics = new Biometrics(enrollmentService, modality, new ArrayList<>(Arrays.asList(bodyParts)),
				new ArrayList<>(), false);
		biometrics.addValidityChangeListener(valid -> validate());
		return biometrics;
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

	public Biometrics getLeftIris() {
		return leftIris;
	}

	public Biometrics getRightIris() {
		return rightIris;
	}

	public BiometricPosition getBiometricPosition() {
		return biometricPosition;
	}

	/**
	 * Picks the position to confirm with; the others are no longer needed and lose their captures.
	 * Null picks none.
	 */
	public void setMandatory(BiometricPosition position) {
		this.biometricPosition = position;
		Biometrics selected = getField(position);
		for (Biometrics biometrics : Arrays.asList(leftSlap, rightSlap, bothThumbs, leftIris, rightIris)) {
			if (biometrics != selected) {
				biometrics.clearAttempts();
			}
			biometrics.setMandatory(biometrics == selected);
		}
		super.setMandatory(selected != null);
		validate();
		fireChangeEvent(this);
	}

	/**
	 * Records the capture of a position as its only and best attempt.
	 */
	public void setCaptureAttempt(CaptureAttempt captureAttempt, BiometricPosition position) {
		Biometrics biometrics = getField(position);
		if (biometrics == null) {
			return;
		}
		biometrics.clearAttempts();
		if (captureAttempt != null) {
			biometrics.addCaptureAttempt(captureAttempt);
			biometrics.setBestAttempt(captureAttempt);
		}
		validate();
		fireChangeEvent(this);
	}

	/**
	 * Records an RD confirmation: the signed capture and its trail (kept under the face modality of
	 * the RD trail map).
	 */
	public void setRDBioCapture(Signature signature, CaptureAttempt captureAttempt) {
		this.rdSignature = signature;
		if (captureAttempt == null) {
			residentRdCaptureTrail = null;
		} else {
			BiometricsCaptureTrail trail = new BiometricsCaptureTrail();
			trail.setModality(CaptureModality.FACE);
			trail.setBestCapture(ConfirmerDetails.toCapture(captureAttempt, Collections.emptyList()));
			residentRdCaptureTrail = trail;
		}
		validate();
		fireChangeEvent(this);
	}

	public Signature getRdSignature() {
		return rdSignature;
	}

	public BiometricsCaptureTrail getResidentRdCaptureTrail() {
		return residentRdCaptureTrail;
	}

	void setMaxCaptureAttempts(int maxCaptureAttempts) {
		for (Biometrics biometrics : Arrays.asList(leftSlap, rightSlap, bothThumbs, leftIris, rightIris)) {
			biometrics.setMaxCaptureAttempts(maxCaptureAttempts);
		}
	}

	private Biometrics getField(BiometricPosition position) {
		if (position == null) {
			return null;
		}
		switch (position) {
			case LEFT_SLAP:
				return leftSlap;
			case RIGHT_SLAP:
				return rightSlap;
			case BOTH_THUMBS:
				return bothThumbs;
			case LEFT_IRIS:
				return leftIris;
			case RIGHT_IRIS:
				return rightIris;
			default:
				return null;
		}
	}

	private void validate() {
		Biometrics selected = getField(biometricPosition);
		setValid(!isMandatory() || rdSignature != null || (selected != null && selected.isValid()));
	}
}
