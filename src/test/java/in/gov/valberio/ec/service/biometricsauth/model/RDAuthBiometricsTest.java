package in.gov.valberio.ec.service.biometricsauth.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Registered-device captures kept per user and device type for the verification that follows. */
public class RDAuthBiometricsTest {

	@Test
	public void capturesAreKeptPerUserAndDeviceAndEachChangeIsTold() {
		RDAuthBiometrics rd = new RDAuthBiometrics(null);
		List<Boolean> told = new ArrayList<>();
		rd.addValidityChangeListener(told::add);
		CaptureAttempt finger = new CaptureAttempt();

		rd.setCapturedAttempt(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH, finger, "<PidData/>");
		rd.setCapturedAttempt(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH, new CaptureAttempt(), "<PidData iris/>");

		assertSame(finger, rd.getCapturedAttempt(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH));
		assertEquals("<PidData/>", rd.getCapRdPid(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH));
		assertFalse(rd.isCaptureValid(AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH));
		// the second capture reaches the listeners although the model was already valid
		assertTrue(told.size() >= 2 && told.get(told.size() - 1));

		rd.clear(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH);
		assertNull(rd.getCapRdPid(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH));
		assertTrue(rd.isCaptureValid(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH));

		rd.clearAll();
		assertFalse(rd.isValid());
		assertFalse(rd.isCaptureValid(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH));
	}

	@Test
	public void aFingerIsValidOnlyWhenCapturedAndMatched() {
		SingleFingerAuth auth = new SingleFingerAuth(null);
		auth.setAuthValid(true);
		assertFalse("no capture yet", auth.isValid());
		auth.setCaptureAttempt(new CaptureAttempt(), null);
		assertFalse("a new capture is not matched yet", auth.isValid());
		auth.setAuthValid(true);
		assertTrue(auth.isValid());
		assertNull(auth.getAuthError());
		auth.clear();
		assertFalse(auth.isValid());
	}
}
