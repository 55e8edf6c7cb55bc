package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of the find-Aadhaar call.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindAadhaarRequest", namespace = "http://www.valberio.gov.in/client-integration/findaadhaar/1.0")
public class FindAadhaarRequest extends EcmpRequest {
}
