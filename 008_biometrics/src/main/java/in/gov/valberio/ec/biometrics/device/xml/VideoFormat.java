/*
 * Plain mutable description of a video format: a numeric id, modality text and a frame type, with
 * one getter and setter each. The id is an int here, while StartCapture sends videoFormatId as a
 * String.
 */
package in.gov.valberio.ec.biometrics.device.xml;

public class VideoFormat {

    private int videoFormatId;
    private String modality;
    private FrameType frameType;

    public int getVideoFormatId() {
        return videoFormatId;
    }

    public void setVideoFormatId(int value) {
        this.videoFormatId = value;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String value) {
        this.modality = value;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public void setFrameType(FrameType value) {
        this.frameType = value;
    }
}
