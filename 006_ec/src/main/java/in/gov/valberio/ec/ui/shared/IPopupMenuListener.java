/*
 * Single-method callback for a popup menu about to become invisible.
 */
package in.gov.valberio.ec.ui.shared;

import javax.swing.event.PopupMenuEvent;

public interface IPopupMenuListener {
    void popupMenuWillBecomeInvisible(PopupMenuEvent evt);
}
