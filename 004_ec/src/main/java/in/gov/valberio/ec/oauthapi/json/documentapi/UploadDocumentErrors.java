/*
 * Error payload of a document upload: one error detail object and an array of invalid fields, both
 * bound through setters.
 */
package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadDocumentErrors {

    private UploadDocumentErrorDetails errorDetail;
    /**
     * A plain array; null when the key is absent, so check before iterating.
     */
    private UploadDocumentInvalidFields[] invalidFields;

    public UploadDocumentErrorDetails getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(UploadDocumentErrorDetails errorDetail) {
        this.errorDetail = errorDetail;
    }

    public UploadDocumentInvalidFields[] getInvalidFields() {
        return invalidFields;
    }

    public void setInvalidFields(UploadDocumentInvalidFields[] invalidFields) {
        this.invalidFields = invalidFields;
    }
}
