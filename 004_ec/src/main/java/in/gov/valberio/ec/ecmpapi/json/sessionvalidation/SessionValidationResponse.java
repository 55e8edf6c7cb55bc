/*
 * Reads a validation reply in which the "error" key becomes an ErrorResponse; the getters pass its
 * short name and description through.
 */
package in.gov.valberio.ec.ecmpapi.json.sessionvalidation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.ecmpapi.json.ErrorResponse;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SessionValidationResponse {

    @JsonProperty("error")
    private ErrorResponse errorResponse;

    /**
     * If the JSON had no "error" object, errorResponse is null and both getters throw
     * NullPointerException.
     */
    public String getErrorShortName() {
        return errorResponse.getErrorShortName();
    }

    public String getErrorDescription() {
        return errorResponse.getErrorDescription();
    }
}
