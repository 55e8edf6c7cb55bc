package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when Session Donot Found 
 * 
 */
public class SessionNotFoundException extends VerificationException{
	
	public SessionNotFoundException(Exception exp){
		super(exp);
	}
}
