package in.gov.valberio.ec.ecmpapi.xml.common;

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
@XmlType(name = "PidType", namespace = "http://www.valberio.gov.in/client-integration/common/1.0")
@XmlEnum
public enum PidType {
	/**
	 * These are the same constants as the cidgenerateotp PidType, bound in the common namespace.
	 * Values move between the two only by name, for example fromValue(other.value()).
	 */
	AGENCY_ADMIN,
	RESIDENT,
	OPERATOR,
	SUPERVISOR,
	INTRODUCER;

    public String value() {
        return name();
    }

    public static PidType fromValue(String v) {
        return valueOf(v);
    }

}
