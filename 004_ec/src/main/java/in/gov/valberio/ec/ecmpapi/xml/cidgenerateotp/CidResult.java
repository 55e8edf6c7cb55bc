package in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp;

import in.gov.valberio.ec.ecmpapi.xml.common.Result;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>JSON Object for cid-result
 * 
 * <p>Java class for cidResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="cidResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="authResponse" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="uid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="pidType" type="{http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0}PidType" />
 *       &lt;attribute name="result" type="{http://www.valberio.gov.in/client-integration/common/1.0}Result" />
 *       &lt;attribute name="errorCode" type="{http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0}CidOtpErrorCode" />
 *       &lt;attribute name="errorMessage" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="authRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="authInfo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cidResult", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0", propOrder = {
    "authResponse"
})
public class CidResult {

    // authResponse is the only child element, so it alone appears in propOrder. Every other field
    // in this class is an XML attribute, and attributes whose value is null are left out when
    // written.
    @XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected String authResponse;
    @XmlAttribute(name = "uid")
    protected String uid;
    // This is the cidgenerateotp PidType, not the common one. The two are distinct Java types with
    // the same constants.
    @XmlAttribute(name = "pidType")
    protected PidType pidType;
    // This is a per-entry outcome, optional here, and separate from the required result element on
    // CidOtpResponse.
    @XmlAttribute(name = "result")
    protected Result result;
    // Only CidOtpErrorCode constants can be stored here, whereas CidOtpResponse keeps its
    // errorCode as a plain string.
    @XmlAttribute(name = "errorCode")
    protected CidOtpErrorCode errorCode;
    @XmlAttribute(name = "errorMessage")
    protected String errorMessage;
    @XmlAttribute(name = "authRef")
    protected String authRef;
    @XmlAttribute(name = "authInfo")
    protected String authInfo;

    public String getAuthResponse() {
		return authResponse;
	}

	public void setAuthResponse(String authResponse) {
		this.authResponse = authResponse;
	}

	/**
     * Gets the value of the uid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUid(String value) {
        this.uid = value;
    }

    /**
     * Gets the value of the pidType property.
     * 
     * @return
     *     possible object is
     *     {@link PidType }
     *     
     */
    public PidType getPidType() {
        return pidType;
    }

    /**
     * Sets the value of the pidType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PidType }
     *     
     */
    public void setPidType(PidType value) {
        this.pidType = value;
    }

    /**
     * Gets the value of the result property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setResult(Result value) {
        this.result = value;
    }

    /**
     * Gets the value of the errorCode property.
     * 
     * @return
     *     possible object is
     *     {@link CidOtpErrorCode }
     *     
     */
    public CidOtpErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link CidOtpErrorCode }
     *     
     */
    public void setErrorCode(CidOtpErrorCode value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the errorMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    /**
     * Gets the value of the authRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthRef() {
        return authRef;
    }

    /**
     * Sets the value of the authRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthRef(String value) {
        this.authRef = value;
    }

    /**
     * Gets the value of the authInfo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthInfo() {
        return authInfo;
    }

    /**
     * Sets the value of the authInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthInfo(String value) {
        this.authInfo = value;
    }

}
