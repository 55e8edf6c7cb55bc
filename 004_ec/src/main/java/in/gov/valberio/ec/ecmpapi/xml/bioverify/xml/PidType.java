package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PidType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PidType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="RESIDENT"/>
 *     &lt;enumeration value="OPERATOR"/>
 *     &lt;enumeration value="SUPERVISOR"/>
 *     &lt;enumeration value="INTRODUCER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PidType")
@XmlEnum
public enum PidType {

    RESIDENT,
    OPERATOR,
    SUPERVISOR,
    INTRODUCER;

    /**
     * Returns the constant name, which is also the XML text, so renaming a constant changes the
     * value on the wire.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static PidType fromValue(String v) {
        return valueOf(v);
    }

}
