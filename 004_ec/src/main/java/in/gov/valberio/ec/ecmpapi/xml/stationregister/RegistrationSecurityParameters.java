package in.gov.valberio.ec.ecmpapi.xml.stationregister;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carried by every Request as securityParameters. The elements are written in the order username,
 * password, hashcode.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegistrationSecurityParameters", namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", propOrder = {
        "username",
        "password",
        "hashcode"
})
public class RegistrationSecurityParameters {

    // All three are mandatory in the schema, but JAXB does not check that when marshalling, so a
    // null field is simply left out. This class writes each value as plain element text, exactly
    // as set, with no hashing or encoding of its own.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String username;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String password;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/station-registration-api/1.1", required = true)
    protected String hashcode;

    /**
     * Gets the value of the username property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUsername(String value) {
        username = value;
    }

    /**
     * Gets the value of the password property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPassword(String value) {
        password = value;
    }

    /**
     * Gets the value of the hashcode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getHashcode() {
        return hashcode;
    }

    /**
     * Sets the value of the hashcode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setHashcode(String value) {
        hashcode = value;
    }

}
