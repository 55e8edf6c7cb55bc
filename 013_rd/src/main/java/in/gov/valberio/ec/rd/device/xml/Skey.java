package in.gov.valberio.ec.rd.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Skey")
public class Skey {
    @XmlValue
    protected byte[] value;
    @XmlAttribute(name = "ci", required = true)
    protected String ci;
    /**
     * <p>
     * Gets the value of the ci property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCi() {
        return ci;
    }

    /**
     * <p>
     * Sets the value of the ci property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCi(String value) {
        this.ci = value;
    }
    /**
     * <p>
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link byte[] }
     */
    public byte[] getValue() {
        return this.value;
    }

    /**
     * <p>
     * Sets the value of the value property.
     *
     */
    public void setValue(byte[] value) {
        this.value = value;
    }
}
