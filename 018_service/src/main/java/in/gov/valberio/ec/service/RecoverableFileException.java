package in.gov.valberio.ec.service;

/**
 * Thrown when a recoverable file cannot be read, written, backed up or committed.
 */
public class RecoverableFileException extends Exception {
  private static final long serialVersionUID = 1L;

  public RecoverableFileException(String message) {
    super(message);
  }

  public RecoverableFileException(String message, Throwable cause) {
    super(message, cause);
  }
}
