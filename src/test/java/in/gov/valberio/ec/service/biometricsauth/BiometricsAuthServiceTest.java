/*
 * Checks how BiometricsAuthService verifies a stored RD capture through EcmpApiService and reports
 * the outcome. setUp builds the collaborators. The session proxy hands out the operator, and the
 * resource-bundle proxy echoes message keys. An anonymous EcmpApiService records each request in
 * sent and returns whatever answer holds, so a test must set answer before it calls
 * verifyRDBiometricsAndUpdateSignature. A capture has to be stored through getRdAuthBiometrics
 * first. Each test then inspects the recorded request, the arguments given to the verified
 * listener, or the BioVerificationException type that failure catches.
 */
package in.gov.valberio.ec.service.biometricsauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthRes;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthResult;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyRequest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResult;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.PidType;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Before;
import org.junit.Test;

public class BiometricsAuthServiceTest {

	/**
	 * A minimal PID document; the first test expects its exact bytes, base64-encoded, to arrive as
	 * the request's oad.
	 */
	private static final String PID_XML = "<PidData><Data type=\"X\">abc</Data></PidData>";

	/**
	 * Every request the fake API receives, in call order; tests count it to tell whether the
	 * service reached the server at all.
	 */
	private final List<BioVerifyRequest> sent = new ArrayList<>();
	/**
	 * Reply the fake API returns; null until a test sets it directly or through answerSuccess.
	 */
	private BioVerifyResponse answer;
	private BiometricsAuthService service;

	@Before
	public void setUp() throws Exception {
		UserCredentials operator = new UserCredentials("op1");
		// This uid is what the tests expect to find both in the sent PID and in the resulting
		// signature.
		operator.setUid("999988887777");
		service = new BiometricsAuthService();
		// Only getOperatorCredentials answers with the operator; every other method of this proxy
		// returns null.
		service.setSessionService((ISessionService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISessionService.class },
				(p, m, a) -> m.getName().equals("getOperatorCredentials") ? operator : null));
		// Returns the first argument as text, so a message lookup by key yields the key itself; a
		// no-argument call yields the string "null", because the ternary's type is Object.
		service.setResourceBundleContext((IResourceBundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IResourceBundleContext.class }, (p, m, a) -> String.valueOf(a == null ? null : a[0])));
		service.setEcmpApiService(new EcmpApiService() {
			@Override
			public BioVerifyResponse verifyBiometrics(BioVerifyRequest request, boolean rdDeviceSelected) {
				sent.add(request);
				return answer;
			}
		});
		// Runs the service's own initialisation once every collaborator above is set.
		service.afterPropertiesSet();
	}

	@Test
	public void capturedPidIsSentForTheOperatorAndAcceptedAuthSignsIt() throws Exception {
		CaptureAttempt attempt = new CaptureAttempt();
		// Stores the capture in the operator and fingerprint slot that the verification call below
		// reads.
		service.getRdAuthBiometrics().setCapturedAttempt(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH, attempt, PID_XML);
		List<Object[]> verified = new ArrayList<>();
		service.addBiometricsVerifiedListener((type, signature, capture) -> verified.add(new Object[] { type, signature, capture }));

		// The answer must be in place before verifying, since the fake API returns it
		// synchronously inside the call.
		String authResBase64 = answerSuccess(AuthResult.Y);

		service.verifyRDBiometricsAndUpdateSignature(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH);

		assertEquals(1, sent.size());
		assertEquals("999988887777", sent.get(0).getPid().get(0).getUid());
		assertEquals(PidType.OPERATOR, sent.get(0).getPid().get(0).getPidType());
		// oad carries the PID XML base64-encoded; decoding it must give back PID_XML byte for
		// byte.
		assertArrayEquals(PID_XML.getBytes(), Base64.decode(sent.get(0).getPid().get(0).getOad()));
		assertEquals(1, verified.size());
		assertEquals(new RDCaptureType(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH), verified.get(0)[0]);
		// The listener's second argument is the signature built from the accepted response: the
		// transaction id from AuthRes, the operator's uid and the unchanged base64 response.
		Signature.AuthSignature signed = ((Signature) verified.get(0)[1]).getAuthSignature();
		assertEquals("TXN-1", signed.getAuthTxn());
		assertEquals("999988887777", signed.getAuthUid());
		assertEquals(authResBase64, signed.getAuthResponseBase64());
		// The listener receives the very CaptureAttempt that was stored, checked by identity.
		assertSame(attempt, verified.get(0)[2]);
	}

	@Test
	public void missingCaptureAndRejectedOperatorFail() throws Exception {
		// No iris capture is stored yet, so the service must fail before contacting the API, which
		// the empty sent list confirms.
		assertEquals(BioExceptionType.BiometricsNotProvided, failure(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH).getBioExceptionType());
		assertEquals(0, sent.size());

		service.getRdAuthBiometrics().setCapturedAttempt(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH, new CaptureAttempt(), PID_XML);
		// A freshly stored capture starts with no auth error recorded.
		assertNull(service.getRdAuthBiometrics().getAuthError(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH));
		// A FAILURE result with an error code must be reported as invalid biometrics with the
		// operator's message.
		answer = new BioVerifyResponse();
		answer.setResult(Result.FAILURE);
		answer.setErrorCode("CLIENT_ERROR");
		BioVerificationException e = failure(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH);
		assertEquals(BioExceptionType.InvalidBiometrics, e.getBioExceptionType());
		assertEquals("Invalid Operator", e.getMessage());

		// a call that went through but whose authentication says no
		List<Object[]> verified = new ArrayList<>();
		service.addBiometricsVerifiedListener((type, signature, capture) -> verified.add(new Object[] { type, signature, capture }));
		// The transport says SUCCESS but the authentication response inside says N; this must
		// still fail as AuthFailed, and the listener must not be called.
		answerSuccess(AuthResult.N);
		assertEquals(BioExceptionType.AuthFailed, failure(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH).getBioExceptionType());
		assertEquals(0, verified.size());
	}

	/** Answers the next call with SUCCESS and one authentication response that says ret; returns it in base64. */
	private String answerSuccess(AuthResult ret) {
		AuthRes authRes = new AuthRes();
		authRes.setRet(ret);
		authRes.setTxn("TXN-1");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// AuthRes is marshalled to XML with JAXB and base64-encoded, the form the service reads
		// back from the result's auth response.
		JAXB.marshal(authRes, xml);
		String authResBase64 = Base64.toBase64String(xml.toByteArray());
		answer = new BioVerifyResponse();
		answer.setResult(Result.SUCCESS);
		BioVerifyResult result = new BioVerifyResult();
		result.setAuthResponse(authResBase64);
		answer.getAuthResult().add(result);
		return authResBase64;
	}

	/**
	 * Runs a verification that has to throw and returns its BioVerificationException; if the call
	 * returns normally, the test fails, and the trailing return is there only for the compiler.
	 */
	private BioVerificationException failure(AuthParamType user, DeviceType device) {
		try {
			service.verifyRDBiometricsAndUpdateSignature(user, device);
		} catch (BioVerificationException e) {
			return e;
		}
		fail("verification passed");
		return null;
	}
}
