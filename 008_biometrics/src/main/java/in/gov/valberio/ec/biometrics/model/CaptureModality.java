/*
 * Labels each capture modality with a display group name and a device type string; the three slap
 * modalities share the type finger, and BIOX uses the group exception with the type face.
 */
package in.gov.valberio.ec.biometrics.model;

public enum CaptureModality {

    UNKNOWN("unknown", "unknown"), LEFT_SLAP("left slap", "finger"),
    RIGHT_SLAP("right slap", "finger"), THUMB_SLAP("thumb", "finger"),
    FACE("face", "face"), LEFT_IRIS("left iris", "iris"),
    RIGHT_IRIS("right iris", "iris"), BIOX("exception", "face");
    private final String groupName;
    private final String type;

    private CaptureModality(String groupName, String type) {
        this.groupName = groupName;
        this.type = type;
    }

    public String toGroupName() {
        return this.groupName;
    }

    public String getType() {
        return type;
    }
    
}
