package in.gov.valberio.ec.service.packet;

/**
 * The stored biometric exception of a new enrolment packet.
 */
public class EnrolSummary {

	private String enrolId;
	private String bioException;

	public String getEnrolId() {
		return enrolId;
	}

	public void setEnrolId(String enrolId) {
		this.enrolId = enrolId;
	}

	/**
	 * Twelve characters, one per position (right iris, left iris, right thumb to little, left
	 * thumb to little); '0' marks a missing position.
	 */
	public String getBioException() {
		return bioException;
	}

	public void setBioException(String bioException) {
		this.bioException = bioException;
	}
}
