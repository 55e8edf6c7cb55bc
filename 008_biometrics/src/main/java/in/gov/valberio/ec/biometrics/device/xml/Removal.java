package in.gov.valberio.ec.biometrics.device.xml;

/**
 * The removal class represents the device which is going to be removed from the
 * system. This object has a member variable that specifies the unique identifier for
 * this object.
 * 
 */
public class Removal {
	
  /**
   * The only field. The device is identified by this URI alone, the same field an Arrival reports.
   */
  private String deviceURI;

  /**
   * Gets the value of the deviceURI property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDeviceURI() {
      return deviceURI;
  }

  /**
   * Sets the value of the deviceURI property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDeviceURI(String value) {
      this.deviceURI = value;
  }

}
