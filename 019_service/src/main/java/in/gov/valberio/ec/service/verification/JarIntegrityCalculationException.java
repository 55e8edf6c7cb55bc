package in.gov.valberio.ec.service.verification;

/**
 * This exception class is used to wrap any exception occured while digest of two files
 * used to check integrity
 */
public class JarIntegrityCalculationException extends IntegrityVerificationException{
	private final Exception exception;

	public JarIntegrityCalculationException(Exception exception) {
		this.exception = exception;
	}
	
	@Override
	public String getMessage() {
		return exception.getMessage();
	}
}
