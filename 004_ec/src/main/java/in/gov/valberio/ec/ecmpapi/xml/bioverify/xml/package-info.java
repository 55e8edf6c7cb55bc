/**
 * Gives this package's types and elements that name no namespace of their own the bio-verify 1.1
 * namespace, with local elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.valberio.gov.in/client-integration/bio-verify/1.1", elementFormDefault = XmlNsForm.QUALIFIED)
package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
