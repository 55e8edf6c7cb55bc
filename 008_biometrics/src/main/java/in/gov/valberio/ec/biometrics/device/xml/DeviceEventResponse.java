package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents the <code>DeviceEventResponse</code> entity 
 * of the DSTP Device Client XML Protocol.
 * 
 *  
 */
@XmlRootElement(name="DeviceEventResponse")
public class DeviceEventResponse extends Corelational {

	/**
	 * Return is the only payload. requestId comes from Corelational as an attribute of the
	 * DeviceEventResponse root.
	 */
	private Return returnObj;	
	
    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link Return }
     *     
     */
    @XmlElement(name="Return")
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
