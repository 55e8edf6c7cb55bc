package in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.calendar;

/**
 * The same picked date under the older package name.
 */
public class SelectedDate extends in.gov.valberio.ec.ui.enrol.universalClient.customUI.calendar.SelectedDate {

    public SelectedDate(int day, int month, int year) {
        super(day, month, year);
    }
}
