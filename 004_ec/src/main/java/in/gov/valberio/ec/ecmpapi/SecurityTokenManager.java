/*
 * Keeps an int token and a step. getToken returns token+step without storing it, and
 * incrementToken commits it (10 with step 3 gives 13, then 16).
 */
package in.gov.valberio.ec.ecmpapi;

final class SecurityTokenManager {

    private int token;
    private int incrementor;

    public void setToken(final int token) {
        this.token = token;
    }

    void setIncrementor(final int incrementor) {
        this.incrementor = incrementor;
    }

    public int getToken() {
        return this.token + incrementor;
    }

    void incrementToken() {
        this.token = this.token + incrementor;
    }
}
