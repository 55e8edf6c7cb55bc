/*
 * Unchecked exception that carries only a message, with no cause.
 */
package in.gov.valberio.ec.escapi;

public class StartDeRegistrationException extends RuntimeException{

	public StartDeRegistrationException(String errorMessage) {
		super(errorMessage);
	}
}
