package in.gov.valberio.ec.biometrics.device.xml;

import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.SampleFormatInfo;
import in.gov.valberio.ec.biometrics.device.VideoFormatInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Static helpers that turn protocol objects into device model objects. The private constructor
 * prevents instances.
 */
public final class ResponseConverter {
	/**
	 * These modality names are compared case-insensitively in toDeviceType, so "face" and "FACE"
	 * both match.
	 */
	public static final String ONE_IRIS = "OneIris";
	public static final String TWO_IRIS = "TwoIris";
	public static final String FINGERPRINT = "FingerPrint";
	public static final String FACE = "Face";
	public static final String FINGERPRINT_SLAP = "FingerPrintSlap";
	public static final String FINGERPRINT_AUTH = "FingerPrintAuth";
	public static final String IRIS_AUTH = "IrisAuth";
	
	
	
	/**
	 * constructor
	 */
	private ResponseConverter() {
		
	}
	
	/**
	 * This method accepts the modality and returns its corresponding {@link DeviceType}.
	 * @param modality the parameter to be mapped to its corresponding {@link DeviceType}
	 * @return its corresponding {@link DeviceType}.
	 */
	public static DeviceType toDeviceType(String modality) {
		
		// A null, empty or whitespace-only modality, or any name not listed below, returns null.
		// Callers must handle null.
		DeviceType deviceType = null;
		
		if(StringUtils.isBlank(modality)) {
			return deviceType;
		}
		
		if(modality.equalsIgnoreCase(FACE)) {
			deviceType = DeviceType.PHOTO;
		} else if(modality.equalsIgnoreCase(FINGERPRINT_SLAP)) {
			deviceType = DeviceType.FINGERPRINT;
		} else if(modality.equalsIgnoreCase(FINGERPRINT)) {
			deviceType = DeviceType.FINGERPRINT;
		} else if(modality.equalsIgnoreCase(ONE_IRIS)) {
			deviceType = DeviceType.IRIS;
		} else if(modality.equalsIgnoreCase(TWO_IRIS)) {
			deviceType = DeviceType.IRIS;
		} else if(modality.equalsIgnoreCase(FINGERPRINT_AUTH)) {
			deviceType = DeviceType.FINGERPRINT_AUTH;
		} else if(modality.equalsIgnoreCase(IRIS_AUTH)) {
			deviceType = DeviceType.IRIS_AUTH;
		}
		
		return deviceType;
		
	}
	 /**
	  * This method is used to build DeviceInfo from Arrival object
	  * @param arrival the {@link Arrival} is from which the device information will
	  * be retrieved.
	  * @return DeviceInfo
	  */
	 public static DeviceInfo toDeviceInfo(final Arrival arrival) {
		 // Requires arrival and its capabilities to be non-null. Blank string fields are skipped
		 // instead of being stored as empty attributes.
		 DeviceInfo result = new DeviceInfo();
		 
		 if(StringUtils.isNotBlank(arrival.getDeviceMake())) {
			 result.addDeviceAttribute("device-make", arrival.getDeviceMake());
		 }
		 
		 if(StringUtils.isNotBlank(arrival.getDeviceModel())) {
			 result.addDeviceAttribute("device-model", arrival.getDeviceModel());
		 }
		 
		 if(StringUtils.isNotBlank(arrival.getFirmwareRev())) {
			 result.addDeviceAttribute("firmware-revision", arrival.getFirmwareRev());
		 }
		 
		 if(StringUtils.isNotBlank(arrival.getHardwareRev())) {
			 result.addDeviceAttribute("hardware-revision", arrival.getHardwareRev());
		 }
		 
		 if(StringUtils.isNotBlank(arrival.getModality())) {
			 result.addDeviceAttribute("modality", arrival.getModality());
		 }
		 
		 if(StringUtils.isNotBlank(arrival.getSerialNumber())) {
			 result.addDeviceAttribute("serial-num", arrival.getSerialNumber());
		 }
		 if(StringUtils.isNotBlank(arrival.getDeviceURI())) {
			 result.addDeviceAttribute("device-uri", arrival.getDeviceURI());
		 }
		 
		 // Each flag is stored as "true" or "false" here, and again as a bit in the mask below.
		 result.addDeviceAttribute("auto-capture-supported", String.valueOf(arrival.getCapabilities().isAutoCapture()));
		 result.addDeviceAttribute("disable-auto-capture-supported", String.valueOf(arrival.getCapabilities().isDisableAutoCapture()));
		 result.addDeviceAttribute("detection-supported", String.valueOf(arrival.getCapabilities().isDetection()));
		 result.addDeviceAttribute("video-supported", String.valueOf(arrival.getCapabilities().isVideo()));
		 result.addDeviceAttribute("user-feedback-supported", String.valueOf(arrival.getCapabilities().isUserFeedback()));
		 result.addDeviceAttribute("graphical-feedback-supported", String.valueOf(arrival.getCapabilities().isGraphicalFeedback()));
		 
		 // Only the first format's id is recorded as the attribute. Every format is still
		 // converted further down.
		 List<VideoFormat> videoFormats = arrival.getCapabilities().getVideoFormats();
		 if(videoFormats != null && !videoFormats.isEmpty()) {
			 result.addDeviceAttribute("video-format-id", String.valueOf(videoFormats.get(0).getVideoFormatId()));
		 }
		 
		 List<SampleFormat> sampleFormats = arrival.getCapabilities().getSampleFormats();
		 if(sampleFormats != null && !sampleFormats.isEmpty()) {
			 result.addDeviceAttribute("sample-format-id", String.valueOf(sampleFormats.get(0).getSampleFormatId()));
		 }
		 
		 
		 Capabilities capabilities = arrival.getCapabilities();
		 // Encode the capability information
		 if(capabilities != null) {
			 // Bits: 1 video, 2 auto capture, 4 detection, 8 disable auto capture, 16 graphical
			 // feedback, 32 user feedback. For example, video plus detection gives 5, and all six
			 // give 63. Changing a bit value changes what stored masks mean.
			 long capVal = 0;
			 // If video supported
			 if(capabilities.isVideo()) {
				 capVal |= 1;
			 }
			 // If auto capture supported
			 if(capabilities.isAutoCapture()) {
				 capVal |= 2;
			 }
			 // If detection supported
			 if(capabilities.isDetection()) {
				 capVal |= 4;
			 }
			 // If Disable Auto Capture Supported
			 if(capabilities.isDisableAutoCapture()) {
				 capVal |= 8; 
			 }
			 // If graphical feedback supported
			 if(capabilities.isGraphicalFeedback()) {
				 capVal |= 16;
			 }
			 // If device asynchronously sends user feedback
			 if(capabilities.isUserFeedback()) {
				 capVal |= 32;
			 }
			 result.setCapabilities(capVal);
			 // Just take the sample formats now
			 List<SampleFormat> sfList = capabilities.getSampleFormats();
			 // Converted in list order, with duplicates kept. An empty list adds nothing.
			 for(SampleFormat sf:sfList) {
				 result.addSampleFormat(toSampleFormatInfo(sf));
			 }
			 // Just take the video formats now
			 List<VideoFormat> vfList = capabilities.getVideoFormats();
			 for(VideoFormat vf:vfList) {
				 result.addVideoFormat(toVideoFormatInfo(vf));
			 }
		 }
		 return result;
	 }
	
	/**
	 * Constructs a VideoFormatInfo object from properties
	 * of a VideoFormat
	 * @param vidFmt the {@link VideoFormat} object that
	 * forms the template.
	 * @return {@link VideoFormatInfo} constructed from the
	 * {@link VideoFormat} passed as parameter
	 */
	public static VideoFormatInfo toVideoFormatInfo(final VideoFormat vidFmt) {
		VideoFormatInfo result = 
			new VideoFormatInfo();
		// The int id is stored as its decimal string, for example 3 becomes "3".
		result.setVideoFormatId(
				Integer.toString(vidFmt.getVideoFormatId()));
		result.setModality(vidFmt.getModality());
		FrameType frmType = vidFmt.getFrameType();
		// Without a frame, width, height, pixel format and resolution stay at VideoFormatInfo's
		// defaults.
		if(frmType == null) { // no use proceeding to get other properties!!
			return result;
		}
		// Both values stay 0 when size is blank or when a part is missing or not an integer.
		int width = 0;
		int height = 0;
		String size = frmType.getSize();
		if(StringUtils.isNotBlank(size)) {
			// A limit of -1 keeps empty trailing parts, so "640," gives "640" and "". The empty
			// part fails to parse and leaves height at 0.
			String [] parts = size.split(",", -1);
			if(parts.length > 0) {
				try {
					width = Integer.parseInt(parts[0]
					                               .trim());
				} catch (Exception swallowed) { }
			}
			if(parts.length >= 1) {
				try {
					height = Integer.parseInt(parts[1]
					                               .trim());
				} catch (Exception swallowed) { }
			}
		}
		result.setWidth(width);
		result.setHeight(height);
		result.setPixelFormat(frmType.getPixelFormat());
		result.setResolution(frmType.getPixelResolution());
		return result;
	}
	
	/**
	 * This method accepts a {@link SampleFormat} object and builds its corresponding 
	 * {@link SampleFormatInfo} object.
	 * @param samFmt the {@link SampleFormat} object from which the {@link SampleFormatInfo}
	 * will be retrieved.
	 * @return SampleFormatInfo
	 */
	public static SampleFormatInfo toSampleFormatInfo(final SampleFormat samFmt) {
		SampleFormatInfo result = 
			new SampleFormatInfo();
		// The int formatId becomes a decimal string, while sampleFormatId is passed through
		// unconverted.
		result.setFormatId(Integer.toString(samFmt.getFormatId()));
		result.setSampleFormatId(samFmt.getSampleFormatId());
		result.setViews(samFmt.getViews());
		result.setResolution(samFmt.getPixelResolution());
		// Parsed exactly as in toVideoFormatInfo. For example, "500,600" gives width 500 and
		// height 600, and any missing or non-numeric part leaves 0.
		int width = 0;
		int height = 0;
		String size = samFmt.getSize();
		if(StringUtils.isNotBlank(size)) {
			String [] parts = size.split(",", -1);
			if(parts.length > 0) {
				try {
					width = Integer.parseInt(parts[0]
					                               .trim());
				} catch (Exception swallowed) { }
			}
			if(parts.length >= 1) {
				try {
					height = Integer.parseInt(parts[1]
					                               .trim());
				} catch (Exception swallowed) { }
			}
		}
		result.setWidth(width);
		result.setHeight(height);
		return result;
	}
}
