package in.gov.valberio.translit.spi;

/**
 * Can be used to implement algorithms that can be utilized to assess
 * similarity of words/texts represented in different languages.
 */
public interface IEditDistance {

	/**
	 * Used to check if the current strategy suites the cross-language/script
	 * strings represented by the parameters.
	 * 
	 * @param locale1
	 * @param locale2
	 *            represents source and target locales within which the
	 *            strategy will be used to compute edit distance
	 * @return true if this implementation supports the given pair of
	 *         locales, false otherwise.
	 */
	boolean supports(String locale1, String locale2);

	/**
	 * Implementations returned by TransliterationManager.getEditDistance have already passed
	 * supports for the given locale pair.
	 */
	int findSimilarity(String term1, String locale1, String term2, String locale2, TransliterationHints... hints);
}
