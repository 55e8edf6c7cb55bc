package in.gov.valberio.ec.ecmpapi.xml.bioverify.xml;

import in.gov.valberio.ec.ecmpapi.xml.api.PositionHintType;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.BioMetricType1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Pid complex type.
 * 
 * <p>Holds the required biometrics element and an optional oad element;
 * positionHintType, uid, pidType, udc, tid and modality are mapped as attributes.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Pid", propOrder = {
    "biometrics", "oad"
})
public class Pid {

    // byte[] maps to xs:base64Binary, so the bytes are written as base64 text and decoded on
    // unmarshal. The element is required only in a generated schema.
    @XmlElement(required = true)
    protected byte[] biometrics;
    // The attributes below are named explicitly to match the field names, and all are optional.
    @XmlAttribute(name = "positionHintType")
    protected PositionHintType positionHintType;
    @XmlAttribute(name = "uid")
    protected String uid;
    @XmlAttribute(name = "pidType")
    protected PidType pidType;
    @XmlAttribute(name = "udc")
    protected String udc;
    @XmlAttribute(name = "tid")
    protected String tid;
    @XmlAttribute(name = "modality")
    protected BioMetricType1 modality;
    // oad is also base64 and, per propOrder, always follows biometrics.
    @XmlElement(name = "oad")
    protected byte[] oad;

    /**
     * Gets the value of the biometrics property.
     * 
     * @return
     *     possible object is
     *     {@link byte[] }
     *     
     */
    public byte[] getBiometrics() {
        return biometrics;
    }

    /**
     * Sets the value of the biometrics property.
     * 
     * @param value
     *     allowed object is
     *     {@link byte[] }
     *     
     */
    public void setBiometrics(byte[] value) {
        // Stores the caller's array itself, not a copy. Later edits to
        // that array appear in the marshalled output.
        this.biometrics = value;
    }

    /**
     * Gets the value of the positionHintType property.
     * 
     * @return
     *     possible object is
     *     {@link PositionHintType }
     *     
     */
    public PositionHintType getPositionHintType() {
        // The default applies only through this getter. The field stays null, so with field access
        // JAXB marshals no positionHintType attribute.
        if (positionHintType == null) {
            return PositionHintType.RIGHT_INDEX;
        } else {
            return positionHintType;
        }
    }

    /**
     * Sets the value of the positionHintType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PositionHintType }
     *     
     */
    public void setPositionHintType(PositionHintType value) {
        this.positionHintType = value;
    }

    /**
     * Gets the value of the uid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUid(String value) {
        this.uid = value;
    }

    /**
     * Gets the value of the pidType property.
     * 
     * @return
     *     possible object is
     *     {@link PidType }
     *     
     */
    public PidType getPidType() {
        return pidType;
    }

    /**
     * Sets the value of the pidType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PidType }
     *     
     */
    public void setPidType(PidType value) {
        this.pidType = value;
    }

    public byte[] getOad() {
        return oad;
    }

    // Like setBiometrics, keeps the caller's array without copying.
    public void setOad(byte[] oad) {
        this.oad = oad;
    }

    public String getUdc() {
        return udc;
    }

    public void setUdc(String udc) {
        this.udc = udc;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public BioMetricType1 getModality() {
        return modality;
    }

    public void setModality(BioMetricType1 value) {
        this.modality = value;
    }

}
