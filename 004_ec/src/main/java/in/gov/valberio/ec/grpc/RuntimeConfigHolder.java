/*
 * Keeps process-wide retry counts, connection and read timeouts for gRPC and HTTP, and two upload
 * switches as static state. apply copies all eight values from a config response in one call.
 * Callers read them back through static getters at any time, and until the first non-null apply
 * they get the built-in defaults.
 */
package in.gov.valberio.ec.grpc;

import in.gov.valberio.ec.protobuf.UosProto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds dynamically updatable runtime configuration values.
 *
 * <p>Reads are lock-free (volatile fields). Only one writer ({@link #apply}) runs at a time
 * (guarded by synchronized), so the multi-field update is internally consistent for any single
 * apply() call.</p>
 */
public class RuntimeConfigHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(RuntimeConfigHolder.class);

    // Defaults used until the first apply() runs.
    private static volatile int numberOfRetriesGrpc    = 3;
    private static volatile int numberOfRetriesHttp    = 3;
    private static volatile int connectionTimeoutMsGrpc = 60000;
    private static volatile int connectionTimeoutMsHttp = 60000;
    private static volatile int readTimeoutMsGrpc       = 60000;
    private static volatile int readTimeoutMsHttp       = 60000;
    private static volatile boolean logsUploadEnabled   = true;
    private static volatile boolean metricsUploadEnabled = true;

    /**
     * Overwrites all eight fields from resp with no range checks, so a zero or negative timeout or
     * retry count is stored as given. Fields the response leaves unset replace the current value
     * with whatever their getter returns.
     */
    public static synchronized void apply(UosProto.ConfigResponse resp) {
        // A null response changes nothing, so the previous values (or the defaults) stay in
        // effect.
        if (resp == null) {
            LOGGER.warn("RuntimeConfigHolder.apply called with null response");
            return;
        }
        numberOfRetriesGrpc     = resp.getNumberOfRetriesGrpc();
        connectionTimeoutMsGrpc = resp.getConnectionTimeoutMsGrpc();
        readTimeoutMsGrpc       = resp.getReadTimeoutMsGrpc();
        numberOfRetriesHttp     = resp.getNumberOfRetriesHttp();
        connectionTimeoutMsHttp = resp.getConnectionTimeoutMsHttp();
        readTimeoutMsHttp       = resp.getReadTimeoutMsHttp();
        logsUploadEnabled       = resp.getIsLogsUploadEnabled();
        metricsUploadEnabled    = resp.getIsMetricsUploadEnabled();
        // Logs the fields just written rather than the response, so the line shows what the
        // getters now return.
        LOGGER.info("Applied runtime config: gRPC[retries={}, connTimeout={}ms, readTimeout={}ms], "
                + "HTTP[retries={}, connTimeout={}ms, readTimeout={}ms], logsUploadEnabled={}, metricsUploadEnabled={}",
                numberOfRetriesGrpc, connectionTimeoutMsGrpc, readTimeoutMsGrpc,
                numberOfRetriesHttp, connectionTimeoutMsHttp, readTimeoutMsHttp,
                logsUploadEnabled, metricsUploadEnabled);
    }

    /**
     * Each getter reads one volatile field on its own. A caller that reads several of them while
     * apply runs can get some new values and some old ones.
     */
    public static int getNumberOfRetriesGrpc()     { return numberOfRetriesGrpc; }
    public static int getNumberOfRetriesHttp()     { return numberOfRetriesHttp; }
    public static int getConnectionTimeoutMsGrpc() { return connectionTimeoutMsGrpc; }
    public static int getConnectionTimeoutMsHttp() { return connectionTimeoutMsHttp; }
    public static int getReadTimeoutMsGrpc()       { return readTimeoutMsGrpc; }
    public static int getReadTimeoutMsHttp()       { return readTimeoutMsHttp; }
    public static boolean isLogsUploadEnabled()    { return logsUploadEnabled; }
    public static boolean isMetricsUploadEnabled() { return metricsUploadEnabled; }
}
