package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.IDeviceContext;
import in.gov.valberio.ec.biometrics.device.IDeviceLifeCycleListener;
import in.gov.valberio.ec.biometrics.registereddevice.RegisteredDeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * ClientDeviceManager establishes and maintains connection with VDM.
 * In addition to the connection VDM, this class also maintains the capture
 * device information. Capture device information includes the list of capture
 * devices available and capabilities/specifications of the device for each
 * modality.
 * 
 */

public class ClientDeviceManager implements IClientDeviceManager,
		InitializingBean, DisposableBean {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ClientDeviceManager.class);

	private static final Marker AUDIT = MarkerFactory
			.getMarker(ClientDeviceManager.class.getName());

	private IClientDeviceManagerPreference cdmPref;

	/**
	 * Listeners are notified in insertion order. addLifeCycleListener rejects duplicates by
	 * equals.
	 */
	private List<IDeviceLifeCycleListener> listeners = new ArrayList<IDeviceLifeCycleListener>();

	private DMConnection dmConnection;

	private Timer dmTimer;

	private RegisteredDeviceManager registeredDeviceManager;

	private DeviceRegistry devReg = new DeviceRegistry();

	/**
	 * Set preference values for the application.
	 */
	public void setPreference(IClientDeviceManagerPreference pref) {
		cdmPref = pref;
	}

	/**
	 * Set registered device manager. Registered device manager maintains the
	 * list of registered devices.
	 */
	public void setRegisteredDeviceManager(
			RegisteredDeviceManager registeredDeviceManager) {
		this.registeredDeviceManager = registeredDeviceManager;
	}

	/*
	 * Returns the RegisteredDeviceManager
	 */
	public RegisteredDeviceManager getRegisteredDeviceManager() {
		return this.registeredDeviceManager;
	}

	/**
	 * Service method required by Spring. This method schedules a timer to
	 * establish connection with VDM.
	 */
	public void afterPropertiesSet() {
		// Daemon timer, so it does not keep the JVM alive. Every AutoConnectTask runs on its
		// single thread, one after another.
		dmTimer = new Timer(true);
		// The first attempt runs at once, and connectToDM reschedules itself until a port answers.
		dmTimer.schedule(new AutoConnectTask(), 0);
	}

	/**
	 * Service method required by Spring. Closes the timer to listen from VDM.
	 */
	public void destroy() {
		if (dmTimer != null) {
			Timer timer = dmTimer;
			dmTimer = null;
			timer.cancel();
			LOGGER.debug("dmTimer shutdown");
		}
		if (dmConnection != null) {
			dmConnection.doClose();
			dmConnection = null;
		}
	}

	/**
	 * Add IDeviceLifeCycleListener to the list
	 */
	public void addLifeCycleListener(IDeviceLifeCycleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Remove IDeviceLifeCycleListener from the list
	 */
	public void removeLifeCycleListener(IDeviceLifeCycleListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Get the IDeviceContext for the given device type.
	 * 
	 * @param type
	 *            device type
	 */
	public synchronized IDeviceContext getDeviceContext(DeviceType type) {
		// Returns null unless the registry holds both a connection and device info for the type.
		VDMConnection conn = devReg.getConnection(type);
		DeviceInfo dinfo = devReg.getDeviceInfo(type);
		if (conn != null && dinfo != null) {
			return new DeviceContext(conn, dinfo);
		}
		return null;
	}

	/**
	 * Retrieves running devices from VDM.
	 */
	public void refreshDeviceStates() {
		if (dmConnection != null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("refreshing device states");
			}
			dmConnection.doRetrieveRunningDevices();
			getRegisteredDeviceManager().refreshDeviceList();
		}
	}

	/**
	 * Connects to VDM.
	 */
	private void connectToDM() {
		// A live connection is kept. A stale one is closed first so its socket and threads are
		// released.
		if (dmConnection != null && dmConnection.isValid()) {
			return;
		}
		if (dmConnection != null) {
			// doClose notifies any callback still attached, which schedules one more
			// AutoConnectTask.
			dmConnection.doClose();
			dmConnection = null;
		}
		String dmHost = cdmPref.getHost();
		int minPort = cdmPref.getMinPortRange();
		int maxPort = cdmPref.getMaxPortRange();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Polling for DM on " + dmHost + " port range "
					+ minPort + " to " + maxPort);
		}
		// Both bounds are inclusive. If min is above max, no port is tried and a retry is
		// scheduled.
		for (int i = minPort; i <= maxPort; ++i) {
			DMConnection conn = new DMConnection(dmHost, i);
			if (conn.isValid()) {
				conn.doConnect();
				// doConnect closes the connection itself on a failed handshake, so validity is
				// checked again.
				if (conn.isValid()) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("found connection on port " + i);
					}
					dmConnection = conn;
					break;
				}
				conn.doClose();
			}
		}
		if (dmConnection == null) {
			// No port answered, so try again after the configured delay.
			dmTimer.schedule(new AutoConnectTask(),
					cdmPref.getAutoconnectDelay(10000));
		} else {
			LOGGER.info(AUDIT, "connected with dm");
			// The callback is attached only after the handshake, so device events before this
			// point are dropped. refreshDeviceStates then fetches the devices already running.
			dmConnection.setCallback(new DMConnectionCallback());
			refreshDeviceStates();
		}
	}

	private void fireDeviceArrived(DeviceType devType) {
		for (IDeviceLifeCycleListener listener : listeners) {
			// Listener exceptions are swallowed so one failing listener does not stop the others
			// from being told.
			try {
				listener.deviceStarted(devType);
			} catch (Exception e) {
				/* ignoring child listener exception */
			}
		}
	}

	private void fireDeviceRemoved(DeviceType devType) {
		for (IDeviceLifeCycleListener listener : listeners) {
			try {
				listener.deviceStopped(devType);
			} catch (Exception exep) {
				LOGGER.warn("unable to propagate device stopped", exep);
			}
		}
	}

	/**
	 * The task establish connection with VDM when a connection is attempted.
	 * 
	 */
	private class AutoConnectTask extends TimerTask {
		/**
		 * Tries to reestablish connection with VDM.
		 */
		public void run() {
			connectToDM();
		}

	}

	/**
	 * Callback method for VDM. This method is called when a device is removed
	 * or device arrived.
	 * 
	 */
	private class DMConnectionCallback implements IDMConnectionCallback {

		/**
		 * Called when the connection is closed.
		 */
		public void connectionClosed() {
			// Reconnect at once. The task runs on the same timer thread as every other reconnect
			// attempt.
			Timer timer = dmTimer;
			if (timer == null) {
				return;
			}
			timer.schedule(new AutoConnectTask(), 0);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("autoconnect task scheduled");
			}
		}

		/**
		 * Called when a new device is connected. This method is used to
		 * initialize connection and stores device context for future VDM
		 * communications.
		 */
		public void deviceArrived(String devUri, DeviceType devType,
				DeviceInfo devInfo) {
			LOGGER.info("device arrived: [" + devType + "] " + devUri);
			synchronized (ClientDeviceManager.this) {
				devReg.addDevice(devUri, devType, devInfo);
			}
			fireDeviceArrived(devType);
		}

		/**
		 * Called when a device is disconnected. This method removes the removed
		 * device from list and prepares for future VDM communications.
		 */
		public void deviceRemoved(String devUri) {
			LOGGER.info("device removed: " + devUri);
			// The type is read before removeDevice so listeners can be told which type stopped.
			DeviceType devType;
			synchronized (ClientDeviceManager.this) {
				devType = devReg.getDeviceType(devUri);
				devReg.removeDevice(devUri);
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("device type in registry is " + devType);
			}
			fireDeviceRemoved(devType);
		}

	}

}
