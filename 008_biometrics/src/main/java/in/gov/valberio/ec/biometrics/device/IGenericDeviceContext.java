/*
 * Listener registration shared by device contexts. Image listeners receive captured images, and
 * frame listeners receive video frames.
 */
package in.gov.valberio.ec.biometrics.device;

public interface IGenericDeviceContext {
	
	public void addImageListener(INonRDImageListener imageListener);
	
	public void addFrameListener(IFrameListener frameListener);
	
	public void removeFrameListener(IFrameListener frameListener);
	
	public void removeImageListener(INonRDImageListener imageListener);
}
