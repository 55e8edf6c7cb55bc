/*
 * Loads one properties bundle family, named by bundleKey, from the classpath or from extra
 * directories, and serves it to the bundle context. afterPropertiesSet loads a bundle for
 * tlitLocale into languageBundleMap and a separate default-locale bundle. setLocale loads and
 * caches more locales later, so the map grows as locales are switched. bundleKey and tlitLocale
 * must be set before afterPropertiesSet runs.
 */
package in.gov.valberio.ec.icas.text;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

public class ResourceBundleProvider  implements InitializingBean, IResourceBundleProvider {

	private static final Logger LOGGER = LoggerFactory.getLogger(ResourceBundleProvider.class);
	
	private ResourceBundle defaultBundle;
	/**
	 * Cache keyed by Locale.toString(), for example "hi_IN"; entries are only ever added.
	 */
	private Map<String, ResourceBundle> languageBundleMap = new HashMap<String, ResourceBundle>();
	private String prefix;
	private String filePath;
	private Locale tlitLocale;
	private String bundleKey;	
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public void setBundleKey(String key) {
		this.bundleKey = key;
	}
	
	public void setFilePath(String path) {
		this.filePath = path;
	}
	
	 public void setPreference(IBundleContextPreference pref) {
		tlitLocale = parseLocaleStr(pref.getTransliterationLocale("hi_IN"));
		Locale.setDefault(parseLocaleStr(pref.getApplicationLocale("en_in")));
	}
		
	@Override
	public ResourceBundle getBundle(Locale locale) {
		// Returns null for a locale that was never loaded or whose bundle was missing.
		return languageBundleMap.get(locale.toString());
	}
	
	@Override
	public ResourceBundle getDefaultBundle() {
		return defaultBundle;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		LOGGER.debug("loading bundle for key '" + bundleKey+"'");
		ResourceBundleClassLoader rbcl = null;
		// filePath holds semicolon-separated directories, searched through
		// ResourceBundleClassLoader after the parent class loader.
		if(StringUtils.isNotBlank(filePath)) {
			rbcl = new ResourceBundleClassLoader(this.getClass().getClassLoader());
			rbcl.setFilePath(filePath);
		}
		
		// The no-fallback control stops a missing hi_IN bundle from falling back to the JVM
		// default locale, although hi and the base file are still candidates. Limiting the format
		// to properties keeps the PropertyResourceBundle cast valid.
		ResourceBundle.Control control = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);
		try {
			ResourceBundle bundle = null;
			if(rbcl != null) {
				bundle = ResourceBundle.getBundle(bundleKey, tlitLocale, rbcl, control);
			} else {
				bundle = ResourceBundle.getBundle(bundleKey, tlitLocale, control);
			}
			
			bundle = new Utf8PropertyResourceBundle((PropertyResourceBundle) bundle);
			languageBundleMap.put(tlitLocale.toString(), bundle);
			LOGGER.debug("'"+bundleKey+"' loaded for locale "+ tlitLocale);
		} catch (MissingResourceException exep) {
			// A missing locale bundle only logs a warning and leaves no map entry, so getBundle
			// returns null for that locale.
			LOGGER.warn(exep.getMessage());
		}
		
		try {
			if(rbcl != null) {
				// Uses the JVM default locale as it stands now, which setPreference may have
				// changed. This bundle is loaded only here, so setLocale does not replace it.
				defaultBundle = ResourceBundle.getBundle(bundleKey, Locale.getDefault(), rbcl);
			} else {
				defaultBundle = ResourceBundle.getBundle(bundleKey);
			}
			defaultBundle = new Utf8PropertyResourceBundle((PropertyResourceBundle) defaultBundle); 
			LOGGER.debug("loaded for default locale");
		} catch (MissingResourceException exep) {
			LOGGER.warn(exep.getMessage());
		}
	}
	
	/**
	 * @param localeStr formatted in ll, ll_cc or ll_cc_variant
	 */
	private Locale parseLocaleStr(String localeStr) {
		Locale locale = null;
		// The limit of 3 keeps extra underscores in the variant: "en_IN_x_y" gives language en,
		// country IN, variant x_y.
		String parts[] = localeStr.split("_", 3);
		if(parts.length == 1) {
			locale = new Locale(parts[0]);
		} else if(parts.length == 2) {
			locale = new Locale(parts[0], parts[1]);
		} else if(parts.length > 2) {
			locale = new Locale(parts[0], parts[1], parts[2]);
		} else {
			locale = Locale.getDefault();
		}
		return locale;
	}

	@Override
	public void setLocale(Locale tlitLocale) {
		LOGGER.debug("loading bundle for key '" + bundleKey+"'");
		ResourceBundleClassLoader rbcl = null;
		if(StringUtils.isNotBlank(filePath)) {
			rbcl = new ResourceBundleClassLoader(this.getClass().getClassLoader());
			rbcl.setFilePath(filePath);
		}
		
		ResourceBundle.Control control = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);
		try {
			ResourceBundle bundle = null;
			if(rbcl != null) {
				bundle = ResourceBundle.getBundle(bundleKey, tlitLocale, rbcl, control);
			} else {
				bundle = ResourceBundle.getBundle(bundleKey, tlitLocale, control);
			}
			bundle = new Utf8PropertyResourceBundle((PropertyResourceBundle) bundle);
			LOGGER.debug("'"+bundleKey+"' loaded for locale "+ tlitLocale);
			languageBundleMap.put(tlitLocale.toString(), bundle);
		} catch (MissingResourceException exep) {
			LOGGER.debug(exep.getMessage());
		}
		// The locale is switched even when its bundle was missing, so later local lookups through
		// this provider find no bundle.
		this.tlitLocale = tlitLocale;
		
	}
}
