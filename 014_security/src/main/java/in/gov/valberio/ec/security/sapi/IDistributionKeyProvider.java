package in.gov.valberio.ec.security.sapi;

/**
 * Interface providing the operation to get the Distribution key in the form of
 * String.
 */
public interface IDistributionKeyProvider {

    /**
     * Returns the data distribution key in the form of a String.
     * 
     * @return the key in string.
     */
    String getKey();

}
