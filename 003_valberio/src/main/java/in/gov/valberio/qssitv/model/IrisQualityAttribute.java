/*
 * Lists the iris quality attributes with integer codes 0 to 7 and turns them into readable labels.
 */
package in.gov.valberio.qssitv.model;

import org.apache.commons.lang.WordUtils;

public enum IrisQualityAttribute {
	
	IRISNESS(0), IRIS_FIDELITY(1), IRIS_CHARACTER(2), PUPIL_CONSTRICTION(3), HORIZONTAL_MARGIN(4), VERTICAL_MARGIN(5), IRIS_GAZE_ALIGNMENT(6), IRIS_MOTION(7);
	
	private int value;
	
	IrisQualityAttribute(int value) {
	    this.value = value;
	}
	public int getvalue() {
	        return this.value;
	}
	/**
	 * Scans in order for the constant with this code; any other code, such as 8, throws
	 * IllegalArgumentException.
	 */
	public static IrisQualityAttribute valueOf(int value) {
	    for (IrisQualityAttribute e : values())
	        if (e.value == value) return e;
	    throw new IllegalArgumentException("No matching constant for " + value);
	}
	/**
	 * Capitalizes each underscore-separated word and then swaps the underscores for spaces, so
	 * IRIS_GAZE_ALIGNMENT becomes Iris Gaze Alignment.
	 */
	public String toString() {
	    	String str = WordUtils.capitalizeFully(this.name(), new char[] { '_' });
	    	return str.replace('_', ' ');
	}
}
