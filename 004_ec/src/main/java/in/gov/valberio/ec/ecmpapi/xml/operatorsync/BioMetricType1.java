/*
 * JAXB enum of biometric types in the operator-center-sync namespace, where each constant is
 * written to XML as its own name.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BioMetricType1", namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0")
@XmlEnum
public enum BioMetricType1 {

    FMR,
    FIR,
    IIR,
    MULTI_FINGER_MODALITY;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
     * null.
     */
    public static BioMetricType1 fromValue(String v) {
        return valueOf(v);
    }

}
