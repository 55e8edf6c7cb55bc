/*
 * Exchanges an OAuth authorization code for tokens. acceptAuthCode puts the client id and grant
 * type from the token helper, plus the caller's code and code verifier, into a parameter map. It
 * then passes that map to the inherited fetchAndSetTokens together with the transaction id, the
 * injected collaborators and an HTTP connection. The transaction service is set after construction
 * and must be in place before acceptAuthCode runs.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OauthGWTransactionService;
import in.gov.valberio.ec.oauthapi.token.ITokenHelper;
import in.gov.valberio.ec.oauthapi.token.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResidentAuthCodeHandler extends TokenHandler implements AuthCodeHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResidentAuthCodeHandler.class);

    private ITokenHelper tokenHelper;

    private OAuthGWRequestHandler oAuthGWRequestHandler;

    private OauthGWTransactionService oauthGWTransactionService;

    private TokenManager tokenManager;

    public ResidentAuthCodeHandler(ITokenHelper tokenHelper,
            OAuthGWRequestHandler oAuthGWRequestHandler, TokenManager tokenManager) {
        this.tokenHelper = tokenHelper;
        this.oAuthGWRequestHandler = oAuthGWRequestHandler;
        this.tokenManager = tokenManager;
    }

    /**
     * The constructor does not set this field, so it stays null until this runs; calling
     * acceptAuthCode earlier throws NullPointerException.
     */
    public void setOauthGWTransactionService(OauthGWTransactionService oauthGWTransactionService) {
        this.oauthGWTransactionService = oauthGWTransactionService;
    }

    @Override
    public void acceptAuthCode(String authCode, String codeVerifier, String transactionId) {
        // Keys use the OAuth 2.0 token-request parameter names; a null authCode or codeVerifier is
        // stored as a null value, since HashMap accepts nulls.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("code_verifier", codeVerifier);
        queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
        queryParams.put("code", authCode);

        fetchAndSetTokens(queryParams, transactionId, tokenManager, oAuthGWRequestHandler,
                tokenHelper, oauthGWTransactionService.getHttpConnection());
    }
}
