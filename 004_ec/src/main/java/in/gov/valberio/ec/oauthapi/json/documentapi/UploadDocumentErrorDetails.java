package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error detail of a failed document upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadDocumentErrorDetails {
}
