/*
 * Plain holder of one packet's report values: the report queries fill it row by row, then
 * EODReportData reads the enrolment number, type and missing counts of each row to build the daily
 * totals. No method computes anything; each getter returns what its setter last stored, and unset
 * fields stay null, 0 or 0.0.
 */
package in.gov.valberio.ec.service.report;

import in.gov.valberio.ec.service.packet.PacketStatusType;

/**
 * One enrolment row of the EOD and BE reports. The property names are the ones the report tables,
 * the Velocity templates and the *.csv.properties files read.
 */
public class EODDetailsSummary {

	/**
	 * Position of the row in its report, numbered from 1 in query order by ReportDAO and restarted
	 * for each query.
	 */
	private int serialNum;
	/**
	 * Holds the whole ENROL_ID, not only a date; EODReportData reads characters 14 to 21 as
	 * yyyyMMdd, so a value shorter than 22 characters is grouped under its own text.
	 */
	private String enrolIdDate;
	private String appointmentId;
	/**
	 * PACKET_TYPE as stored; EODDateSummary counts "E", in either case, as a new enrolment and
	 * every other value, null included, as an update.
	 */
	private String type;
	private String onlyMandatoryBiometricUpdate;
	private String isNRI;
	private String nprNum;
	/**
	 * OPERATOR_ID; the BE summary matches each listed user's id against this field by exact
	 * equality.
	 */
	private String opId;
	private String supervisorId;
	private String proof;
	private String residentName;
	/**
	 * Mapped from the numeric STATUS column through PacketStatusType.fromIntValue.
	 */
	private PacketStatusType status;
	private float amountChargedForNewEnrolment;
	private float amountChargedForUpdateEnrolment;
	private float gstApplied;
	private float totalAmountCharged;
	private String processingStateDesc;
	private String rejectReasonDesc;
	/**
	 * "Yes" when IS_AUTO_SYNC_UPLOAD_SKIPPED is 1, otherwise "No", so rows from the report queries
	 * never leave it null.
	 */
	private String isPacketSkipped;
	private String isForeignResident;
	/**
	 * Number of '0' characters at positions 2 to 11 of BIO_EXCEPTION, and 0 when that column is
	 * null. When its sum with missingIrisCount is above 0, the BE summary counts the packet as
	 * having an exception.
	 */
	private int missingFingerCount;
	/**
	 * Number of '0' characters at positions 0 and 1 of BIO_EXCEPTION, so 0 to 2 as ReportDAO
	 * derives it.
	 */
	private int missingIrisCount;

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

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

	public String getOnlyMandatoryBiometricUpdate() {
		return onlyMandatoryBiometricUpdate;
	}

	public void setOnlyMandatoryBiometricUpdate(String onlyMandatoryBiometricUpdate) {
		this.onlyMandatoryBiometricUpdate = onlyMandatoryBiometricUpdate;
	}

	public String getIsNRI() {
		return isNRI;
	}

	public void setIsNRI(String isNRI) {
		this.isNRI = isNRI;
	}

	public String getNprNum() {
		return nprNum;
	}

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public String getSupervisorId() {
		return supervisorId;
	}

	public void setSupervisorId(String supervisorId) {
		this.supervisorId = supervisorId;
	}

	public String getProof() {
		return proof;
	}

	public String getResidentName() {
		return residentName;
	}

	public void setResidentName(String residentName) {
		this.residentName = residentName;
	}

	public PacketStatusType getStatus() {
		return status;
	}

	public void setStatus(PacketStatusType status) {
		this.status = status;
	}

	public float getAmountChargedForNewEnrolment() {
		return amountChargedForNewEnrolment;
	}

	public void setAmountChargedForNewEnrolment(float amountChargedForNewEnrolment) {
		this.amountChargedForNewEnrolment = amountChargedForNewEnrolment;
	}

	public float getAmountChargedForUpdateEnrolment() {
		return amountChargedForUpdateEnrolment;
	}

	public void setAmountChargedForUpdateEnrolment(float amountChargedForUpdateEnrolment) {
		this.amountChargedForUpdateEnrolment = amountChargedForUpdateEnrolment;
	}

	public float getGstApplied() {
		return gstApplied;
	}

	public void setGstApplied(float gstApplied) {
		this.gstApplied = gstApplied;
	}

	public float getTotalAmountCharged() {
		return totalAmountCharged;
	}

	public void setTotalAmountCharged(float totalAmountCharged) {
		this.totalAmountCharged = totalAmountCharged;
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

	public String getIsPacketSkipped() {
		return isPacketSkipped;
	}

	public void setIsPacketSkipped(String isPacketSkipped) {
		this.isPacketSkipped = isPacketSkipped;
	}

	public String getIsForeignResident() {
		return isForeignResident;
	}

	public void setForeignResident(String isForeignResident) {
		this.isForeignResident = isForeignResident;
	}

	public int getMissingFingerCount() {
		return missingFingerCount;
	}

	public void setMissingFingerCount(int missingFingerCount) {
		this.missingFingerCount = missingFingerCount;
	}

	public int getMissingIrisCount() {
		return missingIrisCount;
	}

	public void setMissingIrisCount(int missingIrisCount) {
		this.missingIrisCount = missingIrisCount;
	}
}
