package in.gov.valberio.ec.biometrics.device.xml;

public class Detection {
	
  /**
   * Primitive boolean, so a missing detected element unmarshals as false.
   */
  private boolean detected;

  /**
   * Gets the value of the detected property.
   * 
   * @return
   *     possible object is
   *     {@link Boolean }
   *     
   */
  public boolean isDetected() {
      return detected;
  }

  /**
   * Sets the value of the detected property.
   * 
   * @param value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setDetected(boolean value) {
      this.detected = value;
  }

}
