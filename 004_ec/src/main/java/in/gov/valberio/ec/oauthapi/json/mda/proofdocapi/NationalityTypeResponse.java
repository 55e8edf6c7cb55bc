/*
 * Wraps the nationality type reply: data holds the list, and errors binds to
 * ProofDocumentResponse.Error, the same error type the country reply uses. Absent keys leave
 * either field null, and unknown keys are skipped.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NationalityTypeResponse {
    @JsonProperty("data")
    private NationalityTypeData data;

    @JsonProperty("errors")
    private ProofDocumentResponse.Error[] error;

    public NationalityTypeData getData() {
        return data;
    }

    public void setData(NationalityTypeData data) {
        this.data = data;
    }

    public ProofDocumentResponse.Error[] getError() {
        return error;
    }

    public void setError(ProofDocumentResponse.Error[] error) {
        this.error = error;
    }
}
