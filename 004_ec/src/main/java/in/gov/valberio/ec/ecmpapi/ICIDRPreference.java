/*
 * Exposes the ECMP services base URL, read from preference key ecmp.services.url.
 */
package in.gov.valberio.ec.ecmpapi;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

public interface ICIDRPreference extends IPreference {

    @PreferenceKey("ecmp.services.url")
    String getEcmpServicesUrl();
}
