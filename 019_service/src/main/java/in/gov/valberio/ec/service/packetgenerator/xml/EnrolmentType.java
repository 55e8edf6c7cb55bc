/*
 * Maps four enrolment roles to and from their XML text in the demographics schema, using each
 * constant's exact name.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnrolmentType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
@XmlEnum
public enum EnrolmentType {

	RESIDENT, INTRODUCER, SUPERVISOR, OPERATOR;

	public String value() {
		return name();
	}

	/**
	 * Matching is case-sensitive, so unknown text throws IllegalArgumentException and null throws
	 * NullPointerException.
	 */
	public static EnrolmentType fromValue(final String v) {
		return valueOf(v);
	}

}
