/*
 * Unchecked error whose package-private constructor limits creation to code in this package.
 */
package in.gov.valberio.ec.escapi;

public class EnrolServiceClientException extends RuntimeException {

  EnrolServiceClientException(String message) {
    super(message);
  }
}
