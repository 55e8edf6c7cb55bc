package in.gov.valberio.ec.ecmpapi.xml.presync;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for InActiveOperators complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="InActiveOperators" &gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="inActiveOperator" type="{}InActiveOperator" maxOccurs="unbounded" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InActiveOperators", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "inActiveOperator" })
public class InActiveOperators {

    // Filled directly by JAXB and null until an element is read or the getter runs. The getter
    // never returns null.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected List<InActiveOperator> inActiveOperator;

    /**
     * Gets the value of the inActiveOperator property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inActiveOperator property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getInActiveOperator().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link InActiveOperator }
     *
     *
     */
    public List<InActiveOperator> getInActiveOperator() {
        if (inActiveOperator == null) {
            inActiveOperator = new ArrayList<InActiveOperator>();
        }
        return this.inActiveOperator;
    }

    /**
     * Return inactiveOperatorList of object from given string array<br>
     * String elements format : operatorUid&lt;delimeter&gt;userCode
     * @param opList
     *            string[]
     * @param delimeter
     *            regular expression separating operatorUid and userCode
     * @return list with one InActiveOperator per element of opList
     */
    public static List<InActiveOperator> getInActiveOperatorList(String[] opList, String delimeter) {
        // A new list is returned on every call, empty for a null or empty array. It is not
        // attached to any InActiveOperators instance.
        final ArrayList<InActiveOperator> inactiveOpList = new ArrayList<InActiveOperator>();
        if (opList == null || opList.length == 0) {
            return inactiveOpList;
        }

        for (String operator : opList) {
            // operatorUid<delimeter>userCode
            final String[] operatorDet = operator.split(delimeter);
            final InActiveOperator inactiveOp = new InActiveOperator();
            // An entry with fewer than two parts still adds an InActiveOperator, with both fields
            // null. Parts after the second are ignored.
            if (operatorDet != null && operatorDet.length >= 2) {
                inactiveOp.setOperatorUID(operatorDet[0]);
                inactiveOp.setUserCode(operatorDet[1]);
            }

            inactiveOpList.add(inactiveOp);
        }

        return inactiveOpList;
    }

}
