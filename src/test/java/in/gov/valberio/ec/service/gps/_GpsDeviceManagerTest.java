/*
 * Starts stubs/gps/gps-pty.sh with a path for its pseudo-terminal and waits for that path to
 * appear. It then names the path as a serial port RXTX may use and connects _GpsDeviceManager to
 * it at 4800 baud. The first GeoData to reach the listener within 30 seconds is checked for
 * latitude, bearings, altitude and longitude in decimal degrees. The test is skipped where
 * /usr/bin/socat is not executable.
 */
package in.gov.valberio.ec.service.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsDevicePreference;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.ui.oponlinelogin.gps._GpsDeviceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * NMEA lines from the GPS stand-in (stubs/gps/gps-pty.sh, a socat pseudo-terminal) read from the
 * serial port and parsed to the position; its first GGA line has no fix and is passed over.
 */
public class _GpsDeviceManagerTest {

	@Test
	public void ggaLinesFromTheSerialPortGiveThePosition() throws Exception {
		Assume.assumeTrue(new File("/usr/bin/socat").canExecute());
		File tty = new File(Files.createTempDirectory("gps").toFile(), "ttyGPS");
		Process receiver = new ProcessBuilder("../stubs/gps/gps-pty.sh", tty.getPath()).start();
		_GpsDeviceManager gdm = new _GpsDeviceManager();
		try {
			// Waits up to 30 seconds (300 checks 100 ms apart) for the script to create the device
			// path before anything opens it.
			for (int i = 0; i < 300 && !tty.exists(); i++) {
				Thread.sleep(100);
			}
			// RXTX reads this property for the ports it may use, so it is set before connect.
			System.setProperty("gnu.io.rxtx.SerialPorts", tty.getPath());
			gdm.setPreference(new IGpsDevicePreference() {
				public int getSpeed() { return 4800; }
				public int getWaitTime() { return 2000; }
				public String getOwnerName() { return "ec"; }
				// The two GGA prefixes are given as one string separated by a semicolon.
				public String getGPSMessagePrefix() { return "$GPGGA;$GNGGA"; }
			});
			BlockingQueue<GeoData> fixes = new LinkedBlockingQueue<>();
			gdm.getMessageListener().addGpsListener(new IGpsListener() {
				public void geoDataReceived(GeoData data) { fixes.add(data); }
				public void deviceRemoved() { }
				public void deviceConnected() { }
			});
			gdm.connect();
			// poll returns null after 30 seconds with no fix, and the next assertion then fails.
			GeoData fix = fixes.poll(30, TimeUnit.SECONDS);
			assertNotNull(fix);
			assertEquals("1258.2960", fix.getLatitude());
			assertEquals("N", fix.getLatBearing());
			assertEquals("E", fix.getLongBearing());
			assertEquals("920.40", fix.getFormattedAltitude());
			// The raw longitude text is parsed as a float and converted, and the result is
			// compared as a six-decimal string.
			assertEquals("77.590833", GeoData.convertToDecimalDegrees(Float.parseFloat(fix.getLongitude())));
		} finally {
			// Runs even when an assertion fails, so neither the port nor the script's process
			// outlives the test.
			gdm.disconnect();
			receiver.destroy();
		}
	}
}
