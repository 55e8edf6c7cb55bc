/*
 * Checked exception that callers must catch or declare; one constructor keeps a cause.
 */
package in.gov.valberio.ec.escapi;

public class LanguageCodeMissingException extends Exception{
    public LanguageCodeMissingException(String message) {
        super(message);
    }

    public LanguageCodeMissingException(String message, Exception e) {
        super(message, e);
    }
}
