package in.gov.valberio.ec.service.verification;

/**
 * This exception will be thrown if the session has expired for user. 
 * 
 *
 */
public class SessionExpiredException extends VerificationException {
	
	private final String interval;
	private final String startTime;
	
	SessionExpiredException(final String interval, final String startTime) {
		this.interval = interval;
		this.startTime = startTime;
	}
	
	public String getInterval( ) {
		return interval;
	}
	
	public String getStartTime( ) {
		return startTime;
	}
}
