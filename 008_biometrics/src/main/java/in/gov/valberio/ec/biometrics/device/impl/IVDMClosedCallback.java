package in.gov.valberio.ec.biometrics.device.impl;

/**
 * A close notification shared by the connection callbacks. Registry entries implement it to remove
 * themselves.
 */
public interface IVDMClosedCallback {
    /**
     * Called when the connection is closed either by close call or any other
     * reason, ie connection failure.
     */
    void connectionClosed();
}
