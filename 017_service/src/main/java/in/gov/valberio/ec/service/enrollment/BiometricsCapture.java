/*
 * A mutable bean for one biometric capture, filled through its setters. ConfirmerDetails.toCapture
 * copies an attempt into it field by field, and callers read it back through the getters. The two
 * body-part lists are never null, because their setters replace null with an empty list. The other
 * references stay null until they are set.
 */
package in.gov.valberio.ec.service.enrollment;

import in.gov.valberio.ec.biometrics.model.BodyPart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One capture as the packet and the audit record it: body parts captured and missing, times,
 * device, image data, quality and the flags of the attempt it was made from.
 */
public class BiometricsCapture {

    /**
     * Setters store the caller's list itself, not a copy, so later changes to that list show
     * through here.
     */
    private List<BodyPart> bodyParts = new ArrayList<>();
    private List<BodyPart> missingBodyParts = new ArrayList<>();
    private long startTime;
    private long endTime;
    /**
     * Left null by toCapture when the attempt carries no device info.
     */
    private Map<String, String> deviceAttributes;
    /**
     * The attempt image's original bytes. toCapture leaves this null when the attempt has no
     * image.
     */
    private byte[] sampleDataByteArray;
    /**
     * A PNG rendering of the same image, made by toCapture. It is null whenever the sample data is
     * null.
     */
    private byte[] renderData;
    private boolean forcedCapture;
    /**
     * Copied from the attempt's score.
     */
    private double quality;
    /**
     * Typed as Object because the quality check result can be one of several unrelated result
     * types.
     */
    private Object qss;
    private boolean ftcFlag;
    private boolean deleted;
    /**
     * The id of the attempt this record was built from, which links the record back to that
     * attempt.
     */
    private String captureAttemptId;

    public List<BodyPart> getBodyParts() {
        return bodyParts;
    }

    public void setBodyParts(List<BodyPart> bodyParts) {
        this.bodyParts = bodyParts == null ? new ArrayList<>() : bodyParts;
    }

    public List<BodyPart> getMissingBodyParts() {
        return missingBodyParts;
    }

    public void setMissingBodyParts(List<BodyPart> missingBodyParts) {
        // toCapture passes Collections.emptyList() here, which is immutable, so adding to the list
        // returned by getMissingBodyParts would throw.
        this.missingBodyParts = missingBodyParts == null ? new ArrayList<>() : missingBodyParts;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Map<String, String> getDeviceAttributes() {
        return deviceAttributes;
    }

    public void setDeviceAttributes(Map<String, String> deviceAttributes) {
        this.deviceAttributes = deviceAttributes;
    }

    public byte[] getSampleDataByteArray() {
        return sampleDataByteArray;
    }

    public void setSampleDataByteArray(byte[] sampleDataByteArray) {
        this.sampleDataByteArray = sampleDataByteArray;
    }

    public byte[] getRenderData() {
        return renderData;
    }

    public void setRenderData(byte[] renderData) {
        this.renderData = renderData;
    }

    public boolean isForcedCapture() {
        return forcedCapture;
    }

    public void setForcedCapture(boolean forcedCapture) {
        this.forcedCapture = forcedCapture;
    }

    public double getQuality() {
        return quality;
    }

    public void setQuality(double quality) {
        this.quality = quality;
    }

    /** The quality check result of the capture (FingerprintQSS, IrisQSS or FaceQSS), or null. */
    public Object getQss() {
        return qss;
    }

    public void setQss(Object qss) {
        this.qss = qss;
    }

    public boolean isFtcFlag() {
        return ftcFlag;
    }

    public void setFtcFlag(boolean ftcFlag) {
        this.ftcFlag = ftcFlag;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getCaptureAttemptId() {
        return captureAttemptId;
    }

    public void setCaptureAttemptId(String captureAttemptId) {
        this.captureAttemptId = captureAttemptId;
    }
}
