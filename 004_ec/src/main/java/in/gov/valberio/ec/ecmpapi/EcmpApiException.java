package in.gov.valberio.ec.ecmpapi;

/**
 * This class defines the exceptions during ECMP APIs flows.
 *
 */
public class EcmpApiException extends RuntimeException {

  EcmpApiException(String message) {
    super(message);
  }

  EcmpApiException(String message, Exception e) {
    super(message, e);
  }
}
