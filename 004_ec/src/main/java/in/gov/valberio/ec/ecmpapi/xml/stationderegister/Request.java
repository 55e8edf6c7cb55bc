/*
 * Abstract base for station deregistration requests, adding a required dateTime timestamp
 * attribute to EcmpRequest.
 */
package in.gov.valberio.ec.ecmpapi.xml.stationderegister;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Request", namespace = "http://www.valberio.gov.in/admin/enrolment/station-deregistration-api/1.0")
@XmlSeeAlso({
    DeRegisterStationRequest.class
})
public abstract class Request extends EcmpRequest {

    // Written as an attribute, not an element, so it is not affected by propOrder in subclasses.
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
