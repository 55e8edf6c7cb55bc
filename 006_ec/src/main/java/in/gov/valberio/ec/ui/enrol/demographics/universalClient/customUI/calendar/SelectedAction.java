/*
 * Reports a selection kind through getAction as one of three integer codes: day, month or year.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.calendar;

public interface SelectedAction {

	public final static int DAY_SELECTED = 1;
	public final static int MONTH_SELECTED = 2;
	public final static int YEAR_SELECTED =3;
	int getAction();
}
