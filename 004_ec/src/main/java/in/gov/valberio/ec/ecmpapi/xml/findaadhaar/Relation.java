package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The relation-info element of a resident record.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Relation {
}
