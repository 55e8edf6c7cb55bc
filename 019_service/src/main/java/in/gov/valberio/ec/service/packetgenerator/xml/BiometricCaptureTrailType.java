package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BiometricCaptureTrailType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BiometricCaptureTrailType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
        "biometricCaptures"
})
public class BiometricCaptureTrailType {

    // There is no setter for this list; callers add to the list returned by the getter.
    @XmlElement(name = "biometric-capture", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected List<BiometricCaptureType> biometricCaptures;
    // Required attribute held as a String; null omits it on marshalling.
    @XmlAttribute(name = "group", required = true)
    protected String group;

    /**
     * Gets the value of the biometricCaptures property.
     * 
     */
    public List<BiometricCaptureType> getBiometricCaptures() {
        // Created lazily, so the getter never returns null, and an unset list marshals as zero
        // biometric-capture elements even though the element is marked required.
        if (biometricCaptures == null) {
            biometricCaptures = new ArrayList<BiometricCaptureType>();
        }
        return this.biometricCaptures;
    }

    /**
     * Gets the value of the group property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroup() {
        return group;
    }

    /**
     * Sets the value of the group property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroup(String value) {
        this.group = value;
    }

}
