package in.gov.valberio.ec.service.machineidentity;

import in.gov.valberio.ec.icas.error.ClientException;
import in.gov.valberio.ec.security.impl.Utility;
import in.gov.valberio.ec.security.sapi.IMachineIdentity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the identity of the system so that a unique identity can
 * be generated, which can be then used by the gateway at the time of
 * authentication.
 */
public class MacMachineIdentity implements IMachineIdentity {
    private static final Logger LOGGER = LoggerFactory.getLogger(MacMachineIdentity.class);
    private static final String IFCONFIG_CMD = "ifconfig en0";
    /**
     * The readers below match the labels "Serial Number (system): ", "Serial Number:" and
     * "Hardware UUID:" in this output.
     */
    private static final String PROCESSOR_ID_CMD = "sudo system_profiler SPHardwareDataType | grep Serial";
    private static final String HARD_DISK_SERIAL_NO_CMD = "sudo system_profiler SPSerialATADataType | grep \"Serial Number\"";
    private static final String PROCESSOR_UUID_CMD = "sudo system_profiler SPHardwareDataType | grep UUID";

    /**
     * It will return Processor Id of the Machine on which gateway Client is
     * running.
     *
     * @return Processor Id of the machine.
     */
    private static final String getProcessorId() {
        // Get the process based on the command string
        Process p = null;
        // Get the input stream reader.
        BufferedReader reader = null;
        String line = null;
        try {
            // Create process.
            p = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", PROCESSOR_ID_CMD});
            // Create buffered reader object form process.
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            while ((line = reader.readLine()) != null) {
                // The label is 24 characters including its trailing space, so substring(24) of the
                // trimmed line is the value.
                if (line.trim().startsWith("Serial Number (system): ")) {
                    break;
                }
            }

            // If value is not found in process stream.
            if (Utility.length(line) == 0) {
                // A missing serial is an error here, while the disk serial and UUID fall back to
                // "".
                throw new ClientException("Processor Id not found.");
            }
            // return the value after trim the string.
            // The serial number begins after the 24-character label.
            return line.trim().substring(24).trim();
        } catch (Exception e) {
            throw new RuntimeException("Cannot get Processor Id for the Mac machine ::" + e.getMessage());
        } finally {
            if (p != null) {
                p.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                reader = null;
            } catch (IOException ioe) {
                // Close failures are logged, not rethrown, so they cannot mask the result.
                LOGGER.error("Error when closing the steam", ioe);
            }
        }
    }

    private String machineId;

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#getUniqueMachineId()
     */
    @Override
    public String getUniqueMachineId() {
        if (machineId == null) {
            // The id is the fixed OEM name followed by the hash. It stays null if the hash throws,
            // so later calls retry.
            machineId = getOEMName() + getUniqueMachineHash();
        }
        return machineId;
    }

    private String machineHash;

    /**
     * Hash of the combined hardware components, cached after the first call.
     */
    public String getUniqueMachineHash() {
        if (machineHash != null) {
            LOGGER.debug("getUniqueMachineHash method machineHash: " + machineHash);
            return machineHash;
        }
        // There is no wrapping here. Helper failures propagate as thrown: ClientException for the
        // MAC address, RuntimeException for the others.
        String macAddr = getMacAddress();

        String processorId = getProcessorId();

        String hardDiskSerialNumber = getMacHardDiskSerialNo();

        String processorUuid = getProcessorUuid();

        // The order MAC, serial, disk, UUID fixes the hash. Unlike on Linux, it is not uppercased.
        // Changing either changes every id already derived.
        String uniqueSysID = macAddr + processorId + hardDiskSerialNumber + processorUuid;
        machineHash = getMachineUuid(uniqueSysID);
        return machineHash;
    }

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#getPrimaryMachineHash()
     */
    @Override
    public String getPrimaryMachineHash() {
        return getUniqueMachineHash();
    }

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#getSecondaryMachineHash()
     */
    @Override
    public String getSecondaryMachineHash() {
        // Currently we are not using Secondary Machine Hash
        // on Mac machine, so we are returning Primary Machine Hash
        return getUniqueMachineHash();
    }

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#getMachineDetails()
     */
    @Override
    public String getMachineDetails() {
        String processorId = getProcessorId();
        String macId = getMacAddress();
        String hardDiskSerialNo = getMacHardDiskSerialNo();
        String processorUuid = getProcessorUuid();
        // Field positions must match the registered string compared in
        // diagnoseChangeInMachineIdentity.
        return processorId + "|" + macId + "|" + hardDiskSerialNo + "|" + processorUuid;
    }

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#diagnoseChangeInMachineIdentity(java.lang.String)
     */
    @Override
    public void diagnoseChangeInMachineIdentity(final String registeredMachineDetails) {
        if (registeredMachineDetails == null) {
            return;
        }
        String systemMachineDetails = getMachineDetails();
        // The registered string must not have more fields than the calculated one, or the indexing
        // below throws. Mismatches are only logged, numbered from 1.
        String[] registeredComponents = registeredMachineDetails.split("\\|");
        String[] calculatedComponents = systemMachineDetails.split("\\|");
        for (int i = 0; i < registeredComponents.length; i++) {
            if (!registeredComponents[i].equals(calculatedComponents[i])) {
                LOGGER.debug("Component " + (i + 1) + " for calculating machine code doesn't match");
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#getMachineIdMode()
     */
    @Override
    public String getMachineIdMode() {
        return "primary";
    }

    /**
     * It will return Mac address ethernet of the machine on which aua gateway is
     * running.
     *
     * @return MAC address of the machine.
     */
    private String getMacAddress() {
        BufferedReader reader = null;
        String line;
        Process p = null;

        try {
            // exec process for getting the MAC address.
            p = Runtime.getRuntime().exec(IFCONFIG_CMD);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            int index = 0;
            // Keeps the last "ether" candidate even if it fails the length check. If none is
            // valid, that last candidate is returned.
            String macAddr = "";

            // retrieve the value from the process stream.
            while ((line = reader.readLine()) != null) {
                // getting index of ether.
                index = line.trim().indexOf("ether");
                // The offset 6 skips the 5-letter "ether" plus one separator.
                if (index < 0) {
                    continue;
                }
                // value will start after the index of ether.
                macAddr = line.substring(index + 6).trim();

                if (isMacAddressValid(macAddr)) {
                    break;
                }
            }
            // If value is not found in process stream.
            if (Utility.length(macAddr) == 0) {
                throw new ClientException("Unable to get MACAddress.");
            }
            return macAddr;
        } catch (Exception ex) {
            // MAC failures on Mac surface as ClientException, while the other components throw
            // RuntimeException.
            throw new ClientException("Unable to get MAC Address for Mac machine ::" + ex.getMessage());
        } finally {
            // Closing resources.
            if (p != null) {
                p.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                reader = null;
            } catch (IOException ioe) {
                LOGGER.error("Error when closing the steam", ioe);
            }
        }
    }

    /**
     * check if the given mac address is of 17 characters
     *
     * @param macAddressCandidate
     * @return true if the given MAC address is valid
     */
    private boolean isMacAddressValid(String macAddressCandidate) {
        // 17 is six two-digit hex groups plus five separators. Only the length is checked.
        return (macAddressCandidate.length() == 17) ? true : false;
    }

    /**
     * It will return Hard disk serial number of the mac machine.
     *
     * @return Serial number of the hard disk.
     */
    private String getMacHardDiskSerialNo() {

        Process p = null;
        BufferedReader reader = null;
        String line = null;
        try {
            // Get the process based on the command string
            p = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", HARD_DISK_SERIAL_NO_CMD});
            // Get the input stream reader.
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // "Serial Number:" is 14 characters, hence index + 14 below. Only the first matching
            // line is used, so with several drives only one serial contributes.
            int index = 0;
            while ((line = reader.readLine()) != null) {
                // get the index of the SerialNo
                index = line.trim().indexOf("Serial Number:");
                if (index > -1) {
                    break;
                }
            }

            // If value is not found in process stream.
            if (Utility.length(line) == 0) {
                // A missing disk serial yields "" and the hash is still computed.
                return "";
            }

            // return the hard disk serial no from the string.
            // Serial number of mac hard disk starts 14 characters after the label index.
            return line.trim().substring(index + 14).trim();
        } catch (Exception e) {
            throw new RuntimeException("Cannot get mac hard disk serial no ::" + e.getMessage());
        } finally {
            if (p != null) {
                p.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                reader = null;
            } catch (IOException ioe) {
                LOGGER.error("Error when closing the steam", ioe);
            }
        }
    }

    /**
     * It will return Processor uuid of the mac machine.
     *
     * @return Processor uuid of the machine.
     */
    private String getProcessorUuid() {

        Process p = null;
        BufferedReader reader = null;
        String line = null;
        try {
            // Get the process based on the command string
            p = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", PROCESSOR_UUID_CMD});
            // Get the input stream reader.
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // "Hardware UUID:" is 14 characters, hence index + 14 below.
            int index = 0;
            while ((line = reader.readLine()) != null) {
                // get the index of the UUID.
                index = line.trim().indexOf("Hardware UUID:");
                if (index > -1) {
                    break;
                }
            }
            // If value is not found in process stream.
            if (Utility.length(line) == 0) {
                // A missing UUID yields "", unlike the Linux UUID reader, which throws.
                return "";
            }
            // return the System uuid from the string.
            return line.trim().substring(index + 14).trim();
        } catch (Exception e) {
            throw new RuntimeException("Cannot get linux system uuid ::" + e.getMessage());
        } finally {
            // close resources
            if (p != null) {
                p.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                reader = null;
            } catch (IOException ioe) {
                LOGGER.error("Error when closing the steam", ioe);
            }
        }
    }

    /**
     * It will return the Manufacturer name of the machine
     *
     * @return Manufacturer name as string.
     */
    @Override
    public String getOEMName() {
        // A fixed name with the comma removed, giving "Apple Computer Inc." as the id prefix.
        return "Apple Computer, Inc.".replace(",", "");
    }

    /**
     * It will return the hash of the given machine id string converted to UUID
     * format.
     *
     * @param uniqueId original machine ID code.
     * @return machine uuid value in String format.
     */
    private String getMachineUuid(String uniqueId) {
        // getBytes uses the platform default charset, so non-ASCII component text affects the
        // hash.
        byte[] machineCode = uniqueId.getBytes();
        // Generate Hash byte array.
        byte[] hashSysId = Utility.generateHash(machineCode);
        // convert the hash bytes to string.
        String hashedSysId = Utility.byteArrayToHexString(hashSysId);
        // convert to UUID after removing the dashes.
        return Utility.convertToUUID(hashedSysId.replace("-", ""));
    }
}
