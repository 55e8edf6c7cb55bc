package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.DeviceType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance is the registry of all connected devices to the machine.
 * 
 * This instance is not synchronized.
 */
public class DeviceRegistry {

    /**
     * Logger for class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceRegistry.class);

    /**
     * Set of devices.
     */
    private List<DeviceRegistryEntry> deviceList;

    /**
     * Construct the instance.
     */
    public DeviceRegistry() {
        // Entries can also remove themselves via connectionClosed, which runs without any lock.
        this.deviceList = new ArrayList<>();
    }

    /**
     * Add device to registry.
     * 
     * @param devUri device uri
     * @param devType device type
     * @param devInfo device info
     */
    public void addDevice(String devUri, DeviceType devType, DeviceInfo devInfo) {
        // check to see if a record exists and update if necessary
        for (DeviceRegistryEntry device : this.deviceList) {
            // Entries match on device type and on a uri compared case-insensitively. A match keeps
            // its existing connection and only its device info is replaced. The same uri with a
            // different type adds a second entry.
            if (device.matchByType(devType) && device.matchByURI(devUri)) {
                device.devInfo = devInfo;
                return;
            }
        }

        // create connection for this device on the specified uri
        VDMConnection conn = new VDMConnection(devUri);

        // set up record for this new and unfamiliar device
        DeviceRegistryEntry device = new DeviceRegistryEntry(devType, devUri,
                devInfo, conn);

        // add it
        this.deviceList.add(device);
    }

    /**
     * Remove device from registry.
     * 
     * @param devUri device to remove by uri
     */
    public void removeDevice(String devUri) {
        // Only the first entry with a matching uri is removed.
        for (DeviceRegistryEntry device : this.deviceList) {
            if (!device.matchByURI(devUri)) {
                continue;
            }
            try {
                // A failed close is logged, and the entry is removed anyway.
                device.vdmConn.doClose();
            }
            catch (Exception exep) {
                LOGGER.warn("close during removal", exep);
            }
            this.deviceList.remove(device);
            // Leaving the loop right after removal is required. Continuing a for-each over a list
            // that was just changed throws ConcurrentModificationException.
            break;
        }
    }

    /**
     * Obtain connection for device of specified type.
     * 
     * @param type type of device for which connection is desired
     * @return device connection instance
     */
    public VDMConnection getConnection(DeviceType type) {
        // If several entries share a type, the first one added wins. Returns null when none match.
        for (DeviceRegistryEntry device : this.deviceList) {
            if (device.matchByType(type)) {
                return device.vdmConn;
            }
        }
        return null;
    }

    /**
     * Obtain device info for device of specified type.
     * 
     * @param type type of device
     * @return device info instance
     */
    public DeviceInfo getDeviceInfo(DeviceType type) {
        for (DeviceRegistryEntry device : this.deviceList) {
            if (device.matchByType(type)) {
                return device.devInfo;
            }
        }
        return null;
    }

    /**
     * Obtain the device type given the device uri.
     * 
     * @param devUri device uri
     * @return device type
     */
    public DeviceType getDeviceType(String devUri) {
        for (DeviceRegistryEntry device : this.deviceList) {
            if (device.matchByURI(devUri)) {
                return device.devType;
            }
        }
        return null;
    }

    /**
     * Class represents a record in the registry.
     */
    private class DeviceRegistryEntry implements IVDMClosedCallback {

        /**
         * Device type.
         */
        private DeviceType devType;

        /**
         * Device uri.
         */
        private String devUri;

        /**
         * Device info for this device.
         */
        private DeviceInfo devInfo;

        /**
         * Connection for this device.
         */
        private VDMConnection vdmConn;

        /**
         * Construct the instance.
         * 
         * @param dtype device type
         * @param uri device uri
         * @param dinfo device info
         * @param conn device connection
         */
        DeviceRegistryEntry(DeviceType dtype, String uri, DeviceInfo dinfo,
                VDMConnection conn) {
            this.devType = dtype;
            this.devUri = uri;
            this.devInfo = dinfo;
            this.vdmConn = conn;
        }

        /**
         * Match this entry device type.
         * 
         * @param type expected device type
         * @return true if match
         */
        public boolean matchByType(DeviceType type) {
            // A null type on either side never matches, so lookups with a null type return null.
            if (this.devType == null) {
                return false;
            }
            if (type == null) {
                return false;
            }
            return this.devType.equals(type);
        }

        /**
         * Match this entry device uri.
         * 
         * @param uri expected device uri
         * @return true if match
         */
        public boolean matchByURI(String uri) {
            return StringUtils.equalsIgnoreCase(uri, this.devUri);
        }

        @Override
        public void connectionClosed() {
            // The entry takes itself out of the registry when its connection closes, and drops its
            // connection reference.
            DeviceRegistry.this.deviceList.remove(this);
            this.vdmConn = null;
        }
    }
}
