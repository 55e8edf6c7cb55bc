package in.gov.valberio.qssitv.model;

import org.apache.commons.lang.WordUtils;

/**
 * Compliance
 * 
 * 
 */
public enum Compliance {
	/**
	 * Biometric Quality Compliance Levels Associated with Numbers
	 */
	OK(0), ERROR(1), OPTIONAL(2), NOT_APPLIED(3), BELOW_THRESHOLD(4);

	/**
	 * Holds Enum Value
	 */
	private int value;

	/**
	 * Default Constructor
	 * @param value
	 */
	Compliance(final int value) {
	    this.value = value;
	}

	/**
	 * Getting Enum Value
	 * @return @
	 */
	public int getvalue() {
	        return this.value;
	}

	/**
	 * Get Instance of Compliance Level
	 * @param value
	 * @return @
	 */
	public static Compliance valueOf(final int value) {
	    // Overloads the generated valueOf(String). Only the codes 0 to 4 resolve, and any other
	    // int throws IllegalArgumentException.
	    for (Compliance e : values()) {
		if (e.value == value) {
		    return e;
		}
	    };
	    throw new IllegalArgumentException("No matching constant for " + value);
	}

	/**
	 * Overriding toString method to return fully capitalize
	 * @return @
	 */
	public String toString() {
	    // Names with an underscore are title-cased with spaces, so BELOW_THRESHOLD prints "Below
	    // Threshold". Single-word names stay upper case, so OK prints "OK".
	    if (this.name().indexOf('_')>0) {
	        String str = WordUtils.capitalizeFully(this.name(),
				new char[] { '_' });
	        return str.replace('_', ' ');
	    } else {
	        return this.name();
	    }
	}

}
