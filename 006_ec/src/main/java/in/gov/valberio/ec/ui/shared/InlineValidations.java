package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.swing.tilv.FBExcludePatternDocument;
import in.gov.valberio.swing.tilv.FBMobileNumberMaxLengthDocument;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Installs filtering documents on text fields. Each document pairs regexes with the localized
 * message shown for them.
 */
public class InlineValidations {

    /**
     * Default maximum lengths: 99 characters for names and 60 for addresses.
     */
    private static final int MAX_NAME_FIELD_LENGTH = 99;
    private static final int MAX_ADDR_FIELD_LENGTH = 60;

    private final IResourceBundleContext resBundleCtxt;

    public InlineValidations(final IResourceBundleContext resBundleCtxt) {
        this.resBundleCtxt = resBundleCtxt;
    }

    /**
     * Adds an Inline Validation Lock that only allows alphabet, period, space,
     * round brackets and apostrophe. It does not allow two consecutive
     * occurrence of a period, two consecutive occurrence of apostrophe,
     * two consecutive occurrence of a space, and opening or closing of a
     * bracket set more than once.
     *
     * @param nameField the text field to ensure validation on.
     */

    public void applyFullNameILV(final JTextField nameField) {
        applyFullNameILV(nameField, MAX_NAME_FIELD_LENGTH);
    }

    /**
     * Lets callers cap the name at a length other than 99.
     */
    public void applyFullNameILV(final JTextField nameField, final int maxNameLength) {
        // The leading and trailing .* let a pattern hit a bad run anywhere in the text. For
        // example, "Ann  Lee" matches the double-space pattern through its two spaces.
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(nameField, maxNameLength);
        // exclude all except alphabet, period, space, round brackets and apostrophe
        doc.excludePattern(".*[[^a-z]&&[^A-Z]&&[^ \\.\'()]].*", resBundleCtxt.getMessage(MsgKeysILV.FULLNAME));
        // exclude two or more consecutive spaces
        doc.excludePattern(".*[ ]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_SPACE));
        // exclude two or more consecutive full stops
        doc.excludePattern(".*[\\.]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_DOT));
        // exclude two or more apostrophe
        doc.excludePattern(".*[\']{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_QUOTE));
        // exclude two or more opening or closing of a bracket set
        doc.excludePattern(new String[]{".*[(]{1,}.*", ".*[)]{1,}.*"}, resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_BRACKET));

        // setDocument swaps in the new model, so the field now shows the content of doc.
        nameField.setDocument(doc);
    }
    
    public void applyAppointmentIdILV(final JTextField appointmentField) {

        // Appointment ids are capped at 30 characters.
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(appointmentField, 30);
        // exclude all except alpha and numeric characters
        doc.excludePattern(".*[^A-Z0-9].*", resBundleCtxt.getMessage(MsgKeysILV.ALPHA_NUMERIC));
        appointmentField.setDocument(doc);
    }
    
    /**
     * Adds an Inline Validation Lock that only allows alphabet, numerals, period, space,
     * forward slash, back slash, hyphen, comma, round brackets and '#'. It does not allow
     * two consecutive occurrence of a period, space, hyphen, comma and '#'.
     *
     * @param addrField the text field to ensure validation on.
     */
    public void applyFreeAddressILV(final JTextField addrField) {

        // Addresses are capped at 60 characters. Here \\\\\\- allows backslash and hyphen, so
        // "12/3, Main St." fits the allowed set, while '@' is hit by the first pattern.
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(addrField, MAX_ADDR_FIELD_LENGTH);
        // exclude all except alpha-numeric, space, period, slashes, '#', hyphen, comma and round brackets
        doc.excludePattern(".*[[^a-z]&&[^A-Z]&&[^0-9]&&[^ \\./#\\\\\\-,()]].*", resBundleCtxt.getMessage(MsgKeysILV.ADDR));
        // exclude two or more consecutive spaces
        doc.excludePattern(".*[ ]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_SPACE));
        // exclude two or more consecutive full stops
        doc.excludePattern(".*[\\.]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_DOT));
        // exclude two or more consecutive '#'
        doc.excludePattern(".*[#]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_HASH));
        // exclude two or more consecutive '-'
        doc.excludePattern(".*[-]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_HYPHEN));
        // exclude two or more consecutive occurrence of comma
        doc.excludePattern(".*[,]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_COMMA));

        addrField.setDocument(doc);
    }
    
    public void applyEmailILV(final JTextField emailField) {

        // Emails are capped at 50 characters. In both classes, +-\\. forms a range from '+' to
        // '.', which also admits ',' and '-'. That is why commas have a rule of their own.
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(emailField, 50);
        // exclude all except alpha-numeric and @+-.^_
        doc.excludePattern(".*[[^a-z]&&[^A-Z]&&[^0-9]&&[^@+-\\.\\^_]]+.*", resBundleCtxt.getMessage(MsgKeysILV.EMAIL_BAD));
        // exclude a leading @+-.^_ character
        doc.excludePattern("[@+-\\.\\^_].*", resBundleCtxt.getMessage(MsgKeysILV.EMAIL_LCHAR));
        // exclude two or more occurrence of @
        doc.excludePattern(".*[@].*[@].*", resBundleCtxt.getMessage(MsgKeysILV.EMAIL_DOUBLE_AT));
        // exclude two or more consecutive occurrence of comma
        doc.excludePattern(".*[,]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_COMMA));

        emailField.setDocument(doc);
    }
    
    public void applyMobileILV(final JTextField mobileField, final JComboBox isdCodeField) {

        // The mobile document also takes the ISD code combo box and "+91".
        final FBExcludePatternDocument doc = new FBMobileNumberMaxLengthDocument(mobileField, isdCodeField, "+91");
        // Sets the mobile length limit to 15.
        doc.setMaxLength(15);
        // exclude all except numeric
        doc.excludePattern(".*[^0-9].*", resBundleCtxt.getMessage(MsgKeysILV.NUMERIC));
        // exclude leading zero
        doc.excludePattern("[0].*", resBundleCtxt.getMessage(MsgKeysILV.MOBILE_LZERO));

        mobileField.setDocument(doc);
    }
  
    public void applyAadhaarNumberILV(final JTextField field) {
        // Aadhaar numbers are limited to 12 digits.
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(field, 12);
        // exclude all except numeric
        doc.excludePattern(".*[^0-9].*", resBundleCtxt.getMessage(MsgKeysILV.NUMERIC));
        field.setDocument(doc);

    }

    /**
     * The caller gives the length. Only digits pass.
     */
    public void applyPIN(final JTextField value, final int maxLength) {
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(value, maxLength);
        // exclude all except numeric
        doc.excludePattern(".*[^0-9].*", resBundleCtxt.getMessage(MsgKeysILV.NUMERIC));
        value.setDocument(doc);
    }
    
    public void applyTransliteratedFullNameILV(final JTextField nameField, final int maxLength) {
        // Names may be in any script, because only punctuation and symbol characters are tested.
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(nameField, maxLength);
        // exclude punctuation and symbols other than period, space, round brackets and apostrophe
        doc.excludePattern(".*(?![ \\.\'()])[\\p{P}\\p{S}].*", resBundleCtxt.getMessage(MsgKeysILV.FULLNAME));
        // exclude two or more consecutive spaces
        doc.excludePattern(".*[ ]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_SPACE));
        // exclude two or more consecutive full stops
        doc.excludePattern(".*[\\.]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_DOT));
        // exclude two or more apostrophe
        doc.excludePattern(".*[\']{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_QUOTE));
        // exclude two or more opening or closing of a bracket set
        doc.excludePattern(new String[]{".*[(]{1,}.*", ".*[)]{1,}.*"}, resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_BRACKET));

        nameField.setDocument(doc);

    }

    /**
     * Uses the default name limit of 99.
     */
    public void applyTransliteratedFullNameILV(final JTextField nameField) {
        applyTransliteratedFullNameILV(nameField, MAX_NAME_FIELD_LENGTH);
    }

    public void applyTransliteratedFreeAddressILV(final JTextField addrField) {

        // No character-set rule applies here, so any script passes. Only the 60-character cap and
        // the run rules apply.
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(addrField, MAX_ADDR_FIELD_LENGTH);
        // exclude two or more consecutive spaces
        doc.excludePattern(".*[ ]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_SPACE));
        // exclude two or more consecutive full stops
        doc.excludePattern(".*[\\.]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_DOT));
        // exclude two or more consecutive '#'
        doc.excludePattern(".*[#]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_HASH));
        // exclude two or more consecutive '-'
        doc.excludePattern(".*[-]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_HYPHEN));
        // exclude two or more consecutive occurrence of comma
        doc.excludePattern(".*[,]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_COMMA));

        addrField.setDocument(doc);
    }

    /**
     * Year of birth: four digits.
     */
    public void applyYOBILV(final JTextField yobField) {
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(yobField, 4);
        doc.excludePattern(".*[^0-9].*", resBundleCtxt.getMessage(MsgKeysILV.NUMERIC));
        yobField.setDocument(doc);
    }

    /**
     * Enrolment number part of an EID, shaped "1234/56789/01234": digits and slashes.
     */
    public void applyEidPart1ILV(final JTextField field) {
        applyNumberWithSeparatorsILV(field, 16, "/");
    }

    /**
     * SID part, shaped like the enrolment number "1234/56789/01234".
     */
    public void applySidPart1ILV(final JTextField field) {
        applyNumberWithSeparatorsILV(field, 16, "/");
    }

    /**
     * Date-time part, shaped "YYYY/MM/DD HH:MM:SS": digits, slashes, colons and one space.
     */
    public void applyTimestampILV(final JTextField field) {
        applyNumberWithSeparatorsILV(field, 19, "/: ");
    }

    private void applyNumberWithSeparatorsILV(final JTextField field, final int maxLength, final String separators) {
        final FBExcludePatternDocument doc = new FBExcludePatternDocument(field, maxLength);
        doc.excludePattern(".*[^0-9" + separators + "].*", resBundleCtxt.getMessage(MsgKeysILV.NUMERIC));
        doc.excludePattern(".*[ ]{2,}.*", resBundleCtxt.getMessage(MsgKeysILV.DOUBLE_SPACE));
        field.setDocument(doc);
    }
}
