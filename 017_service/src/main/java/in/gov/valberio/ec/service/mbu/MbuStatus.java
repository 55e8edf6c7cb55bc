package in.gov.valberio.ec.service.mbu;

/**
 * The resident's mandatory biometric update status as the online service reports it: the
 * requirement, the kind of update due (e.g. 5 or 15 for the update at that age) and whether the
 * biometrics were already captured. The requirement stays null when the service gave an unknown
 * status.
 */
public class MbuStatus {

    private MbuRequirement mbuRequirement;
    private int mbuType;
    private boolean bioCaptured;

    public MbuRequirement getMbuRequirement() {
        return mbuRequirement;
    }

    public void setMbuRequirement(MbuRequirement mbuRequirement) {
        this.mbuRequirement = mbuRequirement;
    }

    public int getMbuType() {
        return mbuType;
    }

    public void setMbuType(int mbuType) {
        this.mbuType = mbuType;
    }

    public boolean isBioCaptured() {
        return bioCaptured;
    }

    public void setBioCaptured(boolean bioCaptured) {
        this.bioCaptured = bioCaptured;
    }
}
