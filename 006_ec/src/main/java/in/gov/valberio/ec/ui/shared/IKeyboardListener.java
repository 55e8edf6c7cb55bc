package in.gov.valberio.ec.ui.shared;

import java.awt.event.KeyEvent;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface IKeyboardListener {
    /**
     * Invoked when a key is typed
     *
     * @param event a key event
     */
    public void keyTyped(KeyEvent event);
}
