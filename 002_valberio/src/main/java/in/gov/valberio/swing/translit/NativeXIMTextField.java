package in.gov.valberio.swing.translit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.TextField;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A native AWT TextField that is added as a child of a JTextField so that the
 * text is rendered by the AWT platform. It mirrors the text of the enclosing
 * JTextField and hands the focus back to it when pressed.
 */
public class NativeXIMTextField extends TextField {

    private JTextField parent;

    /**
     * Takes over the layout of tf: tf gets a BorderLayout and this field fills its centre, so this
     * field covers tf and only shows its text.
     */
    public NativeXIMTextField(JTextField tf) {
        // Read-only and unfocusable, so all typing stays in the enclosing JTextField.
        setEditable(false);
        // A null background makes AWT use the background of the parent.
        setBackground(null);
        setFocusable(false);

        // we intercept mouse events... when pressed, we just give away focus
        // to the outer boxing JTextField
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        parent = tf;
        parent.setLayout(new BorderLayout(0, 0));
        parent.add(this, BorderLayout.CENTER);
        parent.getDocument().addDocumentListener(new DocumentHandler());
    }

    /**
     * Only MOUSE_PRESSED is acted on. Since super is not called, other mouse events go no further.
     */
    protected void processMouseEvent(MouseEvent evt) {
        if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
            parent.grabFocus();
        }
    }


    private class DocumentHandler implements DocumentListener {

        /**
         * Each callback copies the whole text of the parent, whatever part changed.
         */
        public void changedUpdate(DocumentEvent evt) {
            setText(parent.getText());
            repaint();
        }

        public void insertUpdate(DocumentEvent evt) {
            setText(parent.getText());
            repaint();
        }

        public void removeUpdate(DocumentEvent evt) {
            setText(parent.getText());
            repaint();
        }
    }
}
