/*
 * Maps each field kind to a fixed bit position, and a position back to its field.
 */
package in.gov.valberio.ec.service.universalClient.uiHandler;

public enum FieldInformation {
	
	NAME(0),
	DOB(1),
	GENDER(2),
	ADDRESS(3),
	MOBILE(4),
	EMAIL(5),
	POB(6),
	POI(7),
	POA(8),
	POF(9),
	POR(10),
	PHOTO(11),
	FINGER(12),
	IRIS(13),
	CONSENT(14),
	HOF(15),
	/**
	 * No constant uses bit 16, so fromBit(16) returns null.
	 */
	ADDITIONAL_POB(17),
	ADDITIONAL_POI(18);
	
	private final int bitLocation;

	FieldInformation(int bitLocation) {
		this.bitLocation = bitLocation;
	}

	public int getBitLocation() {
		return bitLocation;
	}
	
	public static FieldInformation fromBit (int bit) {
		for (FieldInformation tab : FieldInformation.values()) {
			if (tab.getBitLocation() == bit)
				return tab;
		}
		// Reached for any bit no constant holds, such as negatives or anything above 18.
		return null;
	}
}
