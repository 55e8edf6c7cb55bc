package in.gov.valberio.ec.biometrics.device.impl;

/**
 * Interface specifies callback for VDM Connection/Drive Messaging.
 */
public interface IVDMConnectionCallback extends IVDMClosedCallback {

    /**
     * Called when capture is complete.
     *
     * @param sampleUri sampleUri
     * @return true if capture resolved else the caller may invoke again to
     *         resolve
     */
    boolean captureComplete(String sampleUri);

    /**
     * Called when finger detected flag changes.
     * 
     * @param flag true if finger(s) is detected
     */
    void detected(boolean flag);

}
