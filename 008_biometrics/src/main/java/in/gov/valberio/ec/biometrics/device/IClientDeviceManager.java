/*
 * Client entry point: registers listeners for device start and stop events, hands out the capture
 * context for a device type, refreshes device states and exposes the registered-device manager.
 */
package in.gov.valberio.ec.biometrics.device;

import in.gov.valberio.ec.biometrics.registereddevice.RegisteredDeviceManager;

public interface IClientDeviceManager {
	
	public void addLifeCycleListener(IDeviceLifeCycleListener listener);
	
	public void removeLifeCycleListener(IDeviceLifeCycleListener listener);
	
	public IDeviceContext getDeviceContext(DeviceType type);

	public void refreshDeviceStates();
	
	public RegisteredDeviceManager getRegisteredDeviceManager();
}
