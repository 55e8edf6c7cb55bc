package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A rejected field of a document upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadDocumentInvalidFields {
}
