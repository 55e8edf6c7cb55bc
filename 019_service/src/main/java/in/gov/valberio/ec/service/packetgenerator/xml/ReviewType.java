/*
 * Binds the ReviewType XML enumeration; each value is written and read as the constant's exact
 * name.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ReviewType.
 */
@XmlType(name = "ReviewType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
@XmlEnum
public enum ReviewType {

	AUTO, MANUAL;

	public String value() {
		return name();
	}

	/**
	 * Null input throws NullPointerException.
	 */
	public static ReviewType fromValue(String v) {
		return valueOf(v);
	}

}
