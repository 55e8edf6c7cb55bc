package in.gov.valberio.ec.service.gps;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Specifies the preference keys used for GPS data storage.
 *
 */
public interface IGpsPreference extends IPreference {

	/**
	 * Latitude North/South bearing.
	 * 
	 * @return North/South bearing
	 */
	@PreferenceKey("gps.latbearing")
	public String getLatBearing(String bearing);

	/**
	 * Longitude East/West bearing.
	 * 
	 * @return East/West bearing
	 */
	@PreferenceKey("gps.longbearing")
	public String getLongBearing(String bearing);

	/**
	 * Configured baud rates for the GPS device.
	 * 
	 * @return Baud rates as strings
	 */
	@PreferenceKey("gps.baudrates")
	public String[] getBaudrates();

	/**
	 * Set the latitude of the geographical position.
	 * 
	 * @param latitude
	 *            latitude as a float value
	 */
	@PreferenceKey("gps.latitude")
	public void setLatitude(float latitude);

	/**
	 * Set the longitude of the geographical position.
	 * 
	 * @param longitude
	 *            longitude as a float value
	 */
	@PreferenceKey("gps.longitude")
	public void setLongitude(float longitude);

	/**
	 * Set the altitude of the geographical position.
	 * 
	 * @param altitude
	 *            altitude as a float value
	 */
	@PreferenceKey("gps.altitude")
	public void setAltitude(float altitude);

	/**
	 * Set the time when capture happened.
	 * 
	 * @param time
	 *            time as a long
	 */
	@PreferenceKey("gps.captureTime")
	public void setCaptureTime(long time);
	
	/**
	 * Set the speed.
	 * 
	 * @param speed
	 *            speed as an integer value
	 */
	@PreferenceKey("gps.speed")
	public void setSpeed(int speed);
	
}
