/*
 * A JLabel whose text is looked up from a resource bundle key, with an optional fallback key, and
 * whose font is picked for the context's locale each time text is set. setValue() shows literal
 * text but still applies the locale font.
 */
package in.gov.valberio.ec.swing.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Font;

import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

public class LocaleLabel extends JLabel {

    public LocaleLabel(IResourceBundleContext ctxt, String key) {
        this(ctxt, key, null);
    }

    public LocaleLabel(IResourceBundleContext ctxt, String key, String altKey) {
        setText(ctxt, key, altKey);
    }

    public void setText(IResourceBundleContext ctxt, String key) {
        setText(ctxt, key, null);
    }

    /**
     * With a blank key the fallback key's message is used, or null when that is blank too.
     * Otherwise the key's message is used, unless it both starts and ends with "!", in which case
     * a non-blank fallback replaces it. For example, a lookup returning "!X!" with altKey "Y"
     * shows the message for "Y".
     */
    public void setText(IResourceBundleContext ctxt, String key, String altKey) {
        Font f = FontManager.getInst().getScreenFontForLocale(ctxt.getLocale());
        setFont(f);

        String text = null;

        if (StringUtils.isBlank(key)) {
            // Use alt key
            if (!StringUtils.isBlank(altKey)) {
                text = ctxt.getLocaleMessage(altKey);
            }
        } else {
            // Use main key
            text = ctxt.getLocaleMessage(key);
            if (StringUtils.startsWith(text, "!") && StringUtils.endsWith(text, "!")) {
                if (!StringUtils.isBlank(altKey)) {
                    text = ctxt.getLocaleMessage(altKey);
                }
            }
        }

        // Text may be null here, for example when both keys are blank, and that empties the label.
        super.setText(text);
    }

    /**
     * The value is shown as given, with no bundle lookup.
     */
    public void setValue(IResourceBundleContext ctxt, String value) {
        super.setText(value);
        Font f = FontManager.getInst().getScreenFontForLocale(ctxt.getLocale());
        setFont(f);
    }
}
