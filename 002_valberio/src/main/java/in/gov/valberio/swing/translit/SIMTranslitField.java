package in.gov.valberio.swing.translit;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Transliterated text field that handles input from SIM enabled native platforms
 *
 */
public class SIMTranslitField extends AbstractIMTranslitField {

    // ********** instance variables *************

    private JTextField srcTextField;

    private Locale tlitLocale;

    // ********* constructors **************

    /**
     * Instantiates this textifeld
     */
    public SIMTranslitField() {
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "tlit");
        getActionMap().put("tlit", new TransliterateAction());

        addFocusListener(new FocusHandler());
    }

    // ********* public methods ***********

    @Override
    public void associate(JTextField source) {
        this.srcTextField = source;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
    }

    /**
     * Sets the locale for this field
     * @param code should be of the format <tt>LANG_COUNTRY_VARIANT</tt>
     */
    public void setLocale(String code) {
        // Up to three parts are used and any further ones are ignored, e.g. "hi_IN" gives
        // Locale("hi", "IN").
        String[] parts = code.split("_");

        if (parts.length == 1) {
            tlitLocale = new Locale(parts[0]);
        } else if (parts.length == 2) {
            tlitLocale = new Locale(parts[0], parts[1]);
        } else {
            tlitLocale = new Locale(parts[0], parts[1], parts[2]);
        }

        // The font is looked up with the unsplit code.
        Font font = FontManager.getInst().getScreenFontForLocale(code);

        if (font != null) {
            setFont(font);
        }
    }

    public void tuneTransliteration() {
    }

    /**
     * Overrides parent's method by typing the upper-cased text into this field
     * through a {@link Robot}, followed by an Enter key stroke.
     * @param text
     */
    public void setText(String text) {

        if (!isFocusable()) {
            //Non-focusable fields take the text as it is
            super.setText(text);
            return;
        }

        // Focus is taken before clearing, so the Robot keystrokes land in this field.
        grabFocus();
        super.setText("");
        Robot robot = null;

        try {
            robot = new Robot();
        } catch (AWTException awe) {
            //NOTE: we need a better way of reporting this error
        }

        // Without a Robot, the text is set as it is.
        if (robot == null) {
            super.setText(text);
            return;
        }

        // Robot takes key codes, and the VK codes for letters and digits equal the upper-case
        // ASCII values, e.g. 'a' becomes 'A', which is VK_A.
        String srcText = text.toUpperCase();
        grabFocus();

        for (int i = 0; i < srcText.length(); i++) {
            robot.keyPress(srcText.charAt(i));
            robot.keyRelease(srcText.charAt(i));
        }

        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);
    }


    // ********** private classes ***********

    private class FocusHandler implements FocusListener {

        public void focusGained(FocusEvent evt) {
            InputContext ipCtxt = getInputContext();
            if (ipCtxt == null) {
                return;
            }

            // Without a locale from setLocale, the current input method is kept.
            if (tlitLocale != null) {
                ipCtxt.selectInputMethod(tlitLocale);
            }

            // Fills only a blank field. Unlike the native field, the source text is typed
            // unchanged, and a blank source still types Enter.
            if (getText().trim().length() == 0) {
                if (srcTextField != null) {
                    setText(srcTextField.getText());
                }
            }
        }

        public void focusLost(FocusEvent evt) {
            // return to default, system input method (that is, if it
            // was changed in the first place.)
            InputContext ipCtxt = getInputContext();

            if (ipCtxt == null) {
                return;
            }

            // fall back to EN_US if the default locale cannot be selected
            if (!ipCtxt.selectInputMethod(Locale.getDefault())) {
                ipCtxt.selectInputMethod(new Locale("EN", "US"));
            }
        }
    }

    private class TransliterateAction extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            if (srcTextField != null) {
                setText(srcTextField.getText());
            }
        }
    }
}
