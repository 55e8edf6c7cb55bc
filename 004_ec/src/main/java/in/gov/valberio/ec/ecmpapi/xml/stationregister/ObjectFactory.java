/*
 * JAXB registry for the station-registration namespace. The no-argument methods build empty
 * instances of each bound type, including two token types from another package. The overloads
 * taking a value wrap it in a JAXBElement under a top-level element name. Those wrappers let the
 * four request and response classes, which carry only @XmlType here, be marshalled and
 * unmarshalled as root elements.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import in.gov.valberio.ec.ecmpapi.xml.tokendist.TokenEntities;
import in.gov.valberio.ec.ecmpapi.xml.tokendist.TokenEntity;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _RegisterStationRequest_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", "registerStationRequest");
    private static final QName _RegisterStationResponse_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", "registerStationResponse");
    private static final QName _EnrolmentSequenceNumberUpdateResponse_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", "enrolmentSequenceNumberUpdateResponse");
    private static final QName _EnrolmentSequenceNumberUpdateRequest_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", "enrolmentSequenceNumberUpdateRequest");

    public EnrolmentSequenceNumberUpdateResponse createEnrolmentSequenceNumberUpdateResponse() {
        return new EnrolmentSequenceNumberUpdateResponse();
    }

    public RegisterStationResponse createRegisterStationResponse() {
        return new RegisterStationResponse();
    }

    public AgencyDetails createAgencyDetails() {
        return new AgencyDetails();
    }

    public SequenceNumberData createSequenceNumberData() {
        return new SequenceNumberData();
    }

    /**
     * Builds the credentials object that Request holds in securityParameters; the method name
     * differs from the class name.
     */
    public RegistrationSecurityParameters createSecurityParameters() {
        return new RegistrationSecurityParameters();
    }

    public EnrolmentSequenceNumberUpdateRequest createEnrolmentSequenceNumberUpdateRequest() {
        return new EnrolmentSequenceNumberUpdateRequest();
    }

    /**
     * The token types are registered here because RegisterStationResponse's tokenMap field refers
     * to TokenEntities.
     */
    public TokenEntity createTokenEntity() {
        return new TokenEntity();
    }

    public StationRegistrationData createStationRegistrationData() {
        return new StationRegistrationData();
    }

    public TokenEntities createTokenEntities() {
        return new TokenEntities();
    }

    public RegisterStationRequest createRegisterStationRequest() {
        return new RegisterStationRequest();
    }

    public RegistrarDetails createRegistrarDetails() {
        return new RegistrarDetails();
    }

    /**
     * The null scope argument makes JAXBElement treat the element as global rather than local to
     * an enclosing type; the other three wrappers below follow the same pattern.
     */
    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", name = "registerStationRequest")
    public JAXBElement<RegisterStationRequest> createRegisterStationRequest(RegisterStationRequest value) {
        return new JAXBElement<RegisterStationRequest>(_RegisterStationRequest_QNAME, RegisterStationRequest.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", name = "registerStationResponse")
    public JAXBElement<RegisterStationResponse> createRegisterStationResponse(RegisterStationResponse value) {
        return new JAXBElement<RegisterStationResponse>(_RegisterStationResponse_QNAME, RegisterStationResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", name = "enrolmentSequenceNumberUpdateResponse")
    public JAXBElement<EnrolmentSequenceNumberUpdateResponse> createEnrolmentSequenceNumberUpdateResponse(EnrolmentSequenceNumberUpdateResponse value) {
        return new JAXBElement<EnrolmentSequenceNumberUpdateResponse>(_EnrolmentSequenceNumberUpdateResponse_QNAME, EnrolmentSequenceNumberUpdateResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", name = "enrolmentSequenceNumberUpdateRequest")
    public JAXBElement<EnrolmentSequenceNumberUpdateRequest> createEnrolmentSequenceNumberUpdateRequest(EnrolmentSequenceNumberUpdateRequest value) {
        return new JAXBElement<EnrolmentSequenceNumberUpdateRequest>(_EnrolmentSequenceNumberUpdateRequest_QNAME, EnrolmentSequenceNumberUpdateRequest.class, null, value);
    }

}
