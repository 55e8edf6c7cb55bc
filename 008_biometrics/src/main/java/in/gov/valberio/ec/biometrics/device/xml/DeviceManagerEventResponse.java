package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents the <code>DeviceManagerEventResponse</code> entity 
 * of the DSTP Device Client XML Protocol.
 * 
 *  
 */
@XmlRootElement (name="DeviceManagerEventResponse")
public class DeviceManagerEventResponse extends Corelational {
	
	// Its getter is not annotated, so this is written as a connectResponse element. Return, by
	// contrast, is explicitly named Return.
	private ConnectResponse connResp;
	// Same Return element name as in DeviceEventResponse.
	private Return returnObj;
	
	/**
     * Gets the value of the connectResponse property.
     * 
     * @return
     *     possible object is
     *     {@link ConnectResponse }
     *     
     */
    public ConnectResponse getConnectResponse() {
        return connResp;
    }

    /**
     * Sets the value of the connectResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConnectResponse }
     *     
     */
    public void setConnectResponse(ConnectResponse value) {
        this.connResp = value;
    } 
    
    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link Return }
     *     
     */
    @XmlElement (name="Return")
    public Return getReturn() {
        return returnObj;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link Return }
     *     
     */
    public void setReturn(Return value) {
        this.returnObj = value;
    }

}
