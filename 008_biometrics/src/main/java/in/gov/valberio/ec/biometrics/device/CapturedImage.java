/*
 * Carries one captured image: its encoding, size, quality score, the processed image bytes and the
 * original bytes.
 */
package in.gov.valberio.ec.biometrics.device;

public class CapturedImage {
	
	private String encoding;
	private int height;
	private int quality;
	private int width;

	private byte[] imgData;
	private byte[] originalData;
	
	/**
	 * Returns a new empty array in place of null when nothing was set, so callers can read its
	 * length without a null check. A set array comes back as the same object.
	 */
	public byte[] getOriginalData() {
		if(originalData == null) return new byte[0];
		return originalData;
	}
	
	public void setOriginalData(byte[] originalData) {
		this.originalData = originalData;
	}
	
	/**
	 * Same rule as getOriginalData: an unset value yields a zero-length array.
	 */
	public byte[] getImageData() {
		if(imgData == null) return new byte[0];
		return imgData;
	}

	public void setImageData(byte[] imgData) {
		this.imgData = imgData;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
