/*
 * Turns the confirmer details held by the enrolment service into the packet's operator, supervisor
 * and introducer records. Operator and supervisor share fill, since both details types extend
 * OperatorSupervisorType; the introducer record is built separately and gets no operator id. Each
 * record carries the application version, its own timestamp and the user's LVS state.
 */
package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.IntroducerDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.LVSDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.OperatorDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.OperatorSupervisorType;
import in.gov.valberio.ec.service.packetgenerator.xml.SupervisorDetails;

import java.util.Date;

/**
 * Builds the packet's details of the operator, supervisor and introducer who confirmed the
 * enrolment, from the confirmer details held by the enrolment service.
 */
class _UserDetailsDOMBuilder {

    private final EnrollmentService enrollmentService;

    _UserDetailsDOMBuilder(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    OperatorDetails toOperatorDetails() {
        return fill(new OperatorDetails(), enrollmentService.getConfirmerDetails().getOperator());
    }

    /**
     * Needs a supervisor in the confirmer details, as fill reads its id at once;
     * toIntroducerDetails likewise needs an introducer.
     */
    SupervisorDetails toSupervisorDetails() {
        return fill(new SupervisorDetails(), enrollmentService.getConfirmerDetails().getSupervisor());
    }

    IntroducerDetails toIntroducerDetails() {
        UserDetails introducer = enrollmentService.getConfirmerDetails().getIntroducer();
        IntroducerDetails details = new IntroducerDetails();
        details.setVersion(ApplicationVersion.VERSION);
        details.setUid(introducer.getUid());
        details.setName(introducer.getFullName());
        details.setTimestamp(now());
        if (introducer.getBiometrics() != null) {
            details.setBiometricCapture(_DemoDOMBuilder.toBiometricCaptureType(introducer.getBiometrics()));
        }
        details.setLvsDetails(toLvsDetails(introducer));
        return details;
    }

    /**
     * Returns the object it was given, so callers keep the concrete details type.
     */
    private static <T extends OperatorSupervisorType> T fill(T details, UserDetails user) {
        details.setVersion(ApplicationVersion.VERSION);
        details.setOpid(user.getUserId());
        details.setUid(user.getUid());
        details.setName(user.getFullName());
        details.setTimestamp(now());
        // The biometric capture is optional; without one the record's capture field stays unset.
        if (user.getBiometrics() != null) {
            details.setBiometricCapture(_DemoDOMBuilder.toBiometricCaptureType(user.getBiometrics()));
        }
        details.setLvsDetails(toLvsDetails(user));
        return details;
    }

    private static LVSDetails toLvsDetails(UserDetails user) {
        LVSDetails lvs = new LVSDetails();
        lvs.setLvsCheck(user.isLvsCheck());
        lvs.setCurrentLvsStatus(user.getCurrentLvsStatus());
        lvs.setAllowedLvsStatus(user.getAllowedLvsStatus());
        return lvs;
    }

    /**
     * Read afresh for each record, so the three timestamps can differ slightly.
     */
    private static String now() {
        return ECMPDateFormatHelper.getDateStr(new Date(), ECMPDateFormats.ISO_8601_DATE_FORMAT);
    }
}
