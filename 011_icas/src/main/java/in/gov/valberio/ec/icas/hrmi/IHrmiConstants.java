package in.gov.valberio.ec.icas.hrmi;

/**
 * HRMI - Constants
 */
public interface IHrmiConstants {
    
    /**
     * Name of the property holding the name of service.
     */
    String KEY_SERVICE_NAME = "service-name";
    
    /**
     * Name of the property holding the status code.
     */
    String KEY_STATUS_CODE = "status-code";
    
    /**
     * Name of the property holding the status message.
     */
    String KEY_STATUS_MESSAGE = "status-message";
    
    /**
     * Name of the property holding the length of the content.
     */
    String KEY_CONTENT_LENGTH = "content-length";

}
