/*
 * Maps the ReviewStatusType XML enumeration to Java, with each XML value equal to its constant's
 * name.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ReviewStatusType.
 */
@XmlType(name = "ReviewStatusType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
@XmlEnum
public enum ReviewStatusType {

	CREATED, APPROVED, REJECTED;

	public String value() {
		return name();
	}

	/**
	 * Throws IllegalArgumentException for unknown text such as "approved", since matching is
	 * case-sensitive.
	 */
	public static ReviewStatusType fromValue(String v) {
		return valueOf(v);
	}

}
