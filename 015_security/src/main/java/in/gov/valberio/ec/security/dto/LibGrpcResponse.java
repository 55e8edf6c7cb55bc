/*
 * Holds the outcome of a gRPC call made through the native library. Jackson fills it from the
 * library's JSON reply using the snake_case keys; otherwise it is built with only success set to
 * false and error set.
 */
package in.gov.valberio.ec.security.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LibGrpcResponse {
    @JsonProperty("success")
    public boolean success;

    @JsonProperty("http_status")
    public int httpStatus;

    @JsonProperty("headers")
    public Map<String, String> headers;

    @JsonProperty("trailers")
    public Map<String, String> trailers;

    @JsonProperty("grpc_status")
    public String grpcStatus;

    @JsonProperty("grpc_message")
    public String grpcMessage;

    @JsonProperty("payload_base64")
    public String payloadBase64;

    @JsonProperty("error")
    public String error;
}
