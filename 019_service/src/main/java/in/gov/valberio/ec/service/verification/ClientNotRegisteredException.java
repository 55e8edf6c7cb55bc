package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when client is not in running state
 * 
 */
public class ClientNotRegisteredException extends VerificationException{

}
