package in.gov.valberio.ec.escapi;

/**
 * Checked exception callers must catch or declare; the two-argument constructor also records the
 * cause.
 */
public class DocumentDetailsException extends Exception {
    public DocumentDetailsException(String message) {
        super(message);
    }

    public DocumentDetailsException(String message, Exception e) {
        super(message, e);
    }

}
