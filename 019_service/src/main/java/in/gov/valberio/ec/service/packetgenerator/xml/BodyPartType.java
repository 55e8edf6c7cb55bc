package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BodyPartType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BodyPartType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
public class BodyPartType {

    /**
     * Both attributes are boxed Integers: null leaves the attribute out, and absent attributes
     * unmarshal as null, so unboxing to int needs a null check.
     */
    @XmlAttribute(name = "type")
    protected Integer type;
    /**
     * The XML name is hyphenated, sub-type, while the property is subType.
     */
    @XmlAttribute(name = "sub-type")
    protected Integer subType;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setType(Integer value) {
        this.type = value;
    }

    /**
     * Gets the value of the subType property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSubType() {
        return subType;
    }

    /**
     * Sets the value of the subType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSubType(Integer value) {
        this.subType = value;
    }

}
