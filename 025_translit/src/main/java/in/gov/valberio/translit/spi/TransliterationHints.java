package in.gov.valberio.translit.spi;

/**
 * Hints passed to transliteration and edit distance implementations, such as
 * whether a word is to be translated or transliterated and whether it is a
 * name or an address.
 */
public enum TransliterationHints {
	/**
	 * Hints are passed as varargs, so callers may give none, one or several.
	 */
	TRANSLATE, ADDRESS, NAME, PERSIST;
}
