package in.gov.valberio.ec.security.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

/**
 * Mirrors the JSON the native HTTP call returns. The snake_case names must match the library's
 * keys. When the reply isn't JSON, only success=false and error are set.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class LibHttpResponse {
    @JsonProperty("success")
    public boolean success;

    @JsonProperty("http_status")
    public int httpStatus;

    @JsonProperty("headers")
    public Map<String, String> headers;

    @JsonProperty("payload")
    public String payload;

    @JsonProperty("error")
    public String error;
}
