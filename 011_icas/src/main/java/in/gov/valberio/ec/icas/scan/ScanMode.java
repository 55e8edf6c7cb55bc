/*
 * Colour, grayscale and black-and-white modes that setProperties switches on.
 */
package in.gov.valberio.ec.icas.scan;

public enum ScanMode {
	COLOR(), GRAY(), BLACK();

	/**
	 * Exact, case-sensitive name match; unknown names throw IllegalArgumentException.
	 */
	public static ScanMode fromString(String scanMode) {
		return valueOf(scanMode);
	}
}
