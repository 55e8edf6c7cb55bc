package in.gov.valberio.ec.biometrics.device.xml;

/**
 * The simple frame element to build a complex Video Format for Video properties.
 * 
 */
public class FrameType {
	
  /**
   * Not read by ResponseConverter.toVideoFormatInfo. Only size, pixelFormat and pixelResolution
   * are copied from a frame.
   */
  private String biometricPosition;
  /**
   * Width and height in one comma-separated string. toVideoFormatInfo splits and trims it, so
   * "640, 480" gives width 640 and height 480. A missing or non-numeric part becomes 0.
   */
  private String size;
  private String pixelFormat;
  /**
   * Copied unparsed into VideoFormatInfo's resolution.
   */
  private String pixelResolution;

  /**
   * Gets the value of the biometricPosition property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getBiometricPosition() {
      return biometricPosition;
  }

  /**
   * Sets the value of the biometricPosition property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setBiometricPosition(String value) {
      this.biometricPosition = value;
  }

  /**
   * Gets the value of the size property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getSize() {
      return size;
  }

  /**
   * Sets the value of the size property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setSize(String value) {
      this.size = value;
  }

  /**
   * Gets the value of the pixelFormat property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getPixelFormat() {
      return pixelFormat;
  }

  /**
   * Sets the value of the pixelFormat property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setPixelFormat(String value) {
      this.pixelFormat = value;
  }

  /**
   * Gets the value of the pixelResolution property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getPixelResolution() {
      return pixelResolution;
  }

  /**
   * Sets the value of the pixelResolution property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setPixelResolution(String value) {
      this.pixelResolution = value;
  }

}
