package in.gov.valberio.ec.biometrics.device.xml;

/**
 * The Arrival class carries various info about the arrived device.
 * 
 */
public class Arrival {
	
  /**
   * ResponseConverter.toDeviceInfo reads capabilities without a null check, so any Arrival passed
   * there must have capabilities set.
   */
  private Capabilities capabilities;
  /**
   * None of these fields is annotated, so JAXB's default mapping writes each one as a child
   * element named after its property, such as vdmName. vdmName is the one string field that
   * toDeviceInfo does not copy.
   */
  private String vdmName;
  /**
   * Removal has a field with the same name, and that URI is the only thing Removal carries.
   */
  private String deviceURI;
  /**
   * ResponseConverter.toDeviceType matches this case-insensitively against its constants. For
   * example, "twoiris" gives IRIS, and any unlisted value gives null.
   */
  private String modality;
  /**
   * These strings become DeviceInfo attributes only when they are not blank. For example,
   * deviceMake is stored under "device-make".
   */
  private String deviceMake;
  private String deviceModel;
  private String hardwareRev;
  private String firmwareRev;
  /**
   * Stored in DeviceInfo under the shorter key "serial-num".
   */
  private String serialNumber;	
	
  /**
   * Gets the value of the capabilities property.
   * 
   * @return
   *     possible object is
   *     {@link Capabilities }
   *     
   */
  public Capabilities getCapabilities() {
      return capabilities;
  }

  /**
   * Sets the value of the capabilities property.
   * 
   * @param value
   *     allowed object is
   *     {@link Capabilities }
   *     
   */
  public void setCapabilities(Capabilities value) {
      this.capabilities = value;
  }

  /**
   * Gets the value of the vdmName property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getVdmName() {
      return vdmName;
  }

  /**
   * Sets the value of the vdmName property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setVdmName(String value) {
      this.vdmName = value;
  }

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

  /**
   * Gets the value of the modality property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getModality() {
      return modality;
  }

  /**
   * Sets the value of the modality property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setModality(String value) {
      this.modality = value;
  }

  /**
   * Gets the value of the deviceMake property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDeviceMake() {
      return deviceMake;
  }

  /**
   * Sets the value of the deviceMake property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDeviceMake(String value) {
      this.deviceMake = value;
  }

  /**
   * Gets the value of the deviceModel property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDeviceModel() {
      return deviceModel;
  }

  /**
   * Sets the value of the deviceModel property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDeviceModel(String value) {
      this.deviceModel = value;
  }

  /**
   * Gets the value of the hardwareRev property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getHardwareRev() {
      return hardwareRev;
  }

  /**
   * Sets the value of the hardwareRev property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setHardwareRev(String value) {
      this.hardwareRev = value;
  }

  /**
   * Gets the value of the firmwareRev property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getFirmwareRev() {
      return firmwareRev;
  }

  /**
   * Sets the value of the firmwareRev property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setFirmwareRev(String value) {
      this.firmwareRev = value;
  }

  /**
   * Gets the value of the serialNumber property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getSerialNumber() {
      return serialNumber;
  }

  /**
   * Sets the value of the serialNumber property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setSerialNumber(String value) {
      this.serialNumber = value;
  }
  
}
