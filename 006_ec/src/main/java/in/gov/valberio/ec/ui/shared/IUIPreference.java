/*
 * Read-only typed preference accessors, each bound by its annotation to one key. Every getter
 * takes a default value argument of a matching type. The exception is the two TimeInterval
 * getters, which take their default as a String.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;
import in.gov.valberio.ec.icas.preference.TimeInterval;

public interface IUIPreference extends IPreference {
    
    /**
     * The locale comes back as a raw string, not as a Locale object.
     */
    @PreferenceKey(value      = "application.tlit.locale")
    String getTransliterationLocale(String defaultValue);

    @PreferenceKey(value      = "application.localize")
    boolean getApplicationLocalize(boolean defaultValue);
    
    @PreferenceKey(value      = "biometric.capture.maxAttempts")
    int getMaxCaptureAttempts(int defaultValue);

    @PreferenceKey(value      = "fingerprint.mismatch.minAttempts")
    int getMinFingerMismatchAttempts(int defaultValue);
    
    @PreferenceKey(value      = "force.capture.min.delay")
    TimeInterval getForceCaptureMinDelay(String defaultValue);

    @PreferenceKey(value      = "xrol.export.maxTime")
    TimeInterval getMaxExportTime(String defaultValue);

    /**
     * The three ident getters each read their own ident.* key and return plain strings.
     */
    @PreferenceKey(value      = "ident.agency.id")
    String getAgencyId(String defaultValue);
    
    @PreferenceKey(value      = "ident.registrar.id")
    String getRegistrarId(String defaultValue);

    @PreferenceKey(value      = "ident.station.id")
    String getStationId(String defaultValue);
    
}
