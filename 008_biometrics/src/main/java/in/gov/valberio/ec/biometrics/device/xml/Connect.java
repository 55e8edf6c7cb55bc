package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Connect class carries various info about the connection between the 
 * device manager and the device client.
 * 
 */
public class Connect {
	
  /**
   * Written as an attribute here, while ConnectResponse carries apiVersion as an element.
   */
  private String apiVersion;
  /**
   * The getAPP/setAPP pair forms one property, mapped to a child element named APP.
   */
  private APP app;
  
  /**
   * Gets the value of the apiVersion property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */  
  @XmlAttribute(name = "apiVersion")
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
   * Gets the value of the app property.
   * 
   * @return
   *     possible object is
   *     {@link APP }
   *     
   */
  @XmlElement(name = "APP")
  public APP getAPP() {
      return app;
  }

  /**
   * Sets the value of the app property.
   * 
   * @param app
   *     allowed object is
   *     {@link APP }
   *     
   */
  public void setAPP(APP app) {
      this.app = app;
  }
  
}
