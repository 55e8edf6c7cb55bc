package in.gov.valberio.ec.oauthapi.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import in.gov.valberio.ec.ApplicationContextProvider;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.json.mda.IMDAQuery;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.PinCodeResponse;
import in.gov.valberio.ec.oauthapi.token.impl.OperatorLoginTokenHelper;
import in.gov.valberio.ec.service.enrollment.UcGatewayStandInTest;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.AuthWrapperRequest;
import in.gov.valberio.ec.ui.biologin.BiometricType;
import in.gov.valberio.qssitv.server.QssItvServerTest;

import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * Operator sign-in against the stand-in for the central server's gateway: the sign-in page gives a
 * code only to an operator it knows, after his biometric step; TokenManager trades it (with its PKCE verifier) for a token,
 * and a pin code look-up with that token answers from the stand-in's data file.
 */
public class TokenManagerStandInTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * What the sign-in page posts for the operator, then its biometric step as the client's capture popup
	 * sends it (bioAuth 1.6: the uid, session and transaction of the token that the page gave, a finger image
	 * encrypted with the gateway's key of the classpath's cidr/PublicKeys.cer, which the server must have
	 * written there), then the page looking again; the Location of its redirect to the code, or null when refused.
	 */
	public static String signIn(String base, String operator, String challenge) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/access/oauth/authorize").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("operator=" + operator + "&code_challenge=" + URLEncoder.encode(challenge, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		if (c.getResponseCode() != 200) {
			return null;
		}
		Matcher page = Pattern.compile("token\\W+([\\w-]+\\.[\\w-]+)\\.").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue("the page asks for the biometric step", page.find());
		Map<?, ?> token = new ObjectMapper().readValue(Base64.getUrlDecoder().decode(page.group(1).split("\\.")[1]), Map.class);
		AuthWrapperRequest capture = new AuthWrapperRequest();
		capture.setUid(String.valueOf(token.get("user_id")));
		capture.setOauthSessionId(String.valueOf(token.get("session_id")));
		capture.setOauthTxnId(String.valueOf(token.get("txn_id")));
		capture.setBiometricType(BiometricType.FIR);
		ByteArrayOutputStream finger = new ByteArrayOutputStream();
		ImageIO.write(QssItvServerTest.slapImage(0, 0, 0), "png", finger);
		EcmpApiServiceStandInTest.forgetPublicKeys();
		capture.setBiometricData(Base64.getEncoder().encodeToString(RequestEncryptionHelper.encryptRequest(finger, null)));
		HttpURLConnection bio = (HttpURLConnection) new URL(base + "/operator/authwrapper/uc/bioAuth/1.6").openConnection();
		bio.setRequestMethod("POST");
		bio.setRequestProperty("Content-Type", "application/json");
		bio.setDoOutput(true);
		try (OutputStream out = bio.getOutputStream()) {
			out.write(new ObjectMapper().writeValueAsBytes(capture));
		}
		assertEquals("Success", new ObjectMapper().readValue(bio.getInputStream(), Map.class).get("status"));
		HttpURLConnection again = (HttpURLConnection) new URL(base + "/access/oauth/authorize?bio=" + token.get("txn_id")).openConnection();
		again.setInstanceFollowRedirects(false);
		return again.getResponseCode() == 302 ? again.getHeaderField("Location") : null;
	}

	/** The context of the gateway client's telemetry (reporting to the gateway of the preferences), started. */
	public static GenericApplicationContext telemetryContext(IGatewayPreference prefs) {
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(ApplicationContextProvider.class);
		context.registerBean("telemetryService", TelemetryService.class, () -> {
			TelemetryService telemetry = new TelemetryService();
			telemetry.setGatewayPreference(prefs);
			return telemetry;
		});
		context.refresh();
		return context;
	}

	@Test
	public void aKnownOperatorSignsInAndAnUnknownOneIsRefused() throws Exception {
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(TokenManagerStandInTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String base = "http://127.0.0.1:" + server.start(0);
		try {
			IGatewayPreference prefs = (IGatewayPreference) Proxy.newProxyInstance(IGatewayPreference.class.getClassLoader(),
					new Class<?>[] { IGatewayPreference.class }, (p, m, a) -> m.getName().equals("getOAuthGWServicesUrl") || m.getName().equals("getGrpcServicesUrl") ? base
							: m.getName().equals("getOAuthGrantType") ? "authorization_code" : "standin-client");
			// the gateway client reports its calls to telemetry
			telemetryContext(prefs);
			OperatorLoginTokenHelper helper = new OperatorLoginTokenHelper();
			helper.setGatewayPreference(prefs);
			TokenManager tokens = new TokenManager(new OAuthGWRequestHandler(), helper, "OPERATOR");

			String verifier = TokenUtils.randomString();
			assertEquals("an unknown operator gets no code", null, signIn(base, "nobody", TokenUtils.getCodeChallenge(verifier)));
			String location = signIn(base, "op1", TokenUtils.getCodeChallenge(verifier));
			tokens.accept(location.substring(location.indexOf("code=") + 5), verifier);
			assertEquals("op1", tokens.getOperatorId());
			assertEquals("999999990027", tokens.getOperatorUid());

			// a look-up with the operator's token answers from the stand-in's data file
			OauthGWService gateway = new OauthGWService();
			gateway.setGatewayPreference(prefs);
			gateway.setOpTokenManager(tokens);
			gateway.afterPropertiesSet();
			PinCodeResponse pin = gateway.pincodeRequestSubmit(String.format(IMDAQuery.pinCodeRequest, "560001"));
			assertEquals("Karnataka", pin.getData().getPincodeDetail().getStateInfo().get(0).getStateName());
		} finally {
			server.stop();
		}
	}

	/**
	 * A signed-in operator's access token is refreshed 120 s before it ends, and he stays signed in while
	 * his refresh token holds; a gateway here gives access tokens of 121 s, so that moment comes at once.
	 */
	@Test
	public void theAccessTokenIsRefreshedBeforeItEndsAndTheOperatorStaysSignedIn() throws Exception {
		List<String> grants = new CopyOnWriteArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/access/oauth/token", ex -> {
			grants.add(ex.getRequestURI().getRawQuery().replaceAll(".*grant_type=(\\w+).*", "$1"));
			long now = System.currentTimeMillis() / 1000;
			byte[] reply = new ObjectMapper().writeValueAsBytes(Map.of("access_token", jwt(now + 121), "refresh_token", jwt(now + 3600),
					"token_type", "bearer"));
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		});
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			IGatewayPreference prefs = UcGatewayStandInTest.prefs(base, base);
			telemetryContext(prefs);
			OperatorLoginTokenHelper helper = new OperatorLoginTokenHelper();
			helper.setGatewayPreference(prefs);
			TokenManager tokens = new TokenManager(new OAuthGWRequestHandler(), helper, "OPERATOR");
			AtomicBoolean signedOut = new AtomicBoolean();

			tokens.acceptOp("code", TokenUtils.randomString(), () -> signedOut.set(true));
			for (int i = 0; i < 50 && grants.size() < 2; i++) {
				Thread.sleep(100);
			}

			assertFalse("signed out while his refresh token holds", signedOut.get());
			assertEquals("authorization_code", grants.get(0));
			assertEquals("refresh_token", grants.get(1));
			assertTrue(tokens.isValid());
		} finally {
			server.stop(0);
		}
	}

	/** An unsigned token that ends at this second, as the gateway's tokens carry it. */
	private static String jwt(long exp) throws IOException {
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ b64.encodeToString(new ObjectMapper().writeValueAsBytes(Map.of("exp", exp, "operatorCode", "op1"))) + ".";
	}
}
