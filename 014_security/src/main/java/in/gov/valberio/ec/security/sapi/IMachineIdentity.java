package in.gov.valberio.ec.security.sapi;

/**
 * This interface contains methods for generating unique hash/signature for
 * identity of the device specific HW configuration on which API is deployed.
 */
public interface IMachineIdentity {

    /**
     * <b>NOT RECOMMENDED</b> A uniquely identifiable persistent id for the machine of
     * 32 bytes.
     * Use getUniqueMachineHash instead and store the returned value too.
     *
     * @return unique machine identifier
     * @throws Exception if unable to obtain the id.
     */
    String getUniqueMachineId() throws Exception;

    /**
     * Generate hash for uniquely identifiable persistent id for the machine of
     * 32 bytes. A 32 byte standard hash is returned so that, platform
     * specific restrictions can be taken care of
     *
     * @return unique machine identifier as hash of 32 bytes
     * @throws Exception if unable to obtain the id.
     */
    String getUniqueMachineHash() throws Exception;

    /**
     * Returns a 32 byte/64 byte (HEX String) Hash key for the identity of the HW or machine.
     * A return value of null signifies that the machine identity was not generated.
     *
     * @return unique HW identifier
     */
    String getPrimaryMachineHash();

    /**
     * Returns a new generated secondary hash signature of the HW.
     *
     * @return secondary machine id hash
     * @throws Exception in case unable to generate a new secondary hash. Can be ignored, if n/a.
     */
    String getSecondaryMachineHash() throws Exception;

    /**
     * The platform specific details of the core interface which are used in generating
     * the identity of machine.
     *
     * @return details as String
     */
    String getMachineDetails();

    /**
     * This will compare the last stored identity details with current identity details assuming that
     * identity has already changed to print the details of what has changed in the logs.
     * This will be used for diagnosing the SSID change.
     *
     * @param lastStored The last stored machine details String
     */
    void diagnoseChangeInMachineIdentity(final String lastStored);

    /**
     * Returns the mode of machine identity generation used by the API.
     *
     * @return mode of generation of machine id
     */
    String getMachineIdMode();

    /**
     * Full name of the OEM who is providing the API.
     *
     * @return OEM (biometric device) name
     */
    String getOEMName();
}
