package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.CapturedImageConverter;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The people who confirm the enrolment: the operator (always), and the supervisor and the
 * introducer or head of family when they are needed. Each is null until the confirmation screen
 * stores them.
 */
public class ConfirmerDetails extends EnrolmentModelBase<ConfirmerDetails> {

	private UserDetails operator;
	private UserDetails supervisor;
	private UserDetails introducer;

	ConfirmerDetails(EnrollmentService enrollmentService) {
		super(enrollmentService);
		setValid(true);
	}

	public UserDetails getOperator() {
		return operator;
	}

	public void setOperator(UserDetails operator) {
		this.operator = operator;
		fireChangeEvent(this);
	}

	public UserDetails getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(UserDetails supervisor) {
		this.supervisor = supervisor;
		fireChangeEvent(this);
	}

	public UserDetails getIntroducer() {
		return introducer;
	}

	public void setIntroducer(UserDetails introducer) {
		this.introducer = introducer;
		fireChangeEvent(this);
	}

	/**
	 * The capture record of a confirming person's attempt on one body part; null without an
	 * attempt.
	 */
	public BiometricsCapture getBioCapture(CaptureAttempt captureAttempt, BodyPart bodyPart) {
		if (captureAttempt == null) {
			return null;
		}
		List<BodyPart> bodyParts = new ArrayList<>();
		bodyParts.add(bodyPart);
		return toCapture(captureAttempt, bodyParts);
	}

	/**
	 * Builds the capture record of an attempt: body parts, times, device, image (original bytes
	 * and a PNG rendering), quality and flags.
	 */
	static BiometricsCapture toCapture(CaptureAttempt attempt, List<BodyPart> bodyParts) {
		BiometricsCapture capture = new BiometricsCapture();
		capture.setBodyParts(bodyParts);
		capture.setMissingBodyParts(Collections.emptyList());
		if (attempt.getDeviceInfo() != null) {
			capture.setDeviceAttributes(attempt.getDeviceInfo().getDeviceAttributes());
		}
		if (attempt.getImage() != null) {
			capture.setSampleDataByteArray(attempt.getImage().getOriginalData());
			capture.setRenderData(CapturedImageConverter.toRenderableData(attempt.getImage(), "PNG"));
		}
		capture.setForcedCapture(attempt.isForcedCapture());
		capture.setStartTime(attempt.getStartTime());
		capture.setEndTime(attempt.getEndTime());
		capture.setQuality(attempt.getScore());
		capture.setQss(attempt.getQSS());
		capture.setFtcFlag(attempt.isFtcFlag());
		capture.setDeleted(attempt.isDeleted());
		capture.setCaptureAttemptId(attempt.getId());
		return capture;
	}
}
