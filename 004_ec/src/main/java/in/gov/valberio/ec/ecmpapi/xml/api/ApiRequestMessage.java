/*
 * Defines a JAXB-bound request that extends EcmpRequest with two byte arrays and a timestamp. JAXB
 * reads and writes the fields directly, emitting securityParameters and then data as elements in
 * that order, and writing timestamp as a required xs:dateTime attribute; data is also required,
 * while securityParameters may be absent.
 */
package in.gov.valberio.ec.ecmpapi.xml.api;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiRequestMessage", propOrder = {
        "securityParameters",
        "data"
})
public class ApiRequestMessage extends EcmpRequest {
    // JAXB maps byte[] to base64Binary, so these bytes appear in the XML as base64 text.
    protected byte[] securityParameters;
    @XmlElement(required = true)
    protected byte[] data;
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

    public byte[] getSecurityParameters() {
        return securityParameters;
    }

    /**
     * Sets the value of the securityParameters property.
     *
     * @param value allowed object is
     *              byte[]
     */
    public void setSecurityParameters(byte[] value) {
        this.securityParameters = value;
    }

    /**
     * Gets the value of the data property.
     *
     * @return possible object is
     * byte[]
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

}
