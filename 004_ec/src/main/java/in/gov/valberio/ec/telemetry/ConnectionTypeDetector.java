/*
 * Builds short text descriptions of the machine for telemetry. getConnectionType walks the network
 * interfaces that are up and not loopback and labels each from its name and display name, joining
 * them with commas; getPlatform reports operating system name, version and architecture.
 */
package in.gov.valberio.ec.telemetry;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ConnectionTypeDetector {
    public static String getConnectionType() {
        StringBuilder result = new StringBuilder();

        try {
            // Get all network interfaces
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            // With no interface that is up and non-loopback, an empty string is returned.
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                // Skip inactive and loopback interfaces
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    String name = networkInterface.getName();
                    String displayName = networkInterface.getDisplayName();
                    // A separator goes before every entry but the first, so two interfaces give
                    // "eth0 - LAN (Ethernet), wlan0 - Wi-Fi".
                    if (result.length() > 0) {
                        result.append(", ");
                    }

                    // Classify based on interface name patterns
                    if (name.startsWith("eth")) {
                        result.append(name).append(" - LAN (Ethernet)");
                    } else if (name.startsWith("wlan") || name.startsWith("wi")) {
                        result.append(name).append(" - Wi-Fi");
                    } else if (name.startsWith("tun") || name.startsWith("tap") || name.startsWith("ppp")) {
                        result.append(name).append(" - Possible VPN");
                    } else if (name.contains("usb") || displayName.contains("usb") || displayName.contains("rndis") || displayName.contains("enp") || displayName.contains("enx") ) {
                        result.append(name).append(" - USB");
                    }else {
                        result.append(name).append(" - Others");

                    }
                }
            }
        } catch (SocketException e) {
            // The error text follows any entries already built, with no separator before it.
            result.append("Error retrieving network interfaces").append(e.getMessage());
        }

        return result.toString();
    }

    public static String getPlatform(){
        // A missing property appears as the text "null".
        return "OS Name: " + System.getProperty("os.name") +
                ", OS Version: " + System.getProperty("os.version") +
                ", OS Architecture: " + System.getProperty("os.arch");
    }
}
