/*
 * Maps one matchability trail to its repeated biometric-match child elements, held as
 * BiometricMatchType objects in document order under the demographics namespace.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BiometricMatchableTrailType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BiometricMatchableTrailType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
        "biometricMatches"
})
public class BiometricMatchableTrailType {

    @XmlElement(name = "biometric-match", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected List<BiometricMatchType> biometricMatches;

    /**
     * Gets the value of the biometricMatches property.
     * 
     */
    public List<BiometricMatchType> getBiometricMatches() {
        // With no setter, the list can only be filled through the returned reference; creating it
        // here on first access means an untouched trail yields an empty list rather than null.
        if (biometricMatches == null) {
            biometricMatches = new ArrayList<BiometricMatchType>();
        }
        return this.biometricMatches;
    }

}
