package in.gov.valberio.ec.ecmpapi.xml.common;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 *  JSON Object for mode-type
 * 
 * <p>Java class for ModeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ModeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ONLINE"/>
 *     &lt;enumeration value="OFFLINE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ModeType", namespace = "http://www.valberio.gov.in/client-integration/common/1.0")
@XmlEnum
public enum ModeType {

    /**
     * Constant names are the XML values. CidOtpRequest.modeType is optional, so null means no
     * element is written, not a default mode.
     */
    ONLINE,
    OFFLINE;

    public String value() {
        return name();
    }

    public static ModeType fromValue(String v) {
        return valueOf(v);
    }

}
