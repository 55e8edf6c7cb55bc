/*
 * Minimal introducer reference with an id and a name, both strings, marshalled in the fixed order
 * id then name, as propOrder requires. Both are marked required for the schema only, so a null
 * value is simply omitted when marshalling.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntroducerType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
    "id",
    "name"
})
public class IntroducerType {

    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String id;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String name;
    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
