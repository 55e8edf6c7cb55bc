/*
 * Listener told of a chosen date and the action that chose it.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.customUI.calendar;

public interface EventDateChooser {

    void dateSelected(SelectedAction action, SelectedDate date);
}
