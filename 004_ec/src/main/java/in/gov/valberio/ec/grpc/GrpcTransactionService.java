package in.gov.valberio.ec.grpc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.ProxyConfiguration;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.AppointmentServiceProto;
import in.gov.valberio.ec.protobuf.BiometricMessage;
import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.protobuf.FreighterService;
import in.gov.valberio.ec.protobuf.LogcollecterServiceProto;
import in.gov.valberio.ec.protobuf.Mbu;
import in.gov.valberio.ec.protobuf.Rgs;
import in.gov.valberio.ec.protobuf.SmartQCProto;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.protobuf.UniversalOrchestrationServiceGrpc;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.UserType;

import io.github.resilience4j.retry.Retry;
import io.grpc.CallCredentials;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;
import io.netty.handler.ssl.SslContext;

import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import org.conscrypt.Conscrypt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the UOS orchestration service over a single channel and stub. Register an operator
 * TokenManager and call setGrpcConfigUOS before any RPC. Each public call wraps one RPC in its
 * named retry policy and reports through the success and error consumers. closeChannel ends the
 * session.
 */
public class GrpcTransactionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(GrpcTransactionService.class);

    // Multi-token setup: map each UserType to its own TokenManager
    private final Map<UserType, TokenManager> tokenManagerMap = new ConcurrentHashMap<>();

    /**
     * Trailer key whose value is a JSON UosResponse, read by handleMetaDataErrors.
     */
    private static final String GRPC_ERROR_HEADER = "UC_ERROR";
    
    /**
     * Fully qualified gRPC service name the lib executor addresses; it must match the proto's
     * package and service.
     */
    private static final String SERVICE_NAME = "uos.UniversalOrchestrationService";
    private String grpcHostUrl;
    /**
     * Read at every call by the credentials and by buildMetadataJson, so a new value affects calls
     * started after it is set.
     */
    private String transactionId;

    /**
     * The channel and the stub below are reset to null by closeChannel and recreated lazily by
     * setGrpcConfigUOS.
     */
    ManagedChannel managedChannel ;

    UniversalOrchestrationServiceGrpc.UniversalOrchestrationServiceStub stub;
    
    /**
     * Passed to every getAccessToken lookup; assigned only while building a TLS channel.
     */
    private DomainSelector.DC dc;

    /**
     * Tokens are keyed by the manager's own user type, so a second manager of the same type
     * replaces the first.
     */
    public void setTokenManager(TokenManager tokenManager) {
        tokenManagerMap.put(tokenManager.getUserType(), tokenManager);
    }

    /**
     * Every token except OPERATOR is dropped, so later headers carry only the operator
     * Authorization until new consent tokens are set.
     */
    public void removeConsentToken() {
        tokenManagerMap.remove(UserType.RESIDENT);
        tokenManagerMap.remove(UserType.HOF);
        tokenManagerMap.remove(UserType.SUPERVISOR);
    }

    /**
     * Behaves exactly like setTokenManager. Managers of type RESIDENT, HOF or SUPERVISOR added
     * here are removed again by removeConsentToken and closeChannel.
     */
    public void setConsentTokenManager(TokenManager tokenManager) {
        tokenManagerMap.put(tokenManager.getUserType(), tokenManager);
    }

    public void closeChannel() {
        // The stub is cleared together with the channel so that setGrpcConfigUOS rebuilds both. A
        // stub kept across this would still point at the shut-down channel.
        if (stub != null) {
            stub = null;
        }

        if (managedChannel != null) {
            try {
                // shutdown() is graceful: calls already in flight may finish, but the channel
                // accepts no new ones.
                managedChannel.shutdown();
            } catch (Exception e) {
                LOGGER.warn("Failure in shutting down managed channel");
            }

            managedChannel = null;
        }

        // Expiring the DNS cache lets the next channel resolve the host again instead of reusing a
        // cached address.
        GrpcUtil.expireDnsCache();

        // Consent tokens are dropped along with the channel. The operator token stays, and dc and
        // grpcHostUrl keep their values.
        removeConsentToken();
    }

    private String getTransactionId() {
        return this.transactionId;
    }


    public void setGrpcConfigUOS(String url, String transactionId) {
        String ip = DomainSelector.extractHostFromUrl(url);
        int port = DomainSelector.extractPortFromUrl(url);
        // The channel and stub are created only on first use. Later calls reuse them and ignore
        // url until closeChannel clears them, while the transaction id is replaced on every call.
        if(managedChannel == null) {
            setupManagedChannel(ip, port);
        }

        if(stub == null) {
            // Credentials and the serving-DC interceptor are bound once here, so every RPC made
            // through stub carries the headers from createCallCredentials.
            stub = UniversalOrchestrationServiceGrpc
                .newStub(managedChannel).withCallCredentials(createCallCredentials())
                .withInterceptors(new XServingDcInterceptor());
        }
        
        this.transactionId = transactionId;
    }

    private void setupManagedChannel(String host, int port) {
        NettyChannelBuilder builder;

        // plaintext channel for non-TLS ports
        if(port != 443) { 
            builder = NettyChannelBuilder
            .forAddress(host, port)
            .usePlaintext();
        } 

        // TLS channel on port 443
        else {
            // The DNS TTL set below is a JVM-wide security property. It affects every lookup in
            // the process, not just this channel; 43200 seconds is 12 × 3600.
            try {
                // Cache successful DNS lookups for 12 hours
               
                Security.setProperty("networkaddress.cache.ttl", "43200");
                
                Provider conscrypt = Conscrypt.newProvider();

                // Wrap the TrustManagerFactory with the OpenSSL provider
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm(), Conscrypt.newProvider()
                );
                // A null KeyStore makes the factory use the platform's default trust anchors, so
                // the server certificate must chain to one of them.
                tmf.init((KeyStore) null);

                // Restricting to TLSv1.3 makes the handshake fail against any endpoint that cannot
                // negotiate 1.3; there is no fallback to an older version.
                SslContext sslContext = GrpcSslContexts.forClient()
                    .trustManager(tmf) // Use TrustManagerFactory wrapped with OpenSSL
                    .protocols("TLSv1.3") // Only TLSv1.3
                    .sslContextProvider(conscrypt) // Use Conscrypt (OpenSSL) for SSL
                    .build();

                // On this path the host comes from DomainSelector, not from url. Only url's port
                // is used, and here it is always 443.
                this.grpcHostUrl = DomainSelector.getDomain(DomainSelector.Protocol.GRPC);
                String domain = DomainSelector.extractHostFromUrl(this.grpcHostUrl);
                // The first three letters of the host select the data centre; a host starting
                // "hdc-" gives "HDC". A host shorter than three characters throws here, and the
                // generic catch below reports it as an unknown host.
                String prefix = domain.substring(0, 3).toUpperCase(Locale.ROOT);

                // Any other prefix leaves dc unchanged, null if it was never set, and that value
                // is what every token lookup receives.
                if (DomainSelector.DC.MDC.name().equals(prefix) || DomainSelector.DC.HDC.name().equals(prefix)) {
                    this.dc = DomainSelector.DC.valueOf(prefix);
                }

                //We create the NettyChannelBuilder to configure the TLS properly
                builder = NettyChannelBuilder.forAddress(domain, port)
                    .sslContext(sslContext);
            } catch (SSLException e) {
                TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_145.getErrorCode());
                throw new RuntimeException("Failed to create SSL context for UC gRPC", e);
            } catch (Exception e) {
                // Every non-SSL failure in this branch, including DomainSelector and prefix
                // errors, goes to telemetry under the same error code as the SSL case. It is then
                // rethrown unchecked.
                TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_145.getErrorCode());
                throw new RuntimeException("Unknown host found for creating grpc channel", e);
            }
            
        }

        // apply proxy configuration
        managedChannel = ProxyConfiguration.initialize(builder)
            .build();
    }

    /**
     * Builds a JSON string containing gRPC metadata required for transaction processing.
     *
     * The metadata includes:
     * - X-Request-Id: The transaction id
     * - Authorization: Operator bearer token if available
     * - cAuthorization / hAuthorization: Resident or HOF bearer token if available
     * - sAuthorization: Supervisor bearer token if available
     * - retry-count-tracker: Set to "1" for the first attempt
     * - client-version: The full display version of the application
     *
     * @return JSON string representation of the metadata map
     * @throws RuntimeException if serialization to JSON fails
     */
    public String buildMetadataJson() {
        Map<String, String> metadataMap = new HashMap<>();
        // A null transaction id is written as a JSON null, not omitted.
        metadataMap.put("X-Request-Id", getTransactionId());

        // The operator token only has to be non-null, so an empty one still produces a "Bearer "
        // header. The consent tokens below also require a non-empty value.
        if (this.tokenManagerMap.get(UserType.OPERATOR) != null && this.tokenManagerMap.get(UserType.OPERATOR).getAccessToken(dc) != null) {
            metadataMap.put("Authorization", "Bearer " + this.tokenManagerMap.get(UserType.OPERATOR).getAccessToken(dc));
        }

        // Resident takes precedence. hAuthorization is added only when there is no non-empty
        // resident token, so at most one of the two appears in this JSON.
        if (this.tokenManagerMap.get(UserType.RESIDENT) != null && this.tokenManagerMap.get(UserType.RESIDENT).getAccessToken(dc) != null && !this.tokenManagerMap.get(UserType.RESIDENT).getAccessToken(dc).isEmpty()) {
            metadataMap .put("cAuthorization", "Bearer " + this.tokenManagerMap.get(UserType.RESIDENT).getAccessToken(dc));
        } else if (this.tokenManagerMap.get(UserType.HOF) != null && this.tokenManagerMap.get(UserType.HOF).getAccessToken(dc) != null && !this.tokenManagerMap.get(UserType.HOF).getAccessToken(dc).isEmpty()) {
            metadataMap .put("hAuthorization", "Bearer " + this.tokenManagerMap.get(UserType.HOF).getAccessToken(dc));
        }

        if (this.tokenManagerMap.get(UserType.SUPERVISOR) != null && this.tokenManagerMap.get(UserType.SUPERVISOR).getAccessToken(dc) != null && !this.tokenManagerMap.get(UserType.SUPERVISOR).getAccessToken(dc).isEmpty()) {
            metadataMap.put("sAuthorization", "Bearer " + this.tokenManagerMap.get(UserType.SUPERVISOR).getAccessToken(dc));
        }

        // This JSON always reports attempt 1. It does not share the counter kept by the call
        // credentials.
        metadataMap.put("retry-count-tracker", "1");
        metadataMap.put("client-version", ApplicationVersion.FULLDISPLAYVERSION);
        
        try {
            // HashMap has no defined key order, so the field order of this JSON is not stable.
            return new ObjectMapper().writeValueAsString(metadataMap);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Failed to serialize gRPC metadata", e);
        }
    }


    private CallCredentials createCallCredentials() {
        // The keys are built once per credentials object. With the ASCII marshaller, every header
        // value must be ASCII.
        final Metadata.Key<String> requestIdHeader = Metadata.Key.of("X-Request-Id", Metadata.ASCII_STRING_MARSHALLER);
        final Metadata.Key<String> authorizationHeader = Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);
        final Metadata.Key<String> cAuthorizationHeader = Metadata.Key.of("cAuthorization", Metadata.ASCII_STRING_MARSHALLER);
        final Metadata.Key<String> hAuthorizationHeader = Metadata.Key.of("hAuthorization", Metadata.ASCII_STRING_MARSHALLER);
        final Metadata.Key<String> sAuthorizationHeader = Metadata.Key.of("sAuthorization", Metadata.ASCII_STRING_MARSHALLER);
        final Metadata.Key<String> retryCountHeader = Metadata.Key.of("retry-count-tracker", Metadata.ASCII_STRING_MARSHALLER);
        final Metadata.Key<String> clientVersionHeader = Metadata.Key.of("client-version", Metadata.ASCII_STRING_MARSHALLER);
 
        return new CallCredentials() {
            private int retryCount = 1;
 
            @Override
            public void applyRequestMetadata(RequestInfo requestInfo, Executor executor, MetadataApplier metadataApplier) {
                // Headers are built at call time on the executor gRPC supplies. Token refreshes, a
                // new transaction id and a changed dc therefore reach every later call without
                // rebuilding the stub.
                executor.execute(() -> {
                    try {
                        DomainSelector.DC dc = GrpcTransactionService.this.dc;

                        Metadata headers = new Metadata();

                        // gRPC's Metadata.put rejects a null value. A call made before
                        // setGrpcConfigUOS has set a transaction id therefore throws here and ends
                        // as UNAUTHENTICATED through the catch below.
                        headers.put(requestIdHeader, getTransactionId());

                        // An OPERATOR TokenManager is required. If none is registered, this line
                        // throws and the call fails as UNAUTHENTICATED rather than being sent
                        // without the header.
                        headers.put(authorizationHeader, "Bearer " + GrpcTransactionService.this.tokenManagerMap.get(UserType.OPERATOR).getAccessToken(dc));

                        if (GrpcTransactionService.this.tokenManagerMap.get(UserType.RESIDENT) != null &&
                            GrpcTransactionService.this.tokenManagerMap.get(UserType.RESIDENT).getAccessToken(dc) != null &&
                            !GrpcTransactionService.this.tokenManagerMap.get(UserType.RESIDENT).getAccessToken(dc).isEmpty()) {
                            
                            headers.put(cAuthorizationHeader, "Bearer " + GrpcTransactionService.this.tokenManagerMap.get(UserType.RESIDENT).getAccessToken(dc));
                        }

                        // Resident and HOF tokens are added independently here, so both headers
                        // can go out on one call. buildMetadataJson sends at most one of them.
                        if (GrpcTransactionService.this.tokenManagerMap.get(UserType.HOF) != null &&
                            GrpcTransactionService.this.tokenManagerMap.get(UserType.HOF).getAccessToken(dc) != null &&
                            !GrpcTransactionService.this.tokenManagerMap.get(UserType.HOF).getAccessToken(dc).isEmpty()) {
                            
                            headers.put(hAuthorizationHeader, "Bearer " + GrpcTransactionService.this.tokenManagerMap.get(UserType.HOF).getAccessToken(dc)); // Add hAuthorization token
                        }

                        if (GrpcTransactionService.this.tokenManagerMap.get(UserType.SUPERVISOR) != null &&
                            GrpcTransactionService.this.tokenManagerMap.get(UserType.SUPERVISOR).getAccessToken(dc) != null &&
                            !GrpcTransactionService.this.tokenManagerMap.get(UserType.SUPERVISOR).getAccessToken(dc).isEmpty()) {
                            
                            headers.put(sAuthorizationHeader, "Bearer " + GrpcTransactionService.this.tokenManagerMap.get(UserType.SUPERVISOR).getAccessToken(dc));
                        }
 
                        // retryCount belongs to this credentials object, which belongs to one
                        // stub. It therefore counts every metadata application made through that
                        // stub, starting at 1, and resets only when closeChannel drops the stub
                        // and setGrpcConfigUOS builds a new one. So a second RPC on the same stub
                        // sends 2 even on its first attempt.
                        int count;
                        synchronized (this) {
                            count = retryCount++;
                        }
                        headers.put(retryCountHeader, String.valueOf(count));
                        
                        headers.put(clientVersionHeader, ApplicationVersion.FULLDISPLAYVERSION);
 
                        metadataApplier.apply(headers);
                    } catch (Throwable e) {
                        // Any failure while building headers, including a token lookup that
                        // throws, ends the call with UNAUTHENTICATED carrying the original cause.
                        // Callers see a gRPC error, not a thrown exception.
                        metadataApplier.fail(Status.UNAUTHENTICATED.withCause(e));
                    }
                });
            }
 
            @Override
            public void thisUsesUnstableApi() {
                // Marker method of the unstable CallCredentials API.
            }
        };
    }

    /**
     * Generates SRN using the provided request and handles success or error responses.
     *
     * @param srnRequest     The request object containing data to generate the SRN.
     * @param respConsumer   Callback to handle the successful response containing the metadata.
     * @param errorConsumer  Callback to handle any errors in the response.
     */
    public void generateSrn(
        UosProto.SrnRequest srnRequest,
        Consumer<UcDemographicServiceProto.EnrolMetadataResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {

        LOGGER.info("SrnRequest payload size: {}", srnRequest.getSerializedSize());
        
        Retry retry = RetryConfigUtil.getRetry("generateSrnRetry");

        // use lib grpc first, if failed then call the default executor
        LibGrpcExecutor<UosProto.SrnRequest, UcDemographicServiceProto.EnrolMetadataResponse> libGrpcExecutor =
            new LibGrpcExecutor<>(this.grpcHostUrl, SERVICE_NAME, "GenerateSrn", UcDemographicServiceProto.EnrolMetadataResponse.parser(), this::buildMetadataJson);

        GrpcUtil.GrpcCallExecutor<UosProto.SrnRequest, UcDemographicServiceProto.EnrolMetadataResponse> defaultGrpcExecutor =
            (request, responseObserver) -> uosStub().generateSrn(request, responseObserver);

        GrpcUtil.executeWithRetry(
            "generateSrn",
            libGrpcExecutor,
            defaultGrpcExecutor,
            srnRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Calls GetFlowDataWithSrn with retry. On success, triggered callback receives FlowDataWithSrnResponse.
     * On error, the functional error consumer is invoked after retry retries exhausted.
     */
    public void generateSrn(
            FreighterService.FlowDataWithSrnRequest srnRequest,
            Consumer<FreighterService.FlowDataWithSrnResponse> respConsumer,
            Consumer<UosResponse> errorConsumer) {

        LOGGER.info("SrnRequest payload size: {}", srnRequest.getSerializedSize());

        // Both generateSrn overloads share the "generateSrnRetry" configuration and the
        // "generateSrn" operation name, so their retries and logs carry the same label.
        Retry retry = RetryConfigUtil.getRetry("generateSrnRetry");

        // use lib grpc first, if failed then call the default executor
        LibGrpcExecutor<FreighterService.FlowDataWithSrnRequest, FreighterService.FlowDataWithSrnResponse> libGrpcExecutor =
            new LibGrpcExecutor<>(this.grpcHostUrl, SERVICE_NAME, "GetFlowDataWithSrn", FreighterService.FlowDataWithSrnResponse.parser(), this::buildMetadataJson);

        GrpcUtil.GrpcCallExecutor<FreighterService.FlowDataWithSrnRequest, FreighterService.FlowDataWithSrnResponse> defaultGrpcExecutor =
            (request, responseObserver) -> uosStub().getFlowDataWithSrn(request, responseObserver);

        GrpcUtil.executeWithRetry(
            "generateSrn",
            libGrpcExecutor,
            defaultGrpcExecutor,
            srnRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Fetches the count call for a given demographic count request.
     *
     * @param countRequest    The DemographicCountRequest object.
     * @param responseConsumer Callback to handle the successful response.
     * @param errorConsumer   Callback to handle any errors.
     */
    public void getUpdateCount(
        UcDemographicServiceProto.DemographicCountRequest countRequest,
        Consumer<UcDemographicServiceProto.DemographicCountResponse> responseConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("CountRequest payload size: {}", countRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("countCallRetry");

        // This operation supplies only the stub executor and no lib-grpc path, unlike generateSrn.
        GrpcUtil.executeWithRetry(
            "countCall",
            (request, responseObserver) -> uosStub().getCountCall(request, responseObserver),
            null,
            countRequest,
            responseConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Gets the grievance id from RGS.
     * @param grievanceRequest    The GetGrievanceIdRequest object.
     * @param responseConsumer Callback to handle the successful response.
     * @param errorConsumer   Callback to handle any errors.
     */
    public void getGrievanceId(
        Rgs.GetGrievanceIdRequest grievanceRequest,
        Consumer<Rgs.GetGrievanceIdResponse> responseConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("GetGrievanceId payload size: {}", grievanceRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("getGrievanceIdRetry");

        GrpcUtil.executeWithRetry(
            "getGrievanceIdCall",
            (request, responseObserver) -> uosStub().getGrievanceId(request, responseObserver),
            null,
            grievanceRequest,
            responseConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Calls ProfileDataRequest with retry. On success, triggered callback receives ProfileDataResponse.
     * On error, the functional error consumer is invoked after retry retries exhausted.
     */
    public void getProfileData(
        UcDemographicServiceProto.ProfileDataRequest profileRequest,
        Consumer<UcDemographicServiceProto.ProfileDataResponse> respConsumer,
        Consumer<UosResponse> errorConsumer) {

        LOGGER.info("ProfileDataRequest payload size: {}", profileRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("profileCallRetry");

        GrpcUtil.executeWithRetry(
            "profileCall",
            (request, responseObserver) -> {
                if (request.getFetchMetaData()) {
                    // Inject empty metadata for ONLY this specific profileCall occurrence
                    LOGGER.info("Skipping metadata headers exclusively for this profileCall.");
                    Metadata emptyMetadata = new Metadata();
                    // attachHeaders returns a new stub wrapping uosStub(), so the deadline set
                    // there still applies to this call.
                    UniversalOrchestrationServiceGrpc.UniversalOrchestrationServiceStub cleanStub = MetadataUtils.attachHeaders(uosStub() , emptyMetadata);
                    cleanStub.getProfileCall(request, responseObserver);
                
                } else {
                    // use normal stub (with metadata)
                    uosStub().getProfileCall(request, responseObserver);
                }
            },
            null,
            profileRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Cancels the demographic data using the provided request and handles success or error responses.
     *
     * @param cancelDemoRequest    The request object containing data to cancel demographic data.
     * @param respConsumer         Callback to handle the successful response.
     * @param errorConsumer        Callback to handle any errors in the response.
     */
    public void cancelDemo(
        UcDemographicServiceProto.CancelDemoRequest cancelDemoRequest,
        Consumer<UcDemographicServiceProto.CancelDemoResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("CancelDemoRequest payload size: {}", cancelDemoRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("cancelDemoDataRetry");

        GrpcUtil.executeWithRetry(
            "cancelDemoData",
            (request, responseObserver) -> uosStub().cancelDemoData(request, responseObserver),
            null,
            cancelDemoRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Uploads demographic data using the provided request and handles success or error responses.
     *
     * @param updateDemoRequest    The request object containing data to upload demographic data.
     * @param respConsumer         Callback to handle the successful response.
     * @param errorConsumer        Callback to handle any errors in the response.
     */
    public void uploadDemo(
        UcDemographicServiceProto.UpdateDemoRequest updateDemoRequest,
        Consumer<UcDemographicServiceProto.UpdateDemoResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("updateDemoRequest payload size: {}", updateDemoRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("updateDemoCallRetry");

        GrpcUtil.executeWithRetry(
            "updateDemoCall",
            (request, responseObserver) -> uosStub().updateDemoCall(request, responseObserver),
            null,
            updateDemoRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Fetches name change classification details using the provided request and handles success or error responses.
     *
     * @param nameChangeClassificationRequest The request object containing data to retrieve name change classification.
     * @param respConsumer                    Callback to handle the successful response.
     * @param errorConsumer                   Callback to handle any errors in the response.
     */
    public void getNameChangeClassification(
        UcDemographicServiceProto.NameChangeClassificationRequest nameChangeClassificationRequest,
        Consumer<UcDemographicServiceProto.NameChangeClassificationResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("nameChangeClassificationRequest payload size: {}", nameChangeClassificationRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("nameChangeClassificationRetry");

        GrpcUtil.executeWithRetry(
            "nameChangeClassificationCall",
            (request, responseObserver) -> uosStub().getNameChangeClassification(request, responseObserver),
            null,
            nameChangeClassificationRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Deletes biometric capture using the provided request and handles success or error responses.
     *
     * @param deleteCaptureRequest The request object containing data to delete biometric capture.
     * @param respConsumer         Callback to handle the successful response.
     * @param errorConsumer        Callback to handle any errors in the response.
     */
    public void deleteCapture(
        BiometricMessage.DeleteCaptureRequest deleteCaptureRequest,
        Consumer<BiometricMessage.DeleteCaptureResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("deleteCaptureRequest payload size: {}", deleteCaptureRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("deleteCaptureRetry");

        GrpcUtil.executeWithRetry(
            "deleteCaptureCall",
            (request, responseObserver) -> uosStub().deleteCapture(request, responseObserver),
            null,
            deleteCaptureRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Fetches the acknowledgment slip using the provided request and handles success or error responses.
     *
     * @param acknowledgementSlipRequest The request object containing data to retrieve the acknowledgment slip.
     * @param respConsumer               Callback to handle the successful response.
     * @param errorConsumer              Callback to handle any errors in the response.
     */
    public void getAckSlip(
        UcDemographicServiceProto.AcknowledgementSlipRequest acknowledgementSlipRequest,
        Consumer<UcDemographicServiceProto.AcknowledgementSlipResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("acknowledgementSlipRequest payload size: {}", acknowledgementSlipRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("ackSlipCallRetry");

        GrpcUtil.executeWithRetry(
            "ackSlipCall",
            (request, responseObserver) -> uosStub().ackSlipCall(request, responseObserver),
            null,
            acknowledgementSlipRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Uploads fingerprint using the provided request and handles success or error responses.
     *
     * @param fingerRequest The request object containing data for fingerprint upload.
     * @param respConsumer  Callback to handle the successful response.
     * @param errorConsumer Callback to handle any errors in the response.
     */
    public void uploadFingerprintQss(
        BiometricMessage.UploadData fingerRequest,
        Consumer<BiometricMessage.BiometricResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("fingerRequest payload size: {}", fingerRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("fingerUploadRetry");

        GrpcUtil.executeWithRetry(
            "fingerUpload",
            (request, responseObserver) -> uosStub().fingerUpload(request, responseObserver),
            null,
            fingerRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Uploads iris scan using the provided request and handles success or error responses.
     *
     * @param irisRequest   The request object containing data for iris scan upload.
     * @param respConsumer  Callback to handle the successful response.
     * @param errorConsumer Callback to handle any errors in the response.
     */
    public void uploadIrisQss(
        BiometricMessage.UploadData irisRequest,
        Consumer<BiometricMessage.BiometricResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("irisRequest payload size: {}", irisRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("irisUploadRetry");

        GrpcUtil.executeWithRetry(
            "irisUpload",
            (request, responseObserver) -> uosStub().irisUpload(request, responseObserver),
            null,
            irisRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Uploads face scan using the provided request and handles success or error responses.
     *
     * @param faceRequest   The request object containing data for face scan upload.
     * @param respConsumer  Callback to handle the successful response.
     * @param errorConsumer Callback to handle any errors in the response.
     */
    public void uploadFaceQss(
        BiometricMessage.UploadData faceRequest,
        Consumer<BiometricMessage.BiometricResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("faceRequest payload size: {}", faceRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("faceUploadRetry");

        GrpcUtil.executeWithRetry(
            "faceUpload",
            (request, responseObserver) -> uosStub().faceUpload(request, responseObserver),
            null,
            faceRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Uploads exception photo using the provided request and handles success or error responses.
     *
     * @param exceptionPhotoRequest The request object containing data for exception photo upload.
     * @param respConsumer          Callback to handle the successful response.
     * @param errorConsumer         Callback to handle any errors in the response.
     */
    public void uploadExceptionPhoto(
        BiometricMessage.UploadData exceptionPhotoRequest,
        Consumer<BiometricMessage.BiometricResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("exceptionPhotoRequest payload size: {}", exceptionPhotoRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("exceptionPhotoUploadRetry");

        GrpcUtil.executeWithRetry(
            "exceptionPhotoUpload",
            (request, responseObserver) -> uosStub().exceptionPhotoUpload(request, responseObserver),
            null,
            exceptionPhotoRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Fetches registry details from the document service.
     *
     * @param url The URL of the document service.
     * @param transactionId The unique identifier for the transaction.
     * @param respConsumer Callback to handle the successful response containing document details.
     * @param errorConsumer Callback to handle any errors during the fetch operation.
     */
    public void fetchDocumentDetails(String url, String transactionId, Consumer<DocumentMessage.DocumentDetailResponse> respConsumer, Consumer<UosResponse> errorConsumer) {
        setGrpcConfigUOS(url, transactionId);
        // This is a single call with no retry, unlike the other operations. The start time is
        // taken before the call, so latency covers the whole round trip.
        long startTime = System.currentTimeMillis();

        uosStub().getMetaData(DocumentMessage.Void.newBuilder().build(), new StreamObserver<DocumentMessage.DocumentDetailResponse>() {
            private boolean responded;

            @Override
            public void onNext(DocumentMessage.DocumentDetailResponse documentDetail) {
                responded = true;
                sendLatency("getMetaData", startTime);

                respConsumer.accept(documentDetail);
            }

            @Override
            public void onError(Throwable throwable) {
                LOGGER.error("getMetaData: " +throwable.getMessage());
                // Ignored: the request completed but the server sent an unexpected EOS on the DATA frame
                if (throwable.getMessage().contains("Received unexpected EOS") && responded) {
                    return;
                }
                // Latency is recorded only for responses and for errors other than the EOS case
                // after a response, which returns before this line.
                sendLatency("getMetaData", startTime);

                Metadata metadata = Status.trailersFromThrowable(throwable);

                // With no trailers, or trailers without UC_ERROR, the caller receives an empty
                // UosResponse.
                if (metadata != null && metadata.containsKey(Metadata.Key.of(GRPC_ERROR_HEADER, Metadata.ASCII_STRING_MARSHALLER))) {
                    // Parse error response from metadata
                    handleMetaDataErrors(metadata, errorConsumer);
                } else {
                    errorConsumer.accept(new UosResponse());
                }
            }

            @Override
            public void onCompleted() {
                LOGGER.info("Completed registry metadata request");
            }
        });
    }

    /**
     * Fetches registry document using the provided request and handles success or error responses.
     *
     * @param fetchRequest    The request object containing data for fetching the registry document.
     * @param respConsumer    Callback to handle the successful response.
     * @param errorConsumer   Callback to handle any errors in the response.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void fetchRegistry(
        DocumentMessage.DocumentFetchRequest fetchRequest,
        Consumer<DocumentMessage.DocumentFetchResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {

        LOGGER.info("DocumentFetchRequest payload size: {}", fetchRequest.getSerializedSize());
     

        Retry retry = RetryConfigUtil.getRetry("fetchRegistryDocumentRetry");

        GrpcUtil.executeWithRetry(
            "fetchRegistryDocument",
            (request, responseObserver) -> uosStub().fetchRegistryDocument(request, responseObserver),
            null,
            fetchRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Fetches registry document and uploads it using the provided request and handles success or error responses.
     *
     * @param fetchRequest    The request object containing data for fetching and uploading the registry document.
     * @param respConsumer    Callback to handle the successful response.
     * @param errorConsumer   Callback to handle any errors in the response.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void fetchAndUploadRegistry(
        DocumentMessage.DocumentFetchAndUploadRequest fetchRequest,
        Consumer<DocumentMessage.DocumentFetchAndUploadResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {

        LOGGER.info("DocumentFetchRequest payload size: {}", fetchRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("fetchAndUploadRegistryRetry");

        GrpcUtil.executeWithRetry(
            "fetchAndUploadRegistry",
            (request, responseObserver) -> uosStub().fetchAndUploadRegistryDocument(request, responseObserver),
            null,
            fetchRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Saves and verifies passport data using the provided PassportRequest.
     *
     * @param passportRequest  The request object containing passport data to be saved and verified.
     * @param respConsumer     Callback to handle the successful response.
     * @param errorConsumer    Callback to handle any errors during the save and verify operation.
     */
    public void saveDocumentWithPassportParams(UcDocumentServiceProto.PassportRequest passportRequest,
                                               Consumer<UcDocumentServiceProto.PassportValidityResponse> respConsumer,
                                               Consumer<UosResponse> errorConsumer) {

        LOGGER.info("PassportRequest payload size: {}", passportRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("saveAndVerifyPassportRetry");

        GrpcUtil.executeWithRetry(
            "saveAndVerifyPassport",
            (request, responseObserver) -> uosStub().saveAndVerifyPassport(request, responseObserver),
            null,
            passportRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Saves and validates a document using the provided DocumentStoreRequest.
     *
     * @param saveRequest      The request object containing the document to be saved and validated.
     * @param respConsumer     Callback to handle the successful response.
     * @param errorConsumer    Callback to handle any errors during the save and validate operation.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void docSaveAndValidate(
        UcDocumentServiceProto.DocumentStoreRequest saveRequest,
        Consumer<UcDocumentServiceProto.DocumentSaveResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {
        LOGGER.info("DocumentStoreRequest payload size: {}", saveRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("saveAndValidateRetry");

        GrpcUtil.executeWithRetry(
            "saveAndValidate",
            (request, responseObserver) -> uosStub().saveAndValidate(request, responseObserver),
            null,
            saveRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Saves a document using the provided DocumentUploadRequest.
     *
     * @param saveRequest      The request object containing the document to be saved.
     * @param respConsumer     Callback to handle the successful response.
     * @param errorConsumer    Callback to handle any errors during the save operation.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void documentSave(
        UcDocumentServiceProto.DocumentUploadRequest saveRequest,
        Consumer<UcDocumentServiceProto.DocumentUploadResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {
        LOGGER.info("DocumentUploadRequest payload size: {}", saveRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("documentSaveRetry");

        GrpcUtil.executeWithRetry(
            "documentSave",
            (request, responseObserver) -> uosStub().uploadDocument(request, responseObserver),
            null,
            saveRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Verifies and validates a document using the provided DocumentVerifyAndValidateRequest.
     *
     * @param documentVerifyAndValidateRequest  The request object containing the document to be verified and validated.
     * @param respConsumer                      Callback to handle the successful response.
     * @param errorConsumer                     Callback to handle any errors during the verify and validate operation.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void documentVerifyAndValidate(
        UcDocumentServiceProto.DocumentVerifyAndValidateRequest documentVerifyAndValidateRequest,
        Consumer<UcDocumentServiceProto.DocumentVerifyAndValidateResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {
        LOGGER.info("DocumentVerifyAndValidateRequest payload size: {}", documentVerifyAndValidateRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("documentVerifyAndValidateRetry");

        GrpcUtil.executeWithRetry(
            "documentVerifyAndValidate",
            (request, responseObserver) -> uosStub().verifyAndValidateDocument(request, responseObserver),
            null,
            documentVerifyAndValidateRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

     /**
     * Fetches metadata of all verifiable documents from the document service.
     *
     * @param respConsumer Callback to handle the successful response containing document details.
     * @param errorConsumer Callback to handle any errors during the fetch operation.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void fetchAllVerifiableDocumentDetails(Consumer<DocumentMessage.VerifiableAllMetadataResponse> respConsumer, Consumer<UosResponse> errorConsumer) throws OnlineGatewayException {


        Retry retry = RetryConfigUtil.getRetry("fetchVerifiableDocumentDetailsRetry");

        // The request is always a freshly built empty Void, so the call carries nothing but its
        // headers.
        GrpcUtil.executeWithRetry(
            "fetchVerifiableDocumentDetails",
            (request, responseObserver) -> uosStub().getAllVerifiableMetadata(request, responseObserver),
            null,
            DocumentMessage.Void.newBuilder().build(),
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Saves a generic document using the provided DocumentGenericRequest.
     *
     * @param genericDocumentRequest  The request object containing the generic document to be saved.
     * @param respConsumer            Callback to handle the successful response.
     * @param errorConsumer           Callback to handle any errors during the save operation.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void genericDocSave(
        UcDocumentServiceProto.DocumentGenericRequest genericDocumentRequest,
        Consumer<UcDocumentServiceProto.DocumentSuccessResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {
        LOGGER.info("genericDocumentRequest payload size: {}", genericDocumentRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("saveGenericRetry");

        GrpcUtil.executeWithRetry(
            "saveGeneric",
            (request, responseObserver) -> uosStub().saveGeneric(request, responseObserver),
            null,
            genericDocumentRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Checks MBU availability using the provided request and handles success or error responses.
     *
     * @param mbuRequest      The request object containing data to check MBU availability.
     * @param responseConsumer Callback to handle the successful response.
     * @param errorConsumer   Callback to handle any errors in the response.
     */
    public void mbuAvailabilityCheck(
            Mbu.MbuRequest mbuRequest,
            Consumer<Mbu.MbuResponse> responseConsumer,
            Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("Mbu Availability request payload size: {}", mbuRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("MbuAvailabilityCallRetry");

        GrpcUtil.executeWithRetry(
                "mbuAvailabilityCheck",
                (request, responseObserver) -> uosStub().mbuCheck(request, responseObserver),
                null,
                mbuRequest,
                responseConsumer,
                errorConsumer,
                retry
        );
    }

    /**
     * Fetches appointment data using the provided request and handles success or error responses.
     *
     * @param appointmentRequest The request object containing data to fetch appointment data.
     * @param respConsumer       Callback to handle the successful response.
     * @param errorConsumer      Callback to handle any errors in the response.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void getAppointmentData(
        AppointmentServiceProto.AppointmentRequest appointmentRequest,
        Consumer<AppointmentServiceProto.AppointmentResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {
        LOGGER.info("appointmentRequest payload size: {}", appointmentRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("appointmentCallRetry");

        GrpcUtil.executeWithRetry(
            "appointmentFetch",
            (request, responseObserver) -> uosStub().getAppointmentData(request, responseObserver),
            null,
            appointmentRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Fetches preferred/Previous doc list using the provided request and handles success or error responses.
     *
     * @param preferredDocRequest   The request object with application id.
     * @param respConsumer Callback to handle the successful response.
     * @param errorConsumer Callback to handle any errors in the response.
     * @throws OnlineGatewayException if the gateway encounters an error while processing the grpc request.
     */
    public void getPreferredDoc(UcDocumentServiceProto.PreferredDocRequest preferredDocRequest,
                                Consumer<UcDocumentServiceProto.PreferredDocResponse> respConsumer,
                                Consumer<UosResponse> errorConsumer) throws OnlineGatewayException {

        LOGGER.info("Previous/Preferred doc fetch payload size: {}", preferredDocRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("previously/Preferred doc used retry");

        GrpcUtil.executeWithRetry(
            "getPreviousPobDocFetch",
            (request, responseObserver) -> uosStub().getPreferredDocList(request, responseObserver),
            null,
            preferredDocRequest,
            respConsumer,
            errorConsumer,
            retry
        );

    }

    /**
     * Precondition: setGrpcConfigUOS must have built stub, or this throws. The deadline is read
     * from runtime config and starts counting at each call, so every invocation gets its full
     * window and a changed value applies to the next call.
     */
    private UniversalOrchestrationServiceGrpc.UniversalOrchestrationServiceStub uosStub() {
        long readTimeoutMs = RuntimeConfigHolder.getReadTimeoutMsGrpc();
        LOGGER.debug("Using gRPC read deadline: {} ms", readTimeoutMs);
        return stub.withDeadlineAfter(readTimeoutMs, TimeUnit.MILLISECONDS);
    }

    private void sendLatency(String url, long startTime) {
        // Elapsed wall-clock milliseconds since startTime; a start of 1000 and a current time of
        // 1250 report 250.
        long responseTime = System.currentTimeMillis() - startTime;
        // The metric is tagged with the serving DC as reported by XServingDcInterceptor, which is
        // attached to the stub.
        String servingDc = XServingDcInterceptor.getXServingDc();
        TelemetryService.getTelemetryServiceInstance().postMetricsData(
            url,
            TelemetryMetrics.API_LATENCY,
            responseTime,
            servingDc
        );
    }

    /**
     * Metadata keys arrive lowercased, hence the case-insensitive match. If the trailers hold no
     * UC_ERROR key, errorConsumer is never called.
     */
    private void handleMetaDataErrors(Metadata metadata, Consumer<UosResponse> errorConsumer) {
        for (String key : metadata.keys()) {
            if (GRPC_ERROR_HEADER.equalsIgnoreCase(key)) {
                String errorResponse = metadata.get(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER));
                // A body that is not valid UosResponse JSON is rethrown unchecked on the thread
                // delivering the gRPC callback, not passed to errorConsumer.
                try {
                    errorConsumer.accept(new ObjectMapper().readValue(errorResponse, UosResponse.class));
                } catch (JsonProcessingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Calls fetchEodReportDetails grpc with retry. On success, triggered callback receives FetchEodReportDetailsResponse.
     * On error, the functional error consumer is invoked after retry retries exhausted.
     */
    public void fetchEodReportDetails(UcDemographicServiceProto.FetchEodReportDetailsRequest fetchEodReportDetailsRequest,
                                      Consumer<UcDemographicServiceProto.FetchEodReportDetailsResponse> respConsumer,
                                      Consumer<UosResponse> errorConsumer) {

        LOGGER.info("FetchEodReportDetailsRequest payload size: {}", fetchEodReportDetailsRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("fetchEodReportDetailsRetry");
        GrpcUtil.executeWithRetry(
            "fetchEodReportDetails",
            (request, responseObserver) -> uosStub().fetchEodReportDetails(request, responseObserver),
            null,
            fetchEodReportDetailsRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Calls findAadhaar grpc with retry. On success, triggered callback receives FindAadhaarResponse.
     * On error, the functional error consumer is invoked after retry retries exhausted.
     */
    public void findAadhaar(findAadhaarServiceProto.FindAadhaarRequest findAadhaarRequest,
                                      Consumer<findAadhaarServiceProto.FindAadhaarResponse> respConsumer,
                                      Consumer<UosResponse> errorConsumer) {

        LOGGER.info("FindAadhaarRequest payload size: {}", findAadhaarRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("findAadhaarRequest");

        GrpcUtil.executeWithRetry(
            "findAadhaarRequest",
            (request, responseObserver) -> uosStub().findAadhaar(request, responseObserver),
            null,
            findAadhaarRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Sends logs using a unary gRPC call to the UOS service.
     *
     * @param logRequest        The log collector request payload
     * @param respConsumer      Callback to handle the successful response
     * @param errorConsumer     Callback to handle errors
     * @throws OnlineGatewayException If gateway encounters an error
     */
    public void sendLogsUnary(
        LogcollecterServiceProto.LogCollectorRequest logRequest,
        Consumer<LogcollecterServiceProto.LogCollectorResponse> respConsumer,
        Consumer<UosResponse> errorConsumer
    ) throws OnlineGatewayException {

        LOGGER.info("logRequest payload size: {}", logRequest.getSerializedSize());

        // Error codes for which no retry is attempted
        Set<String> skipRetryErrorCodes = new HashSet<>(Arrays.asList("BPR", "VAL"));

        // The skip codes and the runtime retry count are handed to the retry factory on every
        // call, so a retry count changed by getConfig applies to the next send.
        Retry retry = RetryConfigUtil.getRetryWithErrorMessageException(
            "sendLogsRetry",
            skipRetryErrorCodes,
            RuntimeConfigHolder.getNumberOfRetriesGrpc()
        );

        GrpcUtil.executeWithRetry(
            "sendLogsUnary",
            (request, responseObserver) ->
                uosStub().logCollectorServiceUnary(request, responseObserver),
            null,
            logRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Calls onNext with retry.
     * The functional success consumer is triggered with a Void object on successful execution.
     * On error, the functional error consumer is invoked after retry retries exhausted.
     */
    public void onNext(
            SmartQCProto.SmartQcProcessRequest onNextRequest,
            Consumer<SmartQCProto.Void> respConsumer,
            Consumer<UosResponse> errorConsumer
    ) {
        LOGGER.info("onNextButtonCall payload size: {}", onNextRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("onNextRequest");

        GrpcUtil.executeWithRetry(
            "onNext",
            (request, responseObserver) -> uosStub().smartQcProcess(onNextRequest, responseObserver),
            null,
            onNextRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Calls smartQcEnquiry with retry. On success, triggered callback receives SmartQCEnquiryResponse.
     * On error, the functional error consumer is invoked after retry retries exhausted.
     */
    public void smartQcEnquiry(
            SmartQCProto.SmartQCEnquiryRequest smartQCEnquiryRequest,
            Consumer<SmartQCProto.SmartQCEnquiryResponse> respConsumer,
            Consumer<UosResponse> errorConsumer) {

        LOGGER.info("smartQcEnquiry payload size: {}", smartQCEnquiryRequest.getSerializedSize());

        Retry retry = RetryConfigUtil.getRetry("smartQCEnquiry");

        GrpcUtil.executeWithRetry(
            "smartQCEnquiry",
            (request, responseObserver) -> uosStub().smartQCEnquiry(smartQCEnquiryRequest, responseObserver),
            null,
            smartQCEnquiryRequest,
            respConsumer,
            errorConsumer,
            retry
        );
    }

    /**
     * Null until a TLS channel has been built to a host whose name starts with MDC or HDC.
     */
    public DomainSelector.DC getDc() {
        return this.dc;
    }

    public void getConfig(UosProto.ConfigRequest request,
                          Consumer<UosProto.ConfigResponse> respConsumer,
                          Consumer<UosResponse> errorConsumer) {

        // Provide a default request if caller passed null
        UosProto.ConfigRequest runtimeCfgRequest =
                (request == null)
                        ? UosProto.ConfigRequest.newBuilder()
                        .setClientVersion(ApplicationVersion.FULLDISPLAYVERSION)
                        .build()
                        : request;

        LOGGER.info("getRunTimeCfg payload size: {} | Transaction ID: {}",
                runtimeCfgRequest.getSerializedSize(), getTransactionId());

        Retry retry = RetryConfigUtil.getRetry("getRunTimeCfg");

        // A null response is forwarded as null after a warning. A null respConsumer is tolerated
        // on both paths.
        Consumer<UosProto.ConfigResponse> wrappedRespConsumer = resp -> {
           if (resp == null) {
               LOGGER.warn("getRunTimeCfg returned null response");
                if (respConsumer != null) {
                    respConsumer.accept(null);
                }
               return;
           }

           LOGGER.info("Applying runtime config from ConfigResponse: retriesGrpc={}, connMsGrpc={}, readMsGrpc={}," +
                           "retriesHttp={}, connMsHttp={}, readMsHttp={},",
                   resp.getNumberOfRetriesGrpc(),
                   resp.getConnectionTimeoutMsGrpc(),
                   resp.getReadTimeoutMsGrpc(),
                   resp.getNumberOfRetriesHttp(),
                   resp.getConnectionTimeoutMsHttp(),
                   resp.getReadTimeoutMsHttp());

           LOGGER.debug("Received runtime config; delegating apply to caller");
           if (respConsumer != null) {
               respConsumer.accept(resp);
           }
        };

        GrpcUtil.executeWithRetry(
                "getRunTimeCfg",
                (req, responseObserver) ->
                        uosStub().withDeadlineAfter(
                                RuntimeConfigHolder.getReadTimeoutMsGrpc(),
                                TimeUnit.MILLISECONDS)
                                .getConfig(req, responseObserver),
                null,
                runtimeCfgRequest,
                wrappedRespConsumer,
                errorConsumer,
                retry
        );
    }
}
