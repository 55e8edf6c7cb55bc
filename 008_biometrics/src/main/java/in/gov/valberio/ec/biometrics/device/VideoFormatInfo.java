/*
 * Describes one video format a device offers: modality, pixel format, resolution string, width and
 * height, an x and y position, and an id. Every field is a plain value with no validation, so zero
 * or null simply means unset.
 */
package in.gov.valberio.ec.biometrics.device;

public class VideoFormatInfo {
	private int height;
	private String modality;
	private String pixelFormat;
	private int positionx;
	private int positiony;
	private String resolution;
	private String videoFormatId;
	private int width;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getModality() {
		return modality;
	}

	public void setModality(String modality) {
		this.modality = modality;
	}

	public String getPixelFormat() {
		return pixelFormat;
	}

	public void setPixelFormat(String pixelFormat) {
		this.pixelFormat = pixelFormat;
	}

	/**
	 * Stores x and y as separate ints rather than as one point.
	 */
	public int getPositionx() {
		return positionx;
	}

	public void setPositionx(int positionx) {
		this.positionx = positionx;
	}

	public int getPositiony() {
		return positiony;
	}

	public void setPositiony(int positiony) {
		this.positiony = positiony;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * The id stored here is a string, the same type CaptureRequest uses for its video format id.
	 */
	public String getVideoFormatId() {
		return videoFormatId;
	}

	public void setVideoFormatId(String videoFormatId) {
		this.videoFormatId = videoFormatId;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Width and height are ints kept apart from the resolution string, and nothing keeps the two
	 * in step.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	
	
}
