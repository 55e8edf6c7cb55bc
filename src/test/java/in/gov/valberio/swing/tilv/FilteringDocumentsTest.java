/*
 * Types text into a field one character at a time at the end, as a user would, and checks which
 * characters the filtering documents keep. The cases are a numeric document with a length limit, a
 * name document with excluded patterns, and a mobile-number document whose limit depends on the
 * ISD code chosen.
 */
package in.gov.valberio.swing.tilv;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class FilteringDocumentsTest {

    private static void type(JTextField field, String text) {
        for (char c : text.toCharArray()) {
            // Moving the caret to the end before each insert makes every character reach the
            // document as an append.
            field.setCaretPosition(field.getDocument().getLength());
            field.replaceSelection(String.valueOf(c));
        }
    }

    @Test
    public void numericDocumentTakesDigitsUpToItsLength() {
        JTextField pin = new JTextField();
        FBNumericDocument doc = new FBNumericDocument(pin, "digits only");
        doc.setMaxLength(6);
        pin.setDocument(doc);
        type(pin, "56a00-1234");
        // The letter and the hyphen are dropped, and digits after the sixth are refused: of
        // 5,6,0,0,1,2,3,4 only 560012 stays.
        assertEquals("560012", pin.getText());
    }

    @Test
    public void nameRulesRefuseBadRunsAndASecondBracket() {
        JTextField name = new JTextField();
        FBExcludePatternDocument doc = new FBExcludePatternDocument(name, 20);
        doc.excludePattern(".*[[^a-z]&&[^A-Z]&&[^ \\.\'()]].*", "letters only");
        doc.excludePattern(".*[ ]{2,}.*", "double space");
        doc.excludePattern(new String[] { ".*[(]{1,}.*", ".*[)]{1,}.*" }, "one bracket set");
        name.setDocument(doc);
        type(name, "Ram1  (K) (Lal)");
        assertEquals("Ram (K) Lal", name.getText());
    }

    @Test
    public void mobileNumberLengthFollowsTheIsdCode() {
        JComboBox<String> isd = new JComboBox<>(new String[] { "+91", "Nepal (+977)" });
        JTextField mobile = new JTextField();
        FBExcludePatternDocument doc = new FBMobileNumberMaxLengthDocument(mobile, isd, "+91");
        doc.setMaxLength(15);
        mobile.setDocument(doc);
        type(mobile, "98765432109876543");
        // With +91 the field stops at ten digits, and with the other code it takes the document's
        // limit of 15.
        assertEquals("9876543210", mobile.getText());

        mobile.setText("");
        isd.setSelectedIndex(1);
        type(mobile, "98765432109876543");
        assertEquals("987654321098765", mobile.getText());
    }
}
