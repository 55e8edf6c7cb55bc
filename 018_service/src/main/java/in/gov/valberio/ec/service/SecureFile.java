package in.gov.valberio.ec.service;

import java.io.File;

/**
 * Provides a secure and recoverable interface for reading and writing to file. Allows to apply
 * custom encryption before writing to file and decryption when reading from file.
 */
public abstract class SecureFile extends RecoverableFile {

  public SecureFile(String path) {
    super(path);
  }

  /**
   * A method to encrypt the given data. Derived classes should implement the encryption in this
   * method.
   *
   * @param data the data to encrypt
   * @return the encrypted data
   */
  protected abstract byte[] encrypt(byte[] data) throws SecureFileException;

  /**
   * A method to decrypt the given data. Derived classes should implement the decryption in this
   * method.
   *
   * @param data the data to decrypt
   * @return the decrypted data
   */
  protected abstract byte[] decrypt(byte[] data) throws SecureFileException;

  /**
   * Decrypting here covers read, readWithRecover and readCopy alike.
   */
  @Override
  protected byte[] readFile(File file) throws RecoverableFileException {
    return decrypt(super.readFile(file));
  }

  /**
   * Encryption happens only on the temp-file path; backup and commit are renames, so the bytes are
   * never encrypted twice.
   */
  @Override
  protected void writeToTempFile(byte[] data) throws RecoverableFileException {
    byte[] bytes = encrypt(data);
    super.writeToTempFile(bytes);
  }
}
