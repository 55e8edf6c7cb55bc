/*
 * Unchecked error whose constructor is package-private, so only this package raises it.
 */
package in.gov.valberio.ec.escapi;

public class FetchRegistrationException extends RuntimeException {

  FetchRegistrationException(String message) {
    super(message);
  }
}
