package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BDBInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BDBInfoType", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
public class BDBInfoType {

    /**
     * Every property of this type is an XML attribute and there are no child elements, so no
     * propOrder is given. Field access means JAXB reads and writes these fields directly and never
     * calls the getters or setters, so logic added to an accessor does not run during marshalling
     * or unmarshalling.
     */
    @XmlAttribute(name = "format-owner")
    protected String formatOwner;
    /**
     * The hyphenated XML names are fixed by the name argument, so renaming a field that has an
     * explicit name leaves the document unchanged. Fields annotated without a name take their XML
     * name from the field itself, so renaming those does change the document.
     */
    @XmlAttribute(name = "format-type")
    protected String formatType;
    /**
     * This is a boxed Boolean rather than boolean: null leaves the attribute out on marshalling,
     * and the field stays null when the document has no such attribute.
     */
    @XmlAttribute
    protected Boolean encryption;
    /**
     * Dates are held as plain strings, so no format is parsed or checked here; whatever text is
     * set is written unchanged.
     */
    @XmlAttribute(name = "creation-date")
    protected String creationDate;
    /**
     * The XML name comes from the field, so the attribute is literally "type"; the same holds for
     * subtype, level, purpose and quality.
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
     * This is a String here, unlike the Integer quality elements in BiometricCaptureType and
     * BiometricMatchType, so any text is accepted and no numeric range applies.
     */
    @XmlAttribute
    protected String quality;

    /**
     * Gets the value of the formatOwner property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormatOwner() {
        return formatOwner;
    }

    /**
     * Sets the value of the formatOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormatOwner(String value) {
        this.formatOwner = value;
    }

    /**
     * Gets the value of the formatType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormatType() {
        return formatType;
    }

    /**
     * Sets the value of the formatType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormatType(String value) {
        this.formatType = value;
    }

    /**
     * Gets the value of the encryption property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEncryption() {
        // May return null when the attribute was absent; unboxing the result directly in a
        // condition then throws NullPointerException.
        return encryption;
    }

    /**
     * Sets the value of the encryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEncryption(Boolean value) {
        this.encryption = value;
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
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the subtype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * Sets the value of the subtype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubtype(String value) {
        this.subtype = value;
    }

    /**
     * Gets the value of the level property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLevel() {
        return level;
    }

    /**
     * Sets the value of the level property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLevel(String value) {
        this.level = value;
    }

    /**
     * Gets the value of the productOwner property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductOwner() {
        return productOwner;
    }

    /**
     * Sets the value of the productOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductOwner(String value) {
        this.productOwner = value;
    }

    /**
     * Gets the value of the productType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductType() {
        return productType;
    }

    /**
     * Sets the value of the productType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductType(String value) {
        this.productType = value;
    }

    /**
     * Gets the value of the purpose property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPurpose() {
        return purpose;
    }

    /**
     * Sets the value of the purpose property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPurpose(String value) {
        this.purpose = value;
    }

    /**
     * Gets the value of the quality property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuality() {
        return quality;
    }

    /**
     * Sets the value of the quality property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQuality(String value) {
        this.quality = value;
    }

}
