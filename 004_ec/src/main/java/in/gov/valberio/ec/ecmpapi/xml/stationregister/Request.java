package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Abstract, so JAXB never instantiates it. XmlSeeAlso registers both concrete requests, so a
 * context built from this base class can bind them too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Request", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "securityParameters"
})
@XmlSeeAlso({
        EnrolmentSequenceNumberUpdateRequest.class,
        RegisterStationRequest.class
})
public abstract class Request extends EcmpRequest {

    // Inherited elements are written before a subclass's own elements, so securityParameters
    // always opens the request body.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected RegistrationSecurityParameters securityParameters;
    // timestamp is an attribute with no namespace, unlike the elements, and is written in
    // xs:dateTime form. A timezone is included only when the calendar has one set.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

    /**
     * Gets the value of the securityParameters property.
     *
     * @return possible object is
     * {@link RegistrationSecurityParameters }
     */
    public RegistrationSecurityParameters getSecurityParameters() {
        return securityParameters;
    }

    /**
     * Sets the value of the securityParameters property.
     *
     * @param value allowed object is
     *              {@link RegistrationSecurityParameters }
     */
    public void setSecurityParameters(RegistrationSecurityParameters value) {
        securityParameters = value;
    }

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
