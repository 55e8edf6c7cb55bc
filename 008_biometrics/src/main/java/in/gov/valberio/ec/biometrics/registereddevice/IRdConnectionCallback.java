/*
 * Callback through which a service connection reports a device arriving, a device leaving and the
 * connection closing.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.biometrics.device.DeviceType;

interface IRdConnectionCallback {

	public void deviceArrived(DeviceType deviceType, RdDriver rdDriver);

	public void deviceRemoved(String deviceUri);

	public void connectionClosed();
}
