package in.gov.valberio.ec.swing.imgvu;

/**
 * Display modes supported by ImageViewer.
 */
public enum DisplayMode {
	/**
	 * Scales the image to fit the viewer; ORIGINAL_SIZE shows it pixel for pixel in a scroll pane.
	 */
	AUTO_FIT,
	ORIGINAL_SIZE;
}
