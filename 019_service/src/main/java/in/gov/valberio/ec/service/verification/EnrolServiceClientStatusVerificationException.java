package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when Enroll Client is not responding
 */
public class EnrolServiceClientStatusVerificationException extends VerificationException{
	
	public EnrolServiceClientStatusVerificationException(Exception exception) {
		super(exception.getMessage());
	}
	
	public EnrolServiceClientStatusVerificationException(String message ){
		super(message);
	}
}
