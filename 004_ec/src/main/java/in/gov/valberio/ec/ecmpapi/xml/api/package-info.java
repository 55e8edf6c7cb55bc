/**
 * Sets the default XML namespace for this package and requires child elements to be
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.valberio.gov.in/client-integration/client-integration-api/1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package in.gov.valberio.ec.ecmpapi.xml.api;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
