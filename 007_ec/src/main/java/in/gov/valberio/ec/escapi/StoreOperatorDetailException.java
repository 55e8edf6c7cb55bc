/*
 * Unchecked exception with a message and, through the second constructor, an optional wrapped
 * cause.
 */
package in.gov.valberio.ec.escapi;

public class StoreOperatorDetailException extends RuntimeException {

	public StoreOperatorDetailException(String errorMessage) {
		super(errorMessage);
	}
	public StoreOperatorDetailException(String errorMessage, Exception e) {
		super(errorMessage, e);
	}
}
