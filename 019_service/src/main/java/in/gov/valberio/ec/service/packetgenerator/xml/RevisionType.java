package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RevisionType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevisionType", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
public class RevisionType {
	/**
	 * Both values are attributes named after the fields. There is no propOrder because this type
	 * has no child elements. Boxed Integer, so an absent attribute stays null instead of becoming
	 * 0. A null major or minor is not written at all.
	 */
	@XmlAttribute
	protected Integer major;
	@XmlAttribute
	protected Integer minor;

	/**
	 * Gets the value of the major property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMajor() {
		return this.major;
	}

	/**
	 * Sets the value of the major property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMajor(Integer value) {
		this.major = value;
	}

	/**
	 * Gets the value of the minor property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMinor() {
		return this.minor;
	}

	/**
	 * Sets the value of the minor property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMinor(Integer value) {
		this.minor = value;
	}
}
