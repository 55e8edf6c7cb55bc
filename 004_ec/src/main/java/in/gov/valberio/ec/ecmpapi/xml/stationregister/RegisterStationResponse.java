package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import in.gov.valberio.ec.ecmpapi.xml.tokendist.TokenEntities;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of the elements: result, enrolmentSequenceNumber, errorCode,
 * registarDetails, agencyDetails, tokenMap. Each entry must spell its field name exactly as
 * declared, because the field name is also the element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegisterStationResponse", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "result",
        "enrolmentSequenceNumber",
        "errorCode",
        "registarDetails",
        "agencyDetails",
        "tokenMap"
})
public class RegisterStationResponse
        extends Response {

    // This is the only mandatory element. Every other field here is optional and reads back as
    // null when its element is absent.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected Result result;
    // BigInteger maps to an unbounded xs:integer, so the number never overflows on the wire.
    // Converting it with intValue or longValue can silently truncate large values.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected BigInteger enrolmentSequenceNumber;
    // Holds one of the StationRegistrationErrorCode names, not a SeqNumUpdateErrorCode.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected StationRegistrationErrorCode errorCode;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected RegistrarDetails registarDetails;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected AgencyDetails agencyDetails;
    // This type comes from the tokendist package; ObjectFactory in this package also creates it so
    // that the context knows the type.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected TokenEntities tokenMap;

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
     * Gets the value of the enrolmentSequenceNumber property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getEnrolmentSequenceNumber() {
        return enrolmentSequenceNumber;
    }

    /**
     * Sets the value of the enrolmentSequenceNumber property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setEnrolmentSequenceNumber(BigInteger value) {
        enrolmentSequenceNumber = value;
    }

    /**
     * Gets the value of the errorCode property.
     *
     * @return possible object is
     * {@link StationRegistrationErrorCode }
     */
    public StationRegistrationErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     *
     * @param value allowed object is
     *              {@link StationRegistrationErrorCode }
     */
    public void setErrorCode(StationRegistrationErrorCode value) {
        errorCode = value;
    }

    /**
     * Gets the value of the registarDetails property.
     *
     * @return possible object is
     * {@link RegistrarDetails }
     */
    public RegistrarDetails getRegistarDetails() {
        return registarDetails;
    }

    /**
     * Sets the value of the registarDetails property.
     *
     * @param value allowed object is
     *              {@link RegistrarDetails }
     */
    public void setRegistarDetails(RegistrarDetails value) {
        registarDetails = value;
    }

    /**
     * Gets the value of the agencyDetails property.
     *
     * @return possible object is
     * {@link AgencyDetails }
     */
    public AgencyDetails getAgencyDetails() {
        return agencyDetails;
    }

    /**
     * Sets the value of the agencyDetails property.
     *
     * @param value allowed object is
     *              {@link AgencyDetails }
     */
    public void setAgencyDetails(AgencyDetails value) {
        agencyDetails = value;
    }

    /**
     * Gets the value of the tokenMap property.
     *
     * @return possible object is
     * {@link TokenEntities }
     */
    public TokenEntities getTokenMap() {
        return tokenMap;
    }

    /**
     * Sets the value of the tokenMap property.
     *
     * @param value allowed object is
     *              {@link TokenEntities }
     */
    public void setTokenMap(TokenEntities value) {
        tokenMap = value;
    }

}
