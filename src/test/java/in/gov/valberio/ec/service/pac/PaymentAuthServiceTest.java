/*
 * Runs PaymentAuthService.makePacValidateUC against a local HTTP server that answers the same JSON
 * message each time, signed and versioned as the test fields say. setUp starts the server, wires
 * an EnrollmentService subclass with just the pieces the call reads, and points a PacDetail at the
 * server with key KEY and version "2". Each step changes status, keyVersionBack or signedWith,
 * then failure() expects the call to throw and returns the exception, so one test covers a refused
 * request, a wrong key version and a bad signature.
 */
package in.gov.valberio.ec.service.pac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.security.impl.HashGeneratorImpl;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.EnuState;
import in.gov.valberio.ec.service.enrollment.model.Photograph;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.IOAuthSessionService;
import in.gov.valberio.ec.service.session.OperatorDetails;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class PaymentAuthServiceTest {

	/**
	 * Given to PacDetail as its key and used by default to sign the response, so signatures match
	 * until signedWith is changed.
	 */
	private static final String KEY = "cGFjLWtleQ==";

	private HttpServer server;
	/**
	 * These three fields are read by the server handler on each request, so a test can change the
	 * reply between calls without restarting the server.
	 */
	private int status;
	private String signedWith;
	private String keyVersionBack;
	private PacDetail pacDetail;
	private EnrollmentService enrollmentService;
	private PaymentAuthService service;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from getAddress when
		// the PAC URL is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pac", exchange -> {
			// The request body is read fully before the reply is sent.
			exchange.getRequestBody().readAllBytes();
			String body = "{\"msg\":\"PAC already used\"}";
			try {
				// The signature covers the exact body text sent and uses signedWith, so a
				// different key there makes the header not match the body.
				exchange.getResponseHeaders().add("X-PAC-Signature", new HashGeneratorImpl().encrypt(body, signedWith));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			exchange.getResponseHeaders().add("X-PAC-Key-Version", keyVersionBack);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The content length is the byte count of the UTF-8 body.
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();

		OperatorDetails operator = new OperatorDetails();
		operator.setOperatorId("op1");
		IOAuthSessionService oauth = (IOAuthSessionService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IOAuthSessionService.class }, (p, m, a) -> m.getName().equals("getOperatorDetails") ? operator : null);
		enrollmentService = new EnrollmentService() {
			// The state is built with this subclass as its owner.
			private final EnuState enuState = new EnuState(this);

			@Override
			public EnuState getEnuState() {
				return enuState;
			}

			private Demographics demographics;
			private Photograph photograph;

			@Override
			public Demographics getDemographics() {
				// Both are built together on first use; getPhotograph calls getDemographics first,
				// so both exist whichever is asked for first.
				if (demographics == null && photograph == null) {
					// The Photograph and BiometricsException constructors are not reachable from
					// this package, so build calls them by reflection.
					photograph = build(Photograph.class, this, build(BiometricsException.class, this));
					demographics = new Demographics(this, null);
				}
				return demographics;
			}

			@Override
			public Photograph getPhotograph() {
				getDemographics();
				return photograph;
			}

			@Override
			public boolean isPhotographCaptureEnabled() {
				return true;
			}

			@Override
			public boolean isUpdateEnrollment() {
				return false;
			}

			@Override
			public void addResidentChildListeners(Consumer<Boolean> delegate) {
			}

			@Override
			public String getSid() {
				return "SID-1";
			}

			@Override
			public IOAuthSessionService getOAuthSessionService() {
				return oauth;
			}
		};
		// Every resource lookup returns "text", so any message the service builds from the bundle
		// is non-null.
		enrollmentService.setResourceBundleContext((IResourceBundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IResourceBundleContext.class }, (p, m, a) -> "text"));
		pacDetail = new PacDetail("http://127.0.0.1:" + server.getAddress().getPort() + "/pac", KEY, "2");
		pacDetail.setPacCode("PAC123");
		enrollmentService.setPacDetail(pacDetail);
		service = new PaymentAuthService();
		service.setEnrollmentService(enrollmentService);
		// Only getStationId answers, with ST1; every other method returns null.
		service.setRegistrationService((IRegistrationService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IRegistrationService.class }, (p, m, a) -> m.getName().equals("getStationId") ? "ST1" : null));
		// Set after the server starts but before any request; the handler reads them only when a
		// request arrives.
		signedWith = KEY;
		keyVersionBack = "2";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void refusalsAndUntrustedAnswersFail() {
		// A 422 reply gives InvalidRequest, carrying the server's msg text as the exception
		// message.
		status = 422;
		PaymentAuthException e = failure();
		assertEquals(PaymentAuthExceptionType.InvalidRequest, e.getExceptionType());
		assertEquals("PAC already used", e.getMessage());

		status = 200;
		// Status 200, but the version header differs from the "2" the PacDetail was built with.
		keyVersionBack = "1";
		assertEquals(PaymentAuthExceptionType.InvalidResponseAPIKeyVersion, failure().getExceptionType());

		keyVersionBack = "2";
		// A response signed with another key fails the signature check even though status and
		// version are right.
		signedWith = "b3RoZXIta2V5";
		assertEquals(PaymentAuthExceptionType.InvalidResponseSignature, failure().getExceptionType());
		// None of the three replies left the PAC marked successful.
		assertFalse(pacDetail.isPacSuccess());
	}

	/** The enrolment models are built by the enrolment state in their own package. */
	private static <T> T build(Class<T> type, Object... args) {
		try {
			// The first declared constructor is taken, so this works only while that constructor's
			// parameters match args.
			Constructor<?> c = type.getDeclaredConstructors()[0];
			c.setAccessible(true);
			return type.cast(c.newInstance(args));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private PaymentAuthException failure() {
		try {
			service.makePacValidateUC();
		} catch (PaymentAuthException e) {
			return e;
		}
		// Reached only when makePacValidateUC returns normally; fail throws, so the return below
		// it never runs.
		fail("PAC accepted");
		return null;
	}
}
