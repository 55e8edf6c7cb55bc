package in.gov.valberio.swing.translit;

import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.font.TextHitInfo;
import java.awt.im.spi.InputMethod;
import java.awt.im.spi.InputMethodContext;
import java.text.AttributedString;
import java.util.Locale;

/**
 * Phonetic input method: English letters typed into a field are gathered as composed text shown
 * in the field's script (through the transliteration provider of its locale), and the word is
 * committed when a space, punctuation or Enter is typed, or the composition ends.
 */
public class IndicIM implements InputMethod {

	private InputMethodContext context;

	private Locale locale;

	private boolean compositionEnabled = true;

	private final StringBuilder buffer = new StringBuilder();

	@Override
	public void setInputMethodContext(InputMethodContext ctxt) {
		this.context = ctxt;
	}

	@Override
	public boolean setLocale(Locale loc) {
		if (loc == null || provider(loc) == null) {
			return false;
		}
		endComposition();
		this.locale = loc;
		return true;
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public void setCharacterSubsets(Character.Subset[] subsets) {
		// every character is taken
	}

	@Override
	public void setCompositionEnabled(boolean enable) {
		if (!enable) {
			endComposition();
		}
		compositionEnabled = enable;
	}

	@Override
	public boolean isCompositionEnabled() {
		return compositionEnabled;
	}

	@Override
	public void reconvert() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void dispatchEvent(AWTEvent event) {
		if (!compositionEnabled || locale == null || !(event instanceof KeyEvent)) {
			return;
		}
		KeyEvent ke = (KeyEvent) event;
		if (ke.getID() == KeyEvent.KEY_TYPED) {
			char c = ke.getKeyChar();
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				buffer.append(c);
				sendText(false);
				ke.consume();
			} else if (c == '\b' && buffer.length() > 0) {
				buffer.setLength(buffer.length() - 1);
				sendText(false);
				ke.consume();
			} else if (buffer.length() > 0) {
				// a space, digit or punctuation ends the word; the character itself goes on
				sendText(true);
			}
		} else if (ke.getID() == KeyEvent.KEY_PRESSED && buffer.length() > 0
				&& (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE || ke.getKeyCode() == KeyEvent.VK_ENTER)) {
			// the typed event that follows does the work; keep the field from acting on the press
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				sendText(true);
			}
			ke.consume();
		}
	}

	@Override
	public void notifyClientWindowChange(Rectangle bounds) {
		// no window of its own
	}

	@Override
	public void activate() {
		// nothing to show
	}

	@Override
	public void deactivate(boolean isTemporary) {
		if (!isTemporary) {
			endComposition();
		}
	}

	@Override
	public void hideWindows() {
		// no window of its own
	}

	@Override
	public void removeNotify() {
		endComposition();
	}

	@Override
	public void endComposition() {
		if (buffer.length() > 0) {
			sendText(true);
		}
	}

	@Override
	public void dispose() {
		buffer.setLength(0);
		context = null;
	}

	@Override
	public Object getControlObject() {
		return null;
	}

	private void sendText(boolean commit) {
		String text = "";
		if (buffer.length() > 0) {
			ITransliterationProvider p = provider(locale);
			String spec = localeSpec(locale);
			text = (p == null) ? buffer.toString() : p.transliterate(buffer.toString(), spec);
		}
		if (commit) {
			buffer.setLength(0);
		}
		if (context == null) {
			return;
		}
		AttributedString as = new AttributedString(text);
		context.dispatchInputMethodEvent(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
				text.isEmpty() ? null : as.getIterator(), commit ? text.length() : 0,
				TextHitInfo.leading(text.length()), null);
	}

	private static ITransliterationProvider provider(Locale loc) {
		return TransliterationManager.getInst().getTransliterationProvider(localeSpec(loc));
	}

	private static String localeSpec(Locale loc) {
		return (loc.getLanguage() + "_" + loc.getCountry()).toLowerCase();
	}
}
