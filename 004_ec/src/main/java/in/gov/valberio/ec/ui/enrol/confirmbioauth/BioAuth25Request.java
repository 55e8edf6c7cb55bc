package in.gov.valberio.ec.ui.enrol.confirmbioauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Confirm-enrolment authentication with a registered-device capture (PID block).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BioAuth25Request {
}
