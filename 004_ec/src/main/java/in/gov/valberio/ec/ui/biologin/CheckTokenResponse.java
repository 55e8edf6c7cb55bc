package in.gov.valberio.ec.ui.biologin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import in.gov.valberio.ec.oauthapi.json.UosResponse;

/**
 * Reply of the operator refresh-token check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckTokenResponse extends UosResponse {
}
