/*
 * Wraps the countryList reply: data carries the countries, and the errors key binds to an array of
 * ProofDocumentResponse.Error. Either field may be null when its key is absent, so callers check
 * both before use.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryListResponse {

    @JsonProperty("data")
    private CountryListData data;

    @JsonProperty("errors")
    private ProofDocumentResponse.Error[] error;

    public CountryListData getData() {
        return data;
    }

    public void setData(CountryListData data) {
        this.data = data;
    }

    public ProofDocumentResponse.Error[] getError() {
        return error;
    }

    public void setError(ProofDocumentResponse.Error[] error) {
        this.error = error;
    }
}
