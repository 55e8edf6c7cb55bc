package in.gov.valberio.ec.biometrics.device.impl;

/**
 * Implemented by clients to receive notification of unresolved response
 * messages (messages that have no matching request objects with proper request
 * id).
 */
public interface IUnresolvedResponseHandler {
    /**
     * Invoked when an unresolved response is received.
     *
     * @param reqId (may be null) request id associated with response
     * @param response response object
     */
    void responseReceived(String reqId, Object response);
}
