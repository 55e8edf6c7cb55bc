/*
 * Builds masked text fields for three kinds of numeric identifier: a 12-digit one grouped 4-4-4, a
 * 14-digit one grouped 4-5-5, and a 14-digit one laid out as slash-separated parts with a
 * date-and-time watermark. Each factory pairs a plain MaskFormatter for editing with a
 * ZeroAsEmptyMaskFormatter for display, sets a watermark-text client property and attaches a
 * document listener. On every document change that listener clears the field's overlay
 * notification and tooltip once the value is a number other than zero.
 */
package in.gov.valberio.swing;

import in.gov.valberio.swing.notify.NotificationOverlay;
import in.gov.valberio.swing.notify.NotificationPopup;

import java.math.BigInteger;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to build UID and EID field. Adds corresponding data entry formatters.
 *
 * <p>
 * Also clears the field's error notification once a non-zero value is entered.
 *
 */
public final class EidUidFieldBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(EidUidFieldBuilder.class);

    private EidUidFieldBuilder() {}

    public static JFormattedTextField createUidField() {
        MaskFormatter editFormatter, displayFormatter;

        editFormatter = new MaskFormatter();
        displayFormatter = new ZeroAsEmptyMaskFormatter();
        // With '0' as the placeholder, unfilled positions read as zeros, so an untouched field
        // holds all zeros rather than blank. Because literal characters are excluded, the value
        // omits the dashes; for example, text 1234-5678-9012 has the value 123456789012.
        editFormatter.setPlaceholderCharacter('0');
        displayFormatter.setPlaceholderCharacter('0');
        editFormatter.setValueContainsLiteralCharacters(false);
        displayFormatter.setValueContainsLiteralCharacters(false);
        // setMask throws ParseException on a bad mask; the exception is logged and the field is
        // still built.
        try {
            editFormatter.setMask("####-####-####");
            displayFormatter.setMask("####-####-####");
        } catch (Exception exep) {
            LOGGER.error(exep.toString(), exep);
        }

        // DefaultFormatterFactory takes the default, display and edit formatters in that order, so
        // the plain formatter serves while editing and as the fallback, and the display formatter
        // serves when the field lacks focus.
        DefaultFormatterFactory dff = new DefaultFormatterFactory(editFormatter, displayFormatter, editFormatter);
        JFormattedTextField fmtField = new JFormattedTextField(dff);
        fmtField.putClientProperty("watermark-text", "0000-0000-0000");

        // The listener registers itself on the field's document in its constructor, so no
        // reference needs to be kept here.
        new _FormattedIdReset(fmtField);

        return fmtField;
    }

    public static JFormattedTextField createEid1Field() {
        MaskFormatter editFormatter, displayFormatter;

        editFormatter = new MaskFormatter();
        displayFormatter = new ZeroAsEmptyMaskFormatter();
        editFormatter.setPlaceholderCharacter('0');
        displayFormatter.setPlaceholderCharacter('0');
        editFormatter.setValueContainsLiteralCharacters(false);
        displayFormatter.setValueContainsLiteralCharacters(false);
        try {
            // Same setup as the UID field, but grouped 4-5-5, so the value has 14 digits.
            editFormatter.setMask("####-#####-#####");
            displayFormatter.setMask("####-#####-#####");
        } catch (Exception exep) {
            LOGGER.error(exep.toString(), exep);
        }

        DefaultFormatterFactory dff = new DefaultFormatterFactory(editFormatter, displayFormatter, editFormatter);
        JFormattedTextField fmtField = new JFormattedTextField(dff);
        fmtField.putClientProperty("watermark-text", "0000-00000-00000");

        new _FormattedIdReset(fmtField);

        return fmtField;
    }

    public static JFormattedTextField createEid2Field() {
        MaskFormatter editFormatter, displayFormatter;

        editFormatter = new MaskFormatter();
        displayFormatter = new ZeroAsEmptyMaskFormatter();
        editFormatter.setPlaceholderCharacter('0');
        displayFormatter.setPlaceholderCharacter('0');
        editFormatter.setValueContainsLiteralCharacters(false);
        displayFormatter.setValueContainsLiteralCharacters(false);
        try {
            // Fourteen digits grouped 2/2/4/2/2/2, with slashes as literals that stay out of the
            // value.
            editFormatter.setMask("##/##/####/##/##/##");
            displayFormatter.setMask("##/##/####/##/##/##");
        } catch (Exception exep) {
            LOGGER.error(exep.toString(), exep);
        }

        DefaultFormatterFactory dff = new DefaultFormatterFactory(editFormatter, displayFormatter, editFormatter);
        JFormattedTextField fmtField = new JFormattedTextField(dff);
        fmtField.putClientProperty("watermark-text", "dd/MM/yyyy/hh/mm/ss");

        new _FormattedIdReset(fmtField);

        return fmtField;
    }

    /**
     * clears the error notification and tip of the formatted text field once it holds a non-zero value.
     */
    private static class _FormattedIdReset implements DocumentListener {

        private final JFormattedTextField theComp;

        public _FormattedIdReset(JFormattedTextField comp) {
            theComp = comp;
            theComp.getDocument().addDocumentListener(this);
        }

        /**
         * All three document events, attribute changes included, run the same check.
         */
        public void changedUpdate(DocumentEvent evt) {
            checkAndClear();
        }

        public void insertUpdate(DocumentEvent evt) {
            checkAndClear();
        }

        public void removeUpdate(DocumentEvent evt) {
            checkAndClear();
        }

        private void checkAndClear() {
            try {
                // Reads the field's committed value rather than its text, and the cast expects the
                // formatter to yield a String.
                String value = (String) theComp.getValue();
                if (StringUtils.isBlank(value)) return;
                // An all-zero value such as 000000000000, which is what the placeholders give an
                // empty field, counts as empty and leaves the notification in place.
                if (new BigInteger(value).equals(BigInteger.ZERO)) {
                    return;
                }
            } catch (Exception exep) {
                // A parse or cast failure is logged and falls through, so the notification is
                // cleared in that case as well.
                LOGGER.error(exep.toString(), exep);
            }
            NotificationOverlay.clear(theComp);
            NotificationPopup.getToolTip(theComp).setToolTipText(null, false);
        }

    }

}
