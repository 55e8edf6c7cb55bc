/*
 * Unchecked error; its package-private constructor limits creation to this package.
 */
package in.gov.valberio.ec.escapi;

public class FetchOperatorDetailException extends RuntimeException {

  FetchOperatorDetailException(String message) {
    super(message);
  }
}
