package in.gov.valberio.ec.ecmpapi.xml.bioverify.auth;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Used for both version and cbeff-version in Bir. major and minor are attributes, and Integer
 * wrappers let either one be left out when it is null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevisionType", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
public class RevisionType {

    @XmlAttribute
    protected Integer major;
    @XmlAttribute
    protected Integer minor;

    /**
     * Gets the value of the major property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getMajor() {
        return major;
    }

    /**
     * Sets the value of the major property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setMajor(Integer value) {
        this.major = value;
    }

    /**
     * Gets the value of the minor property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getMinor() {
        return minor;
    }

    /**
     * Sets the value of the minor property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setMinor(Integer value) {
        this.minor = value;
    }

}
