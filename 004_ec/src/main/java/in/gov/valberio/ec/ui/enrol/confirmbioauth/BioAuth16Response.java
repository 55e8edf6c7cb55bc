package in.gov.valberio.ec.ui.enrol.confirmbioauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import in.gov.valberio.ec.oauthapi.json.UosResponse;

/**
 * Reply of the confirm-enrolment biometric authentication (1.6 and 2.5).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BioAuth16Response extends UosResponse {
}
