/*
 * Runs BiometricsAuthService end to end with a real EcmpApiService client against
 * EnrolServerStandIn on a free local port. The server gets a fresh state folder holding one
 * stations.properties entry, plus the test classes directory. forgetPublicKeys runs before the
 * server starts and again in finally, because the client holds a key it read once. The two
 * captures differ only in their device's mi attribute; the test expects the first to be signed for
 * the operator and the second to be refused.
 */
package in.gov.valberio.ec.service.biometricsauth;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The operator's biometric verification (BiometricsAuthService through the client's own
 * EcmpApiService) against the stand-in for the central server: a capture from a registered
 * device passes and signs, one from an unknown device is refused.
 */
public class BiometricsVerifyStandInTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a PID document in which only the device model id mi varies; every other element is a
	 * fixed test payload.
	 */
	private static String capture(String mi) {
		return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\"/><DeviceInfo dpId=\"STANDIN\" mi=\"" + mi
				+ "\"/><Skey ci=\"20991231\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";
	}

	@Test
	public void aCaptureFromARegisteredDeviceVerifiesTheOperator() throws Exception {
		// the client reads cidr/ from its classpath (the test classes come first there) and holds the key it read once
		File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		File state = tmp.newFolder();
		// A single station mapping, written in ISO-8859-1, the charset java.util.Properties uses
		// for streams.
		Files.write(new File(state, "stations.properties").toPath(), "R001/A001/7=MC-1\n".getBytes(StandardCharsets.ISO_8859_1));
		EcmpApiServiceStandInTest.forgetPublicKeys();
		// The build's basedir property locates the data file; without it, the parent of the
		// working directory is used.
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"), state, classes);
		// start(0) asks for any free port and returns the one bound, so parallel or repeated runs
		// don't collide.
		String url = "http://127.0.0.1:" + server.start(0);
		try {
			EcmpApiService api = EcmpApiServiceStandInTest.clientOf(url);

			UserCredentials operator = new UserCredentials("op1");
			operator.setUid("999999990027");
			BiometricsAuthService service = new BiometricsAuthService();
			service.setSessionService((ISessionService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ISessionService.class },
					(p, m, a) -> m.getName().equals("getOperatorCredentials") ? operator : null));
			service.setResourceBundleContext((IResourceBundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { IResourceBundleContext.class }, (p, m, a) -> String.valueOf(a == null ? null : a[0])));
			// The real client, not a fake, so the request crosses HTTP to the server started
			// above.
			service.setEcmpApiService(api);
			service.afterPropertiesSet();
			List<Signature> signed = new ArrayList<>();
			service.addBiometricsVerifiedListener((type, signature, capture) -> signed.add(signature));

			// STANDIN-F is the model the test expects the server to accept for this operator.
			service.getRdAuthBiometrics().setCapturedAttempt(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH, new CaptureAttempt(), capture("STANDIN-F"));
			service.verifyRDBiometricsAndUpdateSignature(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH);
			assertEquals(1, signed.size());
			// The signature must carry the operator's uid from the session proxy.
			assertEquals("999999990027", signed.get(0).getAuthSignature().getAuthUid());

			// A new capture replaces the earlier one in the same slot; only mi differs.
			service.getRdAuthBiometrics().setCapturedAttempt(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH, new CaptureAttempt(), capture("OTHER-1"));
			try {
				service.verifyRDBiometricsAndUpdateSignature(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH);
				// AssertionError is not a BioVerificationException, so a verification that passes
				// fails the test instead of being caught.
				throw new AssertionError("a capture from an unknown device passed");
			} catch (BioVerificationException refused) {
				assertEquals(BioExceptionType.AuthFailed, refused.getBioExceptionType());
				assertEquals("The capture is not from a registered device", refused.getMessage());
			}
		} finally {
			// Stopping here, even after a failed assertion, keeps the port and any cached key from
			// leaking into later tests.
			server.stop();
			EcmpApiServiceStandInTest.forgetPublicKeys();
		}
	}
}
