/*
 * One prefixed message source that gives a default bundle and bundles per locale, and loads a
 * bundle through setLocale.
 */
package in.gov.valberio.ec.icas.text;

import java.util.Locale;
import java.util.ResourceBundle;

public interface IResourceBundleProvider {
	public ResourceBundle getDefaultBundle();
	public String getPrefix();
	public void setLocale(Locale tlitLocale);
	public ResourceBundle getBundle(Locale tlitLocale);	
}
