/*
 * Preference keys for the registered-device environment, the auto-connect delay, and the host and
 * port bounds of the service.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Contract to get application preferences.
 */
public interface IRdManagerPreference extends IPreference {

  @PreferenceKey("registered.device.environment")
  public String getRegisteredDeviceEnvironment();

  @PreferenceKey("rd.dm.autoconnect.delay")
  public long getAutoConnectDelay(long defaultValue);

  @PreferenceKey("rd.dm.host")
  public String getRdHost();

  @PreferenceKey("rd.dm.port.min")
  public int getMinRdPortRange();

  @PreferenceKey("rd.dm.port.max")
  public int getMaxRdPortRange();

}
