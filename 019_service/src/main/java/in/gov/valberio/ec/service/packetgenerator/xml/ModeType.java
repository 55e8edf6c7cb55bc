/*
 * Eight mode values, each marshalled as its constant name, for example UPDATE_BIO.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ModeType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
@XmlEnum
public enum ModeType {

    NEW,
    UPDATE,
    CORRECTION,
    QACORRECTION,
    LOSTUID_REMOVED,
    DECEASED,
    UPDATE_BIO,
    UPDATE_DEMO;

    public String value() {
        return name();
    }

    /**
     * valueOf needs an exact, case-sensitive match and throws IllegalArgumentException otherwise.
     */
    public static ModeType fromValue(String v) {
        return valueOf(v);
    }

}
