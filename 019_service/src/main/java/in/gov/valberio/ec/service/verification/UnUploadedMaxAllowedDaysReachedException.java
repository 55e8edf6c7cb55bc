package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown if un-uploaded day count threshold has been reached for client.
 * 
 * 
 */
public class UnUploadedMaxAllowedDaysReachedException extends VerificationException {

	private final long maxAllowedDays;

	public UnUploadedMaxAllowedDaysReachedException(final long maxAllowedDays) {
		this.maxAllowedDays = maxAllowedDays;
	}

	public long getMaxAllowedDays( ) {
		return maxAllowedDays;
	}
}
