package in.gov.valberio.ec.biometrics.device;

/**
 * One preview frame parsed from a device's ISO record. A blank encoding means raw grey pixels
 * sized by width and height; otherwise the data holds an encoded image ("jpeg2000", "jpeg", "png").
 */
public class VideoFrame {

	private String encoding;
	private int width;
	private int height;
	private byte[] data;

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
