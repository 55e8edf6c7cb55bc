/**
 * Gives this package's JAXB types a default namespace and qualifies their elements unless an
 * annotation names another namespace.
 */
@XmlSchema(namespace = "http://www.valberio.gov.in/client-integration/token-api/1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package in.gov.valberio.ec.ecmpapi.xml.qssitv;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
