package in.gov.valberio.ec.icas.preference;

/**
 * Persisting is explicit: values reach the persistent store only when save is called.
 */
public interface IPreferenceStore {

    /**
     *  initiate save process in persistent store
     */
    void save();
}
