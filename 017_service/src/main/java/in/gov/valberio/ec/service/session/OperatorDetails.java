/*
 * Carries one operator's identity and center location as plain text fields, filled through setters
 * and read back through getters; it holds no logic, so values pass through unchanged. Every field
 * starts null and stays null until set, and nothing checks the format of a field or how fields
 * agree with each other. A class with the same simple name in the session.model package is a
 * different type that tracks the login-screen choice and its errors; the import decides which one
 * a caller gets.
 */
package in.gov.valberio.ec.service.session;

/**
 * The logged-in operator and the center he works at: from the online login (id, name, UID and
 * position) and from the operator sync (registrar, agency, station and center details).
 */
public class OperatorDetails {

	/**
	 * Each field below is a String that starts null; its getter returns exactly what the matching
	 * setter last stored, including null or blank text.
	 */
	private String operatorId;
	private String opName;
	private String opUid;
	private String opMobile;
	private String registrarName;
	private String enrolmentAgencyName;
	private String stationId;
	private String centerId;
	private String centerName;
	private String centerType;
	private String centerAddress;
	private String vtcDetails;
	private String subDistrict;
	private String district;
	private String state;
	private String postOffice;
	private String pincode;
	/**
	 * Kept as text rather than a boolean; this class gives its value no meaning, so each reader
	 * decides what counts as set.
	 */
	private String whiteListedForBE;
	/**
	 * Latitude, longitude and altitude are stored as strings, so any numeric use has to parse them
	 * and deal with null or malformed text itself.
	 */
	private String latitude;
	private String longitude;
	private String altitude;

	public String getOperatorId() {
		return operatorId;
	}

	/**
	 * Setters do no trimming or checking and may be called in any order or repeatedly; the last
	 * call wins.
	 */
	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public String getOpUid() {
		return opUid;
	}

	public void setOpUid(String opUid) {
		this.opUid = opUid;
	}

	public String getOpMobile() {
		return opMobile;
	}

	public void setOpMobile(String opMobile) {
		this.opMobile = opMobile;
	}

	public String getRegistrarName() {
		return registrarName;
	}

	public void setRegistrarName(String registrarName) {
		this.registrarName = registrarName;
	}

	public String getEnrolmentAgencyName() {
		return enrolmentAgencyName;
	}

	public void setEnrolmentAgencyName(String enrolmentAgencyName) {
		this.enrolmentAgencyName = enrolmentAgencyName;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getCenterType() {
		return centerType;
	}

	public void setCenterType(String centerType) {
		this.centerType = centerType;
	}

	public String getCenterAddress() {
		return centerAddress;
	}

	public void setCenterAddress(String centerAddress) {
		this.centerAddress = centerAddress;
	}

	public String getVtcDetails() {
		return vtcDetails;
	}

	public void setVtcDetails(String vtcDetails) {
		this.vtcDetails = vtcDetails;
	}

	public String getSubDistrict() {
		return subDistrict;
	}

	public void setSubDistrict(String subDistrict) {
		this.subDistrict = subDistrict;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostOffice() {
		return postOffice;
	}

	public void setPostOffice(String postOffice) {
		this.postOffice = postOffice;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getWhiteListedForBE() {
		return whiteListedForBE;
	}

	public void setWhiteListedForBE(String whiteListedForBE) {
		this.whiteListedForBE = whiteListedForBE;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}
}
