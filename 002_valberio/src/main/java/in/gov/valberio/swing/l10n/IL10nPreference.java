/*
 * Preference accessor for the "application.localize" flag, called with a fallback default value.
 */
package in.gov.valberio.swing.l10n;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

public interface IL10nPreference extends IPreference {

	@PreferenceKey("application.localize")
	public boolean getApplicationLocalize(boolean def);

}
