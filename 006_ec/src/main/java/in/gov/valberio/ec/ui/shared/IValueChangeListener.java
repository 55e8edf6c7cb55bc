package in.gov.valberio.ec.ui.shared;

import javax.swing.event.DocumentEvent;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface IValueChangeListener {
    /**
     * Called when changes have happened to any part of the document.
     *
     * @param e the document event
     */
    public void changed(DocumentEvent e);
}
