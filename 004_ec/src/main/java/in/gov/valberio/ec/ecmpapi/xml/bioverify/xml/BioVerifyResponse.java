package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BioVerifyResponse complex type.
 * 
 * <p>Holds a sequence of zero or more authResult elements followed by the
 * required result element and optional errorCodeType, errorCode and
 * errorMessage elements.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BioVerifyResponse", propOrder = {
    "authResult",
    "result",
    "errorCodeType",
    "errorCode",
    "errorMessage"
})
public class BioVerifyResponse {

    // Elements follow propOrder: every authResult first, then result, then the optional error
    // elements. Reordering propOrder changes the output sequence.
    protected List<BioVerifyResult> authResult;
    // Required only in a generated schema; a null result simply produces no result element when
    // marshalled.
    @XmlElement(required = true)
    protected Result result;
    // The ErrorCodeType type belongs to the common namespace, but this element is named in the
    // package namespace.
    protected ErrorCodeType errorCodeType;
    // Free text here, unlike BioVerifyResult.errorCode, which accepts only ErrorCode constants.
    protected String errorCode;
    protected String errorMessage;

    /**
     * Gets the value of the authResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the authResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAuthResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BioVerifyResult }
     * 
     * 
     */
    public List<BioVerifyResult> getAuthResult() {
        // The list is created lazily, so the getter never returns null; a response with no
        // authResult elements yields an empty list.
        if (authResult == null) {
            authResult = new ArrayList<BioVerifyResult>();
        }
        return this.authResult;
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
     * Gets the value of the errorCodeType property.
     * 
     * @return
     *     possible object is
     *     {@link ErrorCodeType }
     *     
     */
    public ErrorCodeType getErrorCodeType() {
        return errorCodeType;
    }

    /**
     * Sets the value of the errorCodeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ErrorCodeType }
     *     
     */
    public void setErrorCodeType(ErrorCodeType value) {
        this.errorCodeType = value;
    }

    /**
     * Gets the value of the errorCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorCode(String value) {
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

}
