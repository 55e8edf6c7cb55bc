package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;

/**
 * Interface specifies callback for DMConnection.
 */
public interface IDMConnectionCallback {

    /**
     * Called when a device is detected.
     * 
     * @param devUri device endpoint as an uri
     * @param devType device type
     * @param devInfo device info
     */
    void deviceArrived(String devUri, DeviceType devType, DeviceInfo devInfo);

    /**
     * Called when a device is removed.
     * 
     * @param devUri device endpoint as an uri
     */
    void deviceRemoved(String devUri);

    /**
     * Called when the connection is closed either by close call or any other
     * reason, ie connection failure.
     */
    void connectionClosed();
}
