package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BioVerifyResult complex type.
 * 
 * <p>Holds an optional authResponse element; uid, pidType, result,
 * errorCode, errorMessage, authRef and authInfo are mapped as attributes.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BioVerifyResult", propOrder = {
    "authResponse"
})
public class BioVerifyResult {

    // This is the only child element; every other field is an attribute. Because it is a String,
    // any markup it carries is escaped when marshalled and read back as plain text.
    protected String authResponse;
    @XmlAttribute
    protected String uid;
    // Only RESIDENT, OPERATOR, SUPERVISOR or INTRODUCER can be written here.
    @XmlAttribute
    protected PidType pidType;
    // Uses the same Result enum as BioVerifyResponse.result, so SUCCESS, FAILURE and PARTIAL are
    // the only values written.
    @XmlAttribute
    protected Result result;
    // Typed as ErrorCode, so only its four constant names can be written; a null field leaves the
    // attribute out.
    @XmlAttribute
    protected ErrorCode errorCode;
    // errorMessage, authRef and authInfo are plain text with no format check, and each is left out
    // of the output when null.
    @XmlAttribute
    protected String errorMessage;
    @XmlAttribute
    protected String authRef;
    @XmlAttribute
    protected String authInfo;

    /**
     * Gets the value of the authResponse property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthResponse() {
        return authResponse;
    }

    /**
     * Sets the value of the authResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthResponse(String value) {
        this.authResponse = value;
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
     *     {@link ErrorCode }
     *     
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ErrorCode }
     *     
     */
    public void setErrorCode(ErrorCode value) {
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
