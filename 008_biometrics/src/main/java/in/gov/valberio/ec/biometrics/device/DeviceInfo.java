/*
 * Describes a capture device: a capability bit set, a string map of attributes keyed by the KEY_
 * constants, and the lists of video and sample formats it supports. The constructor creates the
 * collections, and the add methods fill them. The getters return those same live collections, so
 * changes made through them show up in this object.
 */
package in.gov.valberio.ec.biometrics.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo {
	/**
	 * Single-bit flags tested against capabilities. Combine them with OR: VIDEO_MASK |
	 * AUTO_CAPTURE_MASK gives 0x0003. Test one with (getCapabilities() & mask) != 0; the int mask
	 * widens to long for the AND.
	 */
	public static final int VIDEO_MASK = 0x0001;
	public static final int AUTO_CAPTURE_MASK = 0x0002;
	public static final int AUTO_DETECT_MASK = 0x0004;
	public static final int DISABLE_AUTO_CAPTURE_MASK = 0x0008;
	public static final int GRAPHICAL_FEEDBACK_MASK = 0x0010;
	public static final int USER_FEEDBACK_MASK = 0x0020;

	private long capabilities;
	private Map<String, String> deviceAttributes;
	private List<VideoFormatInfo> videoFormatList;
	private List<SampleFormatInfo> sampleFormatList;

	/**
	 * Keys for deviceAttributes, whose values are all strings.
	 */
	public static final String KEY_DEVICE_MAKE = "device-make";
	public static final String KEY_DEVICE_MODEL = "device-model";
	public static final String KEY_FIRMWARE_REVISION = "firmware-revision";
	public static final String KEY_HARDWARE_REVISION = "hardware-revision";
	public static final String KEY_MODALITY = "modality";
	public static final String KEY_SERIAL_NUM = "serial-num";
	public static final String KEY_DEVICE_URI = "device-uri";
	public static final String KEY_AUTO_CAPTURE = "auto-capture-supported";
	public static final String KEY_DIS_AUTO_CAPTURE = "disable-auto-capture-supported";
	public static final String KEY_DETECTION_SUP = "detection-supported";
	public static final String KEY_VIDEO_SUPPORTED = "video-supported";
	public static final String KEY_USER_FEEDBACK_SUP = "user-feedback-supported";
	public static final String KEY_GRAP_FEEDBACK_SUP = "graphical-feedback-supported";
	public static final String KEY_VIDEO_FORMAT_ID = "video-format-id";
	public static final String KEY_SAMPLE_FORMAT_ID = "sample-format-id";
	
	
	public DeviceInfo() {
		this.deviceAttributes = new HashMap<String, String>();
		this.videoFormatList = new ArrayList<VideoFormatInfo>();
		this.sampleFormatList = new ArrayList<SampleFormatInfo>();
	}
	
	public long getCapabilities() {
		return capabilities;
	}
	
	public Map<String,String> getDeviceAttributes() {
		return deviceAttributes;
	}
	
	public List<SampleFormatInfo> getSampleFormats() {
		return sampleFormatList;
	}
	
	public List<VideoFormatInfo> getVideoFormats() {
		return videoFormatList;
	}
	
	public void setCapabilities(long capability) {
		this.capabilities = capability;
	}
	
	/**
	 * HashMap.put replaces any earlier value stored under the same key.
	 */
	public void addDeviceAttribute(String key, String value) {
		this.deviceAttributes.put(key, value);
	}

	/**
	 * Duplicates are kept, with no check against formats already listed.
	 */
	public void addSampleFormat(SampleFormatInfo sampleFormatInfo) {
		this.sampleFormatList.add(sampleFormatInfo);
	}

	/**
	 * Appends in call order; duplicates are not checked.
	 */
	public void addVideoFormat(VideoFormatInfo videoFormatInfo) {
		this.videoFormatList.add(videoFormatInfo);
	}
}
