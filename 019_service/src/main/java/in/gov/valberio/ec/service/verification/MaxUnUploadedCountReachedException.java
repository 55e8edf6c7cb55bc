package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown if unuploaded count threshold has been reached for client.
 * 
 * 
 */
public class MaxUnUploadedCountReachedException extends VerificationException{
	
	private final int unUploadCount;
	private final int maxUnUploadCount;
	
	public MaxUnUploadedCountReachedException(final int unUploadCount, final int maxUnUploadCount) {
		this.unUploadCount = unUploadCount;
		this.maxUnUploadCount = maxUnUploadCount;
	}
	
	public int getUnUploadCount( ) {
		return unUploadCount;
	}
	
	public int getMaxUnUploadCount( ) {
		return maxUnUploadCount;
	}
}
