package in.gov.valberio.translit.impl;

import in.gov.valberio.translit.events.ISoftKeyboardListener;
import in.gov.valberio.translit.events.SoftKeyStroke;
import in.gov.valberio.translit.spi.ISoftKeyboard;
import in.gov.valberio.translit.spi.ISoftKeyboardProvider;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.ibm.icu.lang.UScript;
import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.text.UnicodeSetIterator;

/**
 * On-screen keyboard with one key per letter and vowel sign of the locale's script (the script
 * ICU gives for the locale), plus a backspace key. A letter key sends its character, backspace its
 * key code.
 */
public class ScriptSoftKeyboardProvider implements ISoftKeyboardProvider {

	private static final int COLUMNS = 12;

	/**
	 * A locale whose script ICU does not know, or that is written in Latin letters, gets the
	 * English letters.
	 */
	@Override
	public ISoftKeyboard getSoftKeyboard(String locale) {
		int[] scripts = UScript.getCode(locale == null ? "" : locale.replace('_', '-'));
		if (scripts == null || scripts.length == 0 || scripts[0] == UScript.LATIN) {
			return new ScriptKeyboard("[a-z]");
		}
		return new ScriptKeyboard("[[:sc=" + UScript.getShortName(scripts[0]) + ":]&[[:L:][:M:]]]");
	}

	private static class ScriptKeyboard implements ISoftKeyboard {

		private final List<ISoftKeyboardListener> listeners = new CopyOnWriteArrayList<>();

		private final JPanel panel = new JPanel(new GridLayout(0, COLUMNS, 2, 2));

		ScriptKeyboard(String keySet) {
			UnicodeSet keys = new UnicodeSet(keySet);
			for (UnicodeSetIterator it = new UnicodeSetIterator(keys); it.next();) {
				final String ch = it.getString();
				JButton key = new JButton(ch);
				key.setFocusable(false);
				key.addActionListener(evt -> fire(ch.toCharArray(), 0));
				panel.add(key);
			}
			JButton back = new JButton("\u232B");
			back.setFocusable(false);
			back.addActionListener(evt -> fire(null, KeyEvent.VK_BACK_SPACE));
			panel.add(back);
		}

		private void fire(char[] chars, int keyCode) {
			SoftKeyStroke stroke = new SoftKeyStroke();
			stroke.setDisplayChars(chars);
			stroke.setKeyCode(keyCode);
			listeners.forEach(l -> l.keyTyped(stroke));
		}

		@Override
		public Component getRenderer() {
			return panel;
		}

		@Override
		public void addListener(ISoftKeyboardListener listener) {
			listeners.add(listener);
		}

		@Override
		public void removeListener(ISoftKeyboardListener listener) {
			listeners.remove(listener);
		}
	}
}
