package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents the <code>DeviceManagerEventRequest</code> entity 
 * of the DSTP Device Client XML Protocol.
 * 
 *  
 */
@XmlRootElement(name="DeviceManagerEventRequest")
public class DeviceManagerEventRequest extends Corelational {
	
	/**
	 * Connect and Ping get capitalised element names from their annotations. Arrival and Removal
	 * use JAXB defaults, so they appear as arrival and removal.
	 */
	private Connect connect;
	private Arrival arrival;
	/**
	 * Removal identifies the device only by deviceURI, a field Arrival also has.
	 */
	private Removal removal;
	/**
	 * Ping carries only vdmName, the same name an Arrival reports.
	 */
	private Ping ping;
	
	/**
     * Gets the value of the connect property.
     * 
     * @return
     *     possible object is
     *     {@link Connect }
     *     
     */
	@XmlElement(name="Connect")
    public Connect getConnect() {
        return connect;
    }

    /**
     * Sets the value of the connect property.
     * 
     * @param value
     *     allowed object is
     *     {@link Connect }
     *     
     */
    public void setConnect(Connect value) {
        this.connect = value;
    }
	
	
    /**
     * Gets the value of the ping property.
     * 
     * @return
     *     possible object is
     *     {@link Ping }
     *     
     */
    @XmlElement(name="Ping")
    public Ping getPing() {
        return ping;
    }

    /**
     * Sets the value of the ping property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ping }
     *     
     */
    public void setPing(Ping value) {
        this.ping = value;
    }

	/**
     * Gets the value of the arrival property.
     * 
     * @return
     *     possible object is
     *     {@link Arrival }
     *     
     */
    public Arrival getArrival() {
        return arrival;
    }

    /**
     * Sets the value of the arrival property.
     * 
     * @param value
     *     allowed object is
     *     {@link Arrival }
     *     
     */
    public void setArrival(Arrival value) {
        // An arrival set here is what ResponseConverter.toDeviceInfo converts, and it needs
        // capabilities set.
        this.arrival = value;
    }

    /**
     * Gets the value of the removal property.
     * 
     * @return
     *     possible object is
     *     {@link Removal }
     *     
     */
    public Removal getRemoval() {
        return removal;
    }

    /**
     * Sets the value of the removal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Removal }
     *     
     */
    public void setRemoval(Removal value) {
        this.removal = value;
    }

}
