/*
 * Polls a configured host across an inclusive port range on a daemon timer, opening an
 * RdServiceConnection for each port that answers and keeping it in a port-keyed map until it
 * reports itself invalid. Each connection gets its own RDMConnectionCallback, which records
 * arriving and departing devices in the shared registry and forwards them to listeners as started
 * or stopped events. The registry and listener list are guarded by the manager's monitor, while
 * the connection map is used only by the polling pass and destroy. afterPropertiesSet starts
 * polling, each pass schedules the next one, and destroy stops the cycle and closes every
 * connection.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IDeviceLifeCycleListener;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.IntStream;

import lombok.Getter;
import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * This class polls for registered device on specified port range and on discovering a new registered
 * device it notifies the registered life cycle listeners.
 */
public class RegisteredDeviceManager implements InitializingBean, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(RegisteredDeviceManager.class);

    /**
     * Listeners are kept in registration order, and addLifeCycleListener keeps duplicates out by
     * equals.
     */
    private final List<IDeviceLifeCycleListener> listeners = new ArrayList<>();

    private final RegisteredDeviceRegistry devReg = new RegisteredDeviceRegistry();

    /**
     * Open connections keyed by port; an entry stays until a later pass finds it invalid or
     * destroy closes it.
     */
    private final HashMap<Integer, RdServiceConnection> rdConnection = new HashMap<>();

    @Setter @Getter
    private IRdManagerPreference rdManagerPreference;

    /**
     * Daemon timer, so it does not keep the JVM alive; destroy sets it to null, and the poll's
     * finally block checks that to end rescheduling.
     */
    private Timer dmTimer;

    @Setter
    private EcmpApiService ecmpApiService;

    public synchronized RegisteredDeviceContext getDeviceContext(final DeviceType type) {
        return devReg.getDeviceContext(type);
    }

    @Override
    public void afterPropertiesSet() {
        dmTimer = new Timer(true);
        // The first poll runs immediately, with a delay of 0.
        dmTimer.schedule(new AutoConnectTask(), 0);
        LOGGER.debug("registered device auto connect task scheduled");
    }

    @Override
    public void destroy() {
        // The timer is cancelled before connections are closed, so no new pass starts while the
        // map is being cleared.
        if (dmTimer != null) {
            dmTimer.cancel();
            dmTimer = null;
            LOGGER.debug("dmTimer shutdown");
        }
        rdConnection.values().forEach(RdServiceConnection::doClose);
        rdConnection.clear();
    } 

    public synchronized void addLifeCycleListener(final IDeviceLifeCycleListener listener) {
        // A new listener is told at once about fingerprint and iris auth devices already in the
        // registry, so it does not miss earlier arrivals; other types are not replayed here, and a
        // listener already present gets nothing.
        if (!listeners.contains(listener)) {
            if (devReg.getDeviceContext(DeviceType.FINGERPRINT_AUTH) != null) {
                listener.deviceStarted(DeviceType.FINGERPRINT_AUTH);
            }
            if (devReg.getDeviceContext(DeviceType.IRIS_AUTH) != null) {
                listener.deviceStarted(DeviceType.IRIS_AUTH);
            }
            listeners.add(listener);
        }
    }

    private synchronized void fireDeviceArrived(final DeviceType devType) {
        // Each listener's exception is logged and swallowed, so one failing listener does not stop
        // the rest from being notified.
        listeners.forEach(listener -> {
            try {
                listener.deviceStarted(devType);
            } catch (Exception e) {
                LOGGER.error("Failed to connect with device. ", e);
            }
        });
    }

    private synchronized void fireDeviceRemoved(final DeviceType devType) {
        listeners.forEach(listener -> {
            try {
                listener.deviceStopped(devType);
            } catch (Exception e) {
                LOGGER.error("unable to propagate device stopped", e);
            }
        });
    }

    public synchronized void refreshDeviceList() {
        // Sends a started event for every registry entry to every listener; unlike the fire
        // methods, a listener exception propagates and ends the loop, and two entries of one type
        // give two events.
        devReg.getDeviceList()
                .forEach(devType ->
                        listeners.forEach(l ->
                                l.deviceStarted(devType)));
    }

    /**
     * One-shot task; polling recurs only because connectToRdDM schedules a new instance at the end
     * of each pass.
     */
    private class AutoConnectTask  extends TimerTask {

        @Override
        @SuppressWarnings("squid:S1643")
        public void run() {
            connectToRdDM();
        }
    }

    private void connectToRdDM() {
        try {
            String dmRdHost = rdManagerPreference.getRdHost();
            int minRdPort = rdManagerPreference.getMinRdPortRange();
            int maxRdPort = rdManagerPreference.getMaxRdPortRange();
            LOGGER.debug(String.format("Polling for Registered Device DM on %s port range %d to %d",
                    dmRdHost, minRdPort, maxRdPort));

            // A range of 5 to 7 probes ports 5, 6 and 7; when min is above max nothing is probed,
            // but the pass is still rescheduled.
            IntStream.rangeClosed(minRdPort, maxRdPort)
                    .forEach(port -> {
                        // A valid connection keeps its port and the port is skipped; an invalid
                        // one is closed and dropped so that a fresh connection is tried below in
                        // the same pass.
                        if (rdConnection.containsKey(port)) {
                            // connection established on this port earlier 
                            if (rdConnection.get(port).isValid())
                            {
                                return;
                            }
                            // device was reset. re-try connection
                            rdConnection.get(port).doClose();
                            rdConnection.remove(port);
                            LOGGER.info("registered device removed on port " + port);
                        }
                        // A constructor that throws, for instance when nothing listens on the
                        // port, is logged at debug only, and the port is tried again on the next
                        // pass.
                        try {
                            RdServiceConnection conn = new RdServiceConnection(
                                    dmRdHost,
                                    port,
                                    new RDMConnectionCallback(),
                                    ecmpApiService );
                            LOGGER.info("found registered device connection on port " + port);
                            rdConnection.put(port, conn);
                        } catch (Exception e) {
                            LOGGER.debug(e.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Failures outside the per-port handler, such as reading preferences, are logged
            // without the cause; the finally block still reschedules.
            LOGGER.error("Failed to connect with RD device");
        } finally {
            // poll again after the configured delay
            if (dmTimer != null) {
                // The next pass is a new task on the same timer, delayed by what the preference
                // returns for the 60000 argument.
                dmTimer.schedule(new AutoConnectTask(), rdManagerPreference.getAutoConnectDelay(60000));
            }
        }
    }

    /**
     * One callback per connection, tracking the URIs that connection announced so they can be
     * purged together when it closes.
     */
    private class RDMConnectionCallback implements IRdConnectionCallback {
        ArrayList<String> registeredDeviceUris = new ArrayList<>();

        @Override
        public void connectionClosed() {
            // On close every URI this connection announced is removed from the registry; no
            // stopped event is fired here and the URI list is left as it is.
            synchronized (RegisteredDeviceManager.this) {
                registeredDeviceUris
                        .forEach(devReg::removeDevice);
            }
            LOGGER.debug("auto-connect task scheduled");
        }

        @Override
        public void deviceArrived(final DeviceType devType, RdDriver rdDriver) {
            LOGGER.info("device arrived: " + "[" + devType + "]" + " " + rdDriver.getDeviceInfo());
            // The registry is changed under the manager's monitor because the public methods read
            // it under the same lock.
            synchronized (RegisteredDeviceManager.this) {
                RegisteredDeviceManager.this.devReg.addDevice(devType, rdDriver);
            }
            registeredDeviceUris.add(rdDriver.getUri());
            // Listeners are notified after the registry update, so a listener calling
            // getDeviceContext inside deviceStarted finds the device.
            RegisteredDeviceManager.this.fireDeviceArrived(devType);
        }

        @Override
        public void deviceRemoved(final String devUri) {
            LOGGER.info("device removed: " + devUri);
            DeviceType devType;
            synchronized (RegisteredDeviceManager.this) {
                // The type is looked up before removal because the entry is gone afterwards; an
                // unknown URI gives null, which is still passed to listeners.
                devType = RegisteredDeviceManager.this.devReg.getDeviceType(devUri);
                RegisteredDeviceManager.this.devReg.removeDevice(devUri);
            }
            LOGGER.debug("device type in registry is " + devType);
            registeredDeviceUris.remove(devUri);
            RegisteredDeviceManager.this.fireDeviceRemoved(devType);
        }
    }

}
