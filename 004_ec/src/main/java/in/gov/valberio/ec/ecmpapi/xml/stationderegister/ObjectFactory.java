/*
 * Registry JAXB uses to create the station deregistration types and to wrap requests and responses
 * as global root elements. The create methods spelled with a capital R in DeRegister build bare
 * objects. The lower-case Deregister methods wrap an existing object in a JAXBElement named
 * deregisterStationRequest or deregisterStationResponse, which is needed because neither class is
 * itself annotated as a root element.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Element names used by the wrapper methods; they must match the XmlElementDecl names on those
     * methods.
     */
    private final static QName _DeregisterStationRequest_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", "deregisterStationRequest");
    private final static QName _DeregisterStationResponse_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", "deregisterStationResponse");

    public ObjectFactory() {
    }

    public StationDeRegistrationData createStationDeRegistrationData() {
        return new StationDeRegistrationData();
    }

    public DeRegisterStationRequest createDeRegisterStationRequest() {
        return new DeRegisterStationRequest();
    }

    public DeRegisterStationResponse createDeRegisterStationResponse() {
        return new DeRegisterStationResponse();
    }

    public AgencyDetails createAgencyDetails() {
        return new AgencyDetails();
    }

    public RegistrarDetails createRegistrarDetails() {
        return new RegistrarDetails();
    }

    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", name = "deregisterStationRequest")
    public JAXBElement<DeRegisterStationRequest> createDeregisterStationRequest(DeRegisterStationRequest value) {
        // A null scope marks the element as global, so it can serve as a document root.
        return new JAXBElement<>(_DeregisterStationRequest_QNAME, DeRegisterStationRequest.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0", name = "deregisterStationResponse")
    public JAXBElement<DeRegisterStationResponse> createDeregisterStationResponse(DeRegisterStationResponse value) {
        return new JAXBElement<>(_DeregisterStationResponse_QNAME, DeRegisterStationResponse.class, null, value);
    }
}
