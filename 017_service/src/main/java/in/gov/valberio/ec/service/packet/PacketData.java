/*
 * Mutable bean for one row of the listing that IPacketReview.getDataForListing returns; every
 * field except status is a plain string, and all start null until a setter runs.
 */
package in.gov.valberio.ec.service.packet;

/**
 * One packet row of the enrolment details screen.
 */
public class PacketData {

	private String enrolIdDate;
	private String appointmentId;
	private String type;
	/**
	 * Held as text, not a boolean, so its values are whatever the source row gave; nothing here
	 * parses or checks them.
	 */
	private String isNRI;
	private String residentName;
	private String opId;
	private String opName;
	private String supId;
	private String introId;
	private String introName;
	/**
	 * The only typed field; getStatus returns null until setStatus has been called.
	 */
	private PacketStatusType status;
	private String processingState;
	private String processingStateDesc;
	private String rejectReasonDesc;
	private String subRejectReasonDesc;
	/**
	 * Text rather than a boolean, like isNRI; the setter's Javadoc names the values "true" and
	 * "false", but nothing enforces them.
	 */
	private String isPacketSkipped;
	private String client;

	public String getEnrolIdDate() {
		return enrolIdDate;
	}

	public void setEnrolIdDate(String enrolIdDate) {
		this.enrolIdDate = enrolIdDate;
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsNRI() {
		return isNRI;
	}

	public void setIsNRI(String isNRI) {
		this.isNRI = isNRI;
	}

	public String getResidentName() {
		return residentName;
	}

	public void setResidentName(String residentName) {
		this.residentName = residentName;
	}

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public String getSupId() {
		return supId;
	}

	public void setSupId(String supId) {
		this.supId = supId;
	}

	public String getIntroId() {
		return introId;
	}

	public void setIntroId(String introId) {
		this.introId = introId;
	}

	public String getIntroName() {
		return introName;
	}

	public void setIntroName(String introName) {
		this.introName = introName;
	}

	public PacketStatusType getStatus() {
		return status;
	}

	public void setStatus(PacketStatusType status) {
		this.status = status;
	}

	public String getProcessingState() {
		return processingState;
	}

	public void setProcessingState(String processingState) {
		this.processingState = processingState;
	}

	public String getProcessingStateDesc() {
		return processingStateDesc;
	}

	public void setProcessingStateDesc(String processingStateDesc) {
		this.processingStateDesc = processingStateDesc;
	}

	public String getRejectReasonDesc() {
		return rejectReasonDesc;
	}

	public void setRejectReasonDesc(String rejectReasonDesc) {
		this.rejectReasonDesc = rejectReasonDesc;
	}

	public String getSubRejectReasonDesc() {
		return subRejectReasonDesc;
	}

	public void setSubRejectReasonDesc(String subRejectReasonDesc) {
		this.subRejectReasonDesc = subRejectReasonDesc;
	}

	public String getIsPacketSkipped() {
		return isPacketSkipped;
	}

	/**
	 * Sets the skipped flag ("true"/"false").
	 */
	public void isPacketSkipped(String isPacketSkipped) {
		// The method is not named setIsPacketSkipped, so JavaBeans introspection sees
		// isPacketSkipped as read-only through getIsPacketSkipped; code that fills this bean must
		// call isPacketSkipped(...) by name.
		this.isPacketSkipped = isPacketSkipped;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}
}
