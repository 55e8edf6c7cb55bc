package in.gov.valberio.ec.service.verification;

/**
 * This is the generic class that enables different exceptions to be thrown
 * for 'VerificationService'
 * 
 * 
 */
public class VerificationException extends Exception {
	
	public VerificationException() {
		super();
	}
	
	public VerificationException(final String message) {
		super(message);
	}
	
	public VerificationException(final Exception e) {
		super(e);
	}
}
