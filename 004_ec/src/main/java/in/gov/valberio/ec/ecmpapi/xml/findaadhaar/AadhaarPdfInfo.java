package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AadhaarPdfInfo", namespace = "http://www.valberio.gov.in/client-integration/findaadhaar/2.0", propOrder = {
    "value"
})
public class AadhaarPdfInfo {
    // JAXB maps byte[] to xs:base64Binary, so the element text is base64, decoded into these bytes
    // on read and encoded on write.
    @XmlValue
    protected byte[] value;

    // With no name given, the attribute is named pdfString on the wire.
    @XmlAttribute
    protected String pdfString;

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is byte[]
     */
    public byte[] getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is byte[]
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Gets the value of the pdfString property.
     *
     * @return
     *     possible object is String
     *
     */
    public String getPdfString() {
        return pdfString;
    }

    /**
     * Sets the value of the pdfString property.
     *
     * @param value
     *     allowed object is String
     *
     */
    public void setPdfString(String value) {
        this.pdfString = value;
    }
}
