/*
 * Message lookup by key, formatted with arguments, in the current locale or the default one.
 */
package in.gov.valberio.ec.icas.text;

import java.util.Locale;

public interface IResourceBundleContext {
	public String getLocaleMessage(Object key, Object... arguments);
	
	public String getMessage(Object key, Object... arguments);
		
	public Locale getLocale();
}
