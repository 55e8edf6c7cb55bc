/*
 * Declares the receipt printer settings, each bound to a preference key, with callers passing a
 * fallback such as "awt" or a built-in browser command line.
 */
package in.gov.valberio.ec.print.impl.multi;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

public interface IReceiptPrinterPreference extends IPreference {

	@PreferenceKey("print.method")
	public String getPrintMethod(String defaultValue);
	
	@PreferenceKey("print.file.method")
	public String getPrintToFileMethod(String defaultValue);
	
	@PreferenceKey("print.html.cli.linux")
	public String getHtmlCliLinux(String defaultValue);
	
	@PreferenceKey("print.html.cli.windows")
	public String getHtmlCliWindows(String defaultValue);
}
