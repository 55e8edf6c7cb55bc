/*
 * Names each field that an enrollment bitmap can flag and fixes its bit position, from 0 to 18,
 * which FieldInfoUtils tests against.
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
    BIOX(16),
    ADDITIONAL_POB(17),
    ADDITIONAL_POI(18);

    private final int bitLocation;

    FieldInformation(int bitLocation) {
        this.bitLocation = bitLocation;
    }

    public int getBitLocation() {
        return bitLocation;
    }

    /**
     * Searches the values in order and returns null when no field uses that bit.
     */
    public static FieldInformation fromBit(int bit) {
        for (FieldInformation tab : values()) {
            if (tab.getBitLocation() == bit) {
                return tab;
            }
        }
        return null;
    }
}
