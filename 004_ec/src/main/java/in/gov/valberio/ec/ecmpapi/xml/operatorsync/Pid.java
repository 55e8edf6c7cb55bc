package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements follow propOrder, biometrics first and then oad. The attributes sit outside that
 * sequence and are written unqualified, since none of them names a namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Pid", namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", propOrder = { "biometrics", "oad" })
public class Pid {

	// A byte array is mapped to base64Binary, so the bytes travel as base64 text.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected byte[] biometrics;
	@XmlAttribute(name = "positionHintType")
	protected PositionHintType positionHintType;
	@XmlAttribute(name = "uid")
	protected String uid;
	@XmlAttribute(name = "pidType")
	protected PidType pidType;
	@XmlAttribute(name = "otpReceived")
	protected String otpReceived;
	@XmlAttribute(name = "modality")
	protected BioMetricType1 modality;
	// Unlike biometrics, oad names no namespace and is not required. Its namespace therefore comes
	// from the package-level defaults rather than the operator-center-sync namespace.
	@XmlElement(name = "oad")
	protected byte[] oad;

	// Returns the stored array, not a copy.
	public byte[] getOad() {
		return oad;
	}

	public void setOad(byte[] oad) {
		this.oad = oad;
	}

	/**
	 * Gets the value of the biometrics property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getBiometrics() {
		return biometrics;
	}

	/**
	 * Sets the value of the biometrics property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setBiometrics(byte[] value) {
		this.biometrics = value;
	}

	/**
	 * Gets the value of the positionHintType property.
	 * 
	 * @return possible object is {@link PositionHintType }
	 * 
	 */
	public PositionHintType getPositionHintType() {
		// An unset hint reads as RIGHT_INDEX, but the field stays null. Under FIELD access the
		// attribute is then left out of the marshalled XML even though this getter reports a
		// value.
		if (positionHintType == null) {
			return PositionHintType.RIGHT_INDEX;
		} else {
			return positionHintType;
		}
	}

	/**
	 * Sets the value of the positionHintType property.
	 * 
	 * @param value
	 *            allowed object is {@link PositionHintType }
	 * 
	 */
	public void setPositionHintType(PositionHintType value) {
		this.positionHintType = value;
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
	 * Gets the value of the pidType property.
	 * 
	 * @return possible object is {@link PidType }
	 * 
	 */
	public PidType getPidType() {
		return pidType;
	}

	/**
	 * Sets the value of the pidType property.
	 * 
	 * @param value
	 *            allowed object is {@link PidType }
	 * 
	 */
	public void setPidType(PidType value) {
		this.pidType = value;
	}

	/**
	 * Gets the value of the otpReceived property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOtpReceived() {
		return otpReceived;
	}

	/**
	 * Sets the value of the otpReceived property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOtpReceived(String value) {
		this.otpReceived = value;
	}

	/**
	 * Gets the value of the modality property.
	 * 
	 * @return possible object is {@link BioMetricType1 }
	 * 
	 */
	public BioMetricType1 getModality() {
		return modality;
	}

	/**
	 * Sets the value of the modality property.
	 * 
	 * @param value
	 *            allowed object is {@link BioMetricType1 }
	 * 
	 */
	public void setModality(BioMetricType1 value) {
		this.modality = value;
	}

}
