/*
 * Preference view giving the transliteration and application locale strings, each read under its
 * annotated key and taking a default-value argument.
 */
package in.gov.valberio.ec.icas.text;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

public interface IBundleContextPreference extends IPreference {
	
	@PreferenceKey("application.tlit.locale")
	public String getTransliterationLocale(String defaultVal);
	
	@PreferenceKey("application.locale")
	public String getApplicationLocale(String defaultVal);

}
