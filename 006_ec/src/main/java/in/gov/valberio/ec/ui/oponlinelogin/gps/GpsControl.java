package in.gov.valberio.ec.ui.oponlinelogin.gps;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

/**
 * Top level GPS Control class. All control calls must go via this class.
 * 
 */
public class GpsControl implements DisposableBean, IGpsControl {

	// Logger
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GpsControl.class);

	// GPS Port Manager
	private _GpsDeviceManager gdm;

	// for GPS connection re-try
	private Timer timer = new Timer("GPS Timer", true);

	// GPS connect task
	private TimerTask conTask;

	private boolean runningFlag;
	
	private GeoData geoData;

	/**
	 * Class constructor.
	 */
	public GpsControl() {
		// The handler is registered first so every fix updates geoData and every removal
		// reschedules a connect.
		gdm = new _GpsDeviceManager();
		addGpsListener(new RescheduleHandler());
	}

	/**
	 * Defer action for dependency injection framework. Call to stop()
	 * implicitly sent.
	 */
	@Override
	public void destroy() {
		this.stop();
		this.timer.cancel();
	}

	/**
	 * Access method to preference object for GPS application.
	 * 
	 * @param pref
	 *            GPS preference object
	 */
	public void setGpsPreference(IGpsDevicePreference pref) {
		gdm.setPreference(pref);
	}

	/**
	 * Start running the GPS device search.
	 */
	@Override
	public void start() {
		runningFlag = true;

		rescheduleImpl();
	}

	/**
	 * Stop running the GPS device search.
	 */
	@Override
	public void stop() {
		// The flag is cleared before disconnecting. The disconnect fires deviceRemoved, and
		// rescheduleImpl then only cancels instead of scheduling again.
		runningFlag = false;

		if (conTask != null) {
			conTask.cancel();
			conTask = null;
			timer.purge();
		}

		gdm.disconnect();
	}

	/**
	 * Provides current GPS state
	 * 
	 * @return true if GPS control is running
	 */
	@Override
	public boolean isRunning() {
		return runningFlag;
	}
	
	/**
	 * Null until the first fix is received, then the latest fix.
	 */
	public GeoData getGpsData() {
		return this.geoData;
	}

	/**
	 * Associate listeners for geographical data changes.
	 * 
	 * @param gdl
	 *            {@link IGpsListener} object
	 */
	@Override
	public void addGpsListener(IGpsListener gdl) {
		gdm.getMessageListener().addGpsListener(gdl);
	}

	/**
	 * See {@link GpsControl#addGpsListener(IGpsListener)}
	 * 
	 * @param gdl
	 *            {@link IGpsListener} object
	 */
	@Override
	public void removeGpsListener(IGpsListener gdl) {
		gdm.getMessageListener().removeGpsListener(gdl);
	}

	/**
	 * Trigger or re-connect to the device.
	 */
	private void rescheduleImpl() {
		// Only one connect task may exist, so any earlier one is cancelled and purged from the
		// timer queue.
		if (this.conTask != null) {
			this.conTask.cancel();
			this.conTask = null;
			this.timer.purge();
		}

		if (this.runningFlag) {
			this.conTask = new GpsConnectTask();

			// First run after 10 seconds, then every 100 seconds. The timer thread is a daemon and
			// does not keep the JVM alive.
			timer.schedule(conTask, 10000, 100000);
		}
	}

	/**
	 * GPS connect task to be run on a {@link java.util.Timer}
	 * 
	 * 
	 */
	private class GpsConnectTask extends TimerTask {

		/**
		 * Actual code that runs on the timer.
		 */
		@Override
		public void run() {

			LOGGER.debug("connecting to GPS device");
		}
	}

	/**
	 * Internal listener to restart connect task
	 * 
	 * 
	 */
	private class RescheduleHandler implements IGpsListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void geoDataReceived(GeoData data) {
			LOGGER.debug("received lat:" + data.getLatitude() + ", long: "
					+ data.getLongitude() + ", alt: " + data.getAltitude());
			geoData=data;
		}

		@Override
		public void deviceRemoved() {
			LOGGER.debug("device removed");
			rescheduleImpl();
		}

		@Override
		public void deviceConnected() {
			LOGGER.debug("device connected");
		}
	}
}
