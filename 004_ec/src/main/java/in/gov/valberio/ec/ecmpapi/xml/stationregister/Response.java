package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * There is no propOrder because the only property is an attribute, and attribute order carries no
 * meaning in XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Response", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1")
@XmlSeeAlso({
        EnrolmentSequenceNumberUpdateResponse.class,
        RegisterStationResponse.class
})
public abstract class Response {

    // Unlike Request, there are no securityParameters; timestamp is an unqualified xs:dateTime
    // attribute.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

    /**
     * Gets the value of the timestamp property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        timestamp = value;
    }
}
