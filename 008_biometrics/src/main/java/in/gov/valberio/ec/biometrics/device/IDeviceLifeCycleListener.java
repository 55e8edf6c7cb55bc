/*
 * Lifecycle callbacks for a device, with separate notices before and after it starts or stops.
 */
package in.gov.valberio.ec.biometrics.device;

public interface IDeviceLifeCycleListener {
	
	public void deviceStarting(DeviceType type);
	
	public void deviceStopping(DeviceType type);
	
	public void deviceStarted(DeviceType type);
	
	public void deviceStopped(DeviceType type);
}
