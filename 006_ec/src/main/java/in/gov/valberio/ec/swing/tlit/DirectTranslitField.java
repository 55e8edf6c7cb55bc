/*
 * Label that shows a transliterated copy of text. setText splits the input at digits, whitespace
 * and the listed punctuation, and keeps those delimiters as tokens. It then looks up each
 * lowercased token under a "tlit-map:" key in the resource bundle context.
 * setResourceBundleContext must therefore be called before any non-empty setText.
 */
package in.gov.valberio.ec.swing.tlit;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class DirectTranslitField extends JLabel {

	private IResourceBundleContext resBundleCtxt;


	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.resBundleCtxt = ctxt;
	}

	public void setLocale(String code) {
		Font font = FontManager.getInst().getScreenFontForLocale(code);
		if (font != null) {
			setFont(font);
		}
	}

	@Override
	public void setText(String text) {
		// Empty text clears the label without consulting the bundle.
		if (text.isEmpty()) {
			super.setText("");
			return;
		}

		StringBuilder tlitText = new StringBuilder();
		StringTokenizer strtok = new StringTokenizer(text
						, "0123456789 \t:+-/\\!@#$%^&*()={}[]<>,.?", true
		);

		while (strtok.hasMoreTokens()) {
			String token = strtok.nextToken();
			String transTok = this.resBundleCtxt.getLocaleMessage("tlit-map:" + token.toLowerCase());
			// A result starting with '!' keeps the original token, in its original case. For
			// example, "Ab 1" yields the tokens "Ab", " " and "1".
			if (transTok.charAt(0) == '!') {
				tlitText.append(token);
			} else {
				tlitText.append(transTok);
			}
		}

		super.setText(tlitText.toString());
	}
}
