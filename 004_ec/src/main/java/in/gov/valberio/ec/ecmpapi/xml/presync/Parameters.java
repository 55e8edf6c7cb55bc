package in.gov.valberio.ec.ecmpapi.xml.presync;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Parameters complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Parameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="configParam" type="{}ConfigParameters" maxOccurs="unbounded" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameters", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "configParam" })
public class Parameters {

    // Filled directly by JAXB and null until an element is read or the getter runs. Several
    // entries may share a name, and the list keeps them in document order.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected List<ConfigParameters> configParam;

    /**
     * Gets the value of the configParam property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the configParam property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getConfigParam().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ConfigParameters }
     *
     *
     */
    public List<ConfigParameters> getConfigParam() {
        // Lazy creation keeps the getter from ever returning null. The list returned is the stored
        // one, so additions are marshalled with this object.
        if (configParam == null) {
            configParam = new ArrayList<ConfigParameters>();
        }
        return this.configParam;
    }

}
