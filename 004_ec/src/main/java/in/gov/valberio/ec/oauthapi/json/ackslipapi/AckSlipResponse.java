/*
 * Extends the common gateway reply with a responseData object whose only mapped key is ackSlip.
 * Status and error fields are inherited from UosResponse, and unknown keys are ignored at both
 * levels.
 */
package in.gov.valberio.ec.oauthapi.json.ackslipapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import in.gov.valberio.ec.oauthapi.json.UosResponse;

/**
 * Reply of the acknowledgement slip download.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AckSlipResponse extends UosResponse {

    /**
     * Stays null when the JSON has no responseData key, so callers must check it before reading
     * ackSlip.
     */
    @JsonProperty("responseData")
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Static nested, so Jackson can create it without an outer AckSlipResponse instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResponseData {

        @JsonProperty("ackSlip")
        private String ackSlip;

        public String getAckSlip() {
            return ackSlip;
        }

        public void setAckSlip(String ackSlip) {
            this.ackSlip = ackSlip;
        }
    }
}
