/*
 * Jackson-bound GraphQL reply of the proof document lookup. The data key holds the result, and the
 * errors array maps to Error objects, each carrying an extensions object with an error code and
 * description. Unknown keys are ignored at every level.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the proof document lookup (GraphQL): data, or errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProofDocumentResponse {

    @JsonProperty("data")
    private ProofDocumentData data;

    /**
     * The JSON key is errors while the field and accessors are named error. Jackson joins them by
     * the implicit name, so both reading and writing use the key errors.
     */
    @JsonProperty("errors")
    private Error[] error;

    public ProofDocumentData getData() {
        return data;
    }

    public void setData(ProofDocumentData data) {
        this.data = data;
    }

    public Error[] getError() {
        return error;
    }

    public void setError(Error[] error) {
        this.error = error;
    }

    /**
     * Inside this file, Error refers to this nested class and shadows java.lang.Error.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Error {

        @JsonProperty("extensions")
        private Extensions extensions;

        public Extensions getExtensions() {
            return extensions;
        }

        public void setExtensions(Extensions extensions) {
            this.extensions = extensions;
        }
    }

    /**
     * The code and description come from each error's extensions object, not from the top level of
     * the error.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Extensions {

        @JsonProperty("errorCode")
        private String errorCode;

        @JsonProperty("errorDescription")
        private String errorDescription;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorDescription() {
            return errorDescription;
        }

        public void setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
        }
    }
}
