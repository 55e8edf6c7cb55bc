/*
 * Payload describing which station to deregister: registrar, enrolment agency, station number and
 * machine code are required elements, while user name, service tag key, client version,
 * deregistration time and client type are optional. JAXB binds the fields directly and writes them
 * in propOrder sequence, with clientType last. DeRegisterStationRequest holds one instance in its
 * deRegistrationData element.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Every bound field must appear in propOrder; a field added without an entry there stops the JAXB
 * context from being created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StationDeRegistrationData", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0",
        propOrder = {"userName",
    "registrarId",
    "enrolmentAgencyCode",
    "stationNumber",
    "machineCode",
    "serviceTagKey",
    "clientVersion",
    "deRegistrationTime",
        "clientType"})
public class StationDeRegistrationData {

    // Optional, unlike registrarId and the other identifying fields, so it may be absent from a
    // marshalled payload.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected String userName;
    // The four required elements are enforced only by schema validation; a null here is omitted
    // from the output rather than causing an error.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected String registrarId;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected String enrolmentAgencyCode;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected String stationNumber;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected String machineCode;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected String serviceTagKey;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected String clientVersion;
    // Written as an xs:dateTime element, unlike the timestamp attribute on Request, so the
    // deregistration time and the request time are carried separately.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar deRegistrationTime;

    // Listed last in propOrder, so it is written after deRegistrationTime.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected String clientType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getRegistrarId() {
        return registrarId;
    }

    public void setRegistrarId(String value) {
        this.registrarId = value;
    }

    public String getEnrolmentAgencyCode() {
        return enrolmentAgencyCode;
    }

    public void setEnrolmentAgencyCode(String value) {
        this.enrolmentAgencyCode = value;
    }

    public String getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(String value) {
        this.stationNumber = value;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String value) {
        this.machineCode = value;
    }

    public String getServiceTagKey() {
        return serviceTagKey;
    }

    public void setServiceTagKey(String value) {
        this.serviceTagKey = value;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String value) {
        this.clientVersion = value;
    }

    // Returns the stored calendar object itself, so changing it alters this payload.
    public XMLGregorianCalendar getDeRegistrationTime() {
        return deRegistrationTime;
    }

    public void setDeRegistrationTime(XMLGregorianCalendar value) {
        this.deRegistrationTime = value;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
