/*
 * Callback told which kind of selection happened and which date was chosen.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.calendar;

public interface EventDateChooser {

	void dateSelected(SelectedAction sa, SelectedDate selectedDate);
}
