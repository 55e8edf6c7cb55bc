/*
 * Wraps the per-item update limits in UosResponse, reading them from the responseData key.
 */
package in.gov.valberio.ec.oauthapi.json.countapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateCountResponse extends UosResponse {
    /**
     * Null when the reply has no responseData key.
     */
    @JsonProperty("responseData")
    private CountLimitData countLimitData;

    public CountLimitData getCountLimitData() {
        return countLimitData;
    }

    public void setCountLimitData(CountLimitData countLimitData) {
        this.countLimitData = countLimitData;
    }

    /**
     * Prints only the inherited status, errorCode and errorDetail; countLimitData is not included
     * in the text.
     */
    @Override
    public String toString() {
        return "UpdateCountResponse{" +
                "status='" + status + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorDetail=" + errorDetail +
                '}';
    }
}
