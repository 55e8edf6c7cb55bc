package in.gov.valberio.ec.service.enrollment;

/**
 * Steps (tabs) of the enrolment wizard, in tab order. The audit records each move between them.
 */
public enum EnrolStep {
    DEMOGRAPHICS, REFERENCES, PHOTOGRAPH, FINGERPRINT, IRIS, REVIEW, UNIVERSAL_CLIENT, UNKNOWN;

    /** The name written in the audit, e.g. "demographics". */
    public String getStepName() {
        return name().toLowerCase();
    }
}
