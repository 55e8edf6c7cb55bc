/*
 * Pairs a link id with its id type, both strings, as child elements that may appear in either
 * order. Both are required only in the schema sense: a null value is left out when marshalling, so
 * callers must set both to produce a complete element.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinkEnrolmentType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
public class LinkEnrolmentType {

    @XmlElement(name = "link-id", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String linkId;
    @XmlElement(name = "link-id-type", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String linkIdType;
    public String getLinkId() {
        return linkId;
    }
    public void setLinkId(String value) {
        this.linkId = value;
    }

    public String getLinkIdType() {
        return linkIdType;
    }

    public void setLinkIdType(String value) {
        this.linkIdType = value;
    }

}
