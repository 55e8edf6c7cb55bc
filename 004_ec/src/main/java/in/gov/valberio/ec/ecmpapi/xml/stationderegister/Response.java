/*
 * Abstract base for station deregistration responses, supplying a required dateTime timestamp
 * attribute; unlike Request, it extends no other class.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Response", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
@XmlSeeAlso({
    DeRegisterStationResponse.class
})
public abstract class Response {

    // Marshalled as an xs:dateTime attribute on the response element.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }
}
