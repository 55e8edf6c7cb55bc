package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when OTA update is available.
 * 
 */
public class OTAUpdateAvailableException extends VerificationException {

}
