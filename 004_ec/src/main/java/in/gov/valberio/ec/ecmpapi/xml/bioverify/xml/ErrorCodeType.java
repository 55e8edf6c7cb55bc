package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ErrorCodeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ErrorCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="TOKEN_RELATED_ERROR_CODE"/>
 *     &lt;enumeration value="API_RELATED_ERROR_CODE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ErrorCodeType", namespace = "http://www.valberio.gov.in/client-integration/common/1.0")
@XmlEnum
public enum ErrorCodeType {

    TOKEN_RELATED_ERROR_CODE,
    API_RELATED_ERROR_CODE;

    /**
     * The XML text is the constant name itself, so a renamed constant changes the wire value. This
     * type is bound in the common namespace.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static ErrorCodeType fromValue(String v) {
        return valueOf(v);
    }

}
