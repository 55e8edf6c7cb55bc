package in.gov.valberio.ec.service.verification;

/**
 * This exception Throw if Pending EID count for today threshold has been reached for client
 * 
 * 
 */
public class PendingUploadsForTodayException extends VerificationException{
	
	private final int pendingUploadCountForToday;
	
	public PendingUploadsForTodayException(final int pendingUploadCountForToday) {
		this.pendingUploadCountForToday = pendingUploadCountForToday;
	}
	
	public int getPendingUploadCountForToday( ) {
		return pendingUploadCountForToday;
	}
}
