package in.gov.valberio.ec.rd.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Fields are bound directly, not through the accessors below. The field names and annotations
 * decide the XML, and editing a getter or setter leaves the output unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PidData")
public class PidData {
    /**
     * No name is given here or on DeviceInfo and Skey, so their element names come from the field
     * names. Renaming a field renames its element.
     */
    @XmlElement(required = true)
    protected Resp Resp;
    @XmlElement(required = true)
    protected DeviceRdInfo DeviceInfo;
    @XmlElement(required = true)
    protected Skey Skey;
    /**
     * byte[] is written as base64 text. required only marks the generated schema. A null Hmac or
     * Data is left out when marshalling, not rejected.
     */
    @XmlElement(name = "Hmac", required = true)
    protected byte[] Hmac;
    @XmlElement(name = "Data", required = true)
    protected byte[] Data;
    /**
     * <p>
     * Gets the value of the resp property.
     *
     * @return possible object is
     * {@link Resp }
     */
    public Resp getResp() {
        return Resp;
    }

    /**
     * <p>
     * Sets the value of the resp property.
     *
     * @param value allowed object is
     *              {@link Resp }
     */
    public void setResp(Resp value) {
        this.Resp = value;
    }

    /**
     * <p>
     * Gets the value of the deviceInfo property.
     *
     * @return possible object is
     * {@link DeviceRdInfo }
     */
    public DeviceRdInfo getDeviceInfo() {
        return DeviceInfo;
    }

    /**
     * <p>
     * Sets the value of the deviceInfo property.
     *
     * @param value allowed object is
     *              {@link DeviceRdInfo }
     */
    public void setDeviceInfo(DeviceRdInfo value) {
        this.DeviceInfo = value;
    }

    /**
     * <p>
     * Gets the value of the skey property.
     *
     * @return possible object is
     * {@link Skey }
     */
    public Skey getSkey() {
        return Skey;
    }

    /**
     * <p>
     * Sets the value of the skey property.
     *
     * @param value allowed object is
     *              {@link Skey }
     */
    public void setSkey(Skey value) {
        this.Skey = value;
    }

    /**
     * <p>
     * Gets the value of the hmac property.
     *
     * @return possible object is
     * {@link byte[] }
     */
    public byte[] getHmac() {
        // Returns the stored array itself, so changing its bytes changes this object.
        return Hmac;
    }

    /**
     * <p>
     * Sets the value of the hmac property.
     *
     * @param value allowed object is
     *              {@link byte[] }
     */
    public void setHmac(byte[] value) {
        this.Hmac = value;
    }

    /**
     * <p>
     * Gets the value of the data property.
     *
     * @return possible object is
     * {@link byte[] }
     */
    public byte[] getData() {
        return Data;
    }

    /**
     * <p>
     * Sets the value of the data property.
     *
     * @param value allowed object is
     *              {@link byte[] }
     */
    public void setData(byte[] value) {
        this.Data = value;
    }
}
