/*
 * Holds the capability flags a device reports, plus its video and sample format lists, which start
 * empty rather than null. ResponseConverter.toDeviceInfo reads every flag both as a text attribute
 * and as one bit of a capability mask (video 1, auto capture 2, detection 4, disable auto capture
 * 8, graphical feedback 16, user feedback 32), so a device with video and detection gives 5. It
 * also converts each list entry in insertion order.
 */
package in.gov.valberio.ec.biometrics.device.xml;

import java.util.ArrayList;
import java.util.List;

public class Capabilities {
	
	private boolean detection;
	private boolean video;
	private boolean autoCapture;
	private boolean disableAutoCapture;
	private boolean userFeedback;
	private boolean graphicalFeedback;
	/**
	 * The getters return these same live lists, so entries added through a getter or an add method
	 * end up in one place, and duplicates or nulls are kept.
	 */
	private List<VideoFormat> videoFormats = 
		new ArrayList<VideoFormat>();
	private List<SampleFormat> sampleFormats =
		new ArrayList<SampleFormat>();
	
	public boolean isDetection() {
		return detection;
	}
	public void setDetection(boolean detection) {
		this.detection = detection;
	}
	public boolean isVideo() {
		return video;
	}
	public void setVideo(boolean video) {
		this.video = video;
	}
	public boolean isAutoCapture() {
		return autoCapture;
	}
	public void setAutoCapture(boolean autoCapture) {
		this.autoCapture = autoCapture;
	}
	public boolean isDisableAutoCapture() {
		return disableAutoCapture;
	}
	public void setDisableAutoCapture(boolean disableAutoCapture) {
		this.disableAutoCapture = disableAutoCapture;
	}
	public boolean isUserFeedback() { 
		return userFeedback;
	}
	public void setUserFeedback(boolean userFeedback) {
		this.userFeedback = userFeedback;
	}
	public boolean isGraphicalFeedback() {
		return graphicalFeedback;
	}
	public void setGraphicalFeedback(boolean graphicalFeedback) {
		this.graphicalFeedback = graphicalFeedback;
	}
	public void addVideoFormat(VideoFormat videoFormat){
		this.videoFormats.add(videoFormat);
	}
	public List<VideoFormat> getVideoFormats() {
		return videoFormats;
	}
	public void addSampleFormat(SampleFormat sampleFormat){
		this.sampleFormats.add(sampleFormat);
	}
	public List<SampleFormat> getSampleFormats() {
		return sampleFormats;
	}
	

}
