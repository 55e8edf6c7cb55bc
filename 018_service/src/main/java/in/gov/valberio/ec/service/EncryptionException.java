package in.gov.valberio.ec.service;

/**
 * Thrown by AesEncryptionUtil when data cannot be encrypted or decrypted.
 */
public class EncryptionException extends Exception {
  private static final long serialVersionUID = 1L;

  public EncryptionException(String message, Throwable cause) {
    super(message, cause);
  }
}
