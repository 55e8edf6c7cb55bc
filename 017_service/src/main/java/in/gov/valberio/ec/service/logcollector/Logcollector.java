/*
 * Uploads the local application log to the backend. The whole log file is read, gzip-compressed,
 * Base64-encoded and sent with the machine code in a single unary gRPC request. A runtime switch
 * can block the upload before any file access. Every failure surfaces as an
 * OnlineGatewayException: existing ones keep their codes, and anything else is wrapped as
 * UC_LOG_001.
 */
package in.gov.valberio.ec.service.logcollector;

import in.gov.valberio.ec.grpc.RuntimeConfigHolder;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.protobuf.LogcollecterServiceProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.registration.IRegistrationService;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Logcollector {
    private static final Logger LOGGER = LoggerFactory.getLogger(Logcollector.class);
    private final IRegistrationService registrationService;
    private final EnrollmentService enrollmentService;
    /**
     * This relative path is resolved against the process's working directory.
     */
    public static final String ecmpLogPath = "./logs/ecmp.log";

    public Logcollector(IRegistrationService registrationService, EnrollmentService enrollmentService) {
        this.registrationService = registrationService;
        this.enrollmentService = enrollmentService;
    }

    public void sendLogs() throws OnlineGatewayException {
        LOGGER.info("Sending logs to backend");
        // Block if log upload is disabled by runtime configuration
        boolean logsEnabled = RuntimeConfigHolder.isLogsUploadEnabled();
        // The check runs before the file is touched, so a disabled upload throws without reading
        // or compressing anything.
        if (!logsEnabled) {
            String userMessage = "Logging is disabled by runtime configuration. Please contact support.";
            LOGGER.error("Blocked sending logs: {}", userMessage);
            // The error code here is a string literal rather than an ErrorCodes entry.
            throw new OnlineGatewayException(userMessage, userMessage, "UC_CFG_LOGS_DISABLED");
        }
        try
        {
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                 GZIPOutputStream gzos = new GZIPOutputStream(baos)) {
                // Loads the entire log into memory, and a missing or unreadable file throws an
                // IOException that is wrapped as UC_LOG_001 below.
                byte[] encoded = Files.readAllBytes(Paths.get(ecmpLogPath));
                gzos.write(encoded);
                gzos.finish(); // write remaining compressed data before reading the buffer
                byte[] compressedBytes = baos.toByteArray();
                // Base64 turns the gzip bytes into text for the request's string field.
                String compressedLogContent = Base64.getEncoder().encodeToString(compressedBytes);
                LogcollecterServiceProto.LogCollectorRequest logRequest = LogcollecterServiceProto.LogCollectorRequest.newBuilder().setLogs(compressedLogContent).setMachineId(registrationService.getSystemMachineCode()).build();
                enrollmentService.getEnuState().getGrpcTransactionService().sendLogsUnary(logRequest, response -> {
                    // Any response message other than SUCCESS is ignored without logging.
                    if (response.getMessage() == LogcollecterServiceProto.LogCollectorResponse.Message.SUCCESS)
                        LOGGER.info("Successfully Sent logs to backend");
                }, throwable -> {
                    LOGGER.error("Error while sending logs to backend", throwable);
                    // The error callback rebuilds the failure as an OnlineGatewayException from
                    // its error text, detail message and error code.
                    throw new OnlineGatewayException(throwable.getError(), throwable.getErrorDetail().getMessage(), throwable.getErrorCode());
                });
            }
        }
        catch (OnlineGatewayException e) {
            // Rethrown unchanged so its own code is not replaced by UC_LOG_001.
            throw e;
        }
        catch (Exception e) {
            LOGGER.error("Error while sending logs to backend",e);
            throw new OnlineGatewayException(e.getMessage(), ErrorCodes.UC_LOG_001.getReason(), ErrorCodes.UC_LOG_001.getErrorCode());
        }
    }
}
