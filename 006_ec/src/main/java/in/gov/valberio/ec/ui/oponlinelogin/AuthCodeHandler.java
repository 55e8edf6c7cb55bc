package in.gov.valberio.ec.ui.oponlinelogin;

/**
 * This interface declares the authcode handling
 *
 */
public interface AuthCodeHandler {
    /**
     * Stores authcode and codeverifier before access token fetch
     *
     * @param authCode      Authorization code received from IDP
     * @param codeVerifier  Code verifier used for this authorization
     * @param transactionId Transaction id of the token request
     */
    void acceptAuthCode(String authCode, String codeVerifier, String transactionId);

}
