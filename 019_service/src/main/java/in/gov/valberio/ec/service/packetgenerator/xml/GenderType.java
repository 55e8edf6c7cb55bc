package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GenderType: male, female or transgender.
 */
@XmlType(name = "GenderType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
@XmlEnum
public enum GenderType {

	M, F, T;

	public String value() {
		return name();
	}

	public static GenderType fromValue(String v) {
		return valueOf(v);
	}

}
