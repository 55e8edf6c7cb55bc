/*
 * Unchecked failure from the enrol service client that carries an EnrolServiceClientApiError
 * category alongside its message and optional cause.
 */
package in.gov.valberio.ec.escapi;

public class EnrolServiceClientApiException extends RuntimeException {

  private EnrolServiceClientApiError error;

  /**
   * Both constructors are package-private, so only code in this package can raise it.
   */
  EnrolServiceClientApiException(EnrolServiceClientApiError error, String message) {
    super(message);
    this.error = error;
  }

  EnrolServiceClientApiException(EnrolServiceClientApiError error, String message, Exception e) {
    super(message, e);
    this.error = error;
  }

  public EnrolServiceClientApiError getError() {
    return error;
  }
}
