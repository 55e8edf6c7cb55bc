package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The elements are written in the order ernolmentAgencyCode, stationNumber, machineCode,
 * enrolmentSequenceNumber. Each field name is its element name, so a rename changes the XML and
 * must be carried into propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SequenceNumberData", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "ernolmentAgencyCode",
        "stationNumber",
        "machineCode",
        "enrolmentSequenceNumber"
})
public class SequenceNumberData {

    // The three identifying codes are mandatory in the schema; only enrolmentSequenceNumber is
    // optional.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String ernolmentAgencyCode;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String stationNumber;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String machineCode;
    // BigInteger, so the value is unbounded. An absent element reads back as null, which is
    // distinct from zero, and callers must handle both.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
    protected BigInteger enrolmentSequenceNumber;

    /**
     * Gets the value of the ernolmentAgencyCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getErnolmentAgencyCode() {
        return ernolmentAgencyCode;
    }

    /**
     * Sets the value of the ernolmentAgencyCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setErnolmentAgencyCode(String value) {
        ernolmentAgencyCode = value;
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

}
