package in.gov.valberio.ec.swing.imgvu.roi;

/*
 * Enums the scaling type for the image scale enacted by the canvas
 */
public enum SCALING_TYPE {
	/**
	 * CanvasInfo.setRequiredScale throws for anything other than these two.
	 */
	ORIGINAL_IMAGE, FIT_TO_MIN_WIDTH_OR_MIN_HEIGHT
}
