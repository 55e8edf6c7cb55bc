/*
 * Capture context for one device: starts, forces and ends a capture, reports device details, and
 * inherits listener registration.
 */
package in.gov.valberio.ec.biometrics.device;

public interface IDeviceContext extends IGenericDeviceContext {
	
	public boolean startCapture(CaptureRequest request);
	
	public boolean forceCapture();
	
	public boolean endCapture();
	
	public DeviceInfo getDeviceInformation();
}
