package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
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

    SUCCESS,
    FAILURE,
    PARTIAL;

    /**
     * The XML text is the constant name itself; this type is bound in the common namespace.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static Result fromValue(String v) {
        return valueOf(v);
    }

}
