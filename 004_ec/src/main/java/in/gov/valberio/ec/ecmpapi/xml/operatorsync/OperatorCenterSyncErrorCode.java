/*
 * Six error codes that OperatorCenterSyncResult carries as its errorCode attribute, declared
 * without a namespace, with each constant mapped to XML by its name.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OperatorCenterSyncErrorCode")
@XmlEnum
public enum OperatorCenterSyncErrorCode {

    SERVER_ERROR,
    CLIENT_ERROR,
    UID_NOT_FOUND,
    AUTH_FAILED,
    OTP_FAILED,
    ADMIN_SERVER_FAILED;

    public String value() {
        return name();
    }

    public static OperatorCenterSyncErrorCode fromValue(String v) {
        return valueOf(v);
    }

}
