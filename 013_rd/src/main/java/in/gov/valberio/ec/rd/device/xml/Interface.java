package in.gov.valberio.ec.rd.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One <code>Interface</code> of an RDService answer: the verb it serves (id, e.g. CAPTURE) and
 * the path to call it on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Interface {

    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "path", required = true)
    protected String path;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
