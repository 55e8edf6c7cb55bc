package in.gov.valberio.ec.ui.enrol.universalClient.customUI.calendar;

/**
 * The day, month (1 to 12) and year picked in the calendar.
 */
public class SelectedDate {

    private final int day;
    private final int month;
    private final int year;

    public SelectedDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
