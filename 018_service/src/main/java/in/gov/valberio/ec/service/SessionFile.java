/*
 * Supplies the encrypt and decrypt hooks of SecureFile through AesEncryptionUtil, using one key
 * and associated-data string fixed at construction.
 */
package in.gov.valberio.ec.service;

/**
 * Provide secure read and write operations using a provided key.
 */
public class SessionFile extends SecureFile {
  private byte[] key;
  private String associatedData;

  /**
   * Data written here can only be read back with the same key and associated data.
   */
  SessionFile(String path, byte[] key, String associatedData) {
    super(path);
    this.key = key;
    this.associatedData = associatedData;
  }

  /**
   * EncryptionException is rewrapped as SecureFileException, which the overridden readFile and
   * writeToTempFile pass on as a RecoverableFileException.
   */
  @Override
  protected byte[] encrypt(byte[] data) throws SecureFileException {
    try {
      return AesEncryptionUtil.encrypt(data, key, associatedData);
    } catch (EncryptionException e) {
      throw new SecureFileException("error encrypting data", e);
    }
  }

  @Override
  protected byte[] decrypt(byte[] cipherMessage) throws SecureFileException {
    try {
      return AesEncryptionUtil.decrypt(cipherMessage, key, associatedData);
    } catch (EncryptionException e) {
      throw new SecureFileException("error decrypting data", e);
    }
  }
}
