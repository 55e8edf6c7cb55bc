/*
 * Keeps a text field's content in a DD-MM-YYYY shape as the user types. insertString hands off to
 * replace, which builds the text the edit would produce, adds the day and month dashes, and checks
 * the result against a partial pattern or, once ten characters are reached, a full-date pattern. A
 * failing edit is dropped, and a tooltip plus a beep are shown on the component given to the
 * constructor.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.customUI;

import in.gov.valberio.swing.notify.NotificationPopup;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

public class DateDocument extends DocumentFilter {

    /**
     * Accepts every prefix of the date shape, such as "", "1", "12-", "12-0" and "12-05-20", so
     * partly typed input is allowed.
     */
    String pattern = "^(\\d{0,2}(-\\d{0,2}(-\\d{0,4})?)?)?$";
    /**
     * Full date check: day 1 to 31 and month 1 to 12, each with an optional leading zero, and a
     * four-digit year. Any day in that range is accepted with any month.
     */
    String finalPattern = "^(0?[1-9]|[12][0-9]|3[01])-(0?[1-9]|1[0-2])-(\\d{4})$";
    private final JTextComponent theComp;

    public DateDocument(JTextComponent comp) {
        theComp = comp;
    }

    @Override
    public void insertString(DocumentFilter.FilterBypass fb, int offset, String string,
            AttributeSet attr) throws BadLocationException {
        if (string == null) {
            return;
        } else {
            // An insert is handled as a zero-length replace, so typing and pasting go through the
            // same checks.
            replace(fb, offset, 0, string, attr);
        }
    }

    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
            AttributeSet attrs) throws BadLocationException {
        if (text == null) {
            return;
        }

        Document document = fb.getDocument();
        // Rebuilds the full text as it would read after the edit, so the checks see the result and
        // not just the typed fragment.
        StringBuilder sb = new StringBuilder(document.getText(0, document.getLength()));
        sb.replace(offset, offset + length, text);

        String currentText = sb.toString();
        // Edits longer than ten characters are dropped before any dashes are added.
        if (currentText.length() > 10) {
            return;
        }
        StringBuilder formattedText = new StringBuilder();
        formattedText.append(currentText);

        // auto-insert dashes after the day and month parts
        if (formattedText.length() >= 2 && formattedText.indexOf("-") < 0) {
            // For example, "123" becomes "12-3", and "12" becomes "12-" so the user never types
            // the first dash.
            formattedText.insert(2, "-");
        }
        // A last dash at index 2 or earlier means only the day dash is present. "12-051" becomes
        // "12-05-1".
        if (formattedText.length() >= 5 && formattedText.lastIndexOf("-") <= 2) {
            formattedText.insert(5, "-");
        }
        // At full length the text must be a real date shape. "32-01-2020" fails on the day and is
        // dropped.
        if (formattedText.length() >= 10 && !patternCheck(finalPattern, formattedText.toString())) {
            return;
        }
        // Added dashes can push the text past ten characters, so the extra tail is cut off.
        if (formattedText.length() > 10) {
            formattedText.delete(10, formattedText.length());
        }
        if (!patternCheck(pattern, formattedText.toString())) {
            return;
        }

        // Replaces the whole document, because dashes may have been inserted anywhere in the text.
        super.replace(fb, 0, document.getLength(), formattedText.toString(), attrs);
    }

    protected void showFeedback(String text) {
        NotificationPopup.getToolTip(theComp).showToolTip(text, true);
    }

    /**
     * Returns false on a mismatch, after showing "Invalid date format" on the component and
     * beeping.
     */
    private boolean patternCheck(String pattern, String currentText) {
        String errorMessage = "Invalid date format";
        if (!Pattern.matches(pattern, currentText)) {
            showFeedback(StringUtils.isBlank(errorMessage) ? "input must match " + pattern : errorMessage);
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        return true;
    }
}
