package in.gov.valberio.ec.ecmpapi.json.onlineqc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import in.gov.valberio.ec.ecmpapi.EcmpRequest;

/**
 * Enrolment data uploaded for online quality check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlineEnrollmentRequest extends EcmpRequest {
}
