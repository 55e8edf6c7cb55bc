package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * 
 * <b>Corelational</b> is base class which is designed for concrete classes 
 * which belong to XML Entities sent as part of request-response with
 * request identifiers as per the DSTP Device Client Protocol.
 * 
 * 
 */
public class Corelational {

	/**
	 * Shared by every request and response subclass, and written as the requestId attribute on
	 * their elements.
	 */
	private String requestId;
	
	/**
	 * Constructor
	 */
	protected Corelational() {
		
	}
	
	/**
	 * Gets the value of the requestId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	@XmlAttribute(name="requestId")
	public final String getRequestId() {
	    // Final, so subclasses cannot override or remap the requestId attribute.
	    return requestId;
	}

	/**
	 * Sets the value of the requestId property.
	 * 
	 * @param reqId
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public final void setRequestId(String reqId) {
	    this.requestId = reqId;
	}
}
