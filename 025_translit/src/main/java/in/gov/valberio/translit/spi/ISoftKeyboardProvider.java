package in.gov.valberio.translit.spi;

/**
 * Entry into soft keyboard support framework that can be utilized by client
 * application. The instance of implementation of this interface can be
 * registered with TransliterationManager to activate the capabilities.
 */
public interface ISoftKeyboardProvider {

	/**
	 * Used to fetch the appropriate keyboard layout for the supplied locale.
	 * 
	 * @return instance of {@link ISoftKeyboard} that can be utilized by the client
	 *         for propagation or rendering purpose
	 */
	ISoftKeyboard getSoftKeyboard(String locale);
}
