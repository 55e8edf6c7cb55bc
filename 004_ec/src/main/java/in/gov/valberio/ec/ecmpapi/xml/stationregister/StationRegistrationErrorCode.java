/*
 * Error codes carried in RegisterStationResponse.errorCode, where the XML text of each constant
 * equals its Java name.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "StationRegistrationErrorCode", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
@XmlEnum
public enum StationRegistrationErrorCode {

    STATION_IN_USE,
    EA_NOT_LINKED_TO_REGISTRAR,
    INVALID_ENROLMENT_AGENCY,
    INVALID_REGISTRAR,
    INVALID_XML,
    LOGIN_FAILED,
    UNKNOWN_ERROR;

    public String value() {
        return name();
    }

    /**
     * Relies on Enum.valueOf, so a case mismatch or an unlisted code throws
     * IllegalArgumentException instead of returning null.
     */
    public static StationRegistrationErrorCode fromValue(String v) {
        return valueOf(v);
    }

}
