package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike the audit types, propOrder fixes name before value in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceParameterType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
		"name",
		"value" })
public class DeviceParameterType
{

	// Both elements are marked required, but the setters accept null and nothing here rejects it.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected String	name;

	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected String	value;

	/**
	 * Gets the value of the name property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setName(final String value)
	{
		this.name = value;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setValue(final String value)
	{
		// The parameter shadows the field of the same name, so the this. prefix is what writes the
		// field.
		this.value = value;
	}

}
