/*
 * Lists the values JAXB accepts for the pidType attribute of Pid, written as the constant names.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PidType")
@XmlEnum
public enum PidType {

	RESIDENT, OPERATOR, SUPERVISOR, INTRODUCER;

	public String value() {
		return name();
	}

	/**
	 * Exact, case-sensitive lookup; unknown text throws IllegalArgumentException.
	 */
	public static PidType fromValue(String v) {
		return valueOf(v);
	}

}
