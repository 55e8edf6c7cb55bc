package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BIRInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BIRInfoType", namespace = "urn:oid:1.1.19785.0.257.1.7.0", propOrder = {
        "creator",
        "index"
})
public class BIRInfoType {

    // creator and index are child elements written in propOrder sequence, creator before index.
    // The four attributes are not listed there because propOrder orders only elements. Both
    // elements use the same namespace as the type, and that namespace has to match the incoming
    // document for them to bind.
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected String creator;
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected String index;
    // Boxed Boolean: null omits the attribute, and isIntegrity can return null, so unboxing it
    // without a check throws NullPointerException.
    @XmlAttribute
    protected Boolean integrity;
    // Shares its XML name with the creation-date attribute of BDBInfoType but is a separate field;
    // setting one does not set the other.
    @XmlAttribute(name = "creation-date")
    protected String creationDate;
    // Validity bounds are raw strings with no parsing. Comparing them as strings is lexical, not
    // chronological, unless the text format makes the two agree.
    @XmlAttribute(name = "not-valid-before")
    protected String notValidBefore;
    @XmlAttribute(name = "not-valid-after")
    protected String notValidAfter;

    /**
     * Gets the value of the creator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreator() {
        return creator;
    }

    /**
     * Sets the value of the creator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndex(String value) {
        this.index = value;
    }

    /**
     * Gets the value of the integrity property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIntegrity() {
        return integrity;
    }

    /**
     * Sets the value of the integrity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIntegrity(Boolean value) {
        this.integrity = value;
    }

    /**
     * Gets the value of the creationDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the notValidBefore property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotValidBefore() {
        return notValidBefore;
    }

    /**
     * Sets the value of the notValidBefore property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotValidBefore(String value) {
        this.notValidBefore = value;
    }

    /**
     * Gets the value of the notValidAfter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotValidAfter() {
        return notValidAfter;
    }

    /**
     * Sets the value of the notValidAfter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotValidAfter(String value) {
        this.notValidAfter = value;
    }

}
