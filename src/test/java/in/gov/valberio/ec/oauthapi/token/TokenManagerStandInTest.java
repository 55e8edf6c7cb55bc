package in.gov.valberio.ec.oauthapi.token;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.ApplicationContextProvider;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.json.mda.IMDAQuery;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.PinCodeResponse;
import in.gov.valberio.ec.oauthapi.token.impl.OperatorLoginTokenHelper;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * Operator sign-in against the stand-in for the central server's gateway: the sign-in page gives a
 * code only to an operator it knows, TokenManager trades it (with its PKCE verifier) for a token,
 * and a pin code look-up with that token answers from the stand-in's data file.
 */
public class TokenManagerStandInTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** What the sign-in page posts for the operator; the Location of the redirect, or null when refused. */
	public static String signIn(String base, String operator, String challenge) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/access/oauth/authorize").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("operator=" + operator + "&code_challenge=" + URLEncoder.encode(challenge, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		return c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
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
				tmp.newFolder(), tmp.newFolder());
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
}
