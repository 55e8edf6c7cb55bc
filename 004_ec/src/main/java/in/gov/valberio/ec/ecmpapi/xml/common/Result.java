package in.gov.valberio.ec.ecmpapi.xml.common;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>JSON Object for result
 * 
 * <p>Java class for Result.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Result">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SUCCESS"/>
 *     &lt;enumeration value="FAILURE"/>
 *     &lt;enumeration value="PARTIAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Result", namespace = "http://www.valberio.gov.in/client-integration/common/1.0")
@XmlEnum
public enum Result {
    /**
     * Constant names are the XML values. Result is required on CidOtpResponse and optional on each
     * CidResult.
     */
    SUCCESS,
    FAILURE,
    PARTIAL;

    public String value() {
        return name();
    }

    /**
     * Unknown or differently cased text throws IllegalArgumentException.
     */
    public static Result fromValue(String v) {
        return valueOf(v);
    }

}
