package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Only authResponse is a child element. Every other field is an attribute on the same element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperatorCenterSyncResult", propOrder = {

		"authResponse"
})
public class OperatorCenterSyncResult {

	// No annotation here, so it maps by field name as an optional element.
	protected String authResponse;

	@XmlAttribute
	protected String uid;

	@XmlAttribute
	protected PidType pidType;

	// This is the result for one entry, separate from the overall result on
	// OperatorCenterSyncResponse.
	@XmlAttribute
	protected Result result;

	// This is an enum of per-entry causes, unlike the free-text errorCode string on the response.
	@XmlAttribute
	protected OperatorCenterSyncErrorCode errorCode;

	@XmlAttribute
	protected String errorMessage;

	@XmlAttribute
	protected String authRef;

	@XmlAttribute
	protected String authInfo;

	/**
	 * Gets the value of the authResponse property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuthResponse() {
		return authResponse;
	}

	/**
	 * Sets the value of the authResponse property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAuthResponse(String value) {
		this.authResponse = value;
	}

	/**
	 * Gets the value of the uid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Sets the value of the uid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUid(String value) {
		this.uid = value;
	}

	/**
	 * Gets the value of the pidType property.
	 * 
	 * @return possible object is {@link PidType }
	 * 
	 */
	public PidType getPidType() {
		return pidType;
	}

	/**
	 * Sets the value of the pidType property.
	 * 
	 * @param value
	 *            allowed object is {@link PidType }
	 * 
	 */
	public void setPidType(PidType value) {
		this.pidType = value;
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
	 * Gets the value of the errorCode property.
	 * 
	 * @return possible object is {@link OperatorCenterSyncErrorCode }
	 * 
	 */
	public OperatorCenterSyncErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the value of the errorCode property.
	 * 
	 * @param value
	 *            allowed object is {@link OperatorCenterSyncErrorCode }
	 * 
	 */
	public void setErrorCode(OperatorCenterSyncErrorCode value) {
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
	 * Gets the value of the authRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuthRef() {
		return authRef;
	}

	/**
	 * Sets the value of the authRef property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAuthRef(String value) {
		this.authRef = value;
	}

	/**
	 * Gets the value of the authInfo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuthInfo() {
		return authInfo;
	}

	/**
	 * Sets the value of the authInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAuthInfo(String value) {
		this.authInfo = value;
	}
}
