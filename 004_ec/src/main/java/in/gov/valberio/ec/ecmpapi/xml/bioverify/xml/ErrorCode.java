package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ErrorCode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ErrorCode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SERVER_ERROR"/>
 *     &lt;enumeration value="CLIENT_ERROR"/>
 *     &lt;enumeration value="UID_NOT_FOUND"/>
 *     &lt;enumeration value="AUTH_FAILED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ErrorCode")
@XmlEnum
public enum ErrorCode {

    SERVER_ERROR,
    CLIENT_ERROR,
    UID_NOT_FOUND,
    AUTH_FAILED;

    /**
     * Returns the constant name, which is also the XML text, so renaming a constant changes the
     * value on the wire.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static ErrorCode fromValue(String v) {
        return valueOf(v);
    }

}
