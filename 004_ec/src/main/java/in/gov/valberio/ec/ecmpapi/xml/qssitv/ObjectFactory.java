package in.gov.valberio.ec.ecmpapi.xml.qssitv;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * in.gov.valberio.ec.ecmpapi.xml.qssitv
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TokenResponse }
     */
    public TokenResponse createTokenResponse() {
        return new TokenResponse();
    }

    /**
     * Create an instance of {@link TokenRequest }
     */
    public TokenRequest createTokenRequest() {
        return new TokenRequest();
    }
}
