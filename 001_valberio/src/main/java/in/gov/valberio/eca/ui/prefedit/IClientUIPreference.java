package in.gov.valberio.eca.ui.prefedit;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Encapsulates client UI preferences.
 *
 */
public interface IClientUIPreference extends IPreference {

	/**
	 * Gets the transliteration locale from preferences.
	 * @return current transliteration locale.
	 */
	@PreferenceKey("application.tlit.locale")
	String getTransliterationLocale(String dflt);

	/**
	 * Sets the transliteration locale in preferences.
	 * @param nval new transliteration locale.
	 */
	@PreferenceKey("application.tlit.locale")
	void setTransliterationLocale(String nval);

	/**
	 * Flag behind the localize checkbox on the preferences tab; PrefEditControl reads it with
	 * false as dflt.
	 */
	@PreferenceKey("application.localize")
	boolean getApplicationLocalize(boolean dflt);
	
	/**
	 * Annotated with the same key as the getter, so this writes the value the getter reads.
	 */
	@PreferenceKey("application.localize")
	void setApplicationLocalize(boolean nval);
}
