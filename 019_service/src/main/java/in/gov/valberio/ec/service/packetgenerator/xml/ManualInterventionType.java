/*
 * Three intervention values, each marshalled as its own constant name.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "manualInterventionType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
@XmlEnum
public enum ManualInterventionType {

    NONE,
    FORCED,
    CANCELLED;

    public String value() {
        return name();
    }

    /**
     * Text must match a constant exactly, case included; unknown text throws
     * IllegalArgumentException.
     */
    public static ManualInterventionType fromValue(String v) {
        return valueOf(v);
    }

}
