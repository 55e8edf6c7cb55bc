package in.gov.valberio.ec.rd.device.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The <code>RDService</code> answer of an RD service: its status (READY, USED, NOTREADY) and the
 * interfaces it offers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RDService")
public class RDService {

    @XmlAttribute(name = "status", required = true)
    protected String status;
    @XmlElement(name = "Interface")
    protected List<Interface> Interface = new ArrayList<Interface>();

    public String getStatus() {
        return status;
    }

    public List<Interface> getInterface() {
        return Interface;
    }
}
