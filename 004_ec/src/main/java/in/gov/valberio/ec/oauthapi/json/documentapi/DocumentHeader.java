package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Header of a document upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentHeader {
}
