package in.gov.valberio.ec.icas.preference;

/**
 * A interface for <code>{@link IOucDataStore}</code> implementation handler  
 **/
public interface IOucDataStoreAware {
    
    /**
     * Sets the <code>{@link IOucDataStore}</code> 
     **/
    void setOucDataStore(IOucDataStore oucDataStore);

}
