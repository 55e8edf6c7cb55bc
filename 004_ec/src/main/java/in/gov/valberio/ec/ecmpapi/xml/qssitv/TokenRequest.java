package in.gov.valberio.ec.ecmpapi.xml.qssitv;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;
import in.gov.valberio.ec.ecmpapi.xml.api.PositionHintType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * No namespace given, so the type takes the token-api namespace from package-info. The attributes
 * below stay unqualified.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TokenRequest", propOrder = { "biometrics" })
public class TokenRequest extends EcmpRequest {

    // Marshalled as base64 text.
    @XmlElement(required = true)
    protected byte[] biometrics;
    // uid, position hint and client type are optional attributes, null when absent.
    @XmlAttribute
    protected String uid;
    @XmlAttribute
    protected PositionHintType positionHintType;
    @XmlAttribute
    protected String clientType;

    /**
     * Gets the value of the biometrics property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getBiometrics() {
        return biometrics;
    }

    /**
     * Sets the value of the biometrics property.
     * 
     * @param value
     *            allowed object is byte[]
     */
    public void setBiometrics(byte[] value) {
        // Keeps the caller's array, not a copy, so later changes to it alter this request.
        this.biometrics = value;
    }

    /**
     * Gets the value of the uid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUid(String value) {
        this.uid = value;
    }

    /**
     * Gets the value of the positionHintType property.
     * 
     * @return possible object is {@link PositionHintType }
     * 
     */
    public PositionHintType getPositionHintType() {
        // Only the getter defaults. Marshalling reads the field, so an unset hint is left out of
        // the XML while this reports RIGHT_INDEX.
        if (positionHintType == null) {
            return PositionHintType.RIGHT_INDEX;
        }
        return positionHintType;
    }

    /**
     * Sets the value of the positionHintType property.
     * 
     * @param value
     *            allowed object is {@link PositionHintType }
     * 
     */
    public void setPositionHintType(PositionHintType value) {
        this.positionHintType = value;
    }

    /**
     * Gets the value of the clientType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getClientType() {
        return clientType;
    }

    /**
     * Sets the value of the clientType property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setClientType(String value) {
        this.clientType = value;
    }

}
