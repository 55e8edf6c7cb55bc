package in.gov.valberio.ec.biometrics.device.xml;

import in.gov.valberio.qssitv.model.BiometricPosition;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * The Missing Biometric class will be having the fields which identifies the
 * missing biometric type.
 * 
 */
public class MissingBiometric {
	
	/**
	 * There is no setter, so the position is fixed when the object is constructed.
	 */
	private String biometricPosition;

	/**
	 * Constructor.
	 */
	public MissingBiometric() {
		// Default Constructor
	}
	
	/**
	 * Constructor.
	 * @param biometric The biometric position that is missing.
	 */
	public MissingBiometric(BiometricPosition biometric) {
		// Stores the enum's toString form. A null position throws NullPointerException here.
		this.biometricPosition = biometric.toString();
	}
  
  /**
   * Gets the value of the biometricPosition property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  @XmlAttribute(name="biometricPosition")
  public String getBiometricPosition() {
      return biometricPosition;
  }
  
}
