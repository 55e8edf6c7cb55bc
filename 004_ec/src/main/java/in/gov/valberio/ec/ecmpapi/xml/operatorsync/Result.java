/*
 * Lists the three outcome values that JAXB maps by constant name in the common namespace.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Result", namespace = "http://www.valberio.gov.in/client-integration/common/1.0")
@XmlEnum
public enum Result {

	SUCCESS, FAILURE, PARTIAL;

	public String value() {
		return name();
	}

	/**
	 * Lookup is exact and case-sensitive; null input throws NullPointerException.
	 */
	public static Result fromValue(String v) {
		return valueOf(v);
	}

}
