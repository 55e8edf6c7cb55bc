/*
 * Describes one sample format a device offers: its width and height, a resolution string, two
 * separate ids and a view count.
 */
package in.gov.valberio.ec.biometrics.device;

public class SampleFormatInfo {
	private int width;
	private int height;
	private String resolution;
	private String formatId;
	private String sampleFormatId;
	private int views;
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public String getResolution() {
		return resolution;
	}
	
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	
	public String getFormatId() {
		return formatId;
	}
	
	/**
	 * The parameter is named videoFormatId, but the value goes into formatId, which getFormatId
	 * returns. The field is separate from sampleFormatId.
	 */
	public void setFormatId(String videoFormatId) {
		this.formatId = videoFormatId;
	}
	
	public String getSampleFormatId() {
		return sampleFormatId;
	}
	
	public void setSampleFormatId(String sampleFormatId) {
		this.sampleFormatId = sampleFormatId;
	}
	
	public int getViews() {
		return views;
	}
	
	/**
	 * Stored as given, with no range check.
	 */
	public void setViews(int views) {
		this.views = views;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
}
