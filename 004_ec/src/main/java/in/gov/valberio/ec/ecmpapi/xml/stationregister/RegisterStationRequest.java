package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * securityParameters from Request comes before registrationData in the XML, and registrationData
 * is the only element this subclass adds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegisterStationRequest", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "registrationData"
})
public class RegisterStationRequest
        extends Request {

    // Renaming this field changes the element name and must be matched in propOrder.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected StationRegistrationData registrationData;

    /**
     * Gets the value of the registrationData property.
     *
     * @return possible object is
     * {@link StationRegistrationData }
     */
    public StationRegistrationData getRegistrationData() {
        return registrationData;
    }

    /**
     * Sets the value of the registrationData property.
     *
     * @param value allowed object is
     *              {@link StationRegistrationData }
     */
    public void setRegistrationData(StationRegistrationData value) {
        registrationData = value;
    }

}
