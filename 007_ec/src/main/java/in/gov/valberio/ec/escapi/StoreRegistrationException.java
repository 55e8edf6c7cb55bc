/*
 * Unchecked exception that carries only a message, with no cause.
 */
package in.gov.valberio.ec.escapi;

public class StoreRegistrationException extends RuntimeException {

	public StoreRegistrationException(String errorMessage) {
		super(errorMessage);
	}
}
