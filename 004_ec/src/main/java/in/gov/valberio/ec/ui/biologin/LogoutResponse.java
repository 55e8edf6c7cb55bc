/*
 * Extends the common gateway reply with a message string read from the message key. Status and
 * error fields are inherited from UosResponse.
 */
package in.gov.valberio.ec.ui.biologin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import in.gov.valberio.ec.oauthapi.json.UosResponse;

/**
 * Reply of the operator logout call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogoutResponse extends UosResponse {

    @JsonProperty("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
