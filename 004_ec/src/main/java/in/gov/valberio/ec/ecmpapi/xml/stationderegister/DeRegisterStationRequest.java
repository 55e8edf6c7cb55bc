/*
 * Request body for deregistering a station: it adds one required deRegistrationData element to the
 * timestamp attribute inherited from Request.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Having no root element annotation, it is marshalled as a document through the ObjectFactory
 * method that wraps it as deregisterStationRequest.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeRegisterStationRequest", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", propOrder = {"deRegistrationData"})
public class DeRegisterStationRequest extends Request {

    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", required = true)
    protected StationDeRegistrationData deRegistrationData;

    public StationDeRegistrationData getDeRegistrationData() {
        return deRegistrationData;
    }

    public void setDeRegistrationData(StationDeRegistrationData value) {
        this.deRegistrationData = value;
    }
}
