/*
 * Callback that receives a batch of video frames as an array.
 */
package in.gov.valberio.ec.biometrics.device;

public interface IFrameListener {
	
	public void frameReceived(VideoFrame[] frames);
	
}
