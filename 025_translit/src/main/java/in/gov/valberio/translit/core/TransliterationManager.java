package in.gov.valberio.translit.core;

import in.gov.valberio.translit.spi.IEditDistance;
import in.gov.valberio.translit.spi.ISoftKeyboardProvider;
import in.gov.valberio.translit.spi.ITransliterationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the entry point for all transliteration related services that the API
 * provides. All providers implementing capabilities essential to this framework
 * will have to register themselves with this class else the API will treat them
 * as absent.
 */
public class TransliterationManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(TransliterationManager.class);
	/**
	 * Created eagerly when the class loads, so getInst always returns this one instance.
	 */
	private static final TransliterationManager TLIT_MGR = new TransliterationManager();

	// Used to store forward transliteration capable engines
	private Map<String, ITransliterationProvider> tlitProviders = new HashMap<String, ITransliterationProvider>();

	// Used to store reverse transliteration capable engines
	private Map<String, ITransliterationProvider> rtlitProviders = new HashMap<String, ITransliterationProvider>();

	// There can be only one provider of soft keyboard facility active for the
	// platform
	private ISoftKeyboardProvider kbdProvider;

	// Registered edit distance algorithm implementations
	private List<IEditDistance> edList = new ArrayList<IEditDistance>();

	public static TransliterationManager getInst() {
		return TLIT_MGR;
	}

	private TransliterationManager() {
	}

	/**
	 * Can be used by providers to register themselves against this framework.
	 * Once registered, their presence will be discovered by the clients and
	 * used during processing.
	 * 
	 * @param provider
	 *            represents instance of type capable of transliteration.
	 */
	public synchronized void register(ITransliterationProvider provider) {
		// Forward transliteration support
		String[] locales = provider.getSupportedLocales();
		// A null array or blank entries are skipped. Keys are trimmed and lowercased, so " HI "
		// and "hi" share a slot. A later provider for the same locale replaces the earlier one.
		if (locales != null) {
			for (String locale : locales) {
				if (StringUtils.isNotBlank(locale)) {
					tlitProviders.put(locale.trim().toLowerCase(), provider);
					LOGGER.debug("transliteration provider set for " + locale);
				}
			}
		}

		// Reverse transliteration support
		String[] rlocales = provider.getSupportedReverseLocales();
		if (rlocales != null) {
			for (String rlocale : rlocales) {
				if (StringUtils.isNotBlank(rlocale)) {
					rtlitProviders.put(rlocale.trim().toLowerCase(), provider);
					LOGGER.debug("reverse transliteration provider set for " + rlocale);
				}
			}
		}
	}

	/**
	 * Used to hook up a custom implementation for soft keyboard provider
	 * mechanism. As of now, only one implementation can be active at a time for
	 * the entire platform.
	 * 
	 * @param provider
	 *            represents instance of type that is capable of producing
	 *            soft-keyboard for the consumer
	 */
	public synchronized void register(ISoftKeyboardProvider provider) {
		// The first keyboard provider registered wins. Later calls are ignored without any error.
		if (kbdProvider == null) {
			kbdProvider = provider;
			LOGGER.debug("soft keyboard provider set to " + provider.getClass().getName());
		}
	}

	/**
	 * Used as the match scoring engine for words of same alphabet (only English
	 * to English or any other language to same language) and also for cross
	 * scripts (English to Indic, or Indic to English)
	 * 
	 * @param ed
	 *            represents instance of implementation that is capable matching
	 *            two words (could be English, or from other languages)
	 */
	public synchronized void register(IEditDistance ed) {
		// Duplicates are detected by equals and dropped. Registration order is kept, and
		// getEditDistance returns matches in that order.
		if (!edList.contains(ed)) {
			edList.add(ed);
			LOGGER.debug("edit distance algorithm added " + ed.getClass().getName());
		}
	}

	/**
	 * A null or blank locale returns null. So does a locale that no provider registered. The key
	 * is normalised the same way as in register.
	 */
	public ITransliterationProvider getTransliterationProvider(String locale) {
		LOGGER.debug("getting provider for locale " + locale);
		if (StringUtils.isNotBlank(locale)) {
			return tlitProviders.get(locale.trim().toLowerCase());
		}
		return null;
	}

	public ITransliterationProvider getReverseTransliterationProvider(String locale) {
		if (StringUtils.isNotBlank(locale)) {
			return rtlitProviders.get(locale.trim().toLowerCase());
		}
		return null;
	}

	public ISoftKeyboardProvider getSoftKeyboardProvider() {
		return kbdProvider;
	}

	/**
	 * Looks for matching edit distance implementations between the two locales.
	 */
	public List<IEditDistance> getEditDistance(String locale1, String locale2) {
		// A new list is built on every call. It is empty, not null, when nothing supports the
		// pair.
		ArrayList<IEditDistance> result = new ArrayList<IEditDistance>();
		for (IEditDistance ed : edList) {
			if (ed.supports(locale1, locale2)) {
				result.add(ed);
			}
		}
		return result;
	}

}
