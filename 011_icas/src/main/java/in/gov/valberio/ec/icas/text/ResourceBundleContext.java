/*
 * Resolves message keys against every IResourceBundleProvider bean in the Spring context and
 * formats the result with MessageFormat. Spring sets the context before afterPropertiesSet, which
 * fills providerMap. Lookups then use each provider's bundle for tlitLocale or its default bundle.
 * A key "prefix:name" goes to one provider, a bare key is tried across all providers, and an
 * unresolved or unformattable key comes back as "!key!".
 */
package in.gov.valberio.ec.icas.text;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ResourceBundleContext implements ApplicationContextAware, InitializingBean, IResourceBundleContext {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResourceBundleContext.class);
	
	/**
	 * Keyed by lowercased prefix; when two providers share a prefix, only the one put last stays.
	 */
	protected final Map<String, IResourceBundleProvider> providerMap = new HashMap<String, IResourceBundleProvider>();
	protected Locale tlitLocale;
	protected ApplicationContext appCtxt;
	
	public void setPreference(IBundleContextPreference pref) {
		// hi_IN and en_in are passed as defaults. The second call changes the JVM-wide default
		// locale, which provider default bundles and UidLocaleUtils fall back to.
		tlitLocale = UidLocaleUtils.parseLocaleStr(pref.getTransliterationLocale("hi_IN"));
		Locale.setDefault(UidLocaleUtils.parseLocaleStr(pref.getApplicationLocale("en_in")));
	}
	
	@Override
	public void setApplicationContext(ApplicationContext ctxt) throws BeansException {
		appCtxt = ctxt;		
	}

	@Override
	public void afterPropertiesSet() throws Exception {		
		String bNames[] = appCtxt.getBeanNamesForType(IResourceBundleProvider.class);
		for(String bName : bNames) {
			IResourceBundleProvider rbp = (IResourceBundleProvider) appCtxt.getBean(bName);
			providerMap.put(rbp.getPrefix().toLowerCase(), rbp);
		}
		
		LOGGER.debug("pre-loading of resource bundles complete");
	}

	@Override
	public String getLocaleMessage(Object key, Object... arguments) {		
		try {
			String message = getMessageImpl(key, true);
			// Even with no arguments, the text goes through MessageFormat, so single quotes act as
			// escapes and {0}-style placeholders are filled from the arguments.
			message = MessageFormat.format(message, arguments);
			return message;
		} catch(Exception exep) {
			return "!" + key + "!";
		}
	}

	@Override
	public String getMessage(Object key, Object... arguments) {		
		try {
			String message = getMessageImpl(key, false);
			message = MessageFormat.format(message, arguments);
			return message;
		} catch(Exception exep) {
			return "!" + key + "!";
		}
	}

	@Override
	public Locale getLocale() {
		return tlitLocale;
	}

	private String getMessageImpl(Object key, boolean local) {
		String keyStr = null;
		if(key instanceof String) {
			keyStr = (String) key;
		} else {
			keyStr = key.toString();
		}
		
		// Splits only on the first colon: "basic-validations:a:b" selects provider
		// basic-validations and key "a:b".
		String parts[] = keyStr.split(":", 2);
		if(parts.length < 2 ) {
			Set<String> keySet  = providerMap.keySet();
			ResourceBundle bundle = null;
			// HashMap order decides which provider wins when several bundles contain the same bare
			// key.
			for(String keyName : keySet) {
				if(local) {
					bundle = providerMap.get(keyName).getBundle(tlitLocale);
				} else {
					bundle = providerMap.get(keyName).getDefaultBundle();
				}
				
				// A provider without a bundle for the locale is skipped, and the other providers
				// are still tried.
				if(bundle != null && bundle.containsKey(keyStr)) {
					return bundle.getString(keyStr);
				}
			}
			
		} else {
			String providerName = parts[0].toLowerCase();
			String propKey = parts[1];			
			if(providerMap.containsKey(providerName)) {
				ResourceBundle bundle = null;
				if(local) {
					bundle = providerMap.get(providerName).getBundle(tlitLocale);
				} else {
					bundle = providerMap.get(providerName).getDefaultBundle();
				}
				
				if(bundle.containsKey(propKey)) {
					return bundle.getString(propKey);
				}
			}					
		}
		// The callers also pass this marker through MessageFormat.
		return "!" + keyStr +"!";
	} 

}
