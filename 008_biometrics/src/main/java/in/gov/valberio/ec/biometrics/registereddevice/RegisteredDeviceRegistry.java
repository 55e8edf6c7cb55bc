/*
 * Keeps a list of discovered devices, each a type paired with its driver, and answers lookups by
 * URI and by type. It has no locking of its own; RegisteredDeviceManager calls it under its
 * monitor. URIs compare case-insensitively, and single-result lookups return the first match in
 * insertion order.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import in.gov.valberio.ec.biometrics.device.DeviceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * Maintains a list of details of all registered device connected to the host and allows searching
 * by URI and type.
 */
class RegisteredDeviceRegistry {

    /**
     * List to store information of devices on discovery.
     */
    private final List<RegistryEntry> deviceList = new ArrayList<>();

    /**
     * Function to find the DeviceType at the given URI.
     */
    DeviceType getDeviceType(String devUri) {
        return deviceList.stream()
                .filter(device -> device.matchByURI(devUri))
                .findFirst()
                .map(device -> device.devType)
                .orElse(null);
    }

    void addDevice(final DeviceType devType, RdDriver rdDriver) {
        for (RegistryEntry device : deviceList) {
            // An entry with the same type and URI gets its driver replaced rather than duplicated;
            // the same URI with a different type becomes a second entry.
            if (device.matchByType(devType) && device.matchByURI(rdDriver.getUri())) {
                device.rdDriver = rdDriver;
                return;
            }
        }

        deviceList.add(new RegistryEntry(devType, rdDriver));
    }

    void removeDevice(final String devUri) {
        // Only the first entry with that URI is removed; an unknown URI changes nothing.
        deviceList.stream().filter(device -> device.matchByURI(devUri)).findFirst().ifPresent(deviceList::remove);
    }

    List<DeviceType> getDeviceList() {
        return deviceList.stream()
                .filter(Objects::nonNull)
                .map(d -> d.devType)
                .collect(Collectors.toList());
    }

    RegisteredDeviceContext getDeviceContext(final DeviceType type) {
        // Wraps the first driver of that type in a new context, or returns null when there is
        // none; a null type never matches.
        return deviceList.stream()
                .filter(device -> device != null && device.matchByType(type))
                .findFirst()
                .map(device -> new RegisteredDeviceContext(device.rdDriver))
                .orElse(null);
    }

    private static class RegistryEntry {

        private final DeviceType devType;
        private RdDriver rdDriver;

        RegistryEntry(DeviceType devType, RdDriver rdDriver) {
            this.devType = devType;
            this.rdDriver = rdDriver;
        }

        boolean matchByType(DeviceType type) {
            return (devType != null && type != null) && devType.equals(type);
        }

        boolean matchByURI(String uri) {
            // StringUtils compares case-insensitively and counts two nulls as equal, so "ABC"
            // matches "abc".
            return StringUtils.equalsIgnoreCase(uri, rdDriver.getUri());
        }
    }
}
