/*
 * Contract for receiving login results: an OAuth authorization code with its verifier, a bio-auth
 * token, or operator details read back from tokens.
 */
package in.gov.valberio.ec.oauthapi.token;

import in.gov.valberio.ec.ui.biologin.UserType;

public interface AuthCodeListener {

    void accept(String authCode, String codeVerifier);
    void acceptBioAuth(String bioAuthToken, String bioAuthType, UserType userType, String txId);
    String getOperatorId();
    String getOperatorUid();
    String getOperatorName();

    void acceptOp(String authCode, String codeVerifier, Runnable invalidateBioAUth);
}
