package in.gov.valberio.ec.ecmpapi.xml.presync;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OnBoardedOperatorList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="OnBoardedOperatorList"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="onBoardedOperator" type="{}OnBoardedOperator" maxOccurs="unbounded" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnBoardedOperatorList", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "onBoardedOperator" })
public class OnBoardedOperatorList {

    // JAXB fills this field directly and leaves it null when no onBoardedOperator element is
    // present. Entries keep document order, and nothing removes duplicates.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected List<OnBoardedOperator> onBoardedOperator;

    /**
     * Gets the value of the onBoardedOperator property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the onBoardedOperator property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOnBoardedOperator().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link OnBoardedOperator }
     *
     *
     */
    public List<OnBoardedOperator> getOnBoardedOperator() {
        // Created on first access so callers can add entries without a null check. The same list
        // instance is returned on every later call, so changes through it change this object.
        if (onBoardedOperator == null) {
            onBoardedOperator = new ArrayList<OnBoardedOperator>();
        }
        return this.onBoardedOperator;
    }

}
