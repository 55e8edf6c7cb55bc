package in.gov.valberio.ec.ecmpapi;

/**
 * Token Provider functions
 */
public interface ITokenProvider {

    /**
     * Returns the token
     */
    String getToken(String userId) throws RuntimeException;

    /**
     * sets the given token with specified userId
     */
    void setToken(String userId, String token) throws RuntimeException;

    /**
     * Stores the given token entity
     */
    void store(TokenEntity tokenEntity) throws RuntimeException;

}
