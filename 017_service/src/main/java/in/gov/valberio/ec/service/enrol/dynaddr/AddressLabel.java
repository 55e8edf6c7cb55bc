package in.gov.valberio.ec.service.enrol.dynaddr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Label of an address field: a resource key (id), a key to use when id has no text (altId), and
 * the literal text (value) used when there is no id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AddressLabel {

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String altId;
    @XmlAttribute
    private String value;

    public String getId() {
        return id;
    }

    public String getAltId() {
        return altId;
    }

    public String getValue() {
        return value;
    }
}
