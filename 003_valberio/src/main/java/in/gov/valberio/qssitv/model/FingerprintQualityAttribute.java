package in.gov.valberio.qssitv.model;

import org.apache.commons.lang.WordUtils;

/**
 * FingerprintQualityAttribute
 * 
 * 
 */
public enum FingerprintQualityAttribute {
	/**
	 * Fingerprint Quality Attribute Levels Associated with Numbers
	 */
	SLAP_PLACEMENT(0), FINGER_MISMATCH(1), SLAP_PRESS_HEAVY(2), SLAP_PRESS_LIGHT(
			3), SLAP_CENTERING(4), SLAP_WETNESS(5), SLAP_DRYNESS(6), FINGER_GOOD_AREA(
			7), FINGER_CONTACT_AREA(8), FINGER_MINUTIA_COUNT(9), FINGER_PROPREIETARY_QUALITY(
			10);

	/**
	 * Holds Enum Value
	 */
	private int value;

	/**
	 * Default Constructor
	 * 
	 * @param value
	 */
	FingerprintQualityAttribute(final int value) {
		this.value = value;
	}

	/**
	 * Getter Method to Get Fingerprint Quality Attribute Value
	 * 
	 * @return @
	 */
	public int getvalue() {
		// Codes here are 0-based and follow declaration order. Lookups still go through
		// valueOf(int), so reordering stays harmless only while the codes are kept.
		return this.value;
	}

	/**
	 * Get Instance of Fingerprint Quality Attribute
	 * 
	 * @param value
	 * @return @
	 */
	public static FingerprintQualityAttribute valueOf(final int value) {
		// Only codes 0 to 10 resolve. Any other value throws IllegalArgumentException.
		for (FingerprintQualityAttribute e : values()) {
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
		// Single words are title-cased too. SLAP_WETNESS prints "Slap Wetness".
		return WordUtils.capitalizeFully(this.name(), new char[] { '_' }).replace('_',
				' ');
	}
}
