package in.gov.valberio.ec.escapi;

/**
 * Checked exception, so callers must catch or declare it; the second constructor keeps a cause.
 */
public class DateMismatchException extends Exception{
    public DateMismatchException(String message) {
        super(message);
    }

    public DateMismatchException(String message, Exception e) {
        super(message, e);
    }
}
