/*
 * Adds a single DocumentResponse, under the key response, to the fields inherited from
 * UosResponse; unknown keys are ignored.
 */
package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadDocumentsResponse extends UosResponse {

    private DocumentResponse response;

    public DocumentResponse getResponse() {
        return response;
    }

    public void setResponse(DocumentResponse response) {
        this.response = response;
    }
}
