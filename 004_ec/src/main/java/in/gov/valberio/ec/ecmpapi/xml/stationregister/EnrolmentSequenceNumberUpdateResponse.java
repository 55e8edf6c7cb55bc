package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * result is written before errorCode; the timestamp attribute is inherited from Response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnrolmentSequenceNumberUpdateResponse", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "result",
        "errorCode"
})
public class EnrolmentSequenceNumberUpdateResponse
        extends Response {

    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected Result result;
    // Optional, so when the element is absent getErrorCode returns null and callers must check for
    // null before switching on it. Its text must be one of the SeqNumUpdateErrorCode constant
    // names.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected SeqNumUpdateErrorCode errorCode;

    /**
     * Gets the value of the result property.
     *
     * @return possible object is
     * {@link Result }
     */
    public Result getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value allowed object is
     *              {@link Result }
     */
    public void setResult(Result value) {
        result = value;
    }

    /**
     * Gets the value of the errorCode property.
     *
     * @return possible object is
     * {@link SeqNumUpdateErrorCode }
     */
    public SeqNumUpdateErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     *
     * @param value allowed object is
     *              {@link SeqNumUpdateErrorCode }
     */
    public void setErrorCode(SeqNumUpdateErrorCode value) {
        errorCode = value;
    }

}
