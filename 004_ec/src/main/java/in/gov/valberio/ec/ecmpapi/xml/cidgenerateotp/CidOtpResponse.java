package in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp;

import in.gov.valberio.ec.ecmpapi.xml.common.ErrorCodeType;
import in.gov.valberio.ec.ecmpapi.xml.common.Result;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * JSON Object for cid-otp-response
 * 
 * <p>
 * Java class for CidOtpResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CidOtpResponse">
 *   &lt;sequence>
 *     &lt;element name="CidResult" type="{http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0}cidResult" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;element name="result" type="{http://www.valberio.gov.in/client-integration/common/1.0}Result"/>
 *     &lt;element name="errorCodeType" type="{http://www.valberio.gov.in/client-integration/common/1.0}ErrorCodeType" minOccurs="0"/>
 *     &lt;element name="errorCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="errorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CidOtpResponse", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0", propOrder =
{ "cidResults", "result", "errorCodeType", "errorCode", "errorMessage" })
public class CidOtpResponse {

	// The field is named cidResults, but each item is written as a CidResult element. propOrder
	// refers to the field name, so renaming the field means updating propOrder too.
	@XmlElement(name = "CidResult", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected List<CidResult> cidResults;
	// result is the only required element here; errorCodeType, errorCode and errorMessage are
	// optional. errorCode here is a free string, unlike the CidOtpErrorCode attribute on each
	// CidResult.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0", required = true)
	protected Result result;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected ErrorCodeType errorCodeType;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected String errorCode;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected String errorMessage;

	/**
	 * Gets the value of the cidResults property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the cidResults property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getCidResults().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CidResult }
	 * 
	 * 
	 */
	public List<CidResult> getCidResults() {
		// There is no setter for this list, so lazy creation here is the only way to fill it. It
		// never returns null and always returns the same live list.
		if (cidResults == null) {
			cidResults = new ArrayList<CidResult>();
		}
		return this.cidResults;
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

}
