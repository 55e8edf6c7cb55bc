/*
 * Declares setters that store the last chosen scanner and scan mode under the scanner.lastScanner
 * and scanner.lastMode preference keys.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Documents preferences
 * 
 */
public interface IDocumentsPreference extends IPreference {

    @PreferenceKey("scanner.lastScanner")
    public void setLastSelectedScanner(final String defaultScanner);

    @PreferenceKey("scanner.lastMode")
    public void setLastSelectedScanMode(final String lastScanMode);
}
