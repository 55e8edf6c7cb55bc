package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CBEFFIndexMatchType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CBEFFIndexMatchType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {
        "cbeffIndex",
        "matchability"
})
public class CBEFFIndexMatchType {

    // propOrder writes cbeff-index before matchability. Both are marked required, but this class
    // accepts null for either.
    @XmlElement(name = "cbeff-index", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String cbeffIndex;
    // Kept as free text, so no fixed set of values is enforced here, unlike an enum such as
    // ComplianceType.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String matchability;

    /**
     * Gets the value of the cbeffIndex property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCbeffIndex() {
        return cbeffIndex;
    }

    /**
     * Sets the value of the cbeffIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCbeffIndex(String value) {
        this.cbeffIndex = value;
    }

    /**
     * Gets the value of the matchability property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchability() {
        return matchability;
    }

    /**
     * Sets the value of the matchability property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchability(String value) {
        this.matchability = value;
    }

}
