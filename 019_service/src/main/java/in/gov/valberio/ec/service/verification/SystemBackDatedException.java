package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown when 'Date & Time setting feature' is tampered with.
 * 
 */
public class SystemBackDatedException extends VerificationException {
	
	private final String lastTransTime;
	private final String appStartTime;
	
	public SystemBackDatedException(final String lastTransTime, final String appStartTime) {
		this.lastTransTime = lastTransTime;
		this.appStartTime = appStartTime;
	}
	
	public String getLastTransTime( ) {
		return lastTransTime;
	}
	public String getAppStartTime( ) {
		return appStartTime;
	}
}
