/*
 * JAXB enum whose XML values are the constant names themselves, so value() and fromValue() convert
 * through name() and valueOf().
 */
package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * A yes/no flag, written as "Y" or "N".
 */
@XmlType(name = "YesOrNo", namespace = "http://www.valberio.gov.in/findAadhaar/common/types/1.0")
@XmlEnum
public enum YesOrNo {

    Y, N;

    public String value() {
        return name();
    }

    /**
     * Only exactly "Y" or "N" are accepted: any other string throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static YesOrNo fromValue(String v) {
        return valueOf(v);
    }
}
