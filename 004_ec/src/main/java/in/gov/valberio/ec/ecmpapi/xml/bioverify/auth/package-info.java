/**
 * Default namespace for names in this package that declare none themselves.
 */
@XmlSchema(namespace = "http://www.valberio.gov.in/authentication/uid-auth-response/1.0")
package in.gov.valberio.ec.ecmpapi.xml.bioverify.auth;

import javax.xml.bind.annotation.XmlSchema;
