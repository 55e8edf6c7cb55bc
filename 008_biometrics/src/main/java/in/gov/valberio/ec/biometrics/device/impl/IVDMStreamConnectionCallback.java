package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

/**
 * Interface specifies callback for VDM/Drive Stream Connection.
 */
public interface IVDMStreamConnectionCallback {

    /**
     * Called when the connection is closed either by close call or any other
     * reason, ie connection failure.
     */
    void connectionClosed();

    /**
     * A new frame is received.
     *
     * @param msg response message
     */
    void frameReceived(ResponseMessage msg);
}
