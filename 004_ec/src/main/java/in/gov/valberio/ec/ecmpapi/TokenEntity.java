package in.gov.valberio.ec.ecmpapi;

/**
 * Object for keeping a token and its API end point.
 */
public class TokenEntity {
    /**
     * Both fields start as null. The setters accept any value, null included, without checks.
     */
    private String token;
    private String tokenAPI;

    /**
     * Get token.
     *
     * @return Token
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets token.
     *
     * @param token
     *            Token
     */
    public void setToken(final String token) {
        this.token = token;
    }

    /**
     * Get token API end point.
     *
     * @return Token API end point
     */
    public String getTokenAPI() {
        return tokenAPI;
    }

    /**
     * Set token API end point.
     *
     * @param tokenAPI
     *            Token API end point
     */
    public void setTokenAPI(final String tokenAPI) {
        this.tokenAPI = tokenAPI;
    }

}
