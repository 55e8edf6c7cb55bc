package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is preSyncResponse while the schema type is PreSyncResponse. The timestamp
 * attribute comes from Response, so propOrder names only the elements declared here, in their wire
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreSyncResponse", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "eaCode", "stationCode", "result", "failureReason", "registrarPref", "parameters",
		"blackListedOperatorList", "inactiveOperatorList", "operatorSynchTable" })
@XmlRootElement(name = "preSyncResponse", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
public class PreSyncResponse extends Response {

	// eaCode and stationCode are required by the schema, but JAXB writes nothing and raises no
	// error for a null value unless a schema is set for validation.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String eaCode;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected String stationCode;
	// With no import, Result resolves to this package's own Result, not the qssitv enum of the
	// same name.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected Result result;
	// Optional; null when the element is absent.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
	protected PreSyncErrorCode failureReason;
	// Optional plain string, null when absent.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
	protected String registrarPref;
	// Required, yet left null it is simply omitted on marshalling.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
	protected Parameters parameters;
	// This and the two fields below are optional. An absent element gives null rather than an
	// empty holder, so callers must check before reading.
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
	protected BlackListedOperators blackListedOperatorList;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
	protected InActiveOperators inactiveOperatorList;
	@XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
	protected OperatorSynchTable operatorSynchTable;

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
	 * Gets the value of the result property.
	 * 
	 * @return possible object is {@link Result }
	 * 
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *            allowed object is {@link Result }
	 * 
	 */
	public void setResult(Result value) {
		this.result = value;
	}

	/**
	 * Gets the value of the failureReason property.
	 * 
	 * @return possible object is {@link PreSyncErrorCode }
	 * 
	 */
	public PreSyncErrorCode getFailureReason() {
		return failureReason;
	}

	/**
	 * Sets the value of the failureReason property.
	 * 
	 * @param value
	 *            allowed object is {@link PreSyncErrorCode }
	 * 
	 */
	public void setFailureReason(PreSyncErrorCode value) {
		this.failureReason = value;
	}

	/**
	 * Gets the value of the registrarPref property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRegistrarPref() {
		return registrarPref;
	}

	/**
	 * Sets the value of the registrarPref property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRegistrarPref(String value) {
		this.registrarPref = value;
	}

	/**
	 * Gets the value of the parameters property.
	 * 
	 * @return possible object is {@link Parameters }
	 * 
	 */
	public Parameters getParameters() {
		return parameters;
	}

	/**
	 * Sets the value of the parameters property.
	 * 
	 * @param value
	 *            allowed object is {@link Parameters }
	 * 
	 */
	public void setParameters(Parameters value) {
		this.parameters = value;
	}

	/**
	 * Gets the value of the blackListedOperatorList property.
	 * 
	 * @return possible object is {@link BlackListedOperators }
	 * 
	 */
	public BlackListedOperators getBlackListedOperatorList() {
		return blackListedOperatorList;
	}

	/**
	 * Sets the value of the blackListedOperatorList property.
	 * 
	 * @param value
	 *            allowed object is {@link BlackListedOperators }
	 * 
	 */
	public void setBlackListedOperatorList(BlackListedOperators value) {
		this.blackListedOperatorList = value;
	}

	/**
	 * Gets the value of the inactiveOperatorList property.
	 * 
	 * @return possible object is {@link InActiveOperators }
	 * 
	 */
	public InActiveOperators getInactiveOperatorList() {
		return inactiveOperatorList;
	}

	/**
	 * Sets the value of the inactiveOperatorList property.
	 * 
	 * @param value
	 *            allowed object is {@link InActiveOperators }
	 * 
	 */
	public void setInactiveOperatorList(InActiveOperators value) {
		this.inactiveOperatorList = value;
	}

	/**
	 * Gets the value of the operatorSynchTable property.
	 * 
	 * @return possible object is {@link OperatorSynchTable }
	 * 
	 */
	public OperatorSynchTable getOperatorSynchTable() {
		return operatorSynchTable;
	}

	/**
	 * Sets the value of the operatorSynchTable property.
	 * 
	 * @param value
	 *            allowed object is {@link OperatorSynchTable }
	 * 
	 */
	public void setOperatorSynchTable(OperatorSynchTable value) {
		this.operatorSynchTable = value;
	}

}
