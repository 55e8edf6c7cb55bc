package in.gov.valberio.ec.biometrics.device.xml;

/**
 * Represents the <code>DeviceEventRequest</code> entity 
 * of the DSTP Device Client XML Protocol.
 * 
 *  
 */
public class DeviceEventRequest extends Corelational {
	
	/**
	 * Each of these three payloads stays null unless it is set. JAXB omits null ones, so a request
	 * may carry any mix of them.
	 */
	private CaptureComplete captureComplete;
	private Detection detection;
	/**
	 * The property is userFeedback but the type is UserFeedBack. The default element name comes
	 * from the property, not the type.
	 */
	private UserFeedBack userFeedback;
	
	/**
     * Gets the value of the captureComplete property.
     * 
     * @return
     *     possible object is
     *     {@link CaptureComplete }
     *     
     */
    public CaptureComplete getCaptureComplete() {
        return captureComplete;
    }

    /**
     * Sets the value of the captureComplete property.
     * 
     * @param value
     *     allowed object is
     *     {@link CaptureComplete }
     *     
     */
    public void setCaptureComplete(CaptureComplete value) {
        this.captureComplete = value;
    }

    /**
     * Gets the value of the detection property.
     * 
     * @return
     *     possible object is
     *     {@link Detection }
     *     
     */
    public Detection getDetection() {
        return detection;
    }

    /**
     * Sets the value of the detection property.
     * 
     * @param value
     *     allowed object is
     *     {@link Detection }
     *     
     */
    public void setDetection(Detection value) {
        this.detection = value;
    }

    /**
     * Gets the value of the userFeedback property.
     * 
     * @return
     *     possible object is
     *     {@link UserFeedBack }
     *     
     */
    public UserFeedBack getUserFeedback() {
        return userFeedback;
    }

    /**
     * Sets the value of the userFeedback property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserFeedBack }
     *     
     */
    public void setUserFeedback(UserFeedBack value) {
        this.userFeedback = value;
    }

}
