package in.gov.valberio.ec.icas.scan;

import java.awt.image.BufferedImage;

public interface IDocScan {
	/**
	 * Size in kilobytes of a first JPEG encoding, above which acquireImage(String) saves the final
	 * file at quality 0.1.
	 */
	int IMAGE_COMPRESS_THRESHOLD = 300;

	// Get list of devices connected to the system
	String[] getDeviceList();

	// Acquire image to file system
	void acquireImage(String fileName);

	// Acquire image in RAM
	BufferedImage acquireImage();

	// Set scanner source
	void setSource(String sourceName);

	// Toggle scanner UI visibility
	void showUI(boolean uiFlag);

	// Set scanner properties
	void setProperties(ScannerProp scanProp);

	// Close current session
	void close();

}
