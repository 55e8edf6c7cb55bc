package in.gov.valberio.swing;

import in.gov.valberio.ec.icas.autosuggest.AutoSuggestCache;
import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.text.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows up to 10 suggestions from AutoSuggestCache for the word before the caret, and records
 * words longer than two characters when the field loses focus. Suggestions are grouped by
 * lookupKey.
 */
public class AutoSuggestDecorator {

	/**
	 * Constructor.
	 * @param field Reference to the text field to which this handler
	 * is attached.
	 */
	public AutoSuggestDecorator(JTextField field) {
		textField = field;
		// Default lookup key until name() is called.
		lookupKey = "*none*";
		// Digits count as delimiters too, so "ab12cd" yields the words "ab" and "cd".
		delimiters = " \t.;:[]{}|+,-1234567890@#$%&*()";
		// Delimiters are also kept as characters, which the scans compare.
		delimChars = delimiters.toCharArray();
		// Suggestion popup.
		suggestModel = new DefaultListModel<String>();
		suggestList = new JList<String>(suggestModel);
		suggestList.setFocusable(false);
		suggestList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		suggestScroll = new JScrollPane(suggestList);
		suggestScroll.setBorder(new DashedBorder().dashInterval("1.2, 1.2").lineColor("#baba45").lineThickness(1.0f));
		suggestList.setBackground(Color.decode("#f5f5b5"));
		// Register to receive notifications of keys.
		textField.addKeyListener(new KeyHandler());
		// Register to receive mouse events in the list popup.
		suggestList.addMouseListener(new ListMouseHandler());
		// Set up focus handler to hide the popup dropdown upon focus loss.
		textField.addFocusListener(new FocusHandler());
	}

	/**
	 * Set the name to be associated with the lookup key of this
	 * autosuggest field.
	 * @param key The key for autosuggest lookup.
	 * @return Self, allowing call chaining.
	 */
	public AutoSuggestDecorator name(String key) {
		lookupKey = key;
		return this;
	}

	/**
	 * Set the delimiters to be considered. The default is given by
	 * the constructor.
	 * @param delim The delimiter characters.
	 * @return Self, allowing method call chaining.
	 */
	public AutoSuggestDecorator delimiters(String delim) {
		delimiters = delim;
		// delimChars must be refreshed whenever delimiters changes.
		delimChars = delimiters.toCharArray();
		return this;
	}

	//-------------------------------------------------------------------------

	/**
	 * Package the text preceding the caret as a single string
	 * and return the same. The ending position is taken to be the
	 * position obtained by calling {@code getCaretPosition}. The
	 * text field is the one that is associated with this
	 * decorator at construction time. The
	 * starting position is determined by the presence of one of
	 * the delimiters specificed in the {@code delimiters} string
	 * or the start of the text - whichever is nearer.
	 * 
	 * @return The text before the caret, or null on error.
	 */
	private String getWordBeforeCaret() {
		Document doc = textField.getDocument();
		int cpos = textField.getCaretPosition();
		String word = "";
		try {
			String text = doc.getText(0, cpos);
			// spos is the delimiter's own index, hence the skip below. For "foo bar" with the
			// caret at 7, spos is 3 and word is " bar", then "bar".
			int spos = lastIndexOf(text);
			if (spos < 0) {
				spos = 0;
			}
			word = doc.getText(spos, cpos - spos);
			// If the first character is a delimiter, skip the same.
			if (word.length() > 0 && delimiters.indexOf(word.charAt(0)) >= 0) {
				word = word.substring(1);
			}
			// Trim the text as the delimiters also includes blanks.
			word = word.trim();
		} catch (Exception exep) {
			LOGGER.error("AutoSuggest : Error getting word before caret", exep);
			word = null;
		}
		return word;
	}

	/**
	 * Replaces the word surrounding the cursor with the string
	 * provided.
	 * @param word The text to be substituted in place of the word
	 * surrounding the cursor
	 */
	private void replaceWordUnderCaret(String word) {
		int cpos = textField.getCaretPosition();
		String text = textField.getText();
		// Scan back from the character just before the caret.
		int spos = lastIndexOf(text, cpos - 1);
		if (spos < 0) {
			spos = 0;
		} else {
			spos ++;
		}
		int epos = indexOf(text, cpos);
		if (epos < 0) {
			epos = text.length();
		}
		Document doc = textField.getDocument();
		try {
			doc.remove(spos, epos - spos);
			doc.insertString(spos, word, null);
		} catch (Exception exep) {
			LOGGER.error("AutoSuggest : Error replacing word under caret", exep);
		}
	}

	/**
	 * Get the position of the last one of a set of characters enumerated
	 * in a string. If no such character is present, return -1.
	 * @param text The string to analyse
	 * @return The position of the last occurrence or -1
	 */
	private int lastIndexOf(String text) {
		return lastIndexOf(text, text.length());
	}

	/**
	 * Get the position of the last one of a set of characters enumerated
	 * in a string. If no such character is present, return -1.
	 * @param text The string to analyse
	 * @param startPos Starting position of scan. Scanning backwards from this
	 * position.
	 * @return The position of the last occurrence or -1
	 */
	private int lastIndexOf(String text, int startPos) {
		char[] textChars = text.toCharArray();
		// Start positions past the end clamp to the last index; empty text returns -1 without
		// scanning.
		final int MAX = textChars.length - 1;
		if (startPos >= textChars.length) {
			startPos = MAX;
		}
		for (int i = startPos; i >= 0; i--) {
			for (char delimChar : delimChars) {
				if (textChars[i] == delimChar) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Get the position of the next one of a set of characters enumerated
	 * in a string. If no such character is present, return -1.
	 * @param text The string to analyse
	 * @param startPos starting position of scan
	 * @return The position of the first occurrence or -1
	 */
	private int indexOf(String text, int startPos) {
		char[] textChars = text.toCharArray();
		// A negative start clamps to 0.
		if (startPos < 0) {
			startPos = 0;
		}
		for (int i = startPos; i < textChars.length; i++) {
			for (char delimChar : delimChars) {
				if (textChars[i] == delimChar) {
					return i;
				}
			}
		}
		return -1;
	}

	//-------------------------------------------------------------------------
	// Component items

	private JTextField textField;
	private String lookupKey;
	
	private JList suggestList;
	private DefaultListModel suggestModel;
	private JScrollPane suggestScroll;

	private Popup popup;
	
	private String delimiters;
	private char[] delimChars;

	//-------------------------------------------------------------------------
	// Key handling

	private class KeyHandler extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent evt) {
			// Allow 'up arrow', 'down arrow', 'page-up', 'page-down' key events to 
			// be propagated to the 'suggestList' popup list so as to enable control
			// via the keyboard while the list is being displayed.
			int keyCode = evt.getKeyCode();
			if (keyCode == KeyEvent.VK_UP
					|| keyCode == KeyEvent.VK_DOWN
					|| keyCode == KeyEvent.VK_PAGE_UP
					|| keyCode == KeyEvent.VK_PAGE_DOWN) {
				// Only if the popup is active, forward the key event to the list.
				if (popup != null) {
					suggestList.dispatchEvent(evt);
				}
			} else {
				// Escape cancels the popup.
				char kchar = evt.getKeyChar();
				// getKeyChar is compared with the VK_ESCAPE code, which equals the ESC character.
				if (kchar == KeyEvent.VK_ESCAPE) {
					if (popup != null) {
						popup.hide();
						popup = null;
					}
					// Consume the 'escape' keypress so that the textfield won't reset.
					evt.consume();
				}
			}
			// Note that we don't handle the 'Enter' key here. The action is taken in
			// the "keyReleased" handler below.
		}

		@Override
		public void keyReleased(KeyEvent evt) {
			int keyCode = evt.getKeyCode();
			if (keyCode == KeyEvent.VK_UP
					|| keyCode == KeyEvent.VK_DOWN
					|| keyCode == KeyEvent.VK_PAGE_UP
					|| keyCode == KeyEvent.VK_PAGE_DOWN) {
				// Ignore.
			} else {
				char kchar = evt.getKeyChar();
				if (kchar == KeyEvent.VK_ESCAPE) {
					// Skip the escape character too.
				} else if (kchar == KeyEvent.VK_ENTER) {
					// Enter only takes effect while the popup is open; it inserts the selected
					// suggestion.
					if (popup != null) {
						String suggest = (String)suggestList.getSelectedValue();
						if (suggest != null) {
							replaceWordUnderCaret(suggest);
						}
						popup.hide();
						popup = null;
					}
				} else {
					// Any other key discards the open popup and builds a fresh one for the updated
					// word.
					if (popup != null) {
						popup.hide();
						popup = null;
					}
					// Obtain a package of the text to the left of the
					// caret as a single string.
					String word = getWordBeforeCaret();
					if (word == null || word.length() == 0) {
						return;
					}
					// Get list of suggestions based on the text to the
					// left of the caret.
					List<String> suggestions = AutoSuggestCache.getInstance().getSuggestedList(lookupKey, word);
					int length = (suggestions != null) ? suggestions.size() : 0;
					if (length == 0) {
						return;
					}
					// At most 10 suggestions are shown.
					if (length > 10) {
						length = 10; 
					}
					// Prepare popup list content.
					suggestModel.clear();
					for (int i = 0; i < length; i ++) {
						suggestModel.addElement(suggestions.get(i));
					}
					suggestList.setVisibleRowCount(length);
					// Preselecting the first row lets Enter take the top suggestion without
					// navigation.
					suggestList.setSelectedIndex(0);
					// Determine position on screen where the popup is to be placed.
					Point floc = textField.getLocationOnScreen();
					Point pt = textField.getCaret().getMagicCaretPosition();
					// Without a magic caret position the popup aligns with the field's left edge;
					// it always sits just below the field.
					int popx = floc.x + ((pt != null) ? pt.x : 0);
					int popy = floc.y + textField.getHeight();
					popup = PopupFactory.getSharedInstance().
								getPopup(null, suggestScroll, popx, popy);
					popup.show();
				}
			}
		}
	}

	//-------------------------------------------------------------------------
	// Mouse handling

	/**
	 * Handler for mouse events in the suggestions list popup.
	 */
	public class ListMouseHandler extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent evt) {
			if (popup != null) {
				String suggest = (String)suggestList.getSelectedValue();
				if (suggest != null) {
					replaceWordUnderCaret(suggest);
				}
				popup.hide();
				popup = null;
			}
		}
	}

	//-------------------------------------------------------------------------
	// Focus handling

	private class FocusHandler implements FocusListener {

		@Override
		public void focusGained(FocusEvent evt) {
			// Hides any popup left over from an earlier focus session.
			if (popup != null) {
				popup.hide();
				popup = null;
			}
		}

		@Override
		public void focusLost(FocusEvent evt) {
			// Hide popup to prevent display from moving around when
			// source window changes size and position.
			if (popup != null) {
				popup.hide();
				popup = null;
			}
			// If the text field no longer has the focus, note the
			// words that have been entered into the text field for
			// the benefit of autosuggestions to follow.
			if (textField.hasFocus()) {
				return;
			}
			StringTokenizer strtok = new StringTokenizer(textField.getText(), delimiters, false);
			while (strtok.hasMoreTokens()) {
				String token = strtok.nextToken().trim();
				// Only tokens of three or more characters are recorded, so "to" is skipped.
				if (token.length() > 2) {
					AutoSuggestCache.getInstance().addEntry(lookupKey, token);
				}
			}
		}
	}

	//-------------------------------------------------------------------------
	// Logging

	/** Logger instance for this class. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AutoSuggestDecorator.class);
}
