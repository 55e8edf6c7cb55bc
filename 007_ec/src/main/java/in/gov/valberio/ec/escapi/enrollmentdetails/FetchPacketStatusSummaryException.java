/*
 * Unchecked exception that carries only a message, with no cause.
 */
package in.gov.valberio.ec.escapi.enrollmentdetails;

public class FetchPacketStatusSummaryException extends RuntimeException {

	public FetchPacketStatusSummaryException(String errorMessage) {
		super(errorMessage);
	}
}
