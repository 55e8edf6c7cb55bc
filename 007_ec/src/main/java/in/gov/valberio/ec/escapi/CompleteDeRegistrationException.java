package in.gov.valberio.ec.escapi;

/**
 * Unchecked error with a public message-only constructor and no cause.
 */
public class CompleteDeRegistrationException extends RuntimeException {
  public CompleteDeRegistrationException(String message) {
    super(message);
  }
}
