/*
 * Keeps a DirectTranslitField label in step with a text component. The constructor registers this
 * object on the text component's document. Every insert, remove or attribute change then passes
 * the component's whole current text to the label's setText, which does the mapping. The update
 * runs at once, on the thread that fires the document event.
 */
package in.gov.valberio.ec.swing.tlit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class DirectTranslitAssociation implements DocumentListener {

	private DirectTranslitField translitField;
	private JTextComponent textField;

	/**
	 * Instantiates the DirectTranslitAssociation.
	 *
	 * @param translit
	 *            The translated field.
	 * @param text
	 *            The text field being edited.
	 */
	public DirectTranslitAssociation(DirectTranslitField translit, JTextComponent text) {
		this.translitField = translit;
		this.textField = text;
		this.textField.getDocument().addDocumentListener(this);
	}

	@Override
	public void changedUpdate(DocumentEvent evt) {
		handleEvent();
	}

	@Override
	public void insertUpdate(DocumentEvent evt) {
		handleEvent();
	}

	@Override
	public void removeUpdate(DocumentEvent evt) {
		handleEvent();
	}

	private void handleEvent() {
		// Copies the full text instead of the event's delta, so each edit rebuilds the whole
		// label.
		translitField.setText(this.textField.getText());
	}
}
