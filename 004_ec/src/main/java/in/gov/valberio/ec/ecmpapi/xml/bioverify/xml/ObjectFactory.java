package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the in.gov.valberio.ec.ecmpapi.xml.bioverify.xml package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB needs a public no-argument constructor to instantiate this registry.
     */
    public ObjectFactory() {
    }

    /**
     * Each factory method returns a new, empty instance: all fields start null, and the list
     * getters create their lists on demand.
     */
    public BioVerifyResponse createBioVerifyResponse() {
        return new BioVerifyResponse();
    }

    public BioVerifyResult createBioVerifyResult() {
        return new BioVerifyResult();
    }

    public BioVerifyRequest createBioVerifyRequest() {
        return new BioVerifyRequest();
    }

    public Pid createPid() {
        return new Pid();
    }

}
