/*
 * Listens to an open serial port. On each port event it reads characters until a whole $GPGGA or
 * $GNGGA line is buffered, cuts that sentence out, parses it, and passes the GeoData to every
 * registered IGpsListener. connect and disconnect send deviceConnected and deviceRemoved to the
 * same listener list. Listeners are called in order of registration on the thread that delivers
 * the event.
 */
package in.gov.valberio.ec.ui.oponlinelogin.gps;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _GpsMessageListener implements SerialPortEventListener {
	// Logger
	private static final Logger LOGGER = LoggerFactory
			.getLogger(_GpsMessageListener.class);

	// GPS string start prefix
	private static final String GEO_PREFIX = "$GPGGA";
	private static final String GEO_NAV_PREFIX = "$GNGGA";

	private static final String NEW_LINE = "\n";

	// Holds serial port object to which the message listener is attached.
	private SerialPort serialPort;

	// GPS message parser.
	private _GeoMessageParser msgParser = new _GeoMessageParser();

	// Geographical data listeners
	private List<IGpsListener> listeners = new ArrayList<IGpsListener>();

	/**
	 * Associate listeners to the class.
	 * 
	 * @param gpsl
	 *            the object implementing the {@link IGpsListener} interface
	 */
	public void addGpsListener(IGpsListener gpsl) {
		// contains uses equals, so a listener added twice is still notified only once per event.
		if (!listeners.contains(gpsl)) {
			listeners.add(gpsl);
		}
	}

	/**
	 * Removes associated listener from a class.
	 * 
	 * @param gpsl
	 *            the object implementing the {@link IGpsListener} interface
	 */
	public void removeGpsListener(IGpsListener gpsl) {
		// Removing a listener that was never added changes nothing.
		listeners.remove(gpsl);
	}

	public void connect(SerialPort port) throws IOException,
			TooManyListenersException {
		serialPort = port;
		// An RXTX port allows only one event listener, so a second attach throws
		// TooManyListenersException.
		port.addEventListener(this);

		// Listeners are told only after the port accepted this listener, so a failed attach sends
		// no deviceConnected.
		notifyConnect();
	}

	/**
	 * Disconnect the GPS device.
	 */
	void disconnect() {
		serialPort = null;
		// deviceRemoved is sent even when no port had been connected.
		notifyRemove();
	}

	/**
	 * Implements the serial port listener interface.
	 */
	@Override
	public void serialEvent(SerialPortEvent event) {
		LOGGER.debug("Event Type : " + event.getEventType());
		// This read blocks the event thread until a GGA line ends or the stream ends.
		String gpsMessage = getGPSMessage();

		String geoSentence = getGeoSentence(gpsMessage);

		if (geoSentence == null) {
			return;
		}

		// A short or malformed sentence makes the parser throw; the exception is logged and that
		// event is skipped.
		try {
			GeoData geoData = msgParser.parse(geoSentence);
			if (geoData != null) {
				notifyData(geoData);
			}
		} catch (Exception exep) {
			LOGGER.warn(exep.getMessage(), exep);
		}
	}

	private String getGPSMessage() {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			InputStream portin = serialPort.getInputStream();
			int data;

			// Each byte is taken as one char, which suits ASCII NMEA text. The buffer also keeps
			// any earlier sentences, so "$GPRMC,...\n$GPGGA,...\n" stops only at the second
			// newline.
			while ((data = portin.read()) > -1) {
				stringBuilder.append((char) data);
				if ((stringBuilder.toString().contains(GEO_PREFIX) || stringBuilder
						.toString().contains(GEO_NAV_PREFIX))
						&& stringBuilder.toString().endsWith(NEW_LINE)) {
					break;
				}
			}

		} catch (IOException ioException) {
			LOGGER.warn("IOException while reading from port", ioException);
		}
		return stringBuilder.toString();
	}

	private String getGeoSentence(String gpsMessage) {

		if (!gpsMessage.contains(GEO_PREFIX)
				&& !gpsMessage.contains(GEO_NAV_PREFIX)) {
			return null;
		}
		int beginIndex = 0;

		// When both prefixes are present, $GPGGA is chosen.
		if (gpsMessage.contains(GEO_PREFIX)) {
			beginIndex = gpsMessage.indexOf(GEO_PREFIX);
		} else {
			beginIndex = gpsMessage.indexOf(GEO_NAV_PREFIX);
		}
		// The search for a newline starts at the prefix, so the newline that ends an earlier
		// sentence is not used. A '\r' before the newline stays on the last field, which the
		// parser does not read.
		int endIndex = gpsMessage.indexOf(NEW_LINE, beginIndex);
		// A sentence cut off when the stream ended has no newline and is dropped.
		if (endIndex < 0) {
			return null;
		}
		return gpsMessage.substring(beginIndex, endIndex);
	}

	// -- event firing

	private void notifyConnect() {
		for (IGpsListener gpsDataChangedListener : listeners) {
			gpsDataChangedListener.deviceConnected();
		}
	}

	private void notifyRemove() {
		for (IGpsListener gpsDataChangedListener : listeners) {
			gpsDataChangedListener.deviceRemoved();
		}
	}

	private void notifyData(GeoData data) {
		for (IGpsListener gpsDataChangedListener : listeners) {
			gpsDataChangedListener.geoDataReceived(data);
		}
	}
}
