package in.gov.valberio.ec.rd.rest.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One <code>ProviderModel</code> entry of a Version answer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ProviderModel {
}
