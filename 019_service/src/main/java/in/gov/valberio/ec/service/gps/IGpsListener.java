package in.gov.valberio.ec.service.gps;

/**
 * Callbacks run inline on the calling thread, including serial port event delivery.
 */
public interface IGpsListener {

	/**
	 * Triggered when GPS data is available.
	 * 
	 * @param data
	 *            geographical data object
	 */
	public void geoDataReceived(GeoData data);

	/**
	 * Triggered when the device is not found.
	 */
	public void deviceRemoved();

	/**
	 * Triggered when the device is connected and available.
	 */
	public void deviceConnected();
}
