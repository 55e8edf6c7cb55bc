/**
 * Makes the audit namespace the default for JAXB mappings in this package, and qualifies each
 * local element with a namespace.
 */
@XmlSchema(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", elementFormDefault = XmlNsForm.QUALIFIED)
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
