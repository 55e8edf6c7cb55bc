/**
 * Sets the namespace for this package's types and makes their child elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.valberio.gov.in/client-integration/security-params-api/1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package in.gov.valberio.ec.ecmpapi.xml.security;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
