package in.gov.valberio.ec.ecmpapi.xml.common;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB object registry for the in.gov.valberio.ec.ecmpapi.xml.common package.
 * It declares no factory methods.
 * 
 */
@XmlRegistry
public class ObjectFactory {

}
