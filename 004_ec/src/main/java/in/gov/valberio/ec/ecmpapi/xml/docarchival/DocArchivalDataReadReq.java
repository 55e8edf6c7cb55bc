package in.gov.valberio.ec.ecmpapi.xml.docarchival;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the fields directly; the accessors below play no part in the XML mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocArchivalDataReadReq", namespace = "http://www.valberio.gov.in/server/archival/archivaldoc-read-request_v1_0")
public class DocArchivalDataReadReq extends EcmpRequest {
    /**
     * The id element is qualified with the request namespace, while idType is an attribute with no
     * namespace. JAXB uses required only for schema generation and does not reject input that
     * lacks it.
     */
    @XmlElement(namespace = "http://www.valberio.gov.in/server/archival/archivaldoc-read-request_v1_0", required = true)
    protected String id;

    @XmlAttribute(required = true)
    protected String idType;

    /**
     * Gets the required id value, and returns a String.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Sets an instance of String to the required id property.
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the required idType property, and returns a String.
     */
    public String getIdType() {
        return this.idType;
    }

    /**
     * Sets an instance of String to the required idType property.
     */
    public void setIdType(String value) {
        this.idType = value;
    }
}
