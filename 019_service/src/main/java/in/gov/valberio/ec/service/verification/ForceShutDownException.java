package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when client force shut down status is true from the pre-sync response
 * 
 */
public class ForceShutDownException extends VerificationException {

}
