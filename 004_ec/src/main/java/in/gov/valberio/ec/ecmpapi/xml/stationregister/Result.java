package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Outcome of the call, as the server writes it in the result element.
 */
@XmlType(name = "Result", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
@XmlEnum
public enum Result {

    SUCCESS, FAILURE, PARTIAL;

    public String value() {
        return name();
    }

    public static Result fromValue(String v) {
        return valueOf(v);
    }

}
