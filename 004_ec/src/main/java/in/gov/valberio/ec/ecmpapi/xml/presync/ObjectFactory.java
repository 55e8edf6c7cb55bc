package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the in.gov.valberio.ec.ecmpapi.xml.presync
 * package. <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName PRE_SYNC_REQUEST_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", "preSyncRequest");
    private final static QName PRE_SYNC_RESPONSE_QNAME = new QName("http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", "preSyncResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: in.gov.valberio.ec.ecmpapi.xml.presync
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Parameters }
     *
     */
    public Parameters createParameters() {
        return new Parameters();
    }

    /**
     * Create an instance of {@link PreSyncResponse }
     *
     */
    public PreSyncResponse createPreSyncResponse() {
        return new PreSyncResponse();
    }

    /**
     * Create an instance of {@link OnBoardedOperatorList }
     *
     */
    public OnBoardedOperatorList createOnBoardedOperatorList() {
        return new OnBoardedOperatorList();
    }

    /**
     * Create an instance of {@link BlackListedOperators }
     *
     */
    public BlackListedOperators createBlackListedOperators() {
        return new BlackListedOperators();
    }

    /**
     * Create an instance of {@link ConfigParameters }
     *
     */
    public ConfigParameters createConfigParameters() {
        return new ConfigParameters();
    }

    /**
     * Create an instance of {@link PreSyncRequest }
     *
     */
    public PreSyncRequest createPreSyncRequest() {
        // The no-argument form returns a bare PreSyncRequest with no element name. Pass it to
        // createPreSyncRequest(PreSyncRequest) to get something that marshals as a root element.
        return new PreSyncRequest();
    }

    /**
     * Create an instance of {@link OnBoardedOperator }
     *
     */
    public OnBoardedOperator createOnBoardedOperator() {
        return new OnBoardedOperator();
    }

    /**
     * Create an instance of {@link PreSyncRequestDetails }
     *
     */
    public PreSyncRequestDetails createPreSyncRequestDetails() {
        return new PreSyncRequestDetails();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PreSyncRequest }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", name = "preSyncRequest")
    public JAXBElement<PreSyncRequest> createPreSyncRequest(PreSyncRequest value) {
        // PreSyncRequest has no @XmlRootElement, so this wrapper supplies the root element name
        // for marshalling. A null scope makes it a global element. The given instance is wrapped,
        // not copied.
        return new JAXBElement<PreSyncRequest>(PRE_SYNC_REQUEST_QNAME, PreSyncRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PreSyncResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", name = "preSyncResponse")
    public JAXBElement<PreSyncResponse> createPreSyncResponse(PreSyncResponse value) {
        // Same wrapping for the response, built on PRE_SYNC_RESPONSE_QNAME. It must use the same
        // namespace as the annotation above.
        return new JAXBElement<PreSyncResponse>(PRE_SYNC_RESPONSE_QNAME, PreSyncResponse.class, null, value);
    }

}
