package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RelationType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
public class RelationType {
	// Every element is optional and may appear in any order, because propOrder is empty. A null
	// field is simply not written.
	@XmlElement(name = "rel-id", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String relId;
	@XmlElement(name = "rel-id-type", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String relIdType;
	@XmlElement(name = "rel-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String relName;
	// The local-* elements are independent of relName and relTypeName. Setting one never fills or
	// updates its counterpart.
	@XmlElement(name = "local-rel-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localRelName;
	// relType and relTypeName are stored separately, and nothing here keeps them consistent with
	// each other.
	@XmlElement(name = "rel-type", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String relType;
	@XmlElement(name = "rel-type-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String relTypeName;
	@XmlElement(name = "local-rel-type-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localRelTypeName;
	// Mobile and email are free Strings with no format check on set or on unmarshalling.
	@XmlElement(name = "rel-mobile", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String relMobile;
	@XmlElement(name = "rel-email", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String relEmail;

	/**
	 * Gets the value of the relId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelId() {
		return relId;
	}

	/**
	 * Sets the value of the relId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelId(String value) {
		this.relId = value;
	}

	/**
	 * Gets the value of the relIdType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelIdType() {
		return relIdType;
	}

	/**
	 * Sets the value of the relIdType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelIdType(String value) {
		this.relIdType = value;
	}

	/**
	 * Gets the value of the relName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelName() {
		return relName;
	}

	/**
	 * Sets the value of the relName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelName(String value) {
		this.relName = value;
	}

	/**
	 * Gets the value of the localRelName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocalRelName() {
		return localRelName;
	}

	/**
	 * Sets the value of the localRelName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocalRelName(String value) {
		this.localRelName = value;
	}

	/**
	 * Gets the value of the relType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelType() {
		return relType;
	}

	/**
	 * Sets the value of the relType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelType(String value) {
		this.relType = value;
	}

	/**
	 * Gets the value of the relTypeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelTypeName() {
		return relTypeName;
	}

	/**
	 * Sets the value of the relTypeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelTypeName(String value) {
		this.relTypeName = value;
	}

	/**
	 * Gets the value of the localRelTypeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocalRelTypeName() {
		return localRelTypeName;
	}

	/**
	 * Sets the value of the localRelTypeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocalRelTypeName(String value) {
		this.localRelTypeName = value;
	}

	/**
	 * Gets the value of the relMobile property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelMobile() {
		return relMobile;
	}

	/**
	 * Sets the value of the relMobile property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelMobile(String value) {
		this.relMobile = value;
	}

	/**
	 * Gets the value of the relEmail property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelEmail() {
		return relEmail;
	}

	/**
	 * Sets the value of the relEmail property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelEmail(String value) {
		this.relEmail = value;
	}
}
