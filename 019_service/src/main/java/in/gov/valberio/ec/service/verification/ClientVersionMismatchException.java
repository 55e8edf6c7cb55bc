package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when client version is not matching with the expected version
 * 
 */
public class ClientVersionMismatchException extends VerificationException{

}
