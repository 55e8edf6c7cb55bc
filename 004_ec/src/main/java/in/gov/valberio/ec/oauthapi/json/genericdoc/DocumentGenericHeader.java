package in.gov.valberio.ec.oauthapi.json.genericdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Header of a generic document upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentGenericHeader {
}
