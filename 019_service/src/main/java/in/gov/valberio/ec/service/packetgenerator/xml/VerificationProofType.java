package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VerificationProofType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationProofType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
	"headOfFamily", "introducer", "document" })
public class VerificationProofType {

    // Unlike the audit types, propOrder fixes the sequence HeadOfFamily, Introducer, Document.
    // Reordering the fields does not change the output, but editing propOrder does. Element names
    // are capitalised exactly as written here.
    @XmlElement(name = "HeadOfFamily", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected HeadOfFamilyType headOfFamily;
    @XmlElement(name = "Introducer", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected IntroducerType introducer;
    // All three elements are optional, and any left null is omitted. A proof may therefore carry
    // none, one, two or all of them.
    @XmlElement(name = "Document", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected DocumentType document;

    /**
     * Gets the value of the headOfFamily property.
     * 
     * @return
     *     possible object is
     *     {@link HeadOfFamilyType }
     *     
     */
    public HeadOfFamilyType getHeadOfFamily() {
        return headOfFamily;
    }

    /**
     * Sets the value of the headOfFamily property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeadOfFamilyType }
     *     
     */
    public void setHeadOfFamily(HeadOfFamilyType value) {
        this.headOfFamily = value;
    }

    /**
     * Gets the value of the introducer property.
     * 
     * @return
     *     possible object is
     *     {@link IntroducerType }
     *     
     */
    public IntroducerType getIntroducer() {
        return introducer;
    }

    /**
     * Sets the value of the introducer property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntroducerType }
     *     
     */
    public void setIntroducer(IntroducerType value) {
        this.introducer = value;
    }

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType }
     *     
     */
    public DocumentType getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType }
     *     
     */
    public void setDocument(DocumentType value) {
        this.document = value;
    }

}
