package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for point complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "point", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class Point {

	// Boxed Integer, so a missing coordinate stays null and is left out when marshalling.
	// Auto-unboxing a null from getX or getY into an int throws NullPointerException.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected Integer x;
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected Integer y;

	/**
	 * Gets the value of the x property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getX() {
		return x;
	}

	/**
	 * Sets the value of the x property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setX(Integer value) {
		this.x = value;
	}

	/**
	 * Gets the value of the y property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getY() {
		return y;
	}

	/**
	 * Sets the value of the y property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setY(Integer value) {
		this.y = value;
	}
}
