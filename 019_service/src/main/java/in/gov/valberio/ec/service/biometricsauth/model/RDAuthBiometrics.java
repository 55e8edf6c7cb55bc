package in.gov.valberio.ec.service.biometricsauth.model;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.ModelBase;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;

import java.util.HashMap;
import java.util.Map;

/**
 * The captures taken on registered devices for authentication, one per user and device type, each
 * with the PID block the device signed. It is valid while at least one capture is held; every
 * change is also told to the validity listeners, which then ask isCaptureValid for their pair.
 */
public class RDAuthBiometrics extends ModelBase<RDAuthBiometrics> {

	private static final String NOT_CAPTURED = "Please provide biometrics and try again.";

	private final Map<RDCaptureType, CaptureAttempt> attempts = new HashMap<>();
	private final Map<RDCaptureType, String> pids = new HashMap<>();

	public RDAuthBiometrics(IResourceBundleContext rbCtx) {
		super(rbCtx);
	}

	public synchronized void setCapturedAttempt(AuthParamType userType, DeviceType deviceType,
			CaptureAttempt captureAttempt, String capRdPid) {
		RDCaptureType key = new RDCaptureType(userType, deviceType);
		attempts.put(key, captureAttempt);
		pids.put(key, capRdPid);
		changed();
	}

	public synchronized CaptureAttempt getCapturedAttempt(AuthParamType userType, DeviceType deviceType) {
		return attempts.get(new RDCaptureType(userType, deviceType));
	}

	public synchronized String getCapRdPid(AuthParamType userType, DeviceType deviceType) {
		return pids.get(new RDCaptureType(userType, deviceType));
	}

	public synchronized boolean isCaptureValid(AuthParamType userType, DeviceType deviceType) {
		RDCaptureType key = new RDCaptureType(userType, deviceType);
		return attempts.get(key) != null && pids.get(key) != null;
	}

	/** Null while a capture with its PID is held for the pair, else the message to show. */
	public synchronized String getAuthError(AuthParamType userType, DeviceType deviceType) {
		return isCaptureValid(userType, deviceType) ? null : NOT_CAPTURED;
	}

	public synchronized void clear(AuthParamType userType, DeviceType deviceType) {
		RDCaptureType key = new RDCaptureType(userType, deviceType);
		attempts.remove(key);
		pids.remove(key);
		changed();
	}

	public synchronized void clearAll() {
		attempts.clear();
		pids.clear();
		changed();
	}

	private void changed() {
		// setValid tells the listeners only on a change, so a second capture while already valid
		// goes through a false/true pair to reach them.
		boolean valid = !pids.isEmpty();
		if (valid && isValid()) {
			setValid(false);
		}
		setValid(valid);
	}
}
