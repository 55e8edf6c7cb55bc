package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One page of an uploaded document.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentPages {
}
