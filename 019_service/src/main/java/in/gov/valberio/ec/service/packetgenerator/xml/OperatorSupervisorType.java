package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OperatorSupervisorType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperatorSupervisorType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
@XmlSeeAlso({ OperatorDetails.class, SupervisorDetails.class })
public class OperatorSupervisorType {

	// The empty propOrder maps to an unordered group, so these children may appear in any order
	// and each at most once. A null field is left out when marshalling. OperatorDetails and
	// SupervisorDetails inherit every field and differ only in their root element name.
	// @XmlSeeAlso binds both subclasses whenever this base class is bound.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String opid;
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String uid;
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String name;
	// The timestamp is kept as a plain String, so no date format is checked in either direction.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String timestamp;
	@XmlElement(name = "biometric-capture", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected BiometricCaptureType biometricCapture;
	@XmlElement(name = "lvs-details", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected LVSDetails lvsDetails;
	// version is an XML attribute with no namespace, unlike the namespaced child elements. A null
	// value leaves the attribute out.
	@XmlAttribute(name = "version")
	protected String version;

	/**
	 * Gets the value of the opid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOpid() {
		return opid;
	}

	/**
	 * Sets the value of the opid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOpid(String value) {
		this.opid = value;
	}

	/**
	 * Gets the value of the uid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Sets the value of the uid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUid(String value) {
		this.uid = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the timestamp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * Sets the value of the timestamp property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTimestamp(String value) {
		this.timestamp = value;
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

	/**
	 * Gets the value of the lvsDetails property.
	 * 
	 * @return possible object is {@link LVSDetails }
	 * 
	 */
	public LVSDetails getLvsDetails() {
		return lvsDetails;
	}

	/**
	 * Sets the value of the lvsDetails property.
	 * 
	 * @param value
	 *            allowed object is {@link LVSDetails }
	 * 
	 */
	public void setLvsDetails(LVSDetails value) {
		this.lvsDetails = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

}
