package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of a document upload reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentResponse {
}
