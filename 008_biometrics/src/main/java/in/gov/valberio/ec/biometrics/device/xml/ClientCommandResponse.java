package in.gov.valberio.ec.biometrics.device.xml;

/**
 * Represents the <code>ClientCommandResponse</code> entity of the DSTP
 * Device Client XML Protocol.
 * 
 * 
 */
public class ClientCommandResponse extends Corelational {

	/**
	 * Not annotated, so JAXB names this element after the property: return.
	 */
	private Return returnObj;
	/**
	 * This is the package-level RunningDevicesInfo with its Arrival list. It stays null until it
	 * is set.
	 */
	private RunningDevicesInfo runDevInfo;

	/**
	 * Gets the value of the return property.
	 * 
	 * @return possible object is {@link Return }
	 * 
	 */
	public Return getReturn() {
		return returnObj;
	}

	/**
	 * Sets the value of the return property.
	 * 
	 * @param rnVal
	 *            allowed object is {@link Return }
	 * 
	 */
	public void setReturn(Return rnVal) {
		this.returnObj = rnVal;
	}

	/**
	 * Gets the value of the runningDevicesInfo property.
	 * 
	 * @return possible object is {@link RunningDevicesInfo }
	 * 
	 */
	public RunningDevicesInfo getRunningDevicesInfo() {
		return runDevInfo;
	}

	/**
	 * Sets the value of the runningDevicesInfo property.
	 * 
	 * @param rdInfo
	 *            allowed object is {@link RunningDevicesInfo }
	 * 
	 */
	public void setRunningDevicesInfo(RunningDevicesInfo rdInfo) {
		this.runDevInfo = rdInfo;
	}

}
