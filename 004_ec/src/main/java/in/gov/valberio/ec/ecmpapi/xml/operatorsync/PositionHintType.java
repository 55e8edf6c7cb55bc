/*
 * Lists the positionHintType values that JAXB maps by constant name in the position-hint
 * namespace.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PositionHintType", namespace = "http://www.valberio.gov.in/client-integration/position-hint/1.0")
@XmlEnum
public enum PositionHintType {

	/**
	 * Pid.getPositionHintType returns RIGHT_INDEX when no hint was set or read.
	 */
	LEFT_THUMB, LEFT_INDEX, LEFT_MIDDLE, LEFT_RING, LEFT_LITTLE, RIGHT_THUMB, RIGHT_INDEX, RIGHT_MIDDLE, RIGHT_RING, RIGHT_LITTLE, LEFT_IRIS, RIGHT_IRIS, BOTH_IRIS;

	public String value() {
		return name();
	}

	public static PositionHintType fromValue(String v) {
		return valueOf(v);
	}

}
