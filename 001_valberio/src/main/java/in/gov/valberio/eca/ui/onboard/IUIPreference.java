/*
 * Declares one boolean preference bound to the key application.localize, with the caller passing a
 * default value.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

public interface IUIPreference extends IPreference {

	@PreferenceKey("application.localize")
	public boolean getApplicationLocalize(boolean defaultValue);
	
}
