package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.service.onboarding.IntroducerDetails;
import in.gov.valberio.ec.swing.combo.IOptionHandler;

import org.apache.commons.lang.StringUtils;

/**
 * Allows an option to match on the beginning of an full name
 * 
 * 
 */
public class IntroducerOptionHandler  implements IOptionHandler {

	/**
	 * Case-sensitive prefix match on the full name. StringUtils.startsWith treats null as null and
	 * returns false when only one side is null.
	 */
	@Override
	public boolean matches(String text, Object option) {
		// Only IntroducerDetails options can match
		if (!(option instanceof IntroducerDetails)) {
			return false;
		}

		IntroducerDetails intro = (IntroducerDetails) option;
		return StringUtils.startsWith(intro.getFullName(), text);
	}

	@Override
	public String toString(Object option) {
		if (!(option instanceof IntroducerDetails)) {
			// Non-introducer options display as an empty string.
			return "";
		}

		IntroducerDetails intro = (IntroducerDetails) option;
		return intro.getFullName();
	}
}
