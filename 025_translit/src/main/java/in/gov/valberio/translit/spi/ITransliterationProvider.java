package in.gov.valberio.translit.spi;

import java.awt.Font;

/**
 * Contract for implementations providing forward (English to Indic) and
 * reverse (Indic to English) transliteration.
 */

public interface ITransliterationProvider {

	/**
	 * Gives the name of the implementation providing transliteration support.
	 */
	String getName();

	String getVersion();

	/**
	 * Can be used by the core classes to list out the locales that this
	 * implementation can actively participate in production of content related
	 * to them
	 * 
	 * @return array of supported locales
	 */
	String[] getSupportedLocales();

	/**
	 * Like getSupportedLocales, this is read only at registration. A null array and blank entries
	 * are skipped. Each locale is trimmed and lowercased, and it takes over that locale from any
	 * reverse provider registered earlier.
	 */
	String[] getSupportedReverseLocales();

	/**
	 * Returns the font for rendering text of the given locale at the given size.
	 */
	Font getFontForLocale(String locale, int size);

	/**
	 * Used to produce possible suggestions for DE in English to associated
	 * locale which qualifies as language text
	 * 
	 * @param text
	 *            represents English text likely to be representation in Indic
	 *            script which this module is respoonsible for
	 * @param locale
	 *            is the destination Indic script language locale to which the
	 *            text is to be transitioned
	 * @return one or more synthesized text in the destination locale
	 */
	String[] suggest(String text, String locale, TransliterationHints... hints);

	/**
	 * Reverse counterpart of suggest. The manager routes to it through the locales from
	 * getSupportedReverseLocales.
	 */
	String[] rsuggest(String text, String locale, TransliterationHints... hints);

	/**
	 * Can be used to generate a single most likely Indic language locale text
	 * for the given English DE that represents the same at the phonetic level.
	 */
	String transliterate(String word, String locale, TransliterationHints... hints);

	/**
	 * Reverse counterpart of transliterate, looked up by reverse locale.
	 */
	String rtransliterate(String word, String locale, TransliterationHints... hints);

	void tuneEnglishToIndic(String term1, String term2, String locale, TransliterationHints... hints);

	void tuneIndicToEnglish(String term1, String term2, String locale, TransliterationHints... hints);

	/**
	 * Imports the given data into the provider's database.
	 */
	void importDB(byte[] data, boolean replace, TransliterationHints... hints);

	byte[] exportDB(String... locales);
}
