package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The ret attribute of an authentication response: "Y" when authentication succeeded, else "N".
 */
@XmlType(name = "AuthResult", namespace = "http://www.valberio.gov.in/authentication/uid-auth-response/1.0")
@XmlEnum
public enum AuthResult {

    Y, N;

    public String value() {
        return name();
    }

    public static AuthResult fromValue(String v) {
        return valueOf(v);
    }
}
