package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One slap capture record in the audit namespace. Children may appear in any order, and all but
 * slap-position are optional and null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fingerCaptureType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class FingerCaptureType
{

	// Start and end times are kept as plain strings. No format check, parsing or end-after-start
	// check happens here.
	@XmlElement(name = "start-time", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String	startTime;

	@XmlElement(name = "end-time", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String	endTime;

	@XmlElement(name = "manual-intervention", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected ManualInterventionType manualIntervention;

	// Required in the schema only. The setter still accepts null, and nothing here rejects it
	// before marshalling.
	@XmlElement(name = "slap-position", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String	slapPosition;

	// With no name attribute the element is named qss after the field, so renaming the field would
	// change the XML.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected FingerQssType qss;

	/**
	 * Gets the value of the startTime property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getStartTime()
	{
		return startTime;
	}

	/**
	 * Sets the value of the startTime property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setStartTime(final String value)
	{
		this.startTime = value;
	}

	/**
	 * Gets the value of the endTime property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getEndTime()
	{
		return endTime;
	}

	/**
	 * Sets the value of the endTime property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setEndTime(final String value)
	{
		this.endTime = value;
	}

	/**
	 * Gets the value of the manualIntervention property.
	 * 
	 * possible object is {@link ManualInterventionType }
	 * 
	 */
	public ManualInterventionType getManualIntervention()
	{
		return manualIntervention;
	}

	/**
	 * Sets the value of the manualIntervention property.
	 * 
	 * allowed object is {@link ManualInterventionType }
	 * 
	 */
	public void setManualIntervention(final ManualInterventionType value)
	{
		this.manualIntervention = value;
	}

	/**
	 * Gets the value of the slapPosition property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getSlapPosition()
	{
		return slapPosition;
	}

	/**
	 * Sets the value of the slapPosition property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setSlapPosition(final String value)
	{
		this.slapPosition = value;
	}

	/**
	 * Gets the value of the qss property.
	 * 
	 * possible object is {@link FingerQssType }
	 * 
	 */
	public FingerQssType getQss()
	{
		return qss;
	}

	/**
	 * Sets the value of the qss property.
	 * 
	 * allowed object is {@link FingerQssType }
	 * 
	 */
	public void setQss(final FingerQssType value)
	{
		this.qss = value;
	}

}
