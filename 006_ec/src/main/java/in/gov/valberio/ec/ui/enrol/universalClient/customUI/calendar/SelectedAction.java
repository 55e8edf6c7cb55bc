/*
 * Tells which part of a date was picked: getAction returns one of the three constants.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.customUI.calendar;

public interface SelectedAction {
    public static final int DAY_SELECTED = 1;
    public static final int MONTH_SELECTED = 2;
    public static final int YEAR_SELECTED = 3;
    
    public int getAction();
}
