/*
 * Carries one device command under the inherited request id. JAXB leaves out null properties, so
 * only the child elements that were set are written.
 */
package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents the <code>DeviceCommandRequest</code> entity 
 * of the DSTP Device Client XML Protocol.
 * 
 *  
 */
@XmlRootElement(name="DeviceCommandRequest")
public class DeviceCommandRequest extends Corelational {
	
	private Subscribe subscribe;
	private StartCapture startCapture;
	private String forceCapture;
	private String stopCapture;
	
	@XmlElement(name="Subscribe")
	public Subscribe getSubscribe() {
		return subscribe;
	}
	public void setSubscribe(Subscribe subscribe) {
		this.subscribe = subscribe;
	}
	
	@XmlElement(name="StartCapture")
	public StartCapture getStartCapture() {
		return startCapture;
	}
	public void setStartCapture(StartCapture startCap) {
		this.startCapture = startCap;
	}
	
	@XmlElement(name="ForceCapture")
	public String getForceCapture() {
		return forceCapture;
	}
	/**
	 * Takes no value, like setStopCapture: the empty string makes an empty ForceCapture element
	 * appear, and no method here sets it back to null to drop it.
	 */
	public void setForceCapture() {
		this.forceCapture = "";
	}
	
	@XmlElement(name="StopCapture")
	public String getStopCapture() {
		return stopCapture;
	}
	public void setStopCapture() {
		this.stopCapture = "";
	}

}
