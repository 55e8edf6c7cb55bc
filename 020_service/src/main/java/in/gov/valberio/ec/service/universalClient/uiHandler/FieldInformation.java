/*
 * Lists the fields and tabs that a bitmap can switch on, each tied to its bit position from 0 to
 * 15. fromBit scans the values in order and returns the one with that position, or null for a
 * position without a value, such as 16.
 */
package in.gov.valberio.ec.service.universalClient.uiHandler;

public enum FieldInformation {
	// Demographic fields
	NAME(0), DOB(1), GENDER(2), ADDRESS(3), MOBILE(4), EMAIL(5),

	// Reference
	POB(6), POI(7), POA(8), POF(9), POR(10),

	// Tab
	PHOTO(11), FINGER(12), IRIS(13), CONSENT(14), HOF(15);

	private final int bitLocation;

	FieldInformation(int bitLocation) {
		this.bitLocation = bitLocation;
	}

	public int getBitLocation() {
		return bitLocation;
	}

	public static FieldInformation fromBit(int bit) {
		for (FieldInformation tab : values()) {
			if (tab.getBitLocation() == bit) {
				return tab;
			}
		}
		return null;
	}
}
