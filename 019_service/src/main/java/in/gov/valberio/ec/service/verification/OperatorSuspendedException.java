package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when operator is suspended.
 * 
 */
public class OperatorSuspendedException extends VerificationException{

}
