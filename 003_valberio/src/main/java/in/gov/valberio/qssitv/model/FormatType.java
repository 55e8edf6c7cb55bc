/*
 * Maps image data formats to fixed integer codes and back.
 */
package in.gov.valberio.qssitv.model;

public enum FormatType {
	/**
	 * Image Data Formats Associated with Numbers
	 */
	JPEG(0), JPEG2(1), PNG(2), BMP(3), WSQ(4);

	private int value;

	FormatType(final int value) {
		this.value = value;
	}

	public int getvalue() {
		return this.value;
	}

	/**
	 * Scans the constants in order for a matching code; any code outside 0 to 4 throws
	 * IllegalArgumentException instead of returning null.
	 */
	public static FormatType valueOf(final int value) {
		for (FormatType e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		throw new IllegalArgumentException("No matching constant for " + value);
	}
}
