/*
 * Error codes a deregistration response may carry, bound to XML by constant name; fromValue throws
 * IllegalArgumentException for any other string, for example "ERROR".
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "StationDeRegistrationErrorCode", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
@XmlEnum
public enum StationDeRegistrationErrorCode {

    UNKNOWN_ERROR;

    public String value() {
        return name();
    }

    public static StationDeRegistrationErrorCode fromValue(String v) {
        return valueOf(v);
    }
}
