package in.gov.valberio.ec.ecmpapi.xml.api;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PositionHintType.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PositionHintType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN"/>
 *     &lt;enumeration value="LEFT_THUMB"/>
 *     &lt;enumeration value="LEFT_INDEX"/>
 *     &lt;enumeration value="LEFT_MIDDLE"/>
 *     &lt;enumeration value="LEFT_RING"/>
 *     &lt;enumeration value="LEFT_LITTLE"/>
 *     &lt;enumeration value="RIGHT_THUMB"/>
 *     &lt;enumeration value="RIGHT_INDEX"/>
 *     &lt;enumeration value="RIGHT_MIDDLE"/>
 *     &lt;enumeration value="RIGHT_RING"/>
 *     &lt;enumeration value="RIGHT_LITTLE"/>
 *     &lt;enumeration value="LEFT_IRIS"/>
 *     &lt;enumeration value="RIGHT_IRIS"/>
 *     &lt;enumeration value="BOTH_IRIS"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "PositionHintType", namespace = "http://www.valberio.gov.in/client-integration/position-hint/1.0")
@XmlEnum
public enum PositionHintType {

    /**
     * XML uses the constant names, not positions, but reordering the constants still changes
     * ordinal().
     */
    UNKNOWN,
    LEFT_THUMB,
    LEFT_INDEX,
    LEFT_MIDDLE,
    LEFT_RING,
    LEFT_LITTLE,
    RIGHT_THUMB,
    RIGHT_INDEX,
    RIGHT_MIDDLE,
    RIGHT_RING,
    RIGHT_LITTLE,
    LEFT_IRIS,
    RIGHT_IRIS,
    BOTH_IRIS;

    /**
     * The constant names are the XML values, so renaming a constant changes what goes on the wire.
     */
    public String value() {
        return name();
    }

    /**
     * The lookup is case-sensitive: unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static PositionHintType fromValue(String v) {
        return valueOf(v);
    }

}
