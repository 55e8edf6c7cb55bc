/*
 * Error codes carried in EnrolmentSequenceNumberUpdateResponse.errorCode, where each constant's
 * XML text is exactly its Java name.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SeqNumUpdateErrorCode", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
@XmlEnum
public enum SeqNumUpdateErrorCode {

    INVALID_STATION,
    INVALID_ENROLMENT_AGENCY,
    INVALID_XML,
    LOGIN_FAILED,
    UNKNOWN_ERROR;

    public String value() {
        return name();
    }

    /**
     * Goes through Enum.valueOf, so an unknown string throws IllegalArgumentException and null
     * throws NullPointerException.
     */
    public static SeqNumUpdateErrorCode fromValue(String v) {
        return valueOf(v);
    }

}
