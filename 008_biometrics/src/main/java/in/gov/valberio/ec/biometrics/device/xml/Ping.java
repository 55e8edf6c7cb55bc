package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * The Ping class is an object that is just having an attribute to be sent from the
 * device client to the device manager to let the device manager know that the device
 * client is ALIVE.
 * 
 */
public class Ping {
	
  /**
   * The only payload. It marks the sender as alive by vdmName alone.
   */
  private String vdmName;

  /**
   * Gets the value of the vdmName property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  @XmlAttribute(name="vdmName")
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

}
