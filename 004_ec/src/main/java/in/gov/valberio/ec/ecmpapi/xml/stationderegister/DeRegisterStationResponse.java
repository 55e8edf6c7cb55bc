/*
 * Reply to a station deregistration, bound by JAXB to the DeRegisterStationResponse type and
 * carrying the timestamp attribute from Response. Only result is required; the station number,
 * machine code, error code, registrar details and agency details are optional elements written in
 * propOrder sequence, and any that are missing stay null after unmarshalling.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder entry must spell registarDetails exactly like the field, because under field
 * access property names come from field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeRegisterStationResponse", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", propOrder = {"result",
    "stationNumber",
    "machineCode",
    "errorCode",
    "registarDetails",
    "agencyDetails"})
public class DeRegisterStationResponse extends Response {

    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected Result result;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected String stationNumber;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected String machineCode;
    // Its only possible non-null value is UNKNOWN_ERROR, the single constant of
    // StationDeRegistrationErrorCode.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected StationDeRegistrationErrorCode errorCode;
    // The field and its element are both named registarDetails while the type is RegistrarDetails,
    // so renaming the field changes the XML element name.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected RegistrarDetails registarDetails;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
    protected AgencyDetails agencyDetails;

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        this.result = value;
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

    public StationDeRegistrationErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(StationDeRegistrationErrorCode value) {
        this.errorCode = value;
    }

    public RegistrarDetails getRegistarDetails() {
        return registarDetails;
    }

    public void setRegistarDetails(RegistrarDetails value) {
        this.registarDetails = value;
    }

    public AgencyDetails getAgencyDetails() {
        return agencyDetails;
    }

    public void setAgencyDetails(AgencyDetails value) {
        this.agencyDetails = value;
    }
}
