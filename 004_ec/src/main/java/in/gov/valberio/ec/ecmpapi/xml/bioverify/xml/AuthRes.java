package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for AuthRes complex type.
 * 
 * <p>All properties are mapped as XML attributes: ret, code, txn, err, info
 * and ts (an xs:dateTime).
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthRes", namespace = "http://www.valberio.gov.in/authentication/uid-auth-response/1.0")
@XmlRootElement(name = "AuthRes", namespace = "http://www.valberio.gov.in/authentication/uid-auth-response/1.0")
public class AuthRes {

    /**
     * With field access, JAXB reads and writes these fields directly, so the setters are never
     * called during unmarshalling. The element is in the uid-auth-response namespace rather than
     * the package default. Its attributes take the field names, are unqualified, and stay null
     * when absent.
     */
    @XmlAttribute
    protected AuthResult ret;
    /**
     * code, txn, err and info are plain text with no format check, so any value in the document
     * unmarshals unchanged.
     */
    @XmlAttribute
    protected String code;
    @XmlAttribute
    protected String txn;
    @XmlAttribute
    protected String err;
    @XmlAttribute
    protected String info;
    /**
     * Maps to xs:dateTime. The calendar is written as held, so a set timezone appears in the
     * lexical value and an unset one is left out.
     */
    @XmlAttribute
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar ts;

    /**
     * Gets the value of the ret property.
     * 
     * @return
     *     possible object is
     *     {@link AuthResult }
     *     
     */
    public AuthResult getRet() {
        return ret;
    }

    /**
     * Sets the value of the ret property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthResult }
     *     
     */
    public void setRet(AuthResult value) {
        this.ret = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the txn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTxn() {
        return txn;
    }

    /**
     * Sets the value of the txn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTxn(String value) {
        this.txn = value;
    }

    /**
     * Gets the value of the err property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErr() {
        return err;
    }

    /**
     * Sets the value of the err property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErr(String value) {
        this.err = value;
    }

    /**
     * Gets the value of the info property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInfo() {
        return info;
    }

    /**
     * Sets the value of the info property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInfo(String value) {
        this.info = value;
    }

    /**
     * Gets the value of the ts property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTs() {
        return ts;
    }

    /**
     * Sets the value of the ts property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTs(XMLGregorianCalendar value) {
        this.ts = value;
    }

}
