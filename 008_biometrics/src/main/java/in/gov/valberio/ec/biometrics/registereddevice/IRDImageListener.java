/*
 * Callback through which RegisteredDeviceContext hands a capture response to listeners.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

public interface IRDImageListener {

  public void imageReceived(RdCaptureResponse rdCaptureResponse);
}
