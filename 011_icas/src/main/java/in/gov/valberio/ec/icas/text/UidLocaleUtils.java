/*
 * Maps numeric language codes to locale strings, read once from a classpath properties file in the
 * static initializer, and converts in both directions. Every method reads the shared static map,
 * which is filled before any of them can run.
 */
package in.gov.valberio.ec.icas.text;

import in.gov.valberio.ec.icas.error.ClientException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Utility to help load language codes and map them to locales.
 * 
 */
public final class UidLocaleUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(UidLocaleUtils.class);

	private static final String LANG_CODE_TO_LOCALE_FILE="res/icas/language-codes.properties";
	/**
	 * Keys are the integer codes from the file; values are its trimmed locale strings.
	 */
	private static Map<Integer, String> langCodetoLocaleMap = new HashMap<Integer, String>();

	static
	{
		Properties langCodeProps = new Properties();
		try (InputStream langCodeStream = UidLocaleUtils.class.getClassLoader().getResourceAsStream(LANG_CODE_TO_LOCALE_FILE)) {
			langCodeProps.load(langCodeStream);
		} catch (IOException e) {
			LOGGER.error("Error loading language code", e);
			// A read failure aborts class initialisation, so the class cannot be used afterwards.
			throw new ClientException("ec-errors:missingResource", e);
		}               
		Set<?> keySet = langCodeProps.keySet();
		for (Object key: keySet) {
			// Every key must parse as an integer, or NumberFormatException also aborts class
			// initialisation.
			int code = Integer.parseInt(key.toString());
			langCodetoLocaleMap.put(code, langCodeProps.getProperty(key.toString()).trim());
		}
	}

	/**
	 * returns a string equivalent of the language code
	 */
	public final static String getLocaleStrFromLangCode(int langCode) {
		// Returns null for a code that is not in the file.
		return langCodetoLocaleMap.get(langCode);
	}


	/**
	 * returns the Locale for the underlying String code
	 */
	public static Locale getLocaleFromLangCode(int langCode) {
		String localeStr = langCodetoLocaleMap.get(langCode);
		if (localeStr != null) {
			return parseLocaleStr(localeStr);
		}

		// Unknown codes fall back to the JVM default locale, which
		// ResourceBundleContext.setPreference may change.
		return Locale.getDefault();
	}

	public static Locale parseLocaleStr(String localeStr) {
		Locale locale = null;
		String parts[] = localeStr.split("_", 3);
		if(parts.length == 1) {
			locale = new Locale(parts[0]);
		} else if(parts.length == 2) {
			locale = new Locale(parts[0], parts[1]);
		} else if(parts.length == 3) {
			locale = new Locale(parts[0], parts[1], parts[2]);
		} else {
			locale = Locale.getDefault();
		}
		return locale;
	}

	/**
	 * returns the two digit language code for a particular locale. 
	 * Returns "06" if language code is not found.
	 */
	public static final String getLangCodeFrmLocaleStr(String localeStr) {
        // Case-insensitive reverse search; if several codes map to the same locale string, HashMap
        // order decides which one is returned.
        for( Map.Entry<Integer,String> lngCdeLocaleStrEntry: langCodetoLocaleMap.entrySet()){
            if (StringUtils.equalsIgnoreCase(localeStr, lngCdeLocaleStrEntry.getValue())) {
                // Single-digit codes are zero-padded: code 6 gives "06", code 12 gives "12".
                if (lngCdeLocaleStrEntry.getKey() < 10) {
                    return "0"+lngCdeLocaleStrEntry.getKey().toString();
                } else {
                    return lngCdeLocaleStrEntry.getKey().toString();
                }
            }
       }
    return "06";
	}
	
	/**
	 * Class not to be instantiated.
	 */
	private UidLocaleUtils() {

	}
}
