/*
 * Lists the sub-categories of a name update, each paired with the string value that getValue
 * returns.
 */
package in.gov.valberio.ec.service.enrollment.model;

public enum NameUpdateSubType {
    TYPE_UNSPECIFIED("TYPE_UNSPECIFIED"),
    /**
     * The stored value has no underscore, so getValue returns a different string than name() for
     * this constant and for MAJOR_UPDATE.
     */
    MINOR_UPDATE("MINORUPDATE"),
    MAJOR_UPDATE("MAJORUPDATE"),
    NA("NA");

    private final String value;

    NameUpdateSubType(String nameUpdateSubType) {
        value = nameUpdateSubType;
    }

    public String getValue() {
        return value;
    }
}
