package in.gov.valberio.ec.security.sapi;

import in.gov.valberio.ec.security.error.SecurityRuntimeException;

import java.io.InputStream;

/**
 * This interface defines the functions implemented by Hash Generation API(s).
 */
public interface IHashGenerator {

    /**
     * Generate a message digest (hash) from the data in the byte array inputData.
     * <p/>
     * <b> Important Note: </b> Data is a byte array and encoding of characters into
     * byte array is not performed by this method.
     *
     * @param data array of bytes out of which hash/message digest is generate.
     * @return Hash/message digest generated from the data (data cannot be null).
     * @throws SecurityRuntimeException is raised if the input data is null.
     */
    byte[] generateHash(final byte[] data) throws SecurityRuntimeException;

    /**
     * Generate a message digest (hash) from the data in the byte array inputData.
     * <p/>
     * <b> Important Note: </b> Data is a byte array and encoding of characters into
     * byte array is not performed by this method.
     *
     * @param data array of bytes out of which hash/message digest is generate.
     * @return Hex String of the hash generated.
     * @throws SecurityRuntimeException is raised if the input data is null.
     */
    String generateHashHexString(final byte[] data) throws SecurityRuntimeException;

    /**
     * Generate a message digest (hash) from the data read from the input stream.
     *
     * @param data stream of data from which message digest is generated.
     * @return message digest generated from the data (data cannot be null).
     * @throws SecurityRuntimeException is raised if the input data is null.
     */
    byte[] generateHash(final InputStream data) throws SecurityRuntimeException;

    /**
     * Validates the integrity of packet containing the Hash Msg as first 32 bytes
     * and data in the remaining portion of the array.
     *
     * @param dataPkt is packet containing Hash Msg as first 32 bytes and data in
     *                the remaining portion of the array .
     * @return true if successful else false,
     * @throws SecurityRuntimeException is raised if the dataPkt is null or too short
     */
    boolean validatePacketIntegrity(final byte[] dataPkt) throws SecurityRuntimeException;

    /**
     * Encrypt the data using the key passed for access mechanism.
     *
     * @param strKey  the key used for access the methods .
     * @param strData original input data
     * @return encrypted data
     */
    String encrypt(String strKey, String strData) throws Exception;

    /**
     * @param strAlgo message digest/hash algorithm
     */
    void setAlgorithm(String strAlgo);
}
