/*
 * Wraps one RoisRequest. The constructor is private, so other classes create instances through
 * Builder by calling anDocumentValidationRequest, then roisRequest, then build.
 */
package in.gov.valberio.ec.oauthapi.json.dvsapi;

public class DocumentValidationRequest {

    private RoisRequest roisRequest;

    private DocumentValidationRequest() {
    }

    public RoisRequest getRoisRequest() {
        return roisRequest;
    }

    public void setRoisRequest(RoisRequest roisRequest) {
        this.roisRequest = roisRequest;
    }

    /**
     * Embeds the RoisRequest's own toString inside single quotes.
     */
    @Override
    public String toString() {
        return "DocumentValidationRequest{" +
                "roisRequest='" + roisRequest + '\'' +
                '}';
    }

    public static final class Builder {
        private RoisRequest roisRequest;

        private Builder() {
        }

        public static Builder anDocumentValidationRequest() {
            return new Builder();
        }

        public Builder roisRequest(RoisRequest roisRequest) {
            this.roisRequest = roisRequest;
            return this;
        }

        /**
         * Each call returns a new instance that holds the same RoisRequest reference the builder
         * was given; the value is null if roisRequest was never called.
         */
        public DocumentValidationRequest build() {
            DocumentValidationRequest documentValidationRequest = new DocumentValidationRequest();
            documentValidationRequest.setRoisRequest(roisRequest);
            return documentValidationRequest;
        }
    }
}
