package in.gov.valberio.ec.service.autosyncupload;

/**
 * One created enrolment packet and the time its status entry was made.
 */
public class EnrolmentCreationInformation {

	private String enrolId;
	private long packetStatusEntryDate;

	public String getEnrolId() {
		return enrolId;
	}

	public void setEnrolId(String enrolId) {
		this.enrolId = enrolId;
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public long getPacketStatusEntryDate() {
		return packetStatusEntryDate;
	}

	public void setPacketStatusEntryDate(long packetStatusEntryDate) {
		this.packetStatusEntryDate = packetStatusEntryDate;
	}
}
