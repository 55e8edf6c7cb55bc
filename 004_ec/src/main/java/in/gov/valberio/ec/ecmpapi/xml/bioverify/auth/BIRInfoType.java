package in.gov.valberio.ec.ecmpapi.xml.bioverify.auth;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * creator and index are child elements, written in the order fixed by propOrder. The other fields
 * are attributes and are not part of that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BIRInfoType", namespace = "urn:oid:1.1.19785.0.257.1.7.0", propOrder = {"creator", "index"})
public class BIRInfoType {

    // The explicit namespace puts the element in the CBEFF namespace, whatever default the package
    // declares.
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected String creator;
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0" )
    protected String index;
    // Null leaves the integrity attribute out, and isIntegrity then returns null rather than
    // false.
    @XmlAttribute
    protected Boolean integrity;
    @XmlAttribute(name = "creation-date")
    protected String creationDate;
    // Both validity bounds are stored as raw strings. Nothing checks that not-valid-before comes
    // earlier than not-valid-after.
    @XmlAttribute(name = "not-valid-before")
    protected String notValidBefore;
    @XmlAttribute(name = "not-valid-after")
    protected String notValidAfter;

    /**
     * Gets the value of the creator property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCreator() {
        return creator;
    }

    /**
     * Sets the value of the creator property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Gets the value of the index property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIndex(String value) {
        this.index = value;
    }

    /**
     * Gets the value of the integrity property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIntegrity() {
        return integrity;
    }

    /**
     * Sets the value of the integrity property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIntegrity(Boolean value) {
        this.integrity = value;
    }

    /**
     * Gets the value of the creationDate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the notValidBefore property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNotValidBefore() {
        return notValidBefore;
    }

    /**
     * Sets the value of the notValidBefore property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNotValidBefore(String value) {
        this.notValidBefore = value;
    }

    /**
     * Gets the value of the notValidAfter property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNotValidAfter() {
        return notValidAfter;
    }

    /**
     * Sets the value of the notValidAfter property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNotValidAfter(String value) {
        this.notValidAfter = value;
    }

}
