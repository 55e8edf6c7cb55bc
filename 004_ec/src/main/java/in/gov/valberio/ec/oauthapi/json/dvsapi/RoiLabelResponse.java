package in.gov.valberio.ec.oauthapi.json.dvsapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Validation result of one region (label) of a document.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoiLabelResponse {
}
