package in.gov.valberio.ec.ecmpapi.xml.qssitv;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TokenResponse", propOrder = { "token", "incrementor", "result", "errorCodeType", "errorCode", "errorMessage" })
public class TokenResponse {

    // Integer rather than int, so an absent element reads as null; unboxing it unchecked throws
    // NullPointerException.
    protected Integer token;
    protected Integer incrementor;
    // The only required element, and every other field may be null. An unmarshalled response
    // without it still gives null here.
    @XmlElement(required = true)
    protected Result result;
    // The element sits in the token-api namespace; only its enum type is declared in the common
    // namespace.
    protected ErrorCodeType errorCodeType;
    // Free text, not an enum, so any code the server sends is accepted.
    protected String errorCode;
    protected String errorMessage;

    /**
     * Gets the value of the token property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setToken(Integer value) {
        this.token = value;
    }

    /**
     * Gets the value of the incrementor property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getIncrementor() {
        return incrementor;
    }

    /**
     * Sets the value of the incrementor property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setIncrementor(Integer value) {
        this.incrementor = value;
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
