package in.gov.valberio.qssitv.model;

import org.apache.commons.lang.WordUtils;

/**
 * FaceQualityAttribute
 * 
 * 
 */
public enum FaceQualityAttribute {
	/**
	 * Face Quality Attribute Levels Associated with Numbers
	 */
	FACE_GRAY_VALUES(1), FACENESS(2), EYE_DISTANCE(3), EYE_DISTANCE_RATIO(4), ROLL_ANGLE(
			5), ILLUMINATION(6), PADDING(7), SCALING(8), FACIAL_AREA_SHADOW(9), BACKGROUND_TEXTURE(
			10), HORIZONTALLY_CENTERED(11), IMAGE_RATIO(12), NUMBER_OF_FACES(
			13), RED_EYES(14), HEAD_POSITION_VERTICAL(15), GLASSES_SUNGLASSES(
			16), GLASSES_REFLECTION(17), GLASSES_HEAVY_FRAME(18), POSE_YAW(19);

	/**
	 * Holds Enum Value
	 */
	private int value;

	/**
	 * Default Constructor
	 * 
	 * @param value
	 */
	FaceQualityAttribute(final int value) {
		this.value = value;
	}

	/**
	 * Getter Method to Get Face Quality Attribute Value
	 * 
	 * @return @
	 */
	public int getvalue() {
		// The code is fixed per constant and differs from ordinal(). FACE_GRAY_VALUES has ordinal
		// 0 but code 1.
		return this.value;
	}

	/**
	 * Get Instance of Face Quality Attribute
	 * 
	 * @param value
	 * @return @
	 */
	public static FaceQualityAttribute valueOf(final int value) {
		// Codes run from 1 to 19, so 0 or any value outside that range throws
		// IllegalArgumentException.
		for (FaceQualityAttribute e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		throw new IllegalArgumentException("No matching constant for " + value);
	}

	/**
	 * Overriding toString method to return fully capitalize
	 * 
	 * @return @
	 */
	public String toString() {
		// Every name is title-cased with spaces, single words included. FACENESS gives "Faceness"
		// and POSE_YAW gives "Pose Yaw", so unlike Compliance no name stays upper case.
		return WordUtils.capitalizeFully(this.name(), new char[] { '_' })
				.replace('_', ' ');
	}
}
