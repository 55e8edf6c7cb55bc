/*
 * Lists enrolment warning and validation message keys whose string form is the key used to look up
 * the message text.
 */
package in.gov.valberio.ec.service.enrollment.model;

import java.util.Locale;

public enum MsgKeysEnrol implements MsgKeysConvI {
	
	AGE_WARNING, NAME_TOOSHORT_WARNING, NAME_INVALID_WARNING , NAME_MANDATORY, NEWNAME_TOOSHORT_WARNING, ZIPCODE_TOOSHORT_WARNING, ZIPCODE_INVALID_WARNING ;

	@Override
	public String toString() {
		// builds keys of the form "msg-stat:Enrol.<name with dots, lower case>"
		final String MSG_STAT = "msg-stat:";
		final String clsName = "MsgKeysEnrol";
		// Removing the first seven characters of the fixed literal leaves "Enrol", so the prefix
		// does not follow the enum's actual name.
		final String result = MSG_STAT + clsName.substring(7) + '.';
		return result + name().replace('_', '.').toLowerCase(Locale.ROOT);
	}

}
