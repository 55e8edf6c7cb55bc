package in.gov.valberio.ec.biometrics.device.xml;

/**
 * Represents the <code>DeviceCommandResponse</code> entity of the DSTP
 * Device Client XML Protocol.
 * 
 * 
 */
public class DeviceCommandResponse extends Corelational {

	/**
	 * Not annotated, unlike DeviceEventResponse. JAXB therefore uses the default element names
	 * taken from the properties: return, state and video.
	 */
	private Return returnObj;
	private State state;
	/**
	 * The setter's parameter name does not matter. JAXB pairs getVideo and setVideo as one
	 * property.
	 */
	private Video video;

	/**
	 * Gets the value of the<code>Return</code> property.
	 * 
	 * @return possible object is {@link Return }
	 * 
	 */
	public Return getReturn() {
		return returnObj;
	}

	/**
	 * Sets the value of the<code>Return</code> property.
	 * 
	 * @param value
	 *            allowed object is {@link Return }
	 * 
	 */
	public void setReturn(Return value) {
		this.returnObj = value;
	}

	/**
	 * Gets the value of the <code>State</code> property.
	 * 
	 * @return possible object is {@link State }
	 * 
	 */
	public State getState() {
		return state;
	}

	/**
	 * Sets the value of the <code>State</code> property.
	 * 
	 * @param state
	 *            allowed object is {@link State }
	 * 
	 */
	public void setState(State state) {
		this.state = state;
	}

	/**
	 * Gets the value of the <code>Video</code> property.
	 * 
	 * @return possible object is {@link Video }
	 * 
	 */
	public Video getVideo() {
		return video;
	}

	/**
	 * Sets the value of the <code>Video</code> property.
	 * 
	 * @param vidObj
	 *            allowed object is {@link Video }
	 * 
	 */
	public void setVideo(Video vidObj) {
		this.video = vidObj;
	}

}
