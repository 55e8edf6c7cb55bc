package in.gov.valberio.ec.service;

/**
 * Thrown when a secure file cannot encrypt or decrypt its contents.
 */
public class SecureFileException extends RecoverableFileException {
  private static final long serialVersionUID = 1L;

  public SecureFileException(String message, Throwable cause) {
    super(message, cause);
  }
}
