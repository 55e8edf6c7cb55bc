/*
 * Getter and setter share the preference key lsfp.docAttach, so both address one stored path.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

public interface ILastSelectedFilePaths extends IPreference {

    @PreferenceKey("lsfp.docAttach")
    String getDocAttachPath();

    @PreferenceKey("lsfp.docAttach")
    void setDocAttachPath(String value);

}
