package in.gov.valberio.swing.tilv;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Mobile number document: with the home ISD code selected (or no ISD combo) a number has 10
 * digits; with any other code the maximum length set on the document applies.
 */
@SuppressWarnings("serial")
public class FBMobileNumberMaxLengthDocument extends FBExcludePatternDocument {

    private static final int HOME_LENGTH = 10;

    private final JComboBox<?> isdCodeField;

    private final String homeCode;

    public FBMobileNumberMaxLengthDocument(JTextComponent field, JComboBox<?> isdCodeField, String homeCode) {
        super(field, HOME_LENGTH);
        this.isdCodeField = isdCodeField;
        this.homeCode = homeCode;
    }

    @Override
    public int getMaxLength() {
        if (isdCodeField == null || isdCodeField.getSelectedItem() == null) {
            return HOME_LENGTH;
        }
        // ISD items show as "+91" or "India (+91)".
        String isd = isdCodeField.getSelectedItem().toString().trim();
        if (isd.equals(homeCode) || isd.endsWith("(" + homeCode + ")")) {
            return HOME_LENGTH;
        }
        return super.getMaxLength();
    }
}
