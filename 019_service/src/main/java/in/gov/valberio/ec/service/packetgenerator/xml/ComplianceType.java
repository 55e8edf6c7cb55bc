/*
 * Binds the audit schema's complianceType to five constants whose XML text is exactly the constant
 * name.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for complianceType.
 * 
 */
@XmlType(name = "complianceType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
@XmlEnum
public enum ComplianceType {

    OK,
    ERROR,
    OPTIONAL,
    NOT_APPLIED,
    BELOW_THRESHOLD;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for unknown text and
     * NullPointerException for null.
     */
    public static ComplianceType fromValue(final String v) {
        return valueOf(v);
    }

}
