package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StepTransitionType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StepTransitionType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class StepTransitionType {

	// fromStep, toStep and timestamp are schema-required, while the actor fields and action are
	// optional. No getter or setter enforces this, so any of them can still be null. Step names
	// are free Strings, and nothing stops fromStep from equalling toStep.
	@XmlElement(name = "from-step", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String fromStep;
	@XmlElement(name = "to-step", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String toStep;
	// The actor id and role are stored independently, and nothing checks that they belong
	// together.
	@XmlElement(name = "actor-id", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String actorId;
	@XmlElement(name = "actor-role", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String actorRole;
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String action;
	// The timestamp is a plain String. Its format and its order relative to other transitions are
	// never checked here.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
	protected String timestamp;

	/**
	 * Gets the value of the fromStep property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFromStep() {
		return fromStep;
	}

	/**
	 * Sets the value of the fromStep property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFromStep(String value) {
		this.fromStep = value;
	}

	/**
	 * Gets the value of the toStep property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getToStep() {
		return toStep;
	}

	/**
	 * Sets the value of the toStep property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setToStep(String value) {
		this.toStep = value;
	}

	/**
	 * Gets the value of the actorId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActorId() {
		return actorId;
	}

	/**
	 * Sets the value of the actorId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActorId(String value) {
		this.actorId = value;
	}

	/**
	 * Gets the value of the actorRole property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getActorRole() {
		return actorRole;
	}

	/**
	 * Sets the value of the actorRole property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActorRole(String value) {
		this.actorRole = value;
	}

	/**
	 * Gets the value of the action property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Sets the value of the action property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAction(String value) {
		this.action = value;
	}

	/**
	 * Gets the value of the timestamp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * Sets the value of the timestamp property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTimestamp(String value) {
		this.timestamp = value;
	}
}
