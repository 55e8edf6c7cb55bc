package in.gov.valberio.ec.service.findaadhaar;

/**
 * One stored resident search whose copy was printed (a row of APP.FIND_AADHAAR_ATTEMPTS). Only the
 * last four digits of the resident number are kept.
 */
public class FindAadhaarAttempt {

	private String uid;
	private String eid;
	private String eno;
	private String operatorId;
	private String residentName;
	private String createdTimestamp;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The stored digits behind eight Xs, as "XXXXXXXX1234".
	 */
	public String getMaskedUid() {
		return uid == null ? null : "XXXXXXXX" + uid;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getEno() {
		return eno;
	}

	public void setEno(String eno) {
		this.eno = eno;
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

	/**
	 * yyyy-MM-dd HH:mm:ss.
	 */
	public String getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(String createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}
}
