/*
 * Shows a date as label text in the pattern given to setDateFormat, which must be called first:
 * while no formatter exists, both setters return without changing the text. The date comes either
 * from separate day, month and year strings or from an age in years.
 */
package in.gov.valberio.ec.swing.date;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

public class DateDisplayField extends JLabel {
	private SimpleDateFormat formatter;	
	
	public void setDateFormat(String format) {
		formatter = new SimpleDateFormat(format, Locale.getDefault());
	}	

	public void setDate(String dayStr, String monthStr, String yearStr) {
		if ( formatter==null ) return;
		if ( StringUtils.isNotBlank(dayStr) && StringUtils.isNotBlank(monthStr) && StringUtils.isNotBlank(yearStr)) {
			// Text that is not a whole number makes Integer.parseInt throw NumberFormatException;
			// a zero or negative part leaves the text unchanged.
			int dobDay   = Integer.parseInt(dayStr);
			int dobMonth = Integer.parseInt(monthStr);
			int dobYear  = Integer.parseInt(yearStr);
			if ( dobDay  <= 0 ) return;
			if ( dobMonth<=0  ) return;
			if ( dobYear <=0  ) return;
			// GregorianCalendar counts months from zero, so an input month of 3 becomes 2, meaning
			// March.
			dobMonth--;

			GregorianCalendar cal = new GregorianCalendar(dobYear, dobMonth, dobDay);

			setText( formatter.format(cal.getTime()) );
		}
	}
	
	public void setAge(String ageStr) {
		if ( formatter==null ) return;
		if ( StringUtils.isNotBlank(ageStr)) {
			int age  = Integer.parseInt(ageStr);
			if ( age <= 0 ) return;

			GregorianCalendar cal = new GregorianCalendar();
			cal.add(GregorianCalendar.YEAR, -1*age);
			// Age 30 gives the first of January of the year thirty years before the current one.
			cal.set(GregorianCalendar.MONTH, 0);
			cal.set(GregorianCalendar.DAY_OF_MONTH, 1);

			setText( formatter.format(cal.getTime()) );
		}
	}	
}
