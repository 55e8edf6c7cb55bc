package in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>JSON Object for pid-type
 * 
 * <p>Java class for PidType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PidType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AGENCY_ADMIN"/>
 *     &lt;enumeration value="RESIDENT"/>
 *     &lt;enumeration value="OPERATOR"/>
 *     &lt;enumeration value="SUPERVISOR"/>
 *     &lt;enumeration value="INTRODUCER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PidType", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
@XmlEnum
public enum PidType {

    /**
     * Each constant's name is its XML value. The common package has an enum with the same name and
     * constants in another namespace, and the two do not convert to each other.
     */
    AGENCY_ADMIN,
    RESIDENT,
    OPERATOR,
    SUPERVISOR,
    INTRODUCER;

    public String value() {
        return name();
    }

    /**
     * An unknown name throws IllegalArgumentException and null throws NullPointerException.
     */
    public static PidType fromValue(String v) {
        return valueOf(v);
    }

}
