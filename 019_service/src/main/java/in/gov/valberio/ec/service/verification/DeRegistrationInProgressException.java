package in.gov.valberio.ec.service.verification;

/**
 * 
 *   This exception is thrown on when deregister status is action is in progress
 * 
 *
 */
public class DeRegistrationInProgressException extends VerificationException{

}
