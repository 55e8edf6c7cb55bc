package in.gov.valberio.ec.escapi;

/**
 * Defines the relative path of a endpoint of an OUC Controller
 */
public interface OucEndpoint {

  /**
   * Relative path of the endpoint, such as "/ouc/station/gps", not a full URL.
   */
  String getPath();
}
