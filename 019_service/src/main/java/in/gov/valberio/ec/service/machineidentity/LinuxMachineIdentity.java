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
 * Identity built from the output of command-line hardware tools. The OEM name, hash and id are
 * cached per instance after the first successful read.
 */
public class LinuxMachineIdentity implements IMachineIdentity {
    private static final Logger LOGGER = LoggerFactory.getLogger(LinuxMachineIdentity.class);
    /**
     * Each reader below scans this output for a label and cuts the value at a fixed offset from
     * it. Changing a command changes what those offsets must be.
     */
    private static final String PROCESSOR_ID_CMD = "sudo dmidecode -t 4 | grep ID";
    private static final String HARD_DISK_SERIAL_NO_CMD = "sudo hdparm -i /dev/sda";
    private static final String IFCONFIG_CMD = "ifconfig eth0";
    private static final String SYSTEM_UUID_CMD = "sudo dmidecode -t 1 | grep UUID";
    private static final String SYSTEM_SERIAL_NO_CMD = "sudo dmidecode -s system-serial-number";
    private static final String MANUFACTURER_NAME_CMD = "sudo dmidecode -t 1 | grep Manufacturer";

    /**
     * A manufacturer name found in this list by the tests in isCorrectOEMName is dropped, and the
     * OEM name stays empty.
     */
    private static final String[] INVALID_OEM_NAMES = new String[]{"Not Available", "NA", "To be filled by",
            "Provided by"};
    private String machineId;
    private String machineHash;
    private String oemName;

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#getUniqueMachineId()
     */
    @Override
    public String getUniqueMachineId() {
        // Stays null when the hash throws, so the next call retries instead of caching a partial
        // id.
        if (machineId == null) {
            // The id is the OEM name followed directly by the hash. An empty OEM name yields the
            // bare hash.
            machineId = getOEMName() + getUniqueMachineHash();
        }
        LOGGER.debug("getUniqueMachineId method machineId: " + machineId);
        return machineId;
    }

    /**
     * Hash of the combined hardware components, cached after the first call.
     */
    public String getUniqueMachineHash() {
        if (machineHash != null) {
            LOGGER.debug("getUniqueMachineHash method machineHash: " + machineHash);
            return machineHash;
        }

        try {
            String macID = getLinuxMacAddress();

            String processorID = getProcessorId();

            String hardDiskSerialNumber = getLinuxHardDiskSerialNo();

            String systemUuid = getSystemUuid();

            String systemSerialNo = getSystemSerialNo();

            // The join order here differs from the call order above. Together with the uppercasing
            // below, it fixes the hash value, so changing either changes every id already derived.
            // An empty disk serial simply drops out of the string.
            String uniqueSysID = macID + hardDiskSerialNumber + processorID + systemUuid + systemSerialNo;

            // Only the Linux hash is uppercased.
            machineHash = getMachineUuid(uniqueSysID).toUpperCase();
            return machineHash;
        } catch (Exception exep) {
            // Any component failure is rethrown as ClientException carrying only the message, and
            // machineHash stays null.
            LOGGER.error("while generating machine id", exep);
            throw new ClientException(exep.getMessage());
        }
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
        // on Linux machine, so we are returning Primary Machine Hash
        return getUniqueMachineHash();
    }

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#getMachineDetails()
     */
    @Override
    public String getMachineDetails() {
        String systemSerialNo = getSystemSerialNo();
        String macId = getLinuxMacAddress();
        String hardDiskSerialNo = getLinuxHardDiskSerialNo();
        String processorId = getProcessorId();
        return systemSerialNo + "|" + macId + "|" + hardDiskSerialNo + "|" + processorId;
    }

    /*
     * (non-Javadoc)
     *
     * @see in.gov.valberio.ec.security.sapi.IMachineIdentity#diagnoseChangeInMachineIdentity(java.lang.String)
     */
    @Override
    public void diagnoseChangeInMachineIdentity(final String registeredMachineDetails) {
        // With no registered details there is nothing to compare.
        if (registeredMachineDetails == null) {
            return;
        }
        String calculatedMachineDetails = getMachineDetails();

        // split drops trailing empty fields. The registered string must not have more fields than
        // the calculated one, or the indexing below throws.
        String[] registeredComponents = registeredMachineDetails.split("\\|");
        String[] calculatedComponents = calculatedMachineDetails.split("\\|");

        for (int i = 0; i < registeredComponents.length; i++) {
            if (!registeredComponents[i].equals(calculatedComponents[i])) {
                // Only mismatches are logged, at debug level, numbered from 1. Nothing is returned
                // or thrown for them.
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
     * It will return Processor Id of the Machine on which gateway Client is
     * running.
     *
     * @return Processor Id of the machine.
     */
    private String getProcessorId() {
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

            // Stops at the first line whose trimmed text starts with "ID". If none matches, line
            // is null after the loop. The substring(4) below drops four characters, e.g. "ID: "
            // (two letters, a colon, a space).
            while ((line = reader.readLine()) != null) {
                if (line.trim().startsWith("ID")) {
                    break;
                }
            }

            // If value is not found in process stream.
            if (Utility.length(line) == 0) {
                // A missing processor id is an error, unlike the disk serial, which falls back to
                // "".
                throw new ClientException("Processor Id not found.");
            }
            // return the value after trim the string.
            // Current Linux systems processor id begins from index 4.
            return line.substring(4).trim();
        } catch (Exception e) {
            // Every failure, including the ClientException above, leaves as an unchecked
            // RuntimeException holding only the message.
            throw new RuntimeException("Cannot get Processor Id for the linux machine ::" + e.getMessage());
        } finally {
            // Close errors are swallowed so they cannot replace the result or the exception
            // already in flight.
            if (p != null) {
                p.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                reader = null;
            } catch (IOException e) {
            }
        }
    }

    /**
     * It will return Hard disk serial number of the linux machine.
     *
     * @return Serial number of the hard disk.
     */
    private String getLinuxHardDiskSerialNo() {

        Process p = null;
        BufferedReader reader = null;
        String line = null;
        try {
            // Get the process based on the command string
            p = Runtime.getRuntime().exec(HARD_DISK_SERIAL_NO_CMD);
            // Get the input stream reader.
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // The value starts 10 characters after where "SerialNo" begins: the 8-letter label
            // plus two more.
            int index = 0;
            while ((line = reader.readLine()) != null) {
                // get the index of the SerialNo
                index = line.trim().indexOf("SerialNo");
                if (index > -1) {
                    break;
                }
            }

            // If value is not found in process stream.
            if (Utility.length(line) == 0) {
                // A missing disk serial yields "" rather than failing, so the hash is still
                // computed without it.
                return "";
            }


            // return the hard disk serial no from the string.
            return line.substring(index + 10).trim();
        } catch (Exception e) {
            throw new RuntimeException("Cannot get component for machine id ::" + e.getMessage());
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
            } catch (IOException e) {
            }
        }
    }

    /**
     * It will return Mac address of the machine on which gateway client is running.
     *
     * @return MAC address in string format.
     */
    private String getLinuxMacAddress() {
        BufferedReader reader = null;
        String line;
        Process p = null;
        try {
            // exec process for getting the MAC address.
            p = Runtime.getRuntime().exec(IFCONFIG_CMD);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // initialize the variable with as 0.
            int index = 0;
            // Keeps the last HWaddr candidate even if it fails the length check. If no line has a
            // valid length, that last candidate is returned.
            String macAddr = "";
            // retrieve the value from the process stream.
            while ((line = reader.readLine()) != null) {
                // getting index of HWaddr.
                index = line.trim().indexOf("HWaddr");
                // Lines without "HWaddr" are skipped. The value starts right after the label's 6
                // letters.
                if (index < 0) {
                    continue;
                }
                // value will start after the index of HWaddr.
                macAddr = line.substring(index + 6).trim();
                // The first 17-character candidate wins.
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
            throw new RuntimeException("Unable to get MAC Address for linux machine ::" + ex.getMessage());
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
            } catch (IOException e) {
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
        // 17 is six two-digit hex groups plus five separators, e.g. 00:1A:2B:3C:4D:5E. Only the
        // length is checked, not the content.
        return (macAddressCandidate.length() == 17) ? true : false;
    }

    /**
     * It will return the system uuid of the linux machine.
     *
     * @return system uuid of the machine.
     */
    private String getSystemUuid() {

        Process p = null;
        BufferedReader reader = null;
        String line = null;
        try {
            // Get the process based on the command string
            p = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", SYSTEM_UUID_CMD});
            // Get the input stream reader.
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // The value starts 7 characters after where "UUID" begins: the 4-letter label plus
            // three more.
            int index = 0;
            while ((line = reader.readLine()) != null) {
                // get the index of the UUID.
                index = line.trim().indexOf("UUID");
                if (index > -1) {
                    break;
                }
            }
            // If value is not found in process stream.
            if (Utility.length(line) == 0) {
                throw new ClientException("Unable to get System UUID.");
            }
            // return the System uuid from the string.
            return line.substring(index + 7).trim();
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
            } catch (IOException e) {
            }
        }
    }

    /**
     * It will return the system serial number of the machine.
     *
     * @return Serial number of the Machine.
     */
    private String getSystemSerialNo() {

        Process p = null;
        BufferedReader reader = null;
        String line = "";
        try {
            // Get the process based on the command string
            p = Runtime.getRuntime().exec(SYSTEM_SERIAL_NO_CMD);
            // Blank lines are skipped and the first non-empty line is the serial. If there is
            // none, line is null and trim throws, which is reported as the RuntimeException below.
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // skip empty lines of the process stream.
            while (((line = reader.readLine()) != null) && (Utility.length(line) == 0)) {
                // Do nothing
            }
            // return system serial number after triming the line.
            return line.trim();
        } catch (Exception e) {
            throw new RuntimeException("Cannot get linux system serial number ::" + e.getMessage());
        } finally {
            // Close resources.
            if (p != null) {
                p.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                reader = null;
            } catch (IOException e) {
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
        // The cache includes the "" default. Because oemName is set before the command runs, a
        // failed lookup throws once and later calls return "".
        if (oemName != null) {
            return oemName;
        }
        // default value when no valid name is found
        oemName = "";
        // exec the process
        // Get the process based on the command string
        Process p = null;
        BufferedReader reader = null;
        String line = null;
        try {
            p = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", MANUFACTURER_NAME_CMD});
            // create the input stream reader instance from the process set.
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // The name starts 15 characters after where "Manufacturer" begins: the 12-letter label
            // plus three. The length check guards that substring. When no line matched, line is
            // null and the name stays empty.
            int index = 0;
            // read the value from the buffered reader stream
            while ((line = reader.readLine()) != null) {
                // find the index of the Manufacturer
                index = line.trim().indexOf("Manufacturer");
                if (index > -1) {
                    break;
                }
            }
            // manipulate the begining index for the Manufacturer name.
            int startIndexForManufacturerName = index + 15;
            // check for length before using substring
            if ((line != null) && (Utility.length(line) > startIndexForManufacturerName)) {
                // get the Manufacturer name
                String manufacturerName = line.substring(startIndexForManufacturerName).trim();
                if (isCorrectOEMName(manufacturerName)) {
                    // Commas are removed, e.g. "X, Y" becomes "X Y".
                    oemName = manufacturerName.replace(",", "");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot get linux Manufacturer Name ::" + e.getMessage());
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
            } catch (IOException e) {
            }
        }
        return oemName;
    }

    /**
     * sometimes we get invalid OEM name either fully or partially, if the string
     * is like that we skip the value, and leave the OEM name as blank.
     *
     * @param oemName
     * @return boolean indicating if the OEM name is correct.
     */
    private boolean isCorrectOEMName(String oemName) {
        for (int i = 0; i < INVALID_OEM_NAMES.length; i++) {
            // equalsIgnoreCase ignores case, but startsWith and contains do not. An empty name is
            // always rejected, because every entry contains "". A name that is part of an entry,
            // such as "Not", is rejected. A longer name that merely includes an entry, such as "NA
            // Systems", is accepted.
            if (INVALID_OEM_NAMES[i].equalsIgnoreCase(oemName) || INVALID_OEM_NAMES[i].startsWith(oemName)
                    || INVALID_OEM_NAMES[i].contains(oemName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * It will return the hash of the given machine id string converted to UUID
     * format.
     *
     * @param uniqueId original machine ID code.
     * @return machine uuid value in String format.
     */
    private String getMachineUuid(String uniqueId) {

        // getBytes uses the platform default charset, so non-ASCII component text can hash
        // differently on hosts with other charsets.
        byte[] machineCode = uniqueId.getBytes();
        // Generate Hash byte array.
        byte[] hashSysId = Utility.generateHash(machineCode);
        // convert the hash bytes to string.
        String hashedSysId = Utility.byteArrayToHexString(hashSysId);
        // convert to UUID after removing the dashes.
        return Utility.convertToUUID(hashedSysId.replace("-", ""));
    }
}
