package in.gov.valberio.swing.tilv;

import javax.swing.text.JTextComponent;

/**
 * Takes digits only; anything else is refused with the given message. No length limit unless one
 * is given or set.
 */
@SuppressWarnings("serial")
public class FBNumericDocument extends FBExcludePatternDocument {

    private static final String NON_DIGIT = ".*[^0-9].*";

    public FBNumericDocument(JTextComponent field) {
        this(field, 0, null);
    }

    public FBNumericDocument(JTextComponent field, String message) {
        this(field, 0, message);
    }

    public FBNumericDocument(JTextComponent field, int maxLength) {
        this(field, maxLength, null);
    }

    private FBNumericDocument(JTextComponent field, int maxLength, String message) {
        super(field, maxLength);
        excludePattern(NON_DIGIT, message);
    }
}
