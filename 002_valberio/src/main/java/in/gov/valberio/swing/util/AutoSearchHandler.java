/*
 * Turns an editable JComboBox into a type-ahead search box. Key and focus listeners on the combo's
 * text editor filter the original item list by case-insensitive prefix, swap the filtered list in
 * as the combo's model, and show it as a popup. Enter or focus loss commits an item from the
 * matches. keyPressed sets the hidePopup and deletingText flags, which the deferred keyTyped work
 * then reads.
 */
package in.gov.valberio.swing.util;

import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.stream.IntStream;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * AutoSearchHandler for UI Selection Depending on input Value for AutoSearching for on Key Press.
 */
public class AutoSearchHandler {
	private JComboBox comboBox;
	private JTextField textField;
	private boolean hidePopup = false;
	/**
	 * The combo's full item list as it was at setup. Filtered lists are always built from it, and
	 * it is put back when the text is cleared, even while the combo shows a filtered model.
	 */
	private ComboBoxModel model;
	private boolean deletingText;

	public AutoSearchHandler(JComboBox combo) {
		setField(combo);
	}

	private void setField(JComboBox comboBox) {
		this.comboBox = comboBox;
		comboBox.setEditable(true);
		model = comboBox.getModel();
		// The cast assumes the editor component is a JTextField.
		textField = (JTextField) comboBox.getEditor().getEditorComponent();
		textField.addKeyListener(new KeyHandler());
		textField.addFocusListener(new FocusHandler());
		textField.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	/**
	 * Method to select the Item in Combo Box matching the typed text
	 */
	private void setSelectedItem() {
		String text = textField.getText();
		ComboBoxModel tempModel = getSuggestedModel(text);

		if ((tempModel.getSize()) == 0)
			return;
		if (tempModel.getSize() > 0) {
			// With no exact match getIndexOf returns 0. For suggestions ["Apple","Apricot"], text
			// "ap" selects "Apple" and "APRICOT" selects "Apricot".
			comboBox.setSelectedItem(tempModel.getElementAt(getIndexOf(text, tempModel)));
		}
		comboBox.setPopupVisible(false);
	}

	private int getIndexOf(final String text, final ComboBoxModel model) {
		// findFirst keeps encounter order even on a parallel stream, so the lowest matching index
		// wins.
		return IntStream.range(0, model.getSize()).parallel()
				.filter(i -> text.equalsIgnoreCase(model.getElementAt(i).toString())).findFirst().orElse(0);
	}

	private void setSuggestionModel(JComboBox comboBox, ComboBoxModel suggestedModel, String text) {
		comboBox.setModel(suggestedModel);
		// Clearing the selection and then resetting the text stops the model swap from replacing
		// what the user typed.
		comboBox.setSelectedIndex(-1);
		((JTextField) comboBox.getEditor().getEditorComponent()).setText(text);
	}

	private ComboBoxModel getSuggestedModel(String text) {
		DefaultComboBoxModel tempmodel = new DefaultComboBoxModel();
		IntStream.range(0, model.getSize()).mapToObj(i -> model.getElementAt(i))
				.filter(value -> StringUtils.startsWithIgnoreCase(value.toString(), text))
				.forEach(tempmodel::addElement);
		return tempmodel;
	}

	/**
	 * Key Handler class for AutoSearchHandler
	 */
	class KeyHandler extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent e) {
			// Deferred so the editor text already holds the character just typed.
			EventQueue.invokeLater(() -> {
				String text = textField.getText();

				if (text.length() == 0) {
					setSuggestionModel(comboBox, model, "");
					comboBox.setPopupVisible(false);
					return;
				}

				ComboBoxModel tempModel = getSuggestedModel(text);
				if (tempModel.getSize() == 0 || hidePopup) {
					comboBox.setPopupVisible(false);
				} else {
					setSuggestionModel(comboBox, tempModel, text);
					if (comboBox.isDisplayable()) {
						comboBox.setPopupVisible(true);
					}
				}

				if (!deletingText) {
					if (tempModel.getSize() == 0) {
						// A typed key that leaves no match is undone: "Apx" becomes "Ap", and a
						// single character becomes empty. Backspace and Delete skip this.
						textField.setText(text.length() <= 1 ? "" : text.substring(0, (text.length() - 1)));
						UIManager.getLookAndFeel().provideErrorFeedback(comboBox);
					}
				}
			});
		}

		@Override
		public void keyPressed(KeyEvent e) {
			// Both flags are reset on every key press.
			hidePopup = false;
			deletingText = false;
			switch (e.getKeyCode()) {
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				deletingText = true;
				break;
			case KeyEvent.VK_ENTER:
				hidePopup = true;
				setSelectedItem();
				break;
			case KeyEvent.VK_ESCAPE:
				hidePopup = true;
				break;
			}
		}
	}

	/**
	 * FocusHandler class for AutoSearchHandler
	 */
	class FocusHandler extends FocusAdapter {
		@Override
		public void focusLost(FocusEvent fe) {
			// Empty text selects the first item of whichever model the combo currently shows.
			if (textField.getText().length() == 0 && comboBox.getItemCount() > 0) {
				comboBox.setSelectedIndex(0);
				return;
			}
			setSelectedItem();
		}

		@Override
		public void focusGained(FocusEvent fe) {
			textField.selectAll();
		}
	}
}
