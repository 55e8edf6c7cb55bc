package in.gov.valberio.ec.service.gps;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Specifies the preference keys.
 *
 */
public interface IGpsDevicePreference extends IPreference {

	/**
	 * Baud rate used for the GPS serial port.
	 * 
	 * @return Speed as an integer
	 */
	@PreferenceKey("gps.speed")
	public int getSpeed();

	/**
	 * The time in milli-seconds to wait when opening the port.
	 * 
	 * @return Wait time as an integer
	 */
	@PreferenceKey("gps.wait.time")
	public int getWaitTime();

	/**
	 * Specifies the owner name for the application.
	 * 
	 * @return Application name
	 */
	@PreferenceKey("gps.owner.name")
	public String getOwnerName();

	/**
	 * GPS messages start with these values. This preference allows more than one 
	 * prefix.
	 * 
	 * @return GPS message prefix (;) separated values.
	 */
	@PreferenceKey("gps.message.prefix")
	public String getGPSMessagePrefix();
}
