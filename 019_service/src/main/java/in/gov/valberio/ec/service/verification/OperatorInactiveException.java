package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when operator is inactive.
 * 
 */
public class OperatorInactiveException extends VerificationException{

}
