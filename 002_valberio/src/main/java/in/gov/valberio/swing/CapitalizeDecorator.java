package in.gov.valberio.swing;

import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * When focus leaves the field, the text is replaced by its capitalised form. If several forms
 * exist, a list is shown and focus stays until one is chosen or the input is accepted.
 */
public class CapitalizeDecorator {

	/**
	 * Constructor.
	 * @param tf Reference to the text field to which this handler
	 * is attached.
	 */
	public CapitalizeDecorator(JTextField tf) {
		textField = tf;
		// The verifier runs whenever focus tries to leave the field.
		textField.setInputVerifier(new _InputVerifier());
		textField.addKeyListener(new _KeyHandler());
		suggestModel = new DefaultListModel<String>();
		suggestList = new JList<String>(suggestModel);
		suggestList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		suggestList.setBackground(Color.decode("#f5f5b5"));
		suggestList.addMouseListener(new _ListMouseHandler());
		suggestScroll = new JScrollPane(suggestList);
		Border border = new DashedBorder().dashInterval("1.2, 1.2").lineColor("#baba45").lineThickness(1.0f);
		suggestScroll.setBorder(new TitledBorder(border, " Capitalize to: "));
	}
	/**
	 * Each character here is a delimiter, kept as its own token in suggest.
	 */
	private static final String DELIMITERS = " \t.-,()[]!@#$%^&*?/;:'\"\\"; 

	//-------------------------------------------------------------------------

	/**
	 * Generate and return one or more capitalisation suggestions
	 * for the input text.
	 * <ul>
	 * <li>Delimiters are kept as-is.
	 * <li>Words of two or more letters are capitalised.
	 * <li>Single letters are upper-cased; when followed by a token
	 * other than a comma, period or space, an additional variant
	 * with a period after the letter is produced.
	 * </ul>
	 * @param input The text to work upon.
	 * @return The array of suggested strings.
	 */
	private String[] suggest(String input) {
		ArrayList<StringBuilder> result = new ArrayList<>();
		// result starts with one empty builder, so at least one suggestion is always returned,
		// even for empty input.
		result.add(new StringBuilder());
		// Split the input into words and delimiters, keeping
		// the delimiters as separate parts.
		@SuppressWarnings("resource")
		StringTokenizer strtok = new StringTokenizer(input, DELIMITERS, true);
		String[] parts = new String[strtok.countTokens()];
		int idx = 0;
		while (strtok.hasMoreTokens()) {
			parts[idx ++] = strtok.nextToken();
		}
		for (int i = 0; i < parts.length; i ++) {
			if (StringUtils.containsAny(parts[i], DELIMITERS)) {
				for (StringBuilder sb : result) {
					sb.append(parts[i]);
				}
			} else if (parts[i].length() == 1) {
				// Take a snapshot of the current set of strings so that
				// we can work upon a clean base with minimal creation
				// of objects.
				StringBuilder[] sbsnaps = result.toArray(new StringBuilder[result.size()]);
				result.clear();
				// Add the letter in upper case to all strings.
				for (StringBuilder sb : sbsnaps) {
					result.add(new StringBuilder(sb.toString()).append(parts[i].toUpperCase()));
				}
				// Also add variants with the letter in upper case followed
				// by a period, unless this is the last part or the next
				// part is a comma, period or space.
				if (i < parts.length - 1 && !StringUtils.containsAny(parts[i+1], ",. ")) {
					for (StringBuilder sb : sbsnaps) {
						result.add(new StringBuilder(sb.toString()).append(parts[i].toUpperCase()).append('.'));
					}
				}
			} else if (StringUtils.isAllUpperCase(parts[i])) {
				// Take a snapshot of the current set of strings so that
				// we can work upon a clean base with minimal creation
				// of objects.
				StringBuilder[] sbsnaps = result.toArray(new StringBuilder[result.size()]);
				result.clear();
				// capitalizeFully lower-cases the rest of the word, e.g. "SMITH" becomes "Smith".
				String capPart = WordUtils.capitalizeFully(parts[i]);
				for (StringBuilder sb : sbsnaps) {
					result.add(new StringBuilder(sb.toString()).append(capPart));
				}
			} else {
				// Add word to existing set of strings, capitalised.
				for (StringBuilder sb : result) {
					// Mixed case is normalised too, e.g. "mcDONALD" becomes "Mcdonald".
					sb.append(WordUtils.capitalizeFully(parts[i]));
				}
			}
		}
		// Get a list of strings out of what we have built.
		String[] resultStrs = new String[result.size()];
		for (int i = 0; i < resultStrs.length; i ++) {
			resultStrs[i] = result.get(i).toString();
		}
		return resultStrs;
	}

	/**
	 * Set the content of the text field to that of the item
	 * that is currently selected in the suggestions list.
	 */
	private void replaceWithListSelection() {
		if (popup != null) {
			String suggest = (String)suggestList.getSelectedValue();
			if (suggest != null) {
				textField.setText(suggest);
				// Set only when an item was applied, so the next verify accepts the text as-is.
				noReplace = true;
			}
			popup.hide();
			popup = null;
		}
	}

	//-------------------------------------------------------------------------
	// Component items

	private JTextField textField;
	private JList suggestList;
	private DefaultListModel suggestModel;
	private JScrollPane suggestScroll;
	private Popup popup;
	/**
	 * Flag to indicate whether the {@link _InputVerifier}
	 * should attempt to replace the user's input with the
	 * suggestion at the top of the list. This helps user
	 * keep the input unchanged when they willingly want
	 * to accept the input as-is.
	 */
	private boolean noReplace;

	//-------------------------------------------------------------------------
	// Key handling

	private class _KeyHandler extends KeyAdapter {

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
				// Escape applies the top suggestion and closes the popup.
				char kchar = evt.getKeyChar();
				if (kchar == KeyEvent.VK_ESCAPE) {
					if (popup != null) {
						suggestList.setSelectedIndex(0);
						replaceWithListSelection();
					}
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
					// Enter applies the selection; any other key closes the popup without
					// applying.
					replaceWithListSelection();
				} else {
					if (popup != null) {
						popup.hide();
						popup = null;
					}
				}
			}
		}
	}

	//-------------------------------------------------------------------------
	// Mouse handling

	/**
	 * Handler for mouse events in the suggestions list popup.
	 */
	private class _ListMouseHandler extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent evt) {
			replaceWithListSelection();
		}
	}

	//-------------------------------------------------------------------------
	// Input verification

	private class _InputVerifier extends InputVerifier {

		@Override
		public boolean verify(JComponent comp) {
			// Apply the current list selection if the popup is still showing.
			if (popup != null) {
				// Applying a selection here sets noReplace, so the chosen text passes unchanged
				// below.
				replaceWithListSelection();
			}
			JTextField tf = (JTextField)comp;
			String text = tf.getText();
			if (StringUtils.isBlank(text)) {
				noReplace = false;
				return true;
			}
			// Compute and install the default suggestion i.e. top one in list.
			String[] suggestions = suggest(textField.getText());
			if (suggestions.length == 0) {
				noReplace = false;
				return true;
			}
			// A single form is installed silently and focus may leave.
			if (suggestions.length == 1) {
				tf.setText(suggestions[0]);
				noReplace = false;
				return true;
			}
			// There are 2+ suggestions. Enable the drop-down list showing
			// a subset of the suggestions. Return a failure indication
			// to the invoker to prevent a hop to a new field.
			suggestModel.clear();
			// One-shot flag: after the user picks an item, the next verify lets focus go without
			// prompting again, and the flag resets for the following edit.
			if (noReplace) {
				// The user has asked to 'lay off' this time.
				noReplace = false;
				return true;
			}
			// The prototype sets the list width: at least 18 characters, widened to the longest
			// suggestion.
			String longestStr = "012345678901234567";
			for (String suggestion : suggestions) {
				suggestModel.addElement(suggestion);
				if (longestStr.length() < suggestion.length()) {
					longestStr = suggestion;
				}
			}
			suggestList.setPrototypeCellValue(longestStr);
			// Rows are capped at 10; longer lists scroll.
			int visibleRows = suggestions.length > 10 ?  10 : suggestions.length;
			suggestList.setVisibleRowCount(visibleRows);
			suggestList.setSelectedIndex(0);
			// Determine position on screen where the popup is to be placed.
			Point floc = textField.getLocationOnScreen();
			Point pt = textField.getCaret().getMagicCaretPosition();
			int popx = floc.x + ((pt != null) ? pt.x : 0);
			int popy = floc.y + textField.getHeight();
			popup = PopupFactory.getSharedInstance().
					getPopup(null, suggestScroll, popx, popy);
			popup.show();
			// Returning false keeps focus in the field while the list is shown.
			return false;
		}		
	}
}
