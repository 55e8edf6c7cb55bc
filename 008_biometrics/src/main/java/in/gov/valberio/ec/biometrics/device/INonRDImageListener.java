/*
 * Callback that receives captured images, delivered as an array.
 */
package in.gov.valberio.ec.biometrics.device;

public interface INonRDImageListener {
	
	public void imageReceived(CapturedImage[] capturedImages);
	
}
