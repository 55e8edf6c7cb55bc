/*
 * Maps one enrollment-details reply into a plain bean: the packet's status and identifiers, the
 * people tied to it, billing figures, creation date, and processing and rejection outcome. Each
 * field is bound to a PascalCase JSON key, and the private fields are visible to Jackson, so the
 * getters and setters serve Java callers. No field is derived or checked here; every value is kept
 * as Jackson reads it.
 */
package in.gov.valberio.ec.escapi.enrollmentdetails;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class EnrollmentDetailsResponse {

	/**
	 * A free string; no set of allowed values is enforced in this class.
	 */
	@JsonProperty(value = "Status" , required = true)
	private String status;
	
	/**
	 * Kept as a string, so any leading zeros or separators in it are kept as sent.
	 */
	@JsonProperty(value = "EID" , required = true)
	private String eid;
	
	@JsonProperty(value = "IntroducerID" , required = true)
	private String introducerId;
	
	@JsonProperty(value = "IntroducerName" , required = true)
	private String introducerName;
	
	@JsonProperty(value = "SupervisorID" , required = true)
	private String supervisorId;
	
	@JsonProperty(value = "OperatorID" , required = true)
	private String operatorId;
	
	@JsonProperty(value = "OperatorName" , required = true)
	private String operatorName;
	
	@JsonProperty(value = "ResidentName" , required = true)
	private String residentName;
	
	@JsonProperty(value = "PacketType" , required = true)
	private String packetType;
	
	/**
	 * Boolean wrappers, here and for IsBiometricsMandatory and IsPacketSkipped, can be null when
	 * no value was read, and unboxing that null into a boolean throws NullPointerException.
	 */
	@JsonProperty(value = "IsNRI" , required = true)
	private Boolean isNRI;
	
	@JsonProperty(value = "IsBiometricsMandatory" , required = true)
	private Boolean isBiometricsMandatory;
	
	@JsonProperty(value = "NPRNumber" , required = true)
	private String nprNumber;
	
	@JsonProperty(value = "BiometricException" , required = true)
	private String biometricException;
	
	/**
	 * Amount, GSTCharged and TotalAmountCharged are strings, so no arithmetic or total check is
	 * done; "100.00" and "18.00" are never summed or compared with the total.
	 */
	@JsonProperty(value = "Amount" , required = true)
	private String amount;
	
	@JsonProperty(value = "GSTCharged" , required = true)
	private String gstCharged;
	
	@JsonProperty(value = "TotalAmountCharged" , required = true)
	private String totalAmountCharged;
	
	@JsonProperty(value = "AppointmentID" , required = true)
	private String appointmentId;
	
	/**
	 * Read by Jackson's default date handling, which accepts epoch milliseconds or an ISO-8601
	 * style text; text in another format fails the read under default settings.
	 */
	@JsonProperty(value = "CreationDate" , required = true)
	private Date creationDate;
	
	@JsonProperty(value = "IsPacketSkipped" , required = true)
	private Boolean isPacketSkipped;
	
	/**
	 * ProcessingState and its description are separate strings; nothing here keeps them
	 * consistent.
	 */
	@JsonProperty(value = "ProcessingState" , required = true)
	private String processingState;
	
	@JsonProperty(value = "ProcessingStateDesc" , required = true)
	private String processingStateDesc;
	
	/**
	 * Both reason texts are stored independently; a sub-reason is not tied to its reason in this
	 * class.
	 */
	@JsonProperty(value = "RejectReasonDesc" , required = true)
	private String rejectReasonDesc;
	
	@JsonProperty(value = "SubRejectReasonDesc" , required = true)
	private String subRejectReasonDesc;
	
	@JsonProperty(value = "PacketVerifyType" , required = true)
	private String packetVerifyType;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getIntroducerId() {
		return introducerId;
	}

	public void setIntroducerId(String introducerId) {
		this.introducerId = introducerId;
	}

	public String getIntroducerName() {
		return introducerName;
	}

	public void setIntroducerName(String introducerName) {
		this.introducerName = introducerName;
	}

	public String getSupervisorId() {
		return supervisorId;
	}

	public void setSupervisorId(String supervisorId) {
		this.supervisorId = supervisorId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getResidentName() {
		return residentName;
	}

	public void setResidentName(String residentName) {
		this.residentName = residentName;
	}

	public String getPacketType() {
		return packetType;
	}

	public void setPacketType(String packetType) {
		this.packetType = packetType;
	}

	/**
	 * Returns the wrapper itself, so callers must handle null before using it in a condition.
	 */
	public Boolean getIsNRI() {
		return isNRI;
	}

	public void setIsNRI(Boolean isNRI) {
		this.isNRI = isNRI;
	}

	public Boolean getIsBiometricsMandatory() {
		return isBiometricsMandatory;
	}

	public void setIsBiometricsMandatory(Boolean isBiometricsMandatory) {
		this.isBiometricsMandatory = isBiometricsMandatory;
	}

	public String getNPRNumber() {
		return nprNumber;
	}

	public void setNPRNumber(String nprNumber) {
		this.nprNumber = nprNumber;
	}

	public String getBiometricException() {
		return biometricException;
	}

	public void setBiometricException(String biometricException) {
		this.biometricException = biometricException;
	}

	/**
	 * Returned exactly as received; any numeric parsing is left to the caller.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGSTCharged() {
		return gstCharged;
	}

	public void setGSTCharged(String gstCharged) {
		this.gstCharged = gstCharged;
	}

	public String getTotalAmountCharged() {
		return totalAmountCharged;
	}

	public void setTotalAmountCharged(String totalAmountCharged) {
		this.totalAmountCharged = totalAmountCharged;
	}

	/**
	 * Returns the stored Date object itself, so a caller that modifies it changes this response's
	 * value.
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	/**
	 * Null when no value was read, not false; check it before relying on a skipped state.
	 */
	public Boolean getIsPacketSkipped() {
		return isPacketSkipped;
	}

	public void setIsPacketSkipped(Boolean isPacketSkipped) {
		this.isPacketSkipped = isPacketSkipped;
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

	public String getPacketVerifyType() {
		return packetVerifyType;
	}

	public void setPacketVerifyType(String packetVerifyType) {
		this.packetVerifyType = packetVerifyType;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	
}
