package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for uid-enrolment-resident-auth complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uid-enrolment-resident-auth", namespace = "http://www.valberio.gov.in/enrol/export/residentauthdetails/1.5", propOrder = { })
@XmlRootElement(name = "uid-enrolment-resident-auth", namespace = "http://www.valberio.gov.in/enrol/export/residentauthdetails/1.5")
public class UidEnrolmentResidentAuth {

    // Every element names its namespace explicitly, so the package default audit namespace does
    // not apply to this class. The empty propOrder lets the three elements appear in any order.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/residentauthdetails/1.5", required = true)
    protected String eid;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/residentauthdetails/1.5", required = true)
    protected String modality;
    // Required by the schema. A null capture is silently left out when marshalling, producing a
    // document that fails validation.
    @XmlElement(name = "biometric-capture", namespace = "http://www.valberio.gov.in/enrol/export/residentauthdetails/1.5", required = true)
    protected BiometricCaptureType biometricCapture;

    /**
     * Gets the value of the eid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEid() {
	// Null when eid was absent from parsed input. No default is supplied.
	return eid;
    }

    /**
     * Sets the value of the eid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setEid(String value) {
	this.eid = value;
    }

    /**
     * Gets the value of the modality property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getModality() {
	return modality;
    }

    /**
     * Sets the value of the modality property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setModality(String value) {
	this.modality = value;
    }

    /**
     * Gets the value of the biometricCapture property.
     * 
     * @return possible object is {@link BiometricCaptureType }
     * 
     */
    public BiometricCaptureType getBiometricCapture() {
	return biometricCapture;
    }

    /**
     * Sets the value of the biometricCapture property.
     * 
     * @param value
     *            allowed object is {@link BiometricCaptureType }
     * 
     */
    public void setBiometricCapture(BiometricCaptureType value) {
	this.biometricCapture = value;
    }

}
