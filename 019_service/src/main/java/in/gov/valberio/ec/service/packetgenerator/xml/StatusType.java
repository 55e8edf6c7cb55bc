/*
 * Binds the StatusType XML enumeration, whose three values map one-to-one onto constant names.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StatusType.
 */
@XmlType(name = "StatusType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
@XmlEnum
public enum StatusType {

	DECLARED, APPROXIMATE, VERIFIED;

	/**
	 * Inverse of fromValue: value() of VERIFIED is "VERIFIED".
	 */
	public String value() {
		return name();
	}

	public static StatusType fromValue(String v) {
		return valueOf(v);
	}

}
