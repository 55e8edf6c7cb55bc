/*
 * Names the kinds of eye and iris landmark and prints them in CamelCase.
 */
package in.gov.valberio.qssitv.model;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

public enum LandMarkType {
	
	/*******************************************************************************
	 * Landmark types
	 *******************************************************************************/
	RIGHT_EYE, LEFT_EYE, IRIS_RADIUS, IRIS_CENTER;
	
	/**
	 * Capitalizes each underscore-separated word and removes the underscores, so IRIS_CENTER
	 * prints as IrisCenter.
	 */
	public String toString() {
		String pos = WordUtils.capitalizeFully(this.name(), new char[] {'_'});
		return StringUtils.remove(pos, '_');
	}
}
