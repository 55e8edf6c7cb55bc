package in.gov.valberio.ec.oauthapi.json.statusapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request of the packet stage status call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StageStatusRequest {
}
