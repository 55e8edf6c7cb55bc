package in.gov.valberio.ec.ecmpapi.xml.presync;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BlackListedOperators complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BlackListedOperators">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="operatorUID" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BlackListedOperators", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "operatorUID" })
public class BlackListedOperators {

    // Bound by field access, so JAXB fills this list directly and never calls the getter. The
    // field stays null when no operatorUID element was read. Order and duplicates from the XML are
    // kept as they are.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected List<String> operatorUID;

    /**
     * Gets the value of the operatorUID property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the operatorUID property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOperatorUID().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getOperatorUID() {
        // Lazy creation means callers never get null, whether the instance was built with new or
        // read from XML without any entries. The stored list itself is returned, so additions
        // through it are marshalled with this object.
        if (operatorUID == null) {
            operatorUID = new ArrayList<String>();
        }
        return this.operatorUID;
    }

}
