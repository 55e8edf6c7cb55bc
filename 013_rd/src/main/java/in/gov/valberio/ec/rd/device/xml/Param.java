/*
 * Holds only the name attribute, which JAXB fills through field access because there is no setter;
 * an absent name stays null.
 */
package in.gov.valberio.ec.rd.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One <code>Param</code> of a device's additional_info.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Param {

    @XmlAttribute(name = "name", required = true)
    protected String name;

    public String getName() {
        return name;
    }
}
