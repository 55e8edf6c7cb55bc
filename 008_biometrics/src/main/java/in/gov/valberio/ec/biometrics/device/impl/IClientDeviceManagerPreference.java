package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * These are the properties expected to be configured for helper interface.
 */
public interface IClientDeviceManagerPreference extends IPreference {

    /**
     * Obtain configured host.
     *
     * @return host
     */
    @PreferenceKey("dm.host")
    String getHost();


    /**
     * Obtain configured min port.
     *
     * @return min port
     */
    @PreferenceKey("dm.port.min")
    int getMinPortRange();


    /**
     * Obtain configured max port.
     *
     * @return max port
     */
    @PreferenceKey("dm.port.max")
    int getMaxPortRange();


    /**
     * Obtain configured autoconnect delay.
     * 
     * @param defaultDelay default delay
     * @return autoconnect delay
     */
    @PreferenceKey("dm.autoconnect.delay")
    long getAutoconnectDelay(long defaultDelay);
}
