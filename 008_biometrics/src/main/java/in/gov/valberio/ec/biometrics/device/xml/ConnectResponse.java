package in.gov.valberio.ec.biometrics.device.xml;

/**
 * Has no JAXB annotations. By the default mapping, each getter/setter pair becomes a child element
 * named after its property, for example dmName. It appears inside DeviceManagerEventResponse.
 */
public class ConnectResponse {

  /**
   * Here apiVersion is an element. In Connect it is an attribute.
   */
  private String apiVersion;
  private String vendor;
  private String dmName;
  private String dmVersion;
  /**
   * Primitive int, so an absent heartBeat element reads as 0. A sent value of 0 cannot be told
   * apart from a missing one.
   */
  private int heartBeat;

  /**
   * Gets the value of the apiVersion property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getApiVersion() {
      return apiVersion;
  }

  /**
   * Sets the value of the apiVersion property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setApiVersion(String value) {
      this.apiVersion = value;
  }

  /**
   * Gets the value of the vendor property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getVendor() {
      return vendor;
  }

  /**
   * Sets the value of the vendor property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setVendor(String value) {
      this.vendor = value;
  }

  /**
   * Gets the value of the dmName property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDmName() {
      return dmName;
  }

  /**
   * Sets the value of the dmName property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDmName(String value) {
      this.dmName = value;
  }

  /**
   * Gets the value of the dmVersion property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDmVersion() {
      return dmVersion;
  }

  /**
   * Sets the value of the dmVersion property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDmVersion(String value) {
      this.dmVersion = value;
  }

  /**
   * Gets the value of the heartBeat property.
   * 
   * @return
   *     possible object is
   *     {@link Integer }
   *     
   */
  public int getHeartBeat() {
      return heartBeat;
  }

  /**
   * Sets the value of the heartBeat property.
   * 
   * @param value
   *     allowed object is
   *     {@link Integer }
   *     
   */
  public void setHeartBeat(int value) {
      this.heartBeat = value;
  }

}
