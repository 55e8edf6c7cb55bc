package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when a GPS update is required
 * 
 * 
 */
public class GpsUpdateRequiredException extends VerificationException{
	
	private final long period;
	
	public GpsUpdateRequiredException(final long period) {
		this.period = period;
	}
	
	public long getPeriod( ) {
		return period;
	}
}
