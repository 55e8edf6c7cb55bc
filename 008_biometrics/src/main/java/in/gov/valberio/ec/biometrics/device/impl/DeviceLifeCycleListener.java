package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.IDeviceLifeCycleListener;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/**
 * Forwards device life cycle events to registered state change listeners.
 */
public class DeviceLifeCycleListener
		implements IDeviceLifeCycleListener, InitializingBean {

	/**
	 * There is one list per event. Duplicates are allowed, and null entries are skipped on
	 * dispatch.
	 */
	private final List<IDeviceStateChangeListener> deviceStartedListeners;
	private final List<IDeviceStateChangeListener> deviceStartingListeners;
	private final List<IDeviceStateChangeListener> deviceStoppedListeners;
	private final List<IDeviceStateChangeListener> deviceStoppingListeners;

	private IClientDeviceManager clientDeviceManager;

	/**
	 * Construct the instance.
	 */
	public DeviceLifeCycleListener() {
		super();

		this.deviceStartedListeners = new ArrayList<>();
		this.deviceStartingListeners = new ArrayList<>();
		this.deviceStoppedListeners = new ArrayList<>();
		this.deviceStoppingListeners = new ArrayList<>();
	}

	/**
	 * This must be set before afterPropertiesSet runs, which dereferences it.
	 */
	public void setClientDeviceManager(IClientDeviceManager clientDeviceManager) {
		this.clientDeviceManager = clientDeviceManager;
	}

	/**
	 * Add listener for notification that device has started.
	 * 
	 * @param deviceStateChangeListener listener to add
	 */
	public void addDeviceStartedListener(IDeviceStateChangeListener deviceStateChangeListener) {
		// There is no duplicate check, so a listener added twice is called twice per event.
		this.deviceStartedListeners.add(deviceStateChangeListener);
	}

	/**
	 * Add listener for notification that device is starting.
	 * 
	 * @param deviceStateChangeListener listener to add
	 */
	public void addDeviceStartingListener(
			IDeviceStateChangeListener deviceStateChangeListener) {
		this.deviceStartingListeners.add(deviceStateChangeListener);
	}

	/**
	 * Add listener for notification that device has stopped.
	 * 
	 * @param deviceStateChangeListener listener to add
	 */
	public void addDeviceStoppedListener(IDeviceStateChangeListener deviceStateChangeListener) {
		this.deviceStoppedListeners.add(deviceStateChangeListener);
	}

	/**
	 * Add listener for notification that device is stopping.
	 * 
	 * @param deviceStateChangeListener listener to add
	 */
	public void addDeviceStoppingListener(IDeviceStateChangeListener deviceStateChangeListener) {
		this.deviceStoppingListeners.add(deviceStateChangeListener);
	}

	@Override
	public void deviceStarted(DeviceType type) {
		// Returns early when nothing is registered. forEach over an empty list would do nothing
		// anyway.
		if (deviceStartedListeners.isEmpty()) {
			return;
		}
		// Listeners run on the caller's thread, in the order they were added. An exception from
		// one skips the rest.
		this.deviceStartedListeners.forEach(deviceStateChangeListener -> {
			if (deviceStateChangeListener != null) {
				deviceStateChangeListener.accept(type);
			}
		});

	}

	@Override
	public void deviceStarting(DeviceType type) {
		if (deviceStartingListeners.isEmpty()) {
			return;
		}
		this.deviceStartingListeners.forEach(deviceStateChangeListener -> {
			if (deviceStateChangeListener != null) {
				deviceStateChangeListener.accept(type);
			}
		});

	}

	@Override
	public void deviceStopped(DeviceType type) {
		if (deviceStoppedListeners.isEmpty()) {
			return;
		}
		this.deviceStoppedListeners.forEach(deviceStateChangeListener -> {
			if (deviceStateChangeListener != null) {
				deviceStateChangeListener.accept(type);
			}
		});

	}

	@Override
	public void deviceStopping(DeviceType type) {
		if (deviceStoppingListeners.isEmpty()) {
			return;
		}
		this.deviceStoppingListeners.forEach(deviceStateChangeListener -> {
			if (deviceStateChangeListener != null) {
				deviceStateChangeListener.accept(type);
			}
		});

	}

	/**
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Registration with both managers comes before the refresh, so the state events raised by
		// the refresh reach the listeners.
		this.clientDeviceManager.addLifeCycleListener(this);
		this.clientDeviceManager.getRegisteredDeviceManager().addLifeCycleListener(this);
		this.clientDeviceManager.refreshDeviceStates();
	}

	/**
	 * Listener notified of a device state change.
	 */
	public interface IDeviceStateChangeListener {
		/**
		 * Called with the type of the device whose state changed.
		 * 
		 * @param type device type
		 */
		void accept(DeviceType type);
	}

}
