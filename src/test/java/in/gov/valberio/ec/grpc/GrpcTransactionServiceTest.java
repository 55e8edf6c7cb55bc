/*
 * Runs the operator login path on local servers. An HttpServer at /access/oauth/token returns a
 * JSON token pair, and TokenManager.accept exchanges an auth code and verifier for it.
 * GrpcTransactionService then calls generateSrn on a Netty gRPC server whose interceptor captures
 * the Authorization header. A small Spring context holds ApplicationContextProvider and a
 * TelemetryService built with the same proxied gateway preference. The reply arrives
 * asynchronously, so the test waits on a latch before checking the sid and the bearer header.
 */
package in.gov.valberio.ec.grpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import in.gov.valberio.ec.ApplicationContextProvider;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.ProxyProperties;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.impl.OperatorLoginTokenHelper;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UniversalOrchestrationServiceGrpc;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.telemetry.TelemetryService;

import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The operator's OAuth token exchange (TokenManager against a local token endpoint) and a gRPC
 * unary call made with that token (GrpcTransactionService against a local server built on the
 * generated service base).
 */
public class GrpcTransactionServiceTest {

    private static String unsignedJwt(String claims) {
        // JWT segments use URL-safe base64 without padding. The token is the header, the claims
        // and a literal "sig" segment, joined by dots.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    @Test
    public void tokenFromTheCodeExchangeAuthorisesTheSrnCall() throws Exception {
        // An expiry one hour ahead makes isValid hold during the test. The refresh token expires
        // an hour after that.
        long exp = Instant.now().getEpochSecond() + 3600;
        String accessToken = unsignedJwt("{\"operatorCode\":\"OP7\",\"uid\":\"123412341234\",\"user_name\":\"Asha\",\"exp\":" + exp + "}");
        String refreshToken = unsignedJwt("{\"exp\":" + (exp + 3600) + "}");
        AtomicReference<String> tokenQuery = new AtomicReference<>();
        HttpServer oauth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        oauth.createContext("/access/oauth/token", exchange -> {
            // Keeps the query string so the test can check that the code and verifier were sent as
            // query parameters.
            tokenQuery.set(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"access_token\":\"" + accessToken + "\",\"refresh_token\":\"" + refreshToken
                    + "\",\"token_type\":\"bearer\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        oauth.start();

        AtomicReference<String> authorization = new AtomicReference<>();
        ServerInterceptor headers = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata metadata, ServerCallHandler<Q, R> next) {
                // Records the header of each incoming call; the test makes only one.
                authorization.set(metadata.get(Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER)));
                return next.startCall(call, metadata);
            }
        };
        Server grpc = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(ServerInterceptors.intercept(new UniversalOrchestrationServiceGrpc.UniversalOrchestrationServiceImplBase() {
                    @Override
                    public void generateSrn(UosProto.SrnRequest request, StreamObserver<UcDemographicServiceProto.EnrolMetadataResponse> observer) {
                        observer.onNext(UcDemographicServiceProto.EnrolMetadataResponse.newBuilder()
                                .setSid("SID-" + request.getAgeGroup()).setRefId("REF-1").build());
                        observer.onCompleted();
                    }
                }, headers)).build().start();

        String oauthUrl = "http://127.0.0.1:" + oauth.getAddress().getPort();
        String grpcUrl = "http://127.0.0.1:" + grpc.getPort();
        // The proxy supplies the two local URLs, the client id and the grant type, and returns
        // null for every other method.
        IGatewayPreference preference = (IGatewayPreference) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IGatewayPreference.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getOAuthGWServicesUrl": return oauthUrl;
                        case "getGrpcServicesUrl": return grpcUrl;
                        case "getOAuthClientId": return "uc-client";
                        case "getOAuthGrantType": return "authorization_code";
                        default: return null;
                    }
                });
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(ApplicationContextProvider.class);
        context.registerBean("telemetryService", TelemetryService.class, () -> {
            TelemetryService telemetry = new TelemetryService();
            telemetry.setGatewayPreference(preference);
            return telemetry;
        });
        // refresh creates the registered beans, including the TelemetryService built by the
        // supplier.
        context.refresh();
        new ProxyProperties();
        try {
            OperatorLoginTokenHelper helper = new OperatorLoginTokenHelper();
            helper.setGatewayPreference(preference);
            TokenManager tokenManager = new TokenManager(new OAuthGWRequestHandler(), helper, "OPERATOR");

            // Sends the code and verifier to the token endpoint, then keeps the returned tokens
            // and the claims read from the access token.
            tokenManager.accept("auth-code-1", "verifier-1");

            assertTrue(tokenQuery.get().contains("code=auth-code-1"));
            assertTrue(tokenQuery.get().contains("code_verifier=verifier-1"));
            assertTrue(tokenManager.isValid());
            assertEquals("OP7", tokenManager.getOperatorId());
            assertEquals("Asha", tokenManager.getOperatorName());
            assertEquals(accessToken, tokenManager.getAccessToken());

            GrpcTransactionService service = new GrpcTransactionService();
            service.setTokenManager(tokenManager);
            service.setGrpcConfigUOS(grpcUrl, "TXN-1");
            AtomicReference<UcDemographicServiceProto.EnrolMetadataResponse> reply = new AtomicReference<>();
            AtomicReference<UosResponse> error = new AtomicReference<>();

            // Counted down by the reply consumer, which lets the test thread wait for the
            // asynchronous answer.
            CountDownLatch delivered = new CountDownLatch(1);

            // The reply reaches its consumer on the channel's thread, possibly after the call returns.
            service.generateSrn(UosProto.SrnRequest.newBuilder().setAgeGroup("ADULT").build(),
                    response -> { reply.set(response); delivered.countDown(); }, error::set);

            // The wait is bounded at ten seconds, so a reply that never comes fails the test
            // instead of hanging it.
            assertTrue(delivered.await(10, TimeUnit.SECONDS));
            assertNull(error.get());
            assertEquals("SID-ADULT", reply.get().getSid());
            // The call must carry the access token from the exchange with the "Bearer " prefix.
            assertEquals("Bearer " + accessToken, authorization.get());
            service.closeChannel();
        } finally {
            // shutdownNow and stop(0) end both servers without waiting, whether or not the asserts
            // passed.
            grpc.shutdownNow();
            oauth.stop(0);
            context.close();
        }
    }
}
