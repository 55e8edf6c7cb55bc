package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when pre-sync is pending
 * 
 */
public class PreSyncPendingException extends VerificationException{

}
