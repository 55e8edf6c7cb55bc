package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OnBoardedOperator complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="OnBoardedOperator"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="operatorUID" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="userCode" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="isOnBoarded" type="{http://www.w3.org/2001/XMLSchema}boolean" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnBoardedOperator", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = {"operatorUID", "userCode", "isOnBoarded"})
public class OnBoardedOperator {

    // Holds the same two identifying fields as InActiveOperator. This type does not override
    // equals, so list lookups compare by identity.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String operatorUID;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String userCode;
    // A primitive boolean defaults to false and is always written when marshalling. An operator
    // read without an isOnBoarded element therefore looks the same as one marked false.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
    protected boolean isOnBoarded;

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

    /**
     * Gets the value of the isOnBoarded property.
     *
     */
    public boolean isIsOnBoarded() {
        // The doubled prefix comes from the boolean property itself being named isOnBoarded. With
        // field access JAXB does not use this method.
        return isOnBoarded;
    }

    /**
     * Sets the value of the isOnBoarded property.
     *
     */
    public void setIsOnBoarded(boolean value) {
        // Accepts any value. Nothing ties it to operatorUID or userCode being set.
        this.isOnBoarded = value;
    }

}
