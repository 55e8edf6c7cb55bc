package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Operator details kept by the local enrolment service (ESC), stored and fetched by operator id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorInfo {
}
