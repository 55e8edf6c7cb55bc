package in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link CidResult }
	 * 
	 */
	public CidResult createCidResult() {
		// JAXB finds this package's bound classes through this registry. Each factory returns a
		// new, empty instance whose lists are still null until their getters run.
		return new CidResult();
	}

	/**
	 * Create an instance of {@link CidOtpRequest }
	 * 
	 */
	public CidOtpRequest createCidOtpRequest() {
		return new CidOtpRequest();
	}

	/**
	 * Create an instance of {@link Pid }
	 * 
	 */
	public Pid createPid() {
		return new Pid();
	}

	/**
	 * Create an instance of {@link CidOtpResponse }
	 * 
	 */
	public CidOtpResponse createCidOtpResponse() {
		return new CidOtpResponse();
	}

}
