package in.gov.valberio.ec.biometrics.device.xml;

/**
 * The Capture Complete Class represents that a capture event is completed.
 * 
 */
public class CaptureComplete {	
	
  /**
   * Not annotated, so JAXB writes it as a sampleURI child element and omits it when null.
   */
  private String sampleURI;

  /**
   * Gets the value of the sampleURI property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getSampleURI() {
      return sampleURI;
  }

  /**
   * Sets the value of the sampleURI property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setSampleURI(String value) {
      this.sampleURI = value;
  }

}
