/*
 * Reads the roiResponse list from a validation reply on top of UosResponse and exposes it as
 * getRoiLabelResponses.
 */
package in.gov.valberio.ec.oauthapi.json.dvsapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentValidationResponse extends UosResponse {
    /**
     * Null when the key is missing.
     */
    @JsonProperty("roiResponse")
    private List<RoiLabelResponse> roiResponse;

    public List<RoiLabelResponse> getRoiLabelResponses() {
        return roiResponse;
    }
}
