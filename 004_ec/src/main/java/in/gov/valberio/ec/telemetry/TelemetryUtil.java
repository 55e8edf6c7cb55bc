/*
 * Sends a protobuf telemetry request over a secure gRPC bridge and reports the outcome through
 * callbacks. The bridge replies with JSON saying whether the call succeeded. On success the base64
 * payload is decoded and parsed as a telemetry response for onSuccess; otherwise an error response
 * is built for onError. An exception from the call, decoding or parsing is logged and swallowed,
 * so in that case neither callback runs.
 */
package in.gov.valberio.ec.telemetry;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.protobuf.Message;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.security.dto.LibGrpcResponse;
import in.gov.valberio.ec.security.impl.SecureCommunicationBridge;
import in.gov.valberio.ec.telemetry.protobuf.Telemetryservice;

import java.util.Base64;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelemetryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TelemetryUtil.class);

    private static final String SERVICE_NAME = "uos.UniversalOrchestrationService";
    private static final String ENV = "Prod";
    private static final String VERSION = "3.0";

    /**
     * The method returns nothing, so results arrive only via the callbacks. An exception thrown by
     * onSuccess or onError falls into the same catch and is only logged.
     */
    public static void sendTelemetry(
            String methodName,
            Message request,
            String metadataJson,
            Consumer<Telemetryservice.TelemetryRespose> onSuccess,
            Consumer<UosResponse> onError
    ) {
        try {
            // The request goes out as raw protobuf bytes with no DPoP token. The reply is a JSON
            // envelope, not the protobuf itself.
            String response = SecureCommunicationBridge.getInstance().sendGrpcRequestWithDefaultValues(
                    SERVICE_NAME,
                    methodName,
                    request.toByteArray(),
                    metadataJson,
                    SecureCommunicationBridge.DPoPTokenType.NO_TOKEN
            );

            ObjectMapper OM = new ObjectMapper();

            LibGrpcResponse grpcResponse =
                    OM.readValue(response, LibGrpcResponse.class);

            if (grpcResponse.success) {
                byte[] payloadBytes =
                        Base64.getDecoder().decode(grpcResponse.payloadBase64);

                Telemetryservice.TelemetryRespose parsed =
                        Telemetryservice.TelemetryRespose.parseFrom(payloadBytes);

                onSuccess.accept(parsed);

            } else {
                UosResponse error = null;

                // A non-empty gRPC message is first read as a JSON error body. If that parses, its
                // error code is overwritten with TELEMETRY_ERROR.
                if(!Strings.isNullOrEmpty(grpcResponse.grpcMessage)){
                    try {
                        error = OM.readValue(grpcResponse.grpcMessage, UosResponse.class);
                        error.setErrorCode("TELEMETRY_ERROR");
                    } catch (JsonProcessingException e){
                        LOGGER.warn("Failed to parse gRPC message", e);
                    }
                }

                // Fallback for a missing or unparsable message: a generic error code, the bridge's
                // error text or a default, and status failure.
                if(error == null){
                    error = new UosResponse();
                    error.setErrorCode(ErrorCodes.UC_GEN_190.getErrorCode());
                    error.setError(grpcResponse.error != null
                            ? grpcResponse.error
                            : "Unknown gRPC bridge call failure");
                    error.setStatus("failure");
                }

                onError.accept(error);
            }

        } catch (Exception e) {
            LOGGER.error("Telemetry bridge call failed", e);
        }
    }
}
