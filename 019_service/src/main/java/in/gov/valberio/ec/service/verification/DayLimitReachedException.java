package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown if day limit threshold has been reached for client.
 * 
 * 
 */
public class DayLimitReachedException extends VerificationException{
	
	private final int maxPacketsPerDay;
	private final int packetsAsOfToday;
	
	public DayLimitReachedException(final int maxPacketsPerDay, final int packetsAsOfToday) {
		this.maxPacketsPerDay = maxPacketsPerDay;
		this.packetsAsOfToday = packetsAsOfToday;
	}
	
	public int getMaxPacketsPerDay( ) {
		return maxPacketsPerDay;
	}
	
	public int getPacketsAsOfToday( ) {
		return packetsAsOfToday;
	}
}
