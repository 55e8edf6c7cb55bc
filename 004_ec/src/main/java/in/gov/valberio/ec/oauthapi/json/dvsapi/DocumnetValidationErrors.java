/*
 * Holds a single error detail object from a validation error reply, set and read through plain
 * accessors.
 */
package in.gov.valberio.ec.oauthapi.json.dvsapi;

public class DocumnetValidationErrors {
    private DocumentValidationErrorDetail errorDetail;

    public DocumentValidationErrorDetail getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(DocumentValidationErrorDetail errorDetail) {
        this.errorDetail = errorDetail;
    }
}
