/*
 * Lists the capture positions for face, iris and fingers, and converts between constant names and
 * a CamelCase display form.
 */
package in.gov.valberio.qssitv.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * BiometricPosition
 * 
 * 
 */
public enum BiometricPosition {

	/**
	 * Biometric Position Towards Given Index
	 */
	FACE, LEFT_IRIS, RIGHT_IRIS, BOTH_IRIS, LEFT_THUMB, LEFT_INDEX, LEFT_MIDDLE, LEFT_RING, LEFT_LITTLE, RIGHT_THUMB, RIGHT_INDEX, RIGHT_MIDDLE, RIGHT_RING, RIGHT_LITTLE, UNKNOWN,
	/**
	 * Biometric Position Towards Finger Operation
	 */
	ANY_FINGER, BOTH_THUMBS, RIGHT_SLAP, LEFT_SLAP, PLACE_ANY_FINGER, CAPTURE_ANY_IRIS;

	private static final String pattern = "[A-Z]{1}[a-z]+";
	private static final Pattern stringPattern = Pattern.compile(pattern);

	/**
	 * Overriding toString method to return fully capitalize
	 * 
	 * @return @
	 */
	@Override
	public String toString() {
		// With '_' as the delimiter, capitalizeFully lowercases all but the first letter of each
		// word, so LEFT_THUMB becomes Left_Thumb, and removing the underscores then gives
		// LeftThumb.
		String biometricPosition = WordUtils.capitalizeFully(this.name(),
				new char[] { '_' });
		return StringUtils.remove(biometricPosition, '_');
	}

	/**
	 * Reverses toString: each run of one uppercase letter and then lowercase letters is
	 * upper-cased, and the runs are joined with underscores, so LeftThumb gives LEFT_THUMB. Blank
	 * or null input, or input with no such run such as FACE, returns Unknown.
	 */
	public static String getBiometricsPositionString(String positionName) {
		String result = "Unknown";
		if (StringUtils.isNotBlank(positionName)) {
			Matcher stringMatcher = stringPattern.matcher(positionName);
			int wordCount = 0;
			while (stringMatcher.find()) {
				wordCount++;
				if (wordCount == 1) {
					result = stringMatcher.group().toUpperCase();
				} else if (wordCount >= 2) {
					result = result + "_"
							+ stringMatcher.group().toUpperCase();
				}
			}
		}
		return result;
	}
}
