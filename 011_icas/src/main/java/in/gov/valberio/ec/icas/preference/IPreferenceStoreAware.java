package in.gov.valberio.ec.icas.preference;

/**
 * A interface for <code>{@link IPreferenceStore}</code> implementation handler  
 **/
public interface IPreferenceStoreAware {
    
    /**
     * Sets the <code>{@link IPreferenceStore}</code>
     **/
    void setPreferenceStore(IPreferenceStore preference);
}
