package in.gov.valberio.ec.service.enrollment;

import in.gov.valberio.ec.service.enrol.EID;

/**
 * Hands out the enrolment id of a new enrolment.
 */
public interface IEnrolmentIDGenerator {

    EID generate();
}
