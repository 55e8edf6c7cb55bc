/*
 * JAXB binding for a wrapper element holding a repeated sequence of biometric-matchability-trail
 * children, each mapped to BiometricMatchableTrailType; field access means JAXB reads and fills
 * the list field directly.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BiometricMatchabilityType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BiometricMatchabilityType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
        "biometricMatchabilityTrails"
})
public class BiometricMatchabilityType {

    @XmlElement(name = "biometric-matchability-trail", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected List<BiometricMatchableTrailType> biometricMatchabilityTrails;

    /**
     * Gets the value of the biometricMatchabilityTrails property.
     * 
     */
    public List<BiometricMatchableTrailType> getBiometricMatchabilityTrails() {
        // The list is created on first call, so callers never get null and add trails by changing
        // the returned live list, since there is no setter.
        if (biometricMatchabilityTrails == null) {
            biometricMatchabilityTrails = new ArrayList<BiometricMatchableTrailType>();
        }
        return this.biometricMatchabilityTrails;
    }

}
