package in.gov.valberio.swing.tilv;

import in.gov.valberio.swing.notify.NotificationOverlay;
import in.gov.valberio.swing.notify.NotificationPopup;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Filtering ("feedback") document: input that would make the text longer than the maximum length
 * is refused, and the field gives error feedback. A length of 0 or less means no limit.
 */
@SuppressWarnings("serial")
public class FBMaxLengthDocument extends PlainDocument {

    protected final JTextComponent field;

    private int maxLength;

    public FBMaxLengthDocument(JTextComponent field, int maxLength) {
        this.field = field;
        this.maxLength = maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.isEmpty() || refused(getText(0, getLength()), offs, str)) {
            return;
        }
        super.insertString(offs, str, a);
    }

    @Override
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // Checked as insertString will see it, with the replaced text already removed.
        if (text != null && !text.isEmpty()
                && refused(getText(0, offset) + getText(offset + length, getLength() - offset - length), offset, text)) {
            return;
        }
        super.replace(offset, length, text, attrs);
    }

    /**
     * Refuses, with feedback, putting str into current at offs when the result is too long or
     * check does not allow it.
     */
    private boolean refused(String current, int offs, String str) {
        String result = current.substring(0, offs) + str + current.substring(offs);
        int max = getMaxLength();
        if (max > 0 && result.length() > max) {
            refuse(null);
            return true;
        }
        String msg = check(current, str, result);
        if (msg != null) {
            refuse(msg);
            return true;
        }
        return false;
    }

    /**
     * Returns null when the edit is allowed, otherwise the message to show (may be empty).
     */
    protected String check(String before, String inserted, String after) {
        return null;
    }

    private void refuse(String msg) {
        if (field == null) {
            return;
        }
        UIManager.getLookAndFeel().provideErrorFeedback(field);
        if (msg != null && !msg.isEmpty()) {
            NotificationOverlay.setError(field);
            NotificationPopup.getToolTip(field).showToolTip(msg, true);
        }
    }
}
