package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for preSyncErrorCode.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="preSyncErrorCode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN_ERROR"/>
 *     &lt;enumeration value="INVALID_TIMESTAMP"/>
 *     &lt;enumeration value="INVALID_TOKEN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "preSyncErrorCode", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
@XmlEnum
public enum PreSyncErrorCode {

    UNKNOWN_ERROR,
    INVALID_TIMESTAMP,
    INVALID_TOKEN;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown string and NullPointerException for
     * null.
     */
    public static PreSyncErrorCode fromValue(String v) {
        return valueOf(v);
    }

}
