package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Review complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Review", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
@XmlRootElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", name = "review")
public class Review {

	// Enum fields marshal as the constant names. Unmarshalling an unlisted value does not produce
	// a valid constant.
	@XmlElement(name = "review-status", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected ReviewStatusType reviewStatus;
	// required = true marks the schema only. This class never checks it, so reviewType can still
	// be null.
	@XmlElement(name = "review-type", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected ReviewType reviewType;
	@XmlElement(name = "hold-reason", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String holdReason;
	@XmlElement(name = "reject-reason", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String rejectReason;
	// The hold and review dates are plain Strings with no format check, and nothing links them to
	// reviewStatus.
	@XmlElement(name = "hold-date", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String holdDate;
	@XmlElement(name = "review-date", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String reviewDate;
	// An unnamespaced attribute on the "review" root element. A null value leaves it out.
	@XmlAttribute(name = "version")
	protected String version;

	/**
	 * Gets the value of the reviewStatus property.
	 * 
	 * @return possible object is {@link ReviewStatusType }
	 * 
	 */
	public ReviewStatusType getReviewStatus() {
		return reviewStatus;
	}

	/**
	 * Sets the value of the reviewStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link ReviewStatusType }
	 * 
	 */
	public void setReviewStatus(ReviewStatusType value) {
		this.reviewStatus = value;
	}

	/**
	 * Gets the value of the reviewType property.
	 * 
	 * @return possible object is {@link ReviewType }
	 * 
	 */
	public ReviewType getReviewType() {
		return reviewType;
	}

	/**
	 * Sets the value of the reviewType property.
	 * 
	 * @param value
	 *            allowed object is {@link ReviewType }
	 * 
	 */
	public void setReviewType(ReviewType value) {
		this.reviewType = value;
	}

	/**
	 * Gets the value of the holdReason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHoldReason() {
		return holdReason;
	}

	/**
	 * Sets the value of the holdReason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHoldReason(String value) {
		this.holdReason = value;
	}

	/**
	 * Gets the value of the rejectReason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRejectReason() {
		return rejectReason;
	}

	/**
	 * Sets the value of the rejectReason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRejectReason(String value) {
		this.rejectReason = value;
	}

	/**
	 * Gets the value of the holdDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHoldDate() {
		return holdDate;
	}

	/**
	 * Sets the value of the holdDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHoldDate(String value) {
		this.holdDate = value;
	}

	/**
	 * Gets the value of the reviewDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReviewDate() {
		return reviewDate;
	}

	/**
	 * Sets the value of the reviewDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReviewDate(String value) {
		this.reviewDate = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}
}
