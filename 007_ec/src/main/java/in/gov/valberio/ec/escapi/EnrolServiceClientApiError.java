package in.gov.valberio.ec.escapi;

/**
 * Failure category held by EnrolServiceClientApiException and read back through getError.
 */
public enum EnrolServiceClientApiError {
  UnexpectedResponse,
  ConnectionError,
  Unknown
}
