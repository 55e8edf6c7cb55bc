/*
 * Sends the client's telemetry to a gRPC telemetry service: error and debug logs, per-URL metric
 * values, and a CPU and memory sample every five minutes. The single instance comes from the
 * application context bean "telemetryService", whose setters must supply the token manager, client
 * information and gateway preference before getTelemetryServiceInstance runs initTelemetryService.
 * Initialisation builds the channel, call credentials that attach a request id and bearer token to
 * each call, an async stub, one shared response observer that only logs, and the metrics
 * scheduler. Each public post method sends only when the token manager reports a universal client
 * transaction and has an access token, and it logs and swallows any failure. Every request carries
 * the same envelope: the cached transaction id, VERSION, epoch seconds, a random message id, the
 * operator as actor and a context built from sid and client information.
 */
package in.gov.valberio.ec.telemetry;

import com.google.common.base.Strings;
import com.sun.management.OperatingSystemMXBean;

import in.gov.valberio.ec.ApplicationContextProvider;
import in.gov.valberio.ec.ecmpapi.ClientInformation;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.telemetry.protobuf.TelemetryServiceGrpc;
import in.gov.valberio.ec.telemetry.protobuf.Telemetryservice;

import io.grpc.CallCredentials;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.stub.StreamObserver;
import io.netty.handler.ssl.SslContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelemetryService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TelemetryService.class);

    /**
     * Async stub carrying callCredentials; it stays null until initTelemetryService succeeds.
     */
    private TelemetryServiceGrpc.TelemetryserviceStub telemetryServiceStub;
    /**
     * Filled lazily by getTransactionId and then reused as both the X-Request-Id header and every
     * request's eid until setTransactionId replaces it.
     */
    private String transactionId;
    private TokenManager opTokenManager;
    private ClientInformation clientInformation;
    private CallCredentials callCredentials;
    private IGatewayPreference gatewayPreference;
    /**
     * One observer is shared by every sendLogs and sendMetrics call.
     */
    private StreamObserver<Telemetryservice.TelemetryRespose> responseObserver;
    private static TelemetryService telemetryServiceInstance;
    private static final String CHANNEL_NAME = "Universal Client";
    private static final String ENV = "Prod";
    private static final String VERSION = "3.0";
    /**
     * Copied into each request's context; it starts as an empty string instead of null because it
     * goes straight to the protobuf builder.
     */
    private String sid="";

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Synchronized so concurrent first calls create and initialise only one instance. If
     * initialisation throws, the field is reset to null and null is returned, so the next call
     * fetches the bean and tries again.
     */
    public static synchronized TelemetryService getTelemetryServiceInstance() {
        if (telemetryServiceInstance == null) {
            telemetryServiceInstance = (TelemetryService) ApplicationContextProvider.getApplicationContext().getBean("telemetryService");
            try {
                telemetryServiceInstance.initTelemetryService();
            } catch (Exception e) {
                LOGGER.error("Could not init telemetry service", e);
                telemetryServiceInstance = null;
            }
        }
        return telemetryServiceInstance;

    }

    /**
     * The order matters: setCallCredentials must run before the stub is built, since
     * withCallCredentials reads the field. The observer is set before any caller gets the
     * instance, because getTelemetryServiceInstance returns only after this method finishes.
     */
    private void initTelemetryService() {

        // Gives the channel its own single thread for callbacks, so response observer callbacks
        // run on it one at a time.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ManagedChannel managedChannel = getManagedChannelBuilder(gatewayPreference.getGrpcServicesUrl()).executor(executorService).build();
        setCallCredentials();
        telemetryServiceStub = TelemetryServiceGrpc.newStub(managedChannel).withCallCredentials(callCredentials);
        LOGGER.info("Telemetry Service Initialised");
        setResponseObserver();
        scheduleCPUAndMemoryLog();

    }

    // Expects a URL of the form scheme://host[:port]; https or port 443 gets TLS, anything else plaintext
    private ManagedChannelBuilder getManagedChannelBuilder(String url) {
        String ip = url.split(":")[1].substring(2);
        String[] splitIp = url.split(":");
        int port;
        if(splitIp.length ==2 ){
            if(splitIp[0].equals("http")) port = 80;
            else port = 443;
        }else{
            port = Integer.parseInt(splitIp[2]);
        }

        if(port!=443 && !splitIp[0].equals("https"))
            return ManagedChannelBuilder.forAddress(ip, port)
                    .usePlaintext();


        SslContext sslContext;
        try {
            // The client accepts only TLS 1.3. An SSLException is rethrown unchecked, which aborts
            // init and is caught in getTelemetryServiceInstance.
            sslContext = GrpcSslContexts.forClient().protocols("TLSv1.3").build();

        } catch (SSLException e) {
            throw new RuntimeException(e);
        }
        return NettyChannelBuilder.forAddress(ip, port).sslContext(sslContext);
    }

    private void setResponseObserver() {

        responseObserver = new StreamObserver<Telemetryservice.TelemetryRespose>() {
            @Override
            public void onNext(Telemetryservice.TelemetryRespose telemetryRespose) {
                LOGGER.debug("telemetry successful: {}", telemetryRespose);
            }

            @Override
            public void onError(Throwable throwable) {
                // Failed sends are visible only at debug level. This includes calls rejected by
                // the credentials as UNAUTHENTICATED.
                LOGGER.debug("telemetry failed: ", throwable);
            }

            @Override
            public void onCompleted() {
            }
        };
    }

    private void setCallCredentials() {
        callCredentials = new CallCredentials() {
            @Override
            public void applyRequestMetadata(RequestInfo requestInfo, Executor executor, MetadataApplier metadataApplier) {
                // Headers are built for every call on the supplied executor, so each call picks up
                // the current transaction id and access token. Any throwable, for example from
                // fetching the token, fails that call with UNAUTHENTICATED instead of sending it
                // without headers.
                executor.execute(() -> {
                    try {

                        Metadata headers = new Metadata();
                        headers.put(Metadata.Key.of("X-Request-Id", Metadata.ASCII_STRING_MARSHALLER), getTransactionId());
                        headers.put(Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER), "Bearer " + opTokenManager.getAccessToken());
                        metadataApplier.apply(headers);
                    } catch (Throwable e) {
                        metadataApplier.fail(Status.UNAUTHENTICATED.withCause(e));
                    }
                });
            }

            @Override
            public void thisUsesUnstableApi() {

            }
        };
    }

    private void scheduleCPUAndMemoryLog() {
        // The catch inside the task matters: with scheduleAtFixedRate, an escaped exception would
        // cancel all later runs. Unlike the post methods, this check requires only a non-null
        // token, not a universal client transaction.
        Runnable sendCPUAndMemoryMetrics = () -> {
            try {
                if(opTokenManager.getAccessToken()!=null) {
                    telemetryServiceStub.sendMetrics(createMetricsRequestForCPUAndMemoryUtilization(), responseObserver);
                }
            } catch (Exception e) {
                LOGGER.info("Unable to push CPU and Memory utilization data : " + e);
            }
        };

        // The first sample is sent five minutes after init, then every five minutes on a separate
        // scheduler thread.
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(sendCPUAndMemoryMetrics, 5, 5, TimeUnit.MINUTES);

    }

    /**
     * Only the first servingDC value is used as the data-centre field; a null or empty varargs
     * array gives "". A null errorCode or exception fails while the request is built, and the
     * catch below logs and drops it.
     */
    public void postLogData(Exception exception, String errorCode, String... servingDC) {
        String dc = "";
        if(servingDC!=null && servingDC.length>0){
            dc = servingDC[0];
        }
        try{
            if(opTokenManager.isUniversalClientTransaction()==true && opTokenManager.getAccessToken()!=null) {
                telemetryServiceStub.sendLogs(createLogRequest(exception, errorCode, dc), responseObserver);
            }
        }
        catch (Exception e) {
            LOGGER.info("Unable to push log data : "+e);
        }
    }

    /**
     * The url and the metric constant form the single edata key, built in createMetricsRequest,
     * and val is its value.
     */
    public void postMetricsData(String url, TelemetryMetrics metrics, long val,  String... servingDC){
        String dc = "";
        if(servingDC!=null && servingDC.length>0){
            dc = servingDC[0];
        }
        try{
            if(opTokenManager.isUniversalClientTransaction()==true && opTokenManager.getAccessToken()!=null)
                telemetryServiceStub.sendMetrics(createMetricsRequest(url,metrics,val, dc), responseObserver);
        }catch (Exception e) {
            LOGGER.info("Unable to push api metric data : "+e);
        }
    }

    /**
     * Sends a LogRequest of type DEBUG. It has the same gating and error swallowing as
     * postLogData.
     */
    public void postDebugData(String debugMessage, String... servingDC){
        String dc = "";
        if(servingDC!=null && servingDC.length>0)
            dc = servingDC[0];
        try {
            if(opTokenManager.isUniversalClientTransaction()==true && opTokenManager.getAccessToken()!=null)
                telemetryServiceStub.sendLogs(createDebugLogRequest(debugMessage, dc), responseObserver);
        }catch (Exception e) {
            LOGGER.info("Unable to push debug log data : "+e);
        }
    }

    /**
     * The full stack trace is printed into a string for the stacktrace field. A null exception
     * message is sent as an empty error string.
     */
    private Telemetryservice.LogRequest createLogRequest(Exception exception, String errorCode, String xServingDcValue) {
        StringWriter trace = new StringWriter();
        PrintWriter pw = new PrintWriter(trace);
        exception.printStackTrace(pw);
        return Telemetryservice.LogRequest.newBuilder()
                    .setEid(getTransactionId())
                    .setVer(VERSION)
                    .setEts(String.valueOf(Instant.now().getEpochSecond()))
                    .setMid(UUID.randomUUID().toString())
                    .setType("ERROR")
                    .setDc(xServingDcValue)
                    .setActor(Telemetryservice.IdAndType
                            .newBuilder()
                            .setId(opTokenManager.getOperatorId())
                            .setType(opTokenManager.getUserType().name())
                            .build())
                    .setContext(Telemetryservice.Context.newBuilder()
                            .setChannel(ConnectionTypeDetector.getConnectionType())
                            .setEnv(ENV)
                            .setSid(sid)
                            .setPdata(Telemetryservice.Pdata.newBuilder()
                                    .setId(clientInformation.getMachineCode())
                                    .setVer(clientInformation.getVersion())
                                    .setPlatform(ConnectionTypeDetector.getPlatform())

                                    .build())
                            .build())
                    .setEdata(Telemetryservice.LogsEdata.newBuilder()
                            .setError(Strings.nullToEmpty(exception.getMessage()))
                            .setErrorType(errorCode)
                            .setStacktrace(trace.toString()).build())
                    .build();
    }

    private Telemetryservice.SendMetricsRequest createMetricsRequest(String url, TelemetryMetrics metrics, long val, String xServingDcValue) {
        // Drops one leading slash. An empty url throws here, and postMetricsData's catch drops the
        // metric.
        if(url.charAt(0)=='/') url = url.substring(1);
        // For url "/auth" and a constant named FOO, the single edata entry is "uc_auth_foo" mapped
        // to val. Inner slashes are kept, so "/v1/auth" gives "uc_v1/auth_foo".
        return Telemetryservice.SendMetricsRequest.newBuilder()
                .setEid(getTransactionId())
                .setVer(VERSION)
                .setEts(String.valueOf(Instant.now().getEpochSecond()))
                .setMid(UUID.randomUUID().toString())
                .setActor(Telemetryservice.IdAndType
                        .newBuilder()
                        .setId(opTokenManager.getOperatorId())
                        .setType(opTokenManager.getUserType().name())
                        .build())
                .setContext(Telemetryservice.Context.newBuilder()
                        .setChannel(ConnectionTypeDetector.getConnectionType())
                        .setEnv(ENV)
                        .setSid(sid)
                        .setPdata(Telemetryservice.Pdata.newBuilder()
                                .setId(clientInformation.getMachineCode())
                                .setVer(clientInformation.getVersion())
                                .setPlatform(ConnectionTypeDetector.getPlatform())
                                .build())
                        .build())
                .putEdata("uc_"+ url +"_"+metrics.name().toLowerCase(),val)
                .build();
    }

    /**
     * Like createLogRequest, except that the text goes in the message field and no edata is set.
     */
    private Telemetryservice.LogRequest createDebugLogRequest(String debugMessage, String xServingDcValue) {
        return Telemetryservice.LogRequest.newBuilder()
                .setEid(getTransactionId())
                .setVer(VERSION)
                .setEts(String.valueOf(Instant.now().getEpochSecond()))
                .setMid(UUID.randomUUID().toString())
                .setType("DEBUG")
                .setDc(xServingDcValue)
                .setMessage(debugMessage)
                .setActor(Telemetryservice.IdAndType
                        .newBuilder()
                        .setId(opTokenManager.getOperatorId())
                        .setType(opTokenManager.getUserType().name())
                        .build())
                .setContext(Telemetryservice.Context.newBuilder()
                        .setChannel(ConnectionTypeDetector.getConnectionType())
                        .setEnv(ENV)
                        .setSid(sid)
                        .setPdata(Telemetryservice.Pdata.newBuilder()
                                .setId(clientInformation.getMachineCode())
                                .setVer(clientInformation.getVersion())
                                .setPlatform(ConnectionTypeDetector.getPlatform())

                                .build())
                        .build())
                .build();
    }

    /**
     * Memory is reported in whole MiB using integer division, so 268435456 bytes of total heap
     * becomes 256. Used memory is total minus free.
     */
    private Telemetryservice.SendMetricsRequest createMetricsRequestForCPUAndMemoryUtilization()
    {
        // This uses the com.sun.management bean for its process and system CPU load readings.
        OperatingSystemMXBean osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
        // The load readings are fractions from 0 to 1, scaled by 100 and truncated. So 0.237 is
        // sent as 23, and an unavailable reading of -1.0 is sent as -100.
        return Telemetryservice.SendMetricsRequest.newBuilder()
                .setEid(getTransactionId())
                .setVer(VERSION)
                .setEts(String.valueOf(Instant.now().getEpochSecond()))
                .setMid(UUID.randomUUID().toString())
                .setActor(Telemetryservice.IdAndType
                        .newBuilder()
                        .setId(opTokenManager.getOperatorId())
                        .setType(opTokenManager.getUserType().name())
                        .build())
                .setContext(Telemetryservice.Context.newBuilder()
                        .setChannel(ConnectionTypeDetector.getConnectionType())
                        .setEnv(ENV)
                        .setSid(sid)
                        .setPdata(Telemetryservice.Pdata.newBuilder()
                                .setId(clientInformation.getMachineCode())
                                .setVer(clientInformation.getVersion())
                                .setPlatform(ConnectionTypeDetector.getPlatform())
                                .build())
                        .build())
                .putEdata("uc_allocated_memory_mb",(Runtime.getRuntime().totalMemory()/1048576))
                .putEdata("uc_used_memory_mb",(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1048576)
                .putEdata("uc_process_cpu_load_percent",(long)(osBean.getProcessCpuLoad()*100))
                .putEdata("uc_system_cpu_load_percent",(long)(osBean.getSystemCpuLoad()*100))
                .build();
    }

    public void setOpTokenManager(TokenManager opTokenManager) {
        this.opTokenManager = opTokenManager;
    }

    public void setClientInformation(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    /**
     * This must be set before the first getTelemetryServiceInstance call, because
     * initTelemetryService reads the gRPC URL from it.
     */
    public void setGatewayPreference(IGatewayPreference gatewayPreference) {
        this.gatewayPreference = gatewayPreference;
    }


    /**
     * On first use, or after the id is set to empty, this takes the bio-login transaction id if it
     * is non-empty and otherwise a random UUID. It then caches the choice, so later headers and
     * requests share the same id.
     */
    private String getTransactionId() {
        if (Strings.isNullOrEmpty(transactionId)) {
            transactionId = !Strings.isNullOrEmpty(opTokenManager.getBioLoginTransactionId()) ?
                    opTokenManager.getBioLoginTransactionId() : UUID.randomUUID().toString();
        }
        return transactionId;
    }
}
