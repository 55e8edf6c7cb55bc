package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InActiveOperator complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="InActiveOperator"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="operatorUID" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="userCode" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InActiveOperator", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = {"operatorUID", "userCode"})
public class InActiveOperator {

    // Set by getInActiveOperatorList from the part before the delimiter. It is left null when an
    // entry does not split into at least two parts.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String operatorUID;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String userCode;

    /**
     * Gets the value of the operatorUID property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getOperatorUID() {
        return operatorUID;
    }

    /**
     * Sets the value of the operatorUID property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setOperatorUID(String value) {
        this.operatorUID = value;
    }

    /**
     * Gets the value of the userCode property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getUserCode() {
        return userCode;
    }

    /**
     * Sets the value of the userCode property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setUserCode(String value) {
        this.userCode = value;
    }

    // Equality rests on userCode alone and ignores operatorUID, so two entries with different
    // operatorUID but the same userCode are equal. A null userCode on either side gives false.
    // List.contains and List.remove on lists of this type follow the same rule.
    @Override
    public boolean equals(final Object obj) {
        if (obj != null && obj instanceof InActiveOperator) {
            // Checked first so an instance equals itself even when its userCode is null.
            if (obj == this) {
                return true;
            }
            InActiveOperator op = (InActiveOperator) obj;
            if (userCode != null && op.userCode != null && userCode.equals(op.userCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return userCode == null ? 0 : userCode.hashCode();
    }

}
