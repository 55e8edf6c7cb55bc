/*
 * JAXB enum naming the error category of a token response; value() and fromValue() map each
 * constant to and from XML text by its name.
 */
package in.gov.valberio.ec.ecmpapi.xml.qssitv;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ErrorCodeType", namespace = "http://www.valberio.gov.in/client-integration/common/1.0")
@XmlEnum
public enum ErrorCodeType {

    TOKEN_RELATED_ERROR_CODE,
    API_RELATED_ERROR_CODE;

    public String value() {
        return name();
    }

    /**
     * valueOf throws for unknown text and for null rather than returning null.
     */
    public static ErrorCodeType fromValue(String v) {
        return valueOf(v);
    }

}
