/*
 * Metadata element giving the enrolment type, an optional file name and a version attribute;
 * XmlRootElement lets it be marshalled or unmarshalled on its own as a metadata document.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
@XmlRootElement(name = "metadata", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
public class Metadata {

    // The XML form of this value comes from EnrolmentType's own binding; required only marks the
    // schema and does not stop a null being marshalled.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected EnrolmentType type;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String filename;
    // Written as an attribute of the metadata element, not as a child element.
    @XmlAttribute(name = "version")
    protected String version;
    public EnrolmentType getType() {
        return type;

    }

    public void setType(EnrolmentType value) {
        this.type = value;
    }

    public String getFilename() {
        return filename;
    }



    public void setFilename(String value) {
        this.filename = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
