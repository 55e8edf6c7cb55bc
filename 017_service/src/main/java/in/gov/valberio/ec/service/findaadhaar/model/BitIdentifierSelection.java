package in.gov.valberio.ec.service.findaadhaar.model;

/**
 * Positions in the enrolment's update-bit string (sixteen '0'/'1' characters held by the
 * enrolment service): each marks one thing the transaction changes or one property of it.
 */
public enum BitIdentifierSelection {
    NAMEBIT(0),
    GENDERBIT(1),
    DOBBIT(2),
    ADDRESSBIT(3),
    MOBILEBIT(4),
    EMAILBIT(5),
    BIOMETRICBIT(6),
    PHOTOUPDATEBIT(7),
    CHILDUPDATEBIT(8),
    MBUPDATEBIT(9),
    DOCONLYUPDATEBIT(10),
    WHITELISTBIT(11),
    BHASINIUPDATEBIT(12);

    private final int bitIdentifier;

    BitIdentifierSelection(int bitIdentifier) {
        this.bitIdentifier = bitIdentifier;
    }

    /** Index of the bit in the update-bit string. */
    public int getBitIndentifier() {
        return bitIdentifier;
    }
}
