/*
 * Two-value JAXB enum in the common client-integration namespace that OperatorCenterSyncResponse
 * uses as its errorCodeType, with each constant mapped to XML by name.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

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

    public static ErrorCodeType fromValue(String v) {
        return valueOf(v);
    }

}
