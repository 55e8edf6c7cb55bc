package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents the <code>ClientCommandRequest</code> entity 
 * of the DSTP Device Client XML Protocol.
 * 
 *  
 */
@XmlRootElement(name="ClientCommandRequest")
public class ClientCommandRequest extends Corelational {
	
	/**
	 * Created eagerly and has no setter, so the RunningDevicesInfo element is always present.
	 */
	private RunningDevicesInfo runDevInfo = new RunningDevicesInfo();
	
	@XmlElement(name="RunningDevicesInfo")
	public RunningDevicesInfo getRunningDevicesInfo() {
		return runDevInfo;
	}
	
	/**
	 * Empty nested type. Inside this class it shadows the package-level RunningDevicesInfo, so the
	 * request carries no arrivals.
	 */
	public static class RunningDevicesInfo { }

}
