package in.gov.valberio.ec.service.verification;

import java.util.Date;

/**
 * This exception is thrown if un-uploaded day count threshold has been reached for client.
 * 
 * 
 */
public class PendingUploadsException extends VerificationException{
	
	private final String oldestUnUploadedEid;
	private final Date oldestUnUploadedDate;
	
	public PendingUploadsException(final Date oldestUnUploadedDate, final String oldestUnUploadedEid) {
		this.oldestUnUploadedDate = oldestUnUploadedDate;
		this.oldestUnUploadedEid = oldestUnUploadedEid;
	}
	
	public String getOldestUnUploadedDate( ) {
		return oldestUnUploadedDate.toString();
	}
	
	public String getOldestUnUploadedEid( ) {
		return oldestUnUploadedEid;
	}
}
