/*
 * Sends this client's requests to the universal orchestration gRPC service through one shared
 * instance that owns the channel, the stub and the token managers. Callers register token managers
 * and call setGrpcConfigUOS first. That call builds the channel once, plus a stub whose
 * credentials attach the request id, tokens, retry counter and client version to every call. Every
 * request method takes that stub with a fresh 60-second deadline. All but fetchDocumentDetails
 * pass a stub lambda, the request, both consumers and a named Retry to GrpcUtil.executeWithRetry,
 * most after logging the payload size. fetchDocumentDetails calls the stub directly, records
 * latency itself and turns a UC_ERROR trailer into a UosResponse for the error consumer.
 */
package in.gov.valberio.ec.grpc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.AppointmentServiceProto;
import in.gov.valberio.ec.protobuf.BiometricMessage;
import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.protobuf.FreighterService;
import in.gov.valberio.ec.protobuf.Mbu;
import in.gov.valberio.ec.protobuf.UcCommunicationServiceProto;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.protobuf.UniversalOrchestrationServiceGrpc;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.UserType;

import io.github.resilience4j.retry.Retry;
import io.grpc.CallCredentials;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.stub.StreamObserver;
import io.netty.handler.ssl.SslContext;

import java.security.Security;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.net.ssl.SSLException;

import org.conscrypt.Conscrypt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrpcService {
    static {
        // Puts Conscrypt first in the JCA provider list. This static block runs before the
        // singleton field below is initialised, so the provider is already installed when any
        // channel or TLS context is built.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
    }

    /**
     * Created eagerly when the class loads and handed out by getInst. Every caller therefore
     * shares the channel, stub, tokens and transaction id held below.
     */
    private static final GrpcService GRPC_SERVICE = new GrpcService();
    private static final Logger LOGGER = LoggerFactory.getLogger(GrpcService.class);
    /**
     * Keyed by the type each manager reports, so registering a second manager of the same type
     * replaces the first. The credentials read this map on gRPC executor threads at every call,
     * which is why it is a concurrent map and why token changes affect calls made after them.
     */
    private final Map<UserType, TokenManager> tokenManagerMap = new ConcurrentHashMap<>();
    /**
     * Name of the trailer that holds a JSON-encoded UosResponse on failed calls. gRPC lowercases
     * metadata key names, which is why handleMetaDataErrors compares keys ignoring case.
     */
    private static final String GRPC_ERROR_HEADER = "UC_ERROR";
    /**
     * Sent as X-Request-Id. Once getTransactionId fills it, the same value goes on every later
     * call until setTransactionId replaces it.
     */
    private String transactionId;
    /**
     * Set only when a channel is built, so it reflects the URL of the call that created the
     * current channel.
     */
    private boolean httpsUrl;
    /**
     * Null until setGrpcConfigUOS runs and again after closeChannel; the next setGrpcConfigUOS
     * builds a new channel only when this is null.
     */
    ManagedChannel managedChannel;
    /**
     * Must be set by setGrpcConfigUOS before any request method, because uosStub dereferences it.
     */
    UniversalOrchestrationServiceGrpc.UniversalOrchestrationServiceStub stub;

    public static GrpcService getInst() {
        return GRPC_SERVICE;
    }

    /**
     * Stores the manager under its own user type. Registering the OPERATOR manager here is what
     * lets calls carry the Authorization header.
     */
    public void setTokenManager(final TokenManager tokenManager) {
        tokenManagerMap.put(tokenManager.getUserType(), tokenManager);
    }

    /**
     * Drops both consent managers. Calls made afterwards carry only the operator Authorization
     * header, since the credentials check these entries on each call.
     */
    public void removeConsentToken(){
        tokenManagerMap.remove(UserType.RESIDENT);
        tokenManagerMap.remove(UserType.HOF);
    }

    /**
     * Same storage as setTokenManager, keyed by the manager's user type, so a RESIDENT or HOF
     * manager registered here feeds the cAuthorization or hAuthorization header.
     */
    public void setConsentTokenManager(final TokenManager tokenManager) {
        tokenManagerMap.put(tokenManager.getUserType(), tokenManager);
    }

    /**
     * Starts an orderly shutdown and clears the field. The current stub keeps referring to the
     * shut-down channel until a later setGrpcConfigUOS replaces it.
     */
    public void closeChannel()
    {
        if(managedChannel!=null)
        {
            managedChannel.shutdown();
            managedChannel = null;
        }
    }

    public void setTransactionId(final String transactionId) {
        // Stores the id here for the X-Request-Id header and also hands it to telemetry, so
        // metrics and requests carry the same value.
        this.transactionId = transactionId;
        TelemetryService.getTelemetryServiceInstance().setTransactionId(transactionId);
    }

    private String getTransactionId() {
        // A null or empty id is replaced by a random UUID, which is then kept, so later calls
        // reuse it rather than drawing a new one.
        if (Strings.isNullOrEmpty(transactionId)) {
            transactionId = UUID.randomUUID()
                                .toString();
        }
        return transactionId;
    }

    public void setGrpcConfigUOS(final String url) {

        String ip = extractIpFromUrl(url);
        int port = extractPortFromUrl(url);

        if(managedChannel==null)
        {
            httpsUrl = url.startsWith("https:");
            setupManagedChannel(ip, port);
        }
      stub =  UniversalOrchestrationServiceGrpc.newStub(managedChannel)
          .withCallCredentials(createCallCredentials()).withInterceptors(new XServingDcInterceptor());
    }

    private String extractIpFromUrl(String url) {

        String[] splitIp = url.split(":");
        return splitIp[1].substring(2);
    }

    private int extractPortFromUrl(String url) {

        String[] splitIp = url.split(":");
        // Two parts means no explicit port: the scheme http maps to 80 and any other scheme to
        // 443. With three parts the third is parsed as the port and must be digits only, otherwise
        // parseInt throws NumberFormatException.
        if(splitIp.length == 2){

            return splitIp[0].equals("http") ? 80 : 443;
        }
        return Integer.parseInt(splitIp[2]);
    }

    private void setupManagedChannel(String ip, int port) {

        // Port 443 and any https url get TLS. Every other port on an http url builds a plaintext
        // channel.
        if (port != 443 && !httpsUrl) {
            managedChannel = ManagedChannelBuilder.forAddress(ip, port)
                .usePlaintext()
                .build();
        } else {
            try {
                // Restricted to TLS 1.3. An SSLException while building the context is rethrown
                // unchecked, so it surfaces from setGrpcConfigUOS.
                SslContext sslContext = GrpcSslContexts.forClient()
                    .protocols("TLSv1.3")
                    .build();

                managedChannel = NettyChannelBuilder.forAddress(ip, port)
                    .sslContext(sslContext)
                    .build();
            } catch (SSLException e) {

                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds credentials that attach six headers to each call: request id, operator bearer token,
     * optional resident or HOF bearer token, retry counter and client version.
     */
    private CallCredentials createCallCredentials() {
        Metadata.Key<String> requestIdHeader = Metadata.Key.of("X-Request-Id", Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> authorizationHeader = Metadata.Key.of("Authorization",
            Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> cAuthorizationHeader = Metadata.Key.of("cAuthorization",
            Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> hAuthorizationHeader = Metadata.Key.of("hAuthorization",
            Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> retryCountHeader = Metadata.Key.of("retry-count-tracker", Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> clientVersionHeader = Metadata.Key.of("client-version", Metadata.ASCII_STRING_MARSHALLER);

        return new CallCredentials() {

            // One counter per credentials object, shared by every call made with the stub that
            // holds it, starting at 1.
            private int retryCount = 1;

            @Override
            public void applyRequestMetadata(final RequestInfo requestInfo, final Executor executor,
                                             final MetadataApplier metadataApplier) {
                // Headers are built on the executor gRPC supplies. Any throwable fails the call as
                // UNAUTHENTICATED instead of sending it; this includes a NullPointerException when
                // no OPERATOR manager is registered.
                executor.execute(() -> {
                    try {
                        Metadata headers = new Metadata();
                        headers.put(requestIdHeader, getTransactionId());
                        headers.put(authorizationHeader,
                            "Bearer " + tokenManagerMap.get(UserType.OPERATOR).getAccessToken());

                        // The resident token wins over the HOF token, so at most one of
                        // cAuthorization and hAuthorization is sent. A missing manager, or a null
                        // or empty token, skips that header.
                        if (tokenManagerMap.get(UserType.RESIDENT) != null && tokenManagerMap.get(UserType.RESIDENT)
                            .getAccessToken() != null && !tokenManagerMap.get(UserType.RESIDENT)
                            .getAccessToken()
                            .isEmpty()

                        ) {
                            headers.put(cAuthorizationHeader,
                                "Bearer " + tokenManagerMap.get(UserType.RESIDENT).getAccessToken());
                        } else if (tokenManagerMap.get(UserType.HOF) != null && tokenManagerMap.get(UserType.HOF)
                            .getAccessToken() != null && !tokenManagerMap.get(UserType.HOF)
                            .getAccessToken()
                            .isEmpty()
                        ) {
                            headers.put(hAuthorizationHeader,
                                "Bearer " + tokenManagerMap.get(UserType.HOF).getAccessToken());
                        }
                        int count;
                        // Locks the credentials object, which is what this refers to inside the
                        // lambda, because metadata may be applied for several calls at once.
                        // Successive calls, retried or not, send 1, 2, 3 and so on.
                        synchronized (this) {
                            count = retryCount++;
                        }
                        headers.put(retryCountHeader, String.valueOf(count));
                        headers.put(clientVersionHeader, ApplicationVersion.FULLDISPLAYVERSION);
                        metadataApplier.apply(headers);
                    } catch (Throwable e) {
                        metadataApplier.fail(Status.UNAUTHENTICATED.withCause(e));
                    }
                });
            }

            // Required override with no behaviour.
            @Override
            public void thisUsesUnstableApi() {

            }
        };
    }

    public void generateSrn(UosProto.SrnRequest srnRequest, Consumer<UcDemographicServiceProto.EnrolMetadataResponse> respConsumer,
                            Consumer<UosResponse> errorConsumer) {
        LOGGER.info("SrnRequest payload size: {}", srnRequest.getSerializedSize());
        Retry retry = RetryConfigUtil.getRetry("generateSrnRetry");
        // The stub is fetched inside the lambda, so each time the lambda runs, a new 60-second
        // deadline starts at that moment.
        GrpcUtil.executeWithRetry("generateSrn",
            (request, responseObserver) -> uosStub().generateSrn(request, responseObserver), srnRequest, respConsumer,
            errorConsumer, retry);
    }

    /**
     * Uses the same retry name and first argument as the SrnRequest overload but calls
     * getFlowDataWithSrn, so both overloads share one retry configuration.
     */
    public void generateSrn(FreighterService.FlowDataWithSrnRequest srnRequest, Consumer<FreighterService.FlowDataWithSrnResponse> respConsumer,
        Consumer<UosResponse> errorConsumer) {
        LOGGER.info("SrnRequest payload size: {}", srnRequest.getSerializedSize());
        Retry retry = RetryConfigUtil.getRetry("generateSrnRetry");
        GrpcUtil.executeWithRetry("generateSrn",
            (request, responseObserver) -> uosStub().getFlowDataWithSrn(request, responseObserver), srnRequest, respConsumer,
            errorConsumer, retry);
    }

    public void getUpdateCount(UcDemographicServiceProto.DemographicCountRequest countRequest,
                               Consumer<UcDemographicServiceProto.DemographicCountResponse> responseConsumer, Consumer<UosResponse> errorConsumer) {
        // A null request is logged with size 0 rather than failing at the log line.
        LOGGER.info("CountRequest payload size: {}", countRequest == null ? 0 : countRequest.getSerializedSize());
        Retry retry = RetryConfigUtil.getRetry("countCallRetry");
        GrpcUtil.executeWithRetry("countCall",
            (request, responseObserver) -> uosStub().getCountCall(request, responseObserver), countRequest,
            responseConsumer, errorConsumer, retry);
    }

    public void getProfileData(UcDemographicServiceProto.ProfileDataRequest profileRequest, Consumer<UcDemographicServiceProto.ProfileDataResponse> respConsumer,
                               Consumer<UosResponse> errorConsumer) {
        LOGGER.info("ProfileDataRequest payload size: {}", profileRequest.getSerializedSize());
        // Retry configuration profileCallRetry; the response goes to respConsumer and failures to
        // errorConsumer as a UosResponse.
        Retry retry = RetryConfigUtil.getRetry("profileCallRetry");
        GrpcUtil.executeWithRetry("profileCall",
            (request, responseObserver) -> uosStub().getProfileCall(request, responseObserver), profileRequest,
            respConsumer, errorConsumer, retry);
    }

    public void cancelDemo(UcDemographicServiceProto.CancelDemoRequest cancelDemoRequest, Consumer<UcDemographicServiceProto.CancelDemoResponse> respConsumer,
                           Consumer<UosResponse> errorConsumer) {
        LOGGER.info("CancelDemoRequest payload size: {}", cancelDemoRequest.getSerializedSize());
        // Retry name cancelDemoDataRetry matches the stub method cancelDemoData.
        Retry retry = RetryConfigUtil.getRetry("cancelDemoDataRetry");
        GrpcUtil.executeWithRetry("cancelDemoData",
            (request, responseObserver) -> uosStub().cancelDemoData(request, responseObserver), cancelDemoRequest,
            respConsumer, errorConsumer, retry);
    }

    public void uploadDemo(UcDemographicServiceProto.UpdateDemoRequest updateDemoRequest, Consumer<UcDemographicServiceProto.UpdateDemoResponse> respConsumer,
                           Consumer<UosResponse> errorConsumer) {
        // Same pattern as the other calls, keyed on updateDemoCallRetry.
        LOGGER.info("updateDemoRequest payload size: {}", updateDemoRequest.getSerializedSize());
        Retry retry = RetryConfigUtil.getRetry("updateDemoCallRetry");
        GrpcUtil.executeWithRetry("updateDemoCall",
            (request, responseObserver) -> uosStub().updateDemoCall(request, responseObserver), updateDemoRequest,
            respConsumer, errorConsumer, retry);
    }

    public void getAckSlip(UcDemographicServiceProto.AcknowledgementSlipRequest acknowledgementSlipRequest,
                           Consumer<UcDemographicServiceProto.AcknowledgementSlipResponse> respConsumer, Consumer<UosResponse> errorConsumer) {
        LOGGER.info("acknowledgementSlipRequest payload size: {}", acknowledgementSlipRequest.getSerializedSize());
        // Fetches the acknowledgement slip under the ackSlipCallRetry configuration.
        Retry retry = RetryConfigUtil.getRetry("ackSlipCallRetry");
        GrpcUtil.executeWithRetry("ackSlipCall",
            (request, responseObserver) -> uosStub().ackSlipCall(request, responseObserver), acknowledgementSlipRequest,
            respConsumer, errorConsumer, retry);
    }

    /**
     * The finger, iris and face uploads send the same UploadData message type. Each has its own
     * retry configuration and stub method.
     */
    public void uploadFingerprintQss(BiometricMessage.UploadData fingerRequest, Consumer<BiometricMessage.BiometricResponse> respConsumer,
                                     Consumer<UosResponse> errorConsumer) {
        LOGGER.info("fingerRequest payload size: {}", fingerRequest.getSerializedSize());
        Retry retry = RetryConfigUtil.getRetry("fingerUploadRetry");
        GrpcUtil.executeWithRetry("fingerUpload",
            (request, responseObserver) -> uosStub().fingerUpload(request, responseObserver), fingerRequest, respConsumer,
            errorConsumer, retry);
    }

    /**
     * Iris counterpart of uploadFingerprintQss.
     */
    public void uploadIrisQss(BiometricMessage.UploadData irisRequest, Consumer<BiometricMessage.BiometricResponse> respConsumer,
                              Consumer<UosResponse> errorConsumer) {
        LOGGER.info("irisRequest payload size: {}", irisRequest.getSerializedSize());
        Retry retry = RetryConfigUtil.getRetry("irisUploadRetry");
        GrpcUtil.executeWithRetry("irisUpload",
            (request, responseObserver) -> uosStub().irisUpload(request, responseObserver), irisRequest, respConsumer,
            errorConsumer, retry);
    }

    /**
     * Face counterpart of uploadFingerprintQss.
     */
    public void uploadFaceQss(BiometricMessage.UploadData faceRequest, Consumer<BiometricMessage.BiometricResponse> respConsumer,
                              Consumer<UosResponse> errorConsumer) {
        LOGGER.info("faceRequest payload size: {}", faceRequest.getSerializedSize());
        Retry retry = RetryConfigUtil.getRetry("faceUploadRetry");
        GrpcUtil.executeWithRetry("faceUpload",
            (request, responseObserver) -> uosStub().faceUpload(request, responseObserver), faceRequest, respConsumer,
            errorConsumer, retry);
    }

    public void fetchDocumentDetails(String url, String transactionId,
                                     Consumer<DocumentMessage.DocumentDetailResponse> respConsumer, Consumer<UosResponse> errorConsumer) {
        // Taken before the call, so the recorded latency covers connection, request and response.
        long startTime = System.currentTimeMillis();
        uosStub().getMetaData(DocumentMessage.Void.newBuilder()
                .build(),
            new StreamObserver<DocumentMessage.DocumentDetailResponse>() {
                // Lets onError tell a stream that already delivered a response apart from one that
                // failed outright.
                private boolean responded;

                @Override
                public void onNext(DocumentMessage.DocumentDetailResponse documentDetail) {
                    responded = true;
                    // Recorded on each response message, so every message on the stream posts its
                    // own elapsed time since startTime.
                    sendLatency("getMetaData", startTime);
                    respConsumer.accept(documentDetail);
                }

                @Override
                public void onError(Throwable throwable) {
                    LOGGER.error("getMetaData: " + throwable.getMessage());
                    // A stream that ends with this message after a response is dropped without
                    // recording latency or calling errorConsumer.
                    if (throwable.getMessage()
                        .contains("Received unexpected EOS") && responded) {
                        return;
                    }
                    sendLatency("getMetaData", startTime);
                    // With no trailers, or trailers without UC_ERROR, the caller receives an empty
                    // UosResponse.
                    Metadata metadata = Status.trailersFromThrowable(throwable);
                    // The key built here is lowercased by gRPC like the trailer names, so the
                    // lookup matches a server-sent UC_ERROR in any case.
                    if (metadata != null && metadata.containsKey(Metadata.Key.of(GRPC_ERROR_HEADER, Metadata.ASCII_STRING_MARSHALLER))) {
                        handleMetaDataErrors(metadata, errorConsumer);
                    } else {
                        errorConsumer.accept(new UosResponse());
                    }
                }

                @Override
                public void onCompleted() {
                    // Only logs; the response has already gone to respConsumer through onNext.
                    LOGGER.info("Completed registry metadata request");
                }
            });
    }

    public void fetchRegistry(DocumentMessage.DocumentFetchRequest fetchRequest,
                              Consumer<DocumentMessage.DocumentFetchResponse> respConsumer, Consumer<UosResponse> errorConsumer) throws OnlineGatewayException {
        LOGGER.info("DocumentFetchRequest payload size: {}", fetchRequest.getSerializedSize());
        // Retry configuration fetchRegistryDocumentRetry.
        Retry retry = RetryConfigUtil.getRetry("fetchRegistryDocumentRetry");
        GrpcUtil.executeWithRetry("fetchRegistryDocument",
            (request, responseObserver) -> uosStub().fetchRegistryDocument(request, responseObserver), fetchRequest,
            respConsumer, errorConsumer, retry);
    }

    public void saveDocumentWithPassportParams(UcDocumentServiceProto.PassportRequest passportRequest,
                                    Consumer<UcDocumentServiceProto.PassportValidityResponse> respConsumer, Consumer<UosResponse> errorConsumer) {
        LOGGER.info("PassportRequest payload size: {}", passportRequest.getSerializedSize());
        // Passport parameters are saved and verified in one call under saveAndVerifyPassportRetry.
        Retry retry = RetryConfigUtil.getRetry("saveAndVerifyPassportRetry");
        GrpcUtil.executeWithRetry("saveAndVerifyPassport",
            (request, responseObserver) -> uosStub().saveAndVerifyPassport(request, responseObserver), passportRequest,
            respConsumer, errorConsumer, retry);
    }

    public void docSaveAndValidate(UcDocumentServiceProto.DocumentStoreRequest saveRequest,
                                   Consumer<UcDocumentServiceProto.DocumentSaveResponse> respConsumer,
                                   Consumer<UosResponse> errorConsumer) throws OnlineGatewayException {
        LOGGER.info("DocumentStoreRequest payload size: {}", saveRequest.getSerializedSize());
        // Retry configuration saveAndValidateRetry.
        Retry retry = RetryConfigUtil.getRetry("saveAndValidateRetry");
        GrpcUtil.executeWithRetry("saveAndValidate",
            (request, responseObserver) -> uosStub().saveAndValidate(request, responseObserver), saveRequest, respConsumer,
            errorConsumer, retry);
    }

    public void fetchAllVerifiableDocumentDetails(Consumer<DocumentMessage.VerifiableAllMetadataResponse> respConsumer,
                                                  Consumer<UosResponse> errorConsumer) throws OnlineGatewayException {
        // Sends a fixed empty Void request, so no payload size is logged.
        Retry retry = RetryConfigUtil.getRetry("fetchVerifiableDocumentDetailsRetry");
        GrpcUtil.executeWithRetry("fetchVerifiableDocumentDetails",
            (request, responseObserver) -> uosStub().getAllVerifiableMetadata(request, responseObserver),
            DocumentMessage.Void.newBuilder().build(), respConsumer, errorConsumer, retry);

    }

    public void fetchVerifiableDocumentDetails(DocumentMessage.VerifyMetadataFetchRequest fetchRequest,
                                               Consumer<DocumentMessage.VerifiableMetadataResponse> respConsumer,
                                               Consumer<UosResponse> errorConsumer) {
        // Shares the retry name and first argument with fetchAllVerifiableDocumentDetails, so both
        // use one retry configuration.
        Retry retry = RetryConfigUtil.getRetry("fetchVerifiableDocumentDetailsRetry");
        GrpcUtil.executeWithRetry("fetchVerifiableDocumentDetails",
            (request, responseObserver) -> uosStub().getVerifiableMetadata(request, responseObserver),
            fetchRequest, respConsumer, errorConsumer, retry);
    }

    /**
     * Asks for the messages (broadcasts, inbox) addressed to the given users since the last ones
     * received.
     */
    public void requestForMessages(UcCommunicationServiceProto.ClientMessageRequest messageRequest,
                                   Consumer<UcCommunicationServiceProto.ClientMessageResponses> respConsumer,
                                   Consumer<UosResponse> errorConsumer) {
        // No payload size is logged here, unlike most calls.
        Retry retry = RetryConfigUtil.getRetry("requestForMessagesRetry");
        GrpcUtil.executeWithRetry("requestForMessages",
            (request, responseObserver) -> uosStub().getClientMessages(request, responseObserver),
            messageRequest, respConsumer, errorConsumer, retry);
    }

    public void genericDocSave(UcDocumentServiceProto.DocumentGenericRequest genericDocumentRequest,
                               Consumer<UcDocumentServiceProto.DocumentSuccessResponse> respConsumer, Consumer<UosResponse> errorConsumer) throws OnlineGatewayException {
        LOGGER.info("genericDocumentRequest payload size: {}", genericDocumentRequest.getSerializedSize());
        // Retry configuration saveGenericRetry.
        Retry retry = RetryConfigUtil.getRetry("saveGenericRetry");
        GrpcUtil.executeWithRetry("saveGeneric",
            (request, responseObserver) -> uosStub().saveGeneric(request, responseObserver), genericDocumentRequest,
            respConsumer, errorConsumer, retry);
    }

    public void mbuAvailabilityCheck(Mbu.MbuRequest mbuRequest, Consumer<Mbu.MbuResponse> responseConsumer,
                                     Consumer<UosResponse> errorConsumer) {
        LOGGER.info("Mbu Availability request payload size: {}", mbuRequest.getSerializedSize());
        // The retry name MbuAvailabilityCallRetry differs from the first argument
        // mbuAvailabilityCheck, so the two are looked up independently.
        Retry retry = RetryConfigUtil.getRetry("MbuAvailabilityCallRetry");
        GrpcUtil.executeWithRetry("mbuAvailabilityCheck",
            (request, responseObserver) -> uosStub().mbuCheck(request, responseObserver), mbuRequest, responseConsumer,
            errorConsumer, retry);
    }

    public void getAppointmentData(AppointmentServiceProto.AppointmentRequest appointmentRequest, Consumer<AppointmentServiceProto.AppointmentResponse> respConsumer,
                                   Consumer<UosResponse> errorConsumer) throws OnlineGatewayException {
        LOGGER.info("appointmentRequest payload size: {}", appointmentRequest.getSerializedSize());
        // The retry is configured as appointmentCallRetry while the first argument is
        // appointmentFetch.
        Retry retry = RetryConfigUtil.getRetry("appointmentCallRetry");
        GrpcUtil.executeWithRetry("appointmentFetch",
            (request, responseObserver) -> uosStub().getAppointmentData(request, responseObserver), appointmentRequest,
            respConsumer, errorConsumer, retry);
    }

    private UniversalOrchestrationServiceGrpc.UniversalOrchestrationServiceStub uosStub() {
        // Returns a copy of the stub whose deadline runs 60 seconds from this moment, which is why
        // callers fetch it per call rather than caching it.
        return stub.withDeadlineAfter(60L, TimeUnit.SECONDS);
    }

    private void sendLatency(String url, long startTime) {
        // Elapsed milliseconds since startTime, posted as API latency with the serving data centre
        // that XServingDcInterceptor last recorded.
        long responseTime = System.currentTimeMillis() - startTime;
        String servingDc = XServingDcInterceptor.getXServingDc();
        TelemetryService.getTelemetryServiceInstance()
                .postMetricsData(url, TelemetryMetrics.API_LATENCY, responseTime, servingDc);
    }

    private void handleMetaDataErrors(Metadata metadata, Consumer<UosResponse> errorConsumer) {
        for (String key : metadata.keys()) {
            // gRPC stores key names in lowercase, so a plain equals against UC_ERROR would never
            // match.
            if (GRPC_ERROR_HEADER.equalsIgnoreCase(key)) {
                String errorResponse = metadata.get(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER));
                UosResponse response;
                try {
                    // The trailer value is parsed as JSON into a UosResponse. A new ObjectMapper
                    // is created for each matching key.
                    response = new ObjectMapper().readValue(errorResponse, UosResponse.class);
                    errorConsumer.accept(response);
                } catch (JsonProcessingException e) {
                    // A value that is not valid JSON escapes from onError as a RuntimeException,
                    // and errorConsumer is not called for it.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void fetchEodReportDetails(UcDemographicServiceProto.FetchEodReportDetailsRequest fetchEodReportDetailsRequest, Consumer<UcDemographicServiceProto.FetchEodReportDetailsResponse> respConsumer, Consumer<UosResponse> errorConsumer) {
        LOGGER.info("FetchEodReportDetailsRequest payload size: {}", fetchEodReportDetailsRequest.getSerializedSize());
        // Retry configuration fetchEodReportDetailsRetry, following the same pattern as the other
        // calls.
        Retry retry = RetryConfigUtil.getRetry("fetchEodReportDetailsRetry");
        GrpcUtil.executeWithRetry("fetchEodReportDetails",(request, responseObserver) -> uosStub().fetchEodReportDetails(request, responseObserver), fetchEodReportDetailsRequest,
            respConsumer, errorConsumer, retry);
    }
}
