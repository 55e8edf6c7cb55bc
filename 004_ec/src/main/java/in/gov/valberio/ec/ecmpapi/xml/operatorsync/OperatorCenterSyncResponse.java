package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Every element goes in the operator-center-sync namespace, in propOrder order. sessionData is
 * left out of XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperatorCenterSyncResponse", namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", propOrder = {
		"operatorCenterSyncResults",
		"result",
		"errorCodeType",
		"errorCode",
		"errorMessage",
		"operatorCenterSyncTable",
		"txn"
})
public class OperatorCenterSyncResponse {

	// Each list item is written as a repeated operatorCenterSyncResult element with no wrapping
	// element.
	@XmlElement(name = "operatorCenterSyncResult", namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0")
	protected java.util.List<OperatorCenterSyncResult> operatorCenterSyncResults;

	// result and operatorCenterSyncTable are marked required. The error fields and txn are
	// optional.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected Result result;

	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0")
	protected ErrorCodeType errorCodeType;

	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0")
	protected String errorCode;

	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0")
	protected String errorMessage;

	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected OperatorCenterSynchTable operatorCenterSyncTable;

	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0")
	protected String txn;

	// Held in memory only, never marshalled or unmarshalled, so it must be set again after
	// parsing.
	@XmlTransient
	private ApiSessionData sessionData;

	public String getTxn() {
		return txn;
	}

	public void setTxn(String txn) {
		this.txn = txn;
	}

	public ApiSessionData getSessionData() {
		return sessionData;
	}

	public void setSessionData(ApiSessionData sessionData) {
		this.sessionData = sessionData;
	}

	/**
	 * Gets the value of the operatorCenterSyncResults property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the operatorCenterSyncResults property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOperatorCenterSyncResults().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OperatorCenterSyncResult }
	 * 
	 * 
	 */
	public java.util.List<OperatorCenterSyncResult> getOperatorCenterSyncResults() {
		// Lazily created, so a response parsed with no result elements still returns an empty list
		// rather than null.
		if (operatorCenterSyncResults == null) {
			operatorCenterSyncResults = new ArrayList<OperatorCenterSyncResult>();
		}
		return this.operatorCenterSyncResults;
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
	 * Gets the value of the errorCodeType property.
	 * 
	 * @return possible object is {@link ErrorCodeType }
	 * 
	 */
	public ErrorCodeType getErrorCodeType() {
		return errorCodeType;
	}

	/**
	 * Sets the value of the errorCodeType property.
	 * 
	 * @param value
	 *            allowed object is {@link ErrorCodeType }
	 * 
	 */
	public void setErrorCodeType(ErrorCodeType value) {
		this.errorCodeType = value;
	}

	/**
	 * Gets the value of the errorCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the value of the errorCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorCode(String value) {
		this.errorCode = value;
	}

	/**
	 * Gets the value of the errorMessage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the value of the errorMessage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}

	/**
	 * Gets the value of the operatorCenterSyncTable property.
	 * 
	 * @return possible object is {@link OperatorCenterSynchTable }
	 * 
	 */
	public OperatorCenterSynchTable getOperatorCenterSyncTable() {
		return operatorCenterSyncTable;
	}

	/**
	 * Sets the value of the operatorCenterSyncTable property.
	 * 
	 * @param value
	 *            allowed object is {@link OperatorCenterSynchTable }
	 * 
	 */
	public void setOperatorCenterSyncTable(OperatorCenterSynchTable value) {
		this.operatorCenterSyncTable = value;
	}

}
