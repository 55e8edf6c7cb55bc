package in.gov.valberio.ec.service.biometricsauth.model;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.ModelBase;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.qssitv.model.BiometricPosition;

/**
 * A capture used to authenticate a user and whether it matched. Valid only while a capture is held
 * and its match succeeded.
 */
abstract class NonRDAuth<T extends NonRDAuth<T>> extends ModelBase<T> {

	private final String authErrorKey;
	private CaptureAttempt captureAttempt;
	private boolean authValid;

	NonRDAuth(IResourceBundleContext rbCtx, String authErrorKey) {
		super(rbCtx);
		this.authErrorKey = authErrorKey;
	}

	/** The position is the one the capture field reports; a single-finger or left-iris match needs none. */
	public void setCaptureAttempt(CaptureAttempt captureAttempt, BiometricPosition position) {
		this.captureAttempt = captureAttempt;
		// A new capture is not authenticated until its match result is set.
		setAuthValid(false);
	}

	public CaptureAttempt getCaptureAttempt() {
		return captureAttempt;
	}

	public void setAuthValid(boolean authValid) {
		this.authValid = authValid;
		setValid(captureAttempt != null && authValid);
	}

	public String getAuthError() {
		return authValid ? null : getMessage(authErrorKey);
	}

	public void clear() {
		captureAttempt = null;
		setAuthValid(false);
	}
}
