/*
 * Label that re-localizes each text passed to setText, using that text as the key.
 */
package in.gov.valberio.swing.l10n;

import javax.swing.JLabel;

public class L10nLabel extends JLabel {

	private L10nDecorator ldeco;

	public void setL10nDecorator(L10nDecorator deco) {
		ldeco = deco;
	}

	@Override
	public void setText(String text) {

		super.setText(text);

		if (ldeco == null) {
			return;
		}
		L10nDecorator tempDeco = ldeco;
		// Cleared during localize, whose own setText call would otherwise recurse.
		ldeco = null;
		tempDeco.localize(this, text);
		ldeco = tempDeco;
	}
}
