package in.gov.valberio.ec.service.enrollment;

/**
 * One move between two steps of the wizard and the time it happened.
 */
public class EnrolStepInfo {

    private final EnrolStep fromStep;
    private final EnrolStep toStep;
    private final long timeStamp;

    public EnrolStepInfo(EnrolStep fromStep, EnrolStep toStep) {
        this.fromStep = fromStep;
        this.toStep = toStep;
        this.timeStamp = System.currentTimeMillis();
    }

    public String getFromStep() {
        return fromStep.getStepName();
    }

    public String getToStep() {
        return toStep.getStepName();
    }

    /** Epoch milliseconds of the move. */
    public long getTimeStamp() {
        return timeStamp;
    }
}
