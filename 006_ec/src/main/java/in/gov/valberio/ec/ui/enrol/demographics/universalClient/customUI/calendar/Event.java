/*
 * Callback that receives a mouse event together with a day number.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.calendar;

import java.awt.event.MouseEvent;

public interface Event {
    void execute(MouseEvent evt, int day);
}
