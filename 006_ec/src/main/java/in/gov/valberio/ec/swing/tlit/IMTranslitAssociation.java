/*
 * Mirrors one text component's content into another. The constructor registers this object on the
 * source document, and each document event schedules a copy of the full source text onto the
 * target.
 */
package in.gov.valberio.ec.swing.tlit;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class IMTranslitAssociation implements DocumentListener {

	private final JTextComponent tlitField;
	private final JTextComponent textField;

	/**
	 * Instantiates the IMTranslitAssociation.
	 *
	 * @param translit
	 *            The translated field.
	 * @param text
	 *            The text field being edited.
	 */
	public IMTranslitAssociation(JTextComponent translit, JTextComponent text) {
		this.tlitField = translit;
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
        Runnable runnable = () -> {
            tlitField.setText(textField.getText());
        };
        // Queues the copy on the event dispatch thread to run after the current notification. It
        // reads the source text when it runs, so several quick edits can each copy the same final
        // text.
        SwingUtilities.invokeLater(runnable);
    }
}
