package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * The Event class carries the category of an event.
 * 
 */
public class Event {
	
  /**
   * Stored as a plain string, not an EventCategoryType. EventCategoryType.toString() yields
   * strings of this form, such as "CaptureCompletion".
   */
  private String eventCategory;

  /**
   * Gets the value of the eventCategory property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  @XmlAttribute(name="eventCategory")
  public String getEventCategory() {
      return eventCategory;
  }

  /**
   * Sets the value of the eventCategory property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setEventCategory(String value) {
      this.eventCategory = value;
  }
}
