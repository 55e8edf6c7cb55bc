package in.gov.valberio.ec.ui.oponlinelogin.gps;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements various GPS device manager methods.
 * 
 */
public class _GpsDeviceManager {

	// Logger
	private static final Logger LOGGER = LoggerFactory
			.getLogger(_GpsDeviceManager.class);

	// Device detector
	private _GpsPortFinder portFinder = new _GpsPortFinder();

	// Geographical message listener
	private _GpsMessageListener gpsMsgListener = new _GpsMessageListener();

	// Serial port
	private SerialPort serialPort;

	// GPS preferences
	private IGpsDevicePreference gpsPref;

	// Empty constructor
	public _GpsDeviceManager() {
		// empty
	}

	/**
	 * Access method to preference object for GPS application.
	 * 
	 * @param pref
	 *            GPS preference object
	 */
	public void setPreference(IGpsDevicePreference pref) {
		// Must be set before connect(), which reads owner name, wait time and speed from it.
		gpsPref = pref;
		portFinder.setPreference(gpsPref);
	}

	/**
	 * Process listener.
	 * 
	 * @return {@link _GpsMessageListener}
	 */
	public _GpsMessageListener getMessageListener() {
		return gpsMsgListener;
	}

	/**
	 * Initialize the GPS port and listen for any GPS data from the
	 * port
	 */
	public void connect() {
		try {
			// The finder has already opened and closed each candidate port, so the port is free to
			// open again here.
			String gpsPort = portFinder.getGpsPort();

			if (!StringUtils.isBlank(gpsPort)) {

				CommPortIdentifier portIdentifier = CommPortIdentifier
						.getPortIdentifier(gpsPort);
				serialPort = (SerialPort) portIdentifier.open(
						gpsPref.getOwnerName(), gpsPref.getWaitTime());

				// Sets the parameters of a serial port.
				serialPort.setSerialPortParams(gpsPref.getSpeed(),
						SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
						SerialPort.PARITY_NONE);

				// The event listener is attached before data notification is enabled, so the first
				// event has a receiver.
				gpsMsgListener.connect(serialPort);
				serialPort.notifyOnDataAvailable(true);
			} else {
				// When no port is found, disconnect fires deviceRemoved. GpsControl reacts by
				// rescheduling the next connect attempt.
				disconnect();
			}

		} catch (Exception e) {
			LOGGER.error("GPS port not found, please reinsert the device",e);
			disconnect();
		}
		LOGGER.debug("connection complete");
	}

	/**
	 * Disconnect the GPS device.
	 */
	public void disconnect() {
		if (gpsMsgListener != null) {
			// Listeners hear deviceRemoved before the port is closed.
			gpsMsgListener.disconnect();
		} 
		if( serialPort != null) {
			serialPort.removeEventListener();
			serialPort.close();
		}
	}
}
