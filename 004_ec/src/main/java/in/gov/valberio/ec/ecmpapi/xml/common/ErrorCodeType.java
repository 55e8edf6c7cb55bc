package in.gov.valberio.ec.ecmpapi.xml.common;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>JSON Object for error-code-type
 * 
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

    /**
     * Constant names are written as they are in the XML, so renaming one changes the value sent.
     * This enum types CidOtpResponse.errorCodeType.
     */
    TOKEN_RELATED_ERROR_CODE,
    API_RELATED_ERROR_CODE;

    public String value() {
        return name();
    }

    /**
     * Matches exactly and is case-sensitive; an unknown name throws IllegalArgumentException.
     */
    public static ErrorCodeType fromValue(String v) {
        return valueOf(v);
    }

}
