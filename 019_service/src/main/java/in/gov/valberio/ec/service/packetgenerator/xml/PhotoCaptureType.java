package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for photoCaptureType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "photoCaptureType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class PhotoCaptureType {

	// This type is in the audit namespace, not the demographics one used by the operator and
	// relation types. Both times are plain Strings, and nothing here checks that the end time
	// follows the start time.
	@XmlElement(name = "start-time", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String startTime;
	@XmlElement(name = "end-time", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected String endTime;
	// Optional. A null value leaves the element out of the output.
	@XmlElement(name = "manual-intervention", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected ManualInterventionType manualIntervention;
	// The element is named "qss" and carries the face-specific quality type. The finger and iris
	// capture types use their own quality classes.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
	protected FaceQssType qss;

	/**
	 * Gets the value of the startTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * Sets the value of the startTime property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStartTime(String value) {
		this.startTime = value;
	}

	/**
	 * Gets the value of the endTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * Sets the value of the endTime property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEndTime(String value) {
		this.endTime = value;
	}

	/**
	 * Gets the value of the manualIntervention property.
	 * 
	 * @return possible object is {@link ManualInterventionType }
	 * 
	 */
	public ManualInterventionType getManualIntervention() {
		return manualIntervention;
	}

	/**
	 * Sets the value of the manualIntervention property.
	 * 
	 * @param value
	 *            allowed object is {@link ManualInterventionType }
	 * 
	 */
	public void setManualIntervention(ManualInterventionType value) {
		this.manualIntervention = value;
	}

	/**
	 * Gets the value of the qss property.
	 * 
	 * @return possible object is {@link FaceQssType }
	 * 
	 */
	public FaceQssType getQss() {
		return qss;
	}

	/**
	 * Sets the value of the qss property.
	 * 
	 * @param value
	 *            allowed object is {@link FaceQssType }
	 * 
	 */
	public void setQss(FaceQssType value) {
		this.qss = value;
	}
}
