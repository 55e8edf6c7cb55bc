package in.gov.valberio.ime;

import java.awt.Image;
import java.awt.im.spi.InputMethod;
import java.awt.im.spi.InputMethodDescriptor;
import java.util.Locale;

/**
 * Describes the Indic input method to the AWT input method framework. The input methods come from
 * the factory set at start-up (TransliterationSetup); the locales are the Indian languages, with
 * the "UID" variant the transliteration fields select.
 */
public class IndicIMDescriptor implements InputMethodDescriptor {

	private static final String[] LANGUAGES = { "hi", "mr", "bn", "as", "gu", "pa", "or", "ta", "te", "kn", "ml", "ur" };

	private static volatile IIndicIMFactory factory;

	public static void setFactory(IIndicIMFactory imFactory) {
		factory = imFactory;
	}

	@Override
	public Locale[] getAvailableLocales() {
		Locale[] locales = new Locale[LANGUAGES.length];
		for (int i = 0; i < LANGUAGES.length; i++) {
			locales[i] = new Locale(LANGUAGES[i], "IN", "UID");
		}
		return locales;
	}

	@Override
	public boolean hasDynamicLocaleList() {
		return false;
	}

	@Override
	public String getInputMethodDisplayName(Locale inputLocale, Locale displayLanguage) {
		return "Indic transliteration";
	}

	@Override
	public Image getInputMethodIcon(Locale inputLocale) {
		return null;
	}

	@Override
	public InputMethod createInputMethod() throws Exception {
		IIndicIMFactory f = factory;
		if (f == null) {
			throw new IllegalStateException("no Indic input method factory set");
		}
		return f.createInputMethod();
	}
}
