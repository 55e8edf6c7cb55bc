package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the getters and setters play no part in XML mapping. propOrder
 * fixes element order on the wire and must name every mapped field. A new field left out of it
 * makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "preSyncRequestDetails", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "registrarId", "eaCode", "stationCode", "machineCode", "usercode", "clientVersion", "clientType",
		"token", "onBoardedOperators", "onboardStatus" })
public class PreSyncRequestDetails {

	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String registrarId;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String eaCode;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String stationCode;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String machineCode;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String usercode;
	// The XML element is client_version, not clientVersion. Renaming the field keeps the wire
	// name, but changing the name here breaks existing senders.
	@XmlElement(name = "client_version", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String clientVersion;
	// Optional, unlike the fields above: null when the element is absent, and nothing is written
	// when null.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
	protected String clientType;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String token;
	// Optional; null, not an empty list, when the element is absent.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
	protected OnBoardedOperatorList onBoardedOperators;
    // A primitive, so it can never be null. An absent element reads as false, and the element is
    // always written on marshalling, even when false.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
    protected boolean onboardStatus;

	/**
	 * Gets the value of the registrarId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRegistrarId() {
		return registrarId;
	}

	/**
	 * Sets the value of the registrarId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRegistrarId(String value) {
		this.registrarId = value;
	}

	/**
	 * Gets the value of the eaCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEaCode() {
		return eaCode;
	}

	/**
	 * Sets the value of the eaCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEaCode(String value) {
		this.eaCode = value;
	}

	/**
	 * Gets the value of the stationCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStationCode() {
		return stationCode;
	}

	/**
	 * Sets the value of the stationCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStationCode(String value) {
		this.stationCode = value;
	}

	/**
	 * Gets the value of the machineCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMachineCode() {
		return machineCode;
	}

	/**
	 * Sets the value of the machineCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMachineCode(String value) {
		this.machineCode = value;
	}

	/**
	 * Gets the value of the usercode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUsercode() {
		return usercode;
	}

	/**
	 * Sets the value of the usercode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUsercode(String value) {
		this.usercode = value;
	}

	/**
	 * Gets the value of the clientVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientVersion() {
		return clientVersion;
	}

	/**
	 * Sets the value of the clientVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClientVersion(String value) {
		this.clientVersion = value;
	}

	/**
	 * Gets the value of the clientType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientType() {
		return clientType;
	}

	/**
	 * Sets the value of the clientType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClientType(String value) {
		this.clientType = value;
	}

	/**
	 * Gets the value of the token property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Sets the value of the token property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setToken(String value) {
		this.token = value;
	}

	/**
	 * Gets the value of the onBoardedOperators property.
	 * 
	 * @return possible object is {@link OnBoardedOperatorList }
	 * 
	 */
	public OnBoardedOperatorList getOnBoardedOperators() {
		return onBoardedOperators;
	}

	/**
	 * Sets the value of the onBoardedOperators property.
	 * 
	 * @param value
	 *            allowed object is {@link OnBoardedOperatorList }
	 * 
	 */
	public void setOnBoardedOperators(OnBoardedOperatorList value) {
		this.onBoardedOperators = value;
	}

	// Returns false both when the sender sent false and when it left the element out; the two
	// cannot be told apart.
	public boolean isOnboardStatus() {
		return onboardStatus;
	}

	public void setOnboardStatus(boolean onboardStatus) {
		this.onboardStatus = onboardStatus;
	}

}
