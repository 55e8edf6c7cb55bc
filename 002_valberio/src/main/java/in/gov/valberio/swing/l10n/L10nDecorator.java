/*
 * Resolves the text and font for Swing labels, buttons, option panes, titled borders and tooltips
 * from a resource bundle context. Every public method first builds a Decoration through
 * getDecoration, then applies its font and, unless shouldSkip rejects the text, its text. With the
 * localize flag set, the locale message and a locale screen font are used, falling back to the
 * plain message when the locale text is rejected; without the flag the plain message is used
 * directly.
 */
package in.gov.valberio.swing.l10n;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;

public class L10nDecorator {

	private final IResourceBundleContext rbCtxt;

	private final boolean localizeFlag;

	/**
	 * Fallback font; only the label and button paths pass it on, while the other targets get null
	 * and keep their own font.
	 */
	private Font defaultFont;

	/**
	 * When true, the label or button's current style and size are passed to the locale font
	 * lookup.
	 */
	private boolean defaultParams;

	public L10nDecorator(IResourceBundleContext ctxt, boolean localize) {
		this.rbCtxt = ctxt;
		this.localizeFlag = localize;
	}

	public void setDefaultFont(Font font) {
		defaultFont = font;
	}

	public void followDefaultFontParameters(boolean flag) {
		defaultParams = flag;
	}

	public void localize(JLabel label, Object key, Object... arguments) {

		FontSource fontSource = label::getFont;

		Decoration decoration = getDecoration(fontSource, key, defaultFont,
				arguments);

		// The font is set before the text check, so a rejected text still leaves the new font in
		// place.
		if (decoration.font != null) {
			label.setFont(decoration.font);
		}

		if (shouldSkip(decoration.text)) {
			return;
		}

		label.setText(decoration.text);
	}

	public void localize(AbstractButton button, Object key, Object... arguments) {

		FontSource fontSource = button::getFont;

		Decoration decoration = getDecoration(fontSource, key, defaultFont,
				arguments);

		if (decoration.font != null) {
			button.setFont(decoration.font);
		}

		if (shouldSkip(decoration.text)) {
			return;
		}

		button.setText(decoration.text);
	}

	public void localize(JOptionPane optPane, Object key, Object... arguments) {

		Decoration decoration = getDecoration(null, key, null, arguments);

		if (shouldSkip(decoration.text)) {
			return;
		}

		// The message is wrapped in a JLabel so that a font can be attached to it.
		JLabel label = new JLabel(decoration.text);

		if (decoration.font != null) {
			label.setFont(decoration.font);
		}

		optPane.setMessage(label);
	}

	public void localize(TitledBorder border, Object key, Object... arguments) {

		Decoration decoration = getDecoration(null, key, null, arguments);

		if (shouldSkip(decoration.text)) {
			return;
		}

		border.setTitle(decoration.text);
		if (decoration.font != null) {
			border.setTitleFont(decoration.font);
		}

	}

	public void localizeToolTip(JComponent comp, Object key, Object... arguments) {

		Decoration decoration = getDecoration(null, key, null, arguments);

		if (shouldSkip(decoration.text)) {
			return;
		}

		// Tooltip text becomes HTML carrying the font family with a fixed 11px size.
		if (decoration.font != null) {
			StringBuilder sb = new StringBuilder("<html>");
			sb.append("<span style=\"font-family:"
					+ decoration.font.getFamily() + "; font-size:" + 11 + "px\">");
			sb.append(decoration.text);
			comp.setToolTipText(sb.toString());
		} else {
			comp.setToolTipText(decoration.text);
		}
	}

	private Decoration getDecoration(FontSource fontSource, Object key,
			Font defaultFont, Object[] arguments) {
		Decoration decoration = new Decoration();

		if (localizeFlag) {
			decoration.text = rbCtxt.getLocaleMessage(key, arguments);

			if (defaultParams && fontSource != null) {
				int size = fontSource.getFont().getSize();
				int style = fontSource.getFont().getStyle();

				decoration.font = FontManager.getInst().getScreenFontForLocale(
						rbCtxt.getLocale().toString(), style, size);
			} else {
				decoration.font = FontManager.getInst().getScreenFontForLocale(
						rbCtxt.getLocale());
			}

			// A rejected locale text falls back to the plain message and the caller's default
			// font, which is null for panes, borders and tooltips.
			if (shouldSkip(decoration.text)) {
				decoration.text = rbCtxt.getMessage(key, arguments);
				decoration.font = defaultFont;
			}
		} else {
			decoration.text = rbCtxt.getMessage(key, arguments);
			decoration.font = defaultFont;
		}
		return decoration;
	}

	/**
	 * True only when text both starts and ends with "!", so "!x!" and a lone "!" are rejected;
	 * null is not.
	 */
	private boolean shouldSkip(String text) {
		return StringUtils.startsWith(text, "!")
				&& StringUtils.endsWith(text, "!");
	}

	static interface FontSource {
		Font getFont();
	}

	static class Decoration {
		String text;
		Font font;
	}
}
