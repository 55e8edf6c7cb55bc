/*
 * Turns an authorization code for the HOF role into tokens. acceptAuthCode puts the client id,
 * grant type, code verifier and received code into a parameter map. It then hands that map, the
 * transaction id and the injected collaborators to the inherited fetchAndSetTokens. The
 * transaction service arrives through a setter, not the constructor, so it has to be set before
 * any code is accepted.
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

/**
 * This class contains HOF Authorization code process steps
 */
public class HofAuthCodeHandler extends TokenHandler implements AuthCodeHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(HofAuthCodeHandler.class);

    private ITokenHelper tokenHelper;
    private OAuthGWRequestHandler oAuthGWRequestHandler;
    private OauthGWTransactionService oauthGWTransactionService;
    private TokenManager tokenManager;

    public HofAuthCodeHandler(ITokenHelper tokenHelper, OAuthGWRequestHandler oAuthGWRequestHandler, TokenManager tokenManager) {
        this.tokenHelper = tokenHelper;
        this.oAuthGWRequestHandler = oAuthGWRequestHandler;
        this.tokenManager = tokenManager;
    }

    /**
     * Must be called before acceptAuthCode, which reads its HTTP connection from this service.
     */
    public void setOauthGWTransactionService(OauthGWTransactionService oauthGWTransactionService) {
        this.oauthGWTransactionService = oauthGWTransactionService;
    }

    @Override
    public void acceptAuthCode(String authCode, String codeVerifier, String transactionId) {
        // The code_verifier lets the token endpoint match this exchange to the code challenge sent
        // when the flow began.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("code_verifier", codeVerifier);
        queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
        queryParams.put("code", authCode);
        fetchAndSetTokens(queryParams, transactionId, tokenManager, oAuthGWRequestHandler, tokenHelper, oauthGWTransactionService.getHttpConnection());
    }
}
