/*
 * Registry JAXB uses to create SecurityParameters instances; it declares no root elements.
 */
package in.gov.valberio.ec.ecmpapi.xml.security;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public SecurityParameters createSecurityParameters() {
        return new SecurityParameters();
    }

}
