package in.gov.valberio.ec.ui.shared;

import java.awt.event.FocusEvent;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface IFocusLostListener {
    /**
     * Invoked when a focus is lost
     *
     * @param e a focus event
     */
    public void focusLost(FocusEvent e);
}
