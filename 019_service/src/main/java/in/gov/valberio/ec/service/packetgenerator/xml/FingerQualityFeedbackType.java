package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One finger quality feedback entry, whose four children may appear in any order. Only
 * finger-quality-attribute is required, and nothing here enforces it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fingerQualityFeedbackType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class FingerQualityFeedbackType
{

	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected ComplianceType	compliance;

	// A null score means the element was absent. Unboxing it to double throws
	// NullPointerException.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected Double			score;

	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String			comments;

	// The hyphenated element name comes from the annotation. The other three elements take their
	// names from the fields.
	@XmlElement(name = "finger-quality-attribute", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String			fingerQualityAttribute;

	/**
	 * Gets the value of the compliance property.
	 * 
	 * possible object is {@link ComplianceType }
	 * 
	 */
	public ComplianceType getCompliance()
	{
		return compliance;
	}

	/**
	 * Sets the value of the compliance property.
	 * 
	 * allowed object is {@link ComplianceType }
	 * 
	 */
	public void setCompliance(final ComplianceType value)
	{
		this.compliance = value;
	}

	/**
	 * Gets the value of the score property.
	 * 
	 * possible object is {@link Double }
	 * 
	 */
	public Double getScore()
	{
		return score;
	}

	/**
	 * Sets the value of the score property.
	 * 
	 * allowed object is {@link Double }
	 * 
	 */
	public void setScore(final Double value)
	{
		this.score = value;
	}

	/**
	 * Gets the value of the comments property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getComments()
	{
		return comments;
	}

	/**
	 * Sets the value of the comments property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setComments(final String value)
	{
		this.comments = value;
	}

	/**
	 * Gets the value of the fingerQualityAttribute property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getFingerQualityAttribute()
	{
		return fingerQualityAttribute;
	}

	/**
	 * Sets the value of the fingerQualityAttribute property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setFingerQualityAttribute(final String value)
	{
		this.fingerQualityAttribute = value;
	}

}
