/*
 * Fixed table of type and sub-type codes for each body part, parsed from hex and binary strings
 * when the enum loads; the getters return them unchanged.
 */
package in.gov.valberio.ec.biometrics.model;

/**
 * A mapping of the body parts to the <code>Type</code> and <code>Sub-Type</code>
 * values mentioned in the fingerprint and iris specification documents.
 *
 */
public enum BodyPart {

    /**
     * Worked values: the hex type strings parse to 2 for FACE, 16 for both irises and 8 for every
     * finger; the iris sub-types are plain decimals, 2 for left and 1 for right.
     */
    FACE(Integer.parseInt("000002", 16), 0),
    IRIS_LEFT(Integer.parseInt("000010", 16), 2),
    IRIS_RIGHT(Integer.parseInt("000010", 16), 1),
    /**
     * Finger sub-types are five-bit binary, e.g. 00110 is 6 and 00101 is 5; every left finger ends
     * in bits 10 and every right finger in 01, with matching upper bits per finger.
     */
    THUMB_LEFT(Integer.parseInt("000008", 16), Integer.parseInt("00110", 2)),
    POINTER_FINGER_LEFT(Integer.parseInt("000008", 16), Integer.parseInt("01010", 2)),
    MIDDLE_FINGER_LEFT(Integer.parseInt("000008", 16), Integer.parseInt("01110", 2)),
    RING_FINGER_LEFT(Integer.parseInt("000008", 16), Integer.parseInt("10010", 2)),
    LITTLE_FINGER_LEFT(Integer.parseInt("000008", 16), Integer.parseInt("10110", 2)),
    THUMB_RIGHT(Integer.parseInt("000008", 16), Integer.parseInt("00101", 2)),
    POINTER_FINGER_RIGHT(Integer.parseInt("000008", 16), Integer.parseInt("01001", 2)),
    MIDDLE_FINGER_RIGHT(Integer.parseInt("000008", 16), Integer.parseInt("01101", 2)),
    RING_FINGER_RIGHT(Integer.parseInt("000008", 16), Integer.parseInt("10001", 2)),
    LITTLE_FINGER_RIGHT(Integer.parseInt("000008", 16), Integer.parseInt("10101", 2));
    
    private int type;
    private int subType;

    BodyPart(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }
}
