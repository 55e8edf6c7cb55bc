package in.gov.valberio.ec.ecmpapi.xml.api;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Outcome of the call, as the server writes it in the result element.
 */
@XmlType(name = "Result", namespace = "http://www.valberio.gov.in/client-integration/client-integration-api/1.0")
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
