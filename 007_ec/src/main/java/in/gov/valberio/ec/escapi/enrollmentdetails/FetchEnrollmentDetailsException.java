/*
 * Unchecked exception that carries only a message, with no cause.
 */
package in.gov.valberio.ec.escapi.enrollmentdetails;

public class FetchEnrollmentDetailsException extends RuntimeException {

	public FetchEnrollmentDetailsException(String errorMessage) {
		super(errorMessage);
	}
}
