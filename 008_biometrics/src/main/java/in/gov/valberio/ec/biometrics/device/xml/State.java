/*
 * Mutable holder of four device state flags (detected, user feedback, graphical feedback and
 * capture completion), each paired with a separate has-flag. The setters are independent: setting
 * a value never touches its has-flag, so recording that a flag is present takes both calls. An
 * unset value reads false, the same as an explicit false, so only the has-flag tells the two
 * apart.
 */
package in.gov.valberio.ec.biometrics.device.xml;

public class State {

    private boolean detected;
    /**
     * Separate from detected; nothing in this class keeps the two in step.
     */
    private boolean hasDetected;
    private boolean userFeedback;
    private boolean hasUserFeedback;
    private boolean graphicalFeedback;
    private boolean hasGraphicalFeedback;
    private boolean captureCompletion;
    private boolean hasCaptureCompletion;

    public boolean isDetected() {
        return detected;
    }

    public void setDetected(boolean value) {
        this.detected = value;
    }

    public boolean isHasDetected() {
        return hasDetected;
    }

    public void setHasDetected(boolean value) {
        this.hasDetected = value;
    }

    public boolean isUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(boolean value) {
        this.userFeedback = value;
    }

    public boolean isHasUserFeedback() {
        return hasUserFeedback;
    }

    public void setHasUserFeedback(boolean value) {
        this.hasUserFeedback = value;
    }

    public boolean isGraphicalFeedback() {
        return graphicalFeedback;
    }

    public void setGraphicalFeedback(boolean value) {
        this.graphicalFeedback = value;
    }

    public boolean isHasGraphicalFeedback() {
        return hasGraphicalFeedback;
    }

    public void setHasGraphicalFeedback(boolean value) {
        this.hasGraphicalFeedback = value;
    }

    public boolean isCaptureCompletion() {
        return captureCompletion;
    }

    public void setCaptureCompletion(boolean value) {
        this.captureCompletion = value;
    }

    public boolean isHasCaptureCompletion() {
        return hasCaptureCompletion;
    }

    public void setHasCaptureCompletion(boolean value) {
        this.hasCaptureCompletion = value;
    }
}
