/*
 * Holds one country use case as a single docNationalityCodes string, stored as received without
 * splitting. Unknown keys are ignored, and a missing key leaves the value null.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryUseCase {

    @JsonProperty(value = "docNationalityCodes")
    private String docNationalityCodes;

    public String getDocNationalityCodes() {
        return docNationalityCodes;
    }

    public void setDocNationalityCodes(String docNationalityCodes) {
        this.docNationalityCodes = docNationalityCodes;
    }
}
