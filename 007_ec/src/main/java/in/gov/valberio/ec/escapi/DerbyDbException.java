package in.gov.valberio.ec.escapi;

/**
 * Checked exception that callers must handle; one constructor also wraps the underlying cause.
 */
public class DerbyDbException extends Exception {
	public DerbyDbException(String message) {
        super(message);
    }

    public DerbyDbException(String message, Exception e) {
        super(message, e);
    }

}
