package in.gov.valberio.ec.ecmpapi.xml.bioverify.auth;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access means the annotations on the fields drive binding, not the getters. Every property
 * is an XML attribute; there are no child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BDBInfoType", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
public class BDBInfoType {

    /**
     * The explicit name gives the hyphenated XML attribute, so this field can be renamed freely.
     * Attributes without a name take the Java field name, and renaming those changes the XML.
     */
    @XmlAttribute(name = "format-owner")
    protected String formatOwner;
    @XmlAttribute(name = "format-type")
    protected String formatType;
    /**
     * A Boolean wrapper, so null means the attribute is left out when marshalling. It does not
     * default to false.
     */
    @XmlAttribute
    protected Boolean encryption;
    /**
     * Kept as the raw attribute text. Nothing here parses or checks the date format, so whatever
     * is set is written as is.
     */
    @XmlAttribute(name = "creation-date")
    protected String creationDate;
    /**
     * type, subtype and level are free strings. No set of allowed values is enforced here.
     */
    @XmlAttribute
    protected String type;
    @XmlAttribute
    protected String subtype;
    @XmlAttribute
    protected String level;
    @XmlAttribute(name = "product-owner")
    protected String productOwner;
    @XmlAttribute(name = "product-type")
    protected String productType;
    @XmlAttribute
    protected String purpose;
    /**
     * quality is held as a string, not a number. There is no range check and no numeric
     * comparison.
     */
    @XmlAttribute
    protected String quality;

    /**
     * Gets the value of the formatOwner property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFormatOwner() {
        return formatOwner;
    }

    /**
     * Sets the value of the formatOwner property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFormatOwner(String value) {
        this.formatOwner = value;
    }

    /**
     * Gets the value of the formatType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFormatType() {
        return formatType;
    }

    /**
     * Sets the value of the formatType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFormatType(String value) {
        this.formatType = value;
    }

    /**
     * Gets the value of the encryption property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isEncryption() {
        return encryption;
    }

    /**
     * Sets the value of the encryption property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setEncryption(Boolean value) {
        this.encryption = value;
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
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the subtype property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * Sets the value of the subtype property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSubtype(String value) {
        this.subtype = value;
    }

    /**
     * Gets the value of the level property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLevel() {
        return level;
    }

    /**
     * Sets the value of the level property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLevel(String value) {
        this.level = value;
    }

    /**
     * Gets the value of the productOwner property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProductOwner() {
        return productOwner;
    }

    /**
     * Sets the value of the productOwner property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProductOwner(String value) {
        this.productOwner = value;
    }

    /**
     * Gets the value of the productType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProductType() {
        return productType;
    }

    /**
     * Sets the value of the productType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProductType(String value) {
        this.productType = value;
    }

    /**
     * Gets the value of the purpose property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPurpose() {
        return purpose;
    }

    /**
     * Sets the value of the purpose property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPurpose(String value) {
        this.purpose = value;
    }

    /**
     * Gets the value of the quality property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getQuality() {
        return quality;
    }

    /**
     * Sets the value of the quality property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setQuality(String value) {
        this.quality = value;
    }

}
