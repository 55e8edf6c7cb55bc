package in.gov.valberio.swing.translit;

import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.events.ISoftKeyboardListener;
import in.gov.valberio.translit.events.SoftKeyStroke;
import in.gov.valberio.translit.spi.ISoftKeyboard;
import in.gov.valberio.translit.spi.ISoftKeyboardProvider;
import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transliterated text field that handles input from XIM enabled native platforms
 *
 */
public class NativeXIMTranslitField extends AbstractIMTranslitField {

    // *********** static variables ***************

    private static final Logger LOGGER = LoggerFactory.getLogger(XIMTranslitField.class);

    // ********** instance variables *************

    // native AWT field that renders the text of this field
    private NativeXIMTextField awtPeer;

    private JTextField srcTextField;

    private ITransliterationProvider tlitProv;

    private TransliterationHints[] hints;

    private String localeSpec;

    private Locale locale;

    // ********* constructors **************

    /**
     * Instantiates this textifeld
     */
    public NativeXIMTranslitField() {
        // The peer replaces this field's layout and adds itself as its only child. It must exist
        // before setLocale or setTextDirect, which both use it.
        awtPeer = new NativeXIMTextField(this);
        // Insert replaces the text with the transliterated source text, and Ctrl+K opens the soft
        // keyboard.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "tlit");
        getActionMap().put("tlit", new TransliterateAction());
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK), "kbd");
        getActionMap().put("kbd", new KeyboardAction());

        addFocusListener(new FocusHandler());
    }

    // ********* public methods ***********

    public void setTransliterationHints(TransliterationHints... hints) {
        this.hints = hints;
        // The hints are also published as client property "uid.translit.hint".
        this.putClientProperty("uid.translit.hint", hints);
    }

    @Override
    public void associate(JTextField source) {
        this.srcTextField = source;
    }

    @Override
    public void setEnrollmentService(EnrollmentService enrollmentService) {
        //Nothing to be done here
    }

    public void setLocale(String localeStr) {
        // The lower-cased spec is used for the font and provider lookups. The Locale is parsed
        // from the original string plus "_UID", e.g. "hi_IN" gives "hi_in" and "hi_IN_UID".
        this.localeSpec = localeStr.toLowerCase();

        //The locale string is suffixed with "_UID" before parsing
        locale = UidLocaleUtils.parseLocaleStr(localeStr + "_UID");

        // A provider font at the same size takes precedence over the screen font.
        Font fieldFont = FontManager.getInst().getScreenFontForLocale(localeSpec);
        tlitProv = TransliterationManager.getInst().getTransliterationProvider(localeSpec);
        if (tlitProv != null) {
            Font font = tlitProv.getFontForLocale(localeSpec,
                    (fieldFont != null ? fieldFont : getFont()).getSize());
            if (font != null) {
                fieldFont = font;
                LOGGER.debug("provider font " + fieldFont);
            }
        }

        LOGGER.debug("final field font is " + fieldFont);
        if (fieldFont != null) {
            // Both fields get the same font, because the text is measured here and drawn by the
            // peer.
            setFont(fieldFont);
            awtPeer.setFont(fieldFont);
        }
    }

    /**
     * Bypasses transliteration; the text is set as given.
     */
    public void setTextDirect(String text) {
        super.setText(text);
        awtPeer.setText(text);
        awtPeer.repaint();
    }

    public void tuneTransliteration() {
    }

    /**
     * Overrides parent's method by transliterating the text before it is set.
     * @param text
     */
    public void setText(String text) {
        if (!isFocusable()) {
            //Non-focusable fields take the text as it is
            super.setText(text);
            return;
        }

        try {
            // Any exception falls back to the raw text. This includes a null provider when none is
            // registered for the locale.
            super.setText(tlitProv.transliterate(text, localeSpec, hints));
        } catch (Exception e) {
            // a variety of exceptions that we can't handle, in single catch
            super.setText(text);  // at the worst, we put what was being set
            LOGGER.warn("transliteration failed", e);
        }
    }

    /**
     * <p>This field has the outer container field that is rendering the
     * boundary. Add no edge of our own.</p>
     */
    public void setBorder(Border b) {
        // no ops
    }

    /**
     * <p>Actual painting takes place by the AWT platform. The swing platform has
     * the important role of grabbing the text and setting it back where due.</p>
     */
    public void paintComponent(Graphics g) {
        // no ops
    }

    /**
     * <p>The parent container should be drawing everything by now. We don't
     * have any more drawing to do.</p>
     */
    public void paintChildren(Graphics g) {
        // no ops
    }


    /**
     * <p>Dispatches the given key event to this field, emulating a typing
     * effect.</p>
     * @param evt
     */
    void fireKeyEvent(KeyEvent evt) {
        // The event goes through the normal key processing of this field, including its key
        // bindings.
        processKeyEvent(evt);
    }

    ITransliterationProvider getProvider() {
        return tlitProv;
    }

    String getLocaleSpec() {
        return localeSpec;
    }


    // ********** private methods and classes ***********

    private void showSoftKeyboard() {
        // Nothing is shown without a soft keyboard provider. Each call adds a new listener and
        // opens a new popup just below the field.
        ISoftKeyboardProvider provider = TransliterationManager.getInst().getSoftKeyboardProvider();
        if (provider != null) {
            ISoftKeyboard kbd = provider.getSoftKeyboard(localeSpec);
            kbd.addListener(new SoftKeyHandler());

            JPopupMenu popup = new JPopupMenu();
            popup.add(kbd.getRenderer());
            popup.show(this, 0, this.getHeight());
        }
    }

    private class FocusHandler implements FocusListener {

        public void focusGained(FocusEvent evt) {
            // The context is null when the field has no input context; then the input method is
            // left alone.
            InputContext ipCtxt = getInputContext();
            if (ipCtxt == null) {
                return;
            }

            //Enabling composition may fail if the current input method does not support it
            try {
                ipCtxt.setCompositionEnabled(true);
            } catch (Exception e) {
                //Do nothing
            }

            ipCtxt.selectInputMethod(locale);
            // Fills only a blank field, with the lower-cased source text, which setText then
            // transliterates.
            if (getText().trim().length() == 0) {
                if (srcTextField != null && StringUtils.isNotBlank(srcTextField.getText())) {
                    setText(srcTextField.getText().toLowerCase());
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
            if (srcTextField != null && StringUtils.isNotBlank(srcTextField.getText())) {
                //Transliterate the lower-cased source text
                setText(srcTextField.getText().toLowerCase());
            }
        }
    }

    private class KeyboardAction extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            showSoftKeyboard();
        }
    }

    private class SoftKeyHandler implements ISoftKeyboardListener {

        public void keyTyped(SoftKeyStroke ks) {
            KeyEvent evt;

            // Key code 0 marks a stroke that only carries characters. Each one is sent as its own
            // KEY_TYPED event, whose key code must be VK_UNDEFINED (0).
            if (ks.getKeyCode() == KeyEvent.VK_UNDEFINED) {
                char[] dispChars = ks.getDisplayChars();

                for (char key : dispChars) {
                    evt = new KeyEvent(NativeXIMTranslitField.this,
                            KeyEvent.KEY_TYPED,
                            System.currentTimeMillis(),
                            0,
                            KeyEvent.VK_UNDEFINED,
                            key);
                    processKeyEvent(evt);
                }
            } else {
                // Other strokes, such as editing keys, go as KEY_PRESSED with no character, so the
                // key bindings handle them.
                evt = new KeyEvent(NativeXIMTranslitField.this,
                        KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(),
                        ks.getModifiers(),
                        ks.getKeyCode(),
                        KeyEvent.CHAR_UNDEFINED);

                processKeyEvent(evt);
            }
        }
    }
}
