/*
 * Callback notified when an annotation capture succeeds or is reset.
 */
package in.gov.valberio.ec.swing.imgvu.roi;

public interface DocumentAnnotationCaptureCallBack {
	public void onSuccessCapture();
	public void onResetCapture();
}
