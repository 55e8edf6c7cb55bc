/*
 * Callback contract that receives a mouse event together with an integer id.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.customUI.calendar;

import java.awt.event.MouseEvent;

public interface Event {

    void execute(MouseEvent e, int id);
}
