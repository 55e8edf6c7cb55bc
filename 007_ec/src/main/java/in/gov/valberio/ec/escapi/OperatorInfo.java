package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSynchTable;

/**
 * Operator details kept by the local enrolment service (ESC), stored and fetched by operator id:
 * the operator and centre fields of the server's operator sync table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorInfo extends OperatorCenterSynchTable {
}
