package in.gov.valberio.ec.service.enrollment;

/**
 * Maps a tab index of the enrolment wizard to its step.
 */
final class EnrolStepUtil {

    private EnrolStepUtil() {
    }

    /**
     * Tabs 0 to 6 are demographics, references, photograph, fingerprint, iris, review and the
     * universal client tab; any other index is UNKNOWN.
     */
    static EnrolStep getEnrolStep(int tabIndex) {
        EnrolStep[] steps = EnrolStep.values();
        if (tabIndex < 0 || tabIndex >= steps.length - 1) {
            return EnrolStep.UNKNOWN;
        }
        return steps[tabIndex];
    }
}
