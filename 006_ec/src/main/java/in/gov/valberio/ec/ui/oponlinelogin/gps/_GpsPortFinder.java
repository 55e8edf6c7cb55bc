/*
 * Finds the serial port a GPS device talks on. It first keeps the serial ports that can be opened
 * and closed at once. It then opens each of those in turn with the preferred speed, reads text for
 * up to the wait time, and returns the name of the first port whose text contains any configured
 * prefix. setPreference must be called before getGpsPort, because every step reads owner name,
 * wait time and speed from gpsPref.
 */
package in.gov.valberio.ec.ui.oponlinelogin.gps;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds serial port with GPS device attached.
 * 
 */
@SuppressWarnings("unchecked")
class _GpsPortFinder {

	// Logger
	private static final Logger LOGGER = LoggerFactory
			.getLogger(_GpsPortFinder.class);
	
	/**
	 * Stays null until setPreference, and getGpsPort dereferences it.
	 */
	private IGpsDevicePreference gpsPref;
	
	/**
	 * Provides value to the gps preferences.
	 * 
	 * @param pref
	 *            the preference object.
	 */
	public void setPreference(IGpsDevicePreference pref) {
		gpsPref = pref;
	}
	
	/**
	 * For each available serial port, this method will read from the port and
	 * check for a configured GPS message prefix.
	 * 
	 * @return The name of the serial port with the GPS device
	 */
	String getGpsPort() {
		// Each candidate is opened twice, once here to check it is free and once again when it is
		// read.
		List<CommPortIdentifier> serialPorts = getAvailableSerialPorts();

		for (CommPortIdentifier serialPort : serialPorts) {
			String gpsMessage = getMessageFromPort(serialPort);
			// The preference holds ';'-separated prefixes; for example "$GPGGA;$GNGGA" gives two,
			// and a match on either one selects the port. Ports are tried in enumeration order.
			String[] res = gpsPref.getGPSMessagePrefix().split(";");
			for (String gpsMessagePrefix : res) {
				// StringUtils.contains returns false when the message is null, so a port whose
				// read failed is simply skipped.
				if (StringUtils.contains(gpsMessage, gpsMessagePrefix)) {
					LOGGER.info("GPS port name : " + serialPort.getName());
					LOGGER.info("GPS message : " + gpsMessage);
					return serialPort.getName();
				}
			}
		}

		// Returns null when no port matched, including when no serial port was free.
		return null;
	}

	private String getMessageFromPort(CommPortIdentifier portIdentifier) {
		StringBuilder stringBuilder = new StringBuilder();
		SerialPort serialPort = null;
		InputStream serialPortInputStream = null;

		try {
			serialPort = (SerialPort) portIdentifier.open(
					gpsPref.getOwnerName(), gpsPref.getWaitTime());

			serialPort.setSerialPortParams(gpsPref.getSpeed(),
					SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
			// This bounds each single read by the wait time, so a silent port cannot block
			// forever. Because the deadline is checked only before each read, one port can take up
			// to about twice the wait time; with 2000 ms, that is about 4000 ms.
			serialPort.enableReceiveTimeout(gpsPref.getWaitTime());
			
			serialPortInputStream = serialPort.getInputStream();
			final long deadline = System.currentTimeMillis() + gpsPref.getWaitTime();
			int data;

			// The stop condition uses fixed GGA prefixes, not the configured ones. A port that
			// never sends one is read only until the wait time passes.
			while (System.currentTimeMillis() < deadline && (data = serialPortInputStream.read()) > -1) {
				stringBuilder.append((char) data);
				if ((stringBuilder.toString().contains("$GNGGA") || 
						stringBuilder.toString().contains("$GPGGA"))
						&& stringBuilder.toString().endsWith("\n")) {
					break;
				}
			}

		} catch (PortInUseException portInUseException) {
			LOGGER.error("Port is in use ", portInUseException);
		} catch (UnsupportedCommOperationException unsupportedCommOperationException) {
			LOGGER.error("Operation not supported in this port",
					unsupportedCommOperationException);
		} catch (IOException ioException) {
			LOGGER.error("IOException while reading from port", ioException);
		} finally {
			// The stream and then the port are closed even after a failure, which releases the
			// port so that connect can open it again.
			if (serialPortInputStream != null) {
				try {
					serialPortInputStream.close();
				} catch (IOException ioException) {
					LOGGER.error("IOException while closing port", ioException);
				}
			}

			if (serialPort != null) {
				serialPort.close();
			}
		}
		LOGGER.debug("GPS message : " + stringBuilder.toString());
		return stringBuilder.toString();
	}

	private List<CommPortIdentifier> getAvailableSerialPorts() {
		List<CommPortIdentifier> serialPorts = new ArrayList<CommPortIdentifier>();

		Enumeration<CommPortIdentifier> portIdentifiers = CommPortIdentifier
				.getPortIdentifiers();

		while (portIdentifiers.hasMoreElements()) {
			CommPortIdentifier portIdentifier = portIdentifiers.nextElement();
			// Parallel and other port types are skipped.
			if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				try {
					// Opening and closing at once proves the port is free; a port already in use
					// is logged and left out of the list.
					CommPort commPort = portIdentifier.open(
							gpsPref.getOwnerName(), gpsPref.getWaitTime());
					commPort.close();
					serialPorts.add(portIdentifier);
					LOGGER.debug("Available serial port : "
							+ portIdentifier.getName());
				} catch (PortInUseException portInUseException) {
					LOGGER.error("Port is in use ", portInUseException);
				}
			}
		}
		return serialPorts;
	}
}
