/*
 * Acts as the JAXB registry for this package. It creates empty request and response objects and
 * wraps filled ones in JAXBElements named ApiRequestMessage and ApiResponseMessage in the
 * client-integration namespace, which lets JAXB marshal them as root elements even though neither
 * class carries @XmlRootElement.
 */
package in.gov.valberio.ec.ecmpapi.xml.api;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _ApiRequestMessage_QNAME = new QName("http://www.valberio.gov.in/client-integration/client-integration-api/1.0", "ApiRequestMessage");
    private final static QName _ApiResponseMessage_QNAME = new QName("http://www.valberio.gov.in/client-integration/client-integration-api/1.0", "ApiResponseMessage");

    public ApiResponseMessage createApiResponseMessage() {
        return new ApiResponseMessage();
    }

    public ApiRequestMessage createApiRequestMessage() {
        return new ApiRequestMessage();
    }

    @XmlElementDecl(namespace = "http://www.valberio.gov.in/client-integration/client-integration-api/1.0", name = "ApiRequestMessage")
    public JAXBElement<ApiRequestMessage> createApiRequestMessage(ApiRequestMessage value) {
        // The null scope makes this a global element rather than one local to another type.
        return new JAXBElement<ApiRequestMessage>(_ApiRequestMessage_QNAME, ApiRequestMessage.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.valberio.gov.in/client-integration/client-integration-api/1.0", name = "ApiResponseMessage")
    public JAXBElement<ApiResponseMessage> createApiResponseMessage(ApiResponseMessage value) {
        return new JAXBElement<ApiResponseMessage>(_ApiResponseMessage_QNAME, ApiResponseMessage.class, null, value);
    }

}
