package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Seven elements in a fixed order: the first four are mandatory and the last three optional. The
 * agency element here is enrolmentAgencyCode, while SequenceNumberData uses ernolmentAgencyCode;
 * each name belongs to its own XML type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StationRegistrationData", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "registrarId",
        "enrolmentAgencyCode",
        "stationNumber",
        "machineCode",
        "serviceTagKey",
        "clientVersion",
        "clientType"
})
public class StationRegistrationData {

    // Mandatory in the schema only. JAXB does not reject a null here when marshalling; it omits
    // the element.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String registrarId;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String enrolmentAgencyCode;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String stationNumber;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String machineCode;
    // serviceTagKey, clientVersion and clientType are optional and read back as null when absent.
    // No format is enforced on any of them in this class.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected String serviceTagKey;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected String clientVersion;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected String clientType;

    /**
     * Gets the value of the registrarId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRegistrarId() {
        return registrarId;
    }

    /**
     * Sets the value of the registrarId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRegistrarId(String value) {
        registrarId = value;
    }

    /**
     * Gets the value of the enrolmentAgencyCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEnrolmentAgencyCode() {
        return enrolmentAgencyCode;
    }

    /**
     * Sets the value of the enrolmentAgencyCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEnrolmentAgencyCode(String value) {
        enrolmentAgencyCode = value;
    }

    /**
     * Gets the value of the stationNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStationNumber() {
        return stationNumber;
    }

    /**
     * Sets the value of the stationNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStationNumber(String value) {
        stationNumber = value;
    }

    /**
     * Gets the value of the machineCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMachineCode() {
        return machineCode;
    }

    /**
     * Sets the value of the machineCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMachineCode(String value) {
        machineCode = value;
    }

    /**
     * Gets the value of the serviceTagKey property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getServiceTagKey() {
        return serviceTagKey;
    }

    /**
     * Sets the value of the serviceTagKey property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setServiceTagKey(String value) {
        serviceTagKey = value;
    }

    /**
     * Gets the value of the clientVersion property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Sets the value of the clientVersion property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setClientVersion(String value) {
        clientVersion = value;
    }

    /**
     * Gets the value of the clientType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getClientType() {
        return clientType;
    }

    /**
     * Sets the value of the clientType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setClientType(String value) {
        clientType = value;
    }
}
