package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Request of the find-Aadhaar call.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FindAadhaarRequest extends EcmpRequest {
}
