package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConfigParameters complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ConfigParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/>
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigParameters", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = {"name","value"})
public class ConfigParameters {

    // One name/value pair. Nothing here checks for duplicate or empty names, so a list of these
    // can hold the same name more than once.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String name;
    // Field access means JAXB writes these fields directly, so checks added to the setters would
    // not run while unmarshalling. A null field is left out when marshalling.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String value;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

}
