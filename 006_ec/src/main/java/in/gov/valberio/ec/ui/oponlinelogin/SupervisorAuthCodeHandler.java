/*
 * Turns an authorization code into tokens using the same steps as the resident handler. It builds
 * client_id, code_verifier, grant_type and code parameters and passes them to the inherited
 * fetchAndSetTokens with the transaction id and the service's HTTP connection. The transaction
 * service must be supplied through its setter before any code is accepted.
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

public class SupervisorAuthCodeHandler extends TokenHandler implements AuthCodeHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(SupervisorAuthCodeHandler.class);

    /**
     * These collaborators are final and fixed at construction; only the transaction service stays
     * mutable, because a setter supplies it.
     */
    private final ITokenHelper tokenHelper;

    private final OAuthGWRequestHandler oAuthGWRequestHandler;
    private OauthGWTransactionService oauthGWTransactionService;
    private final TokenManager tokenManager;

    public SupervisorAuthCodeHandler(ITokenHelper tokenHelper,
            OAuthGWRequestHandler oAuthGWRequestHandler, TokenManager tokenManager) {
        this.tokenHelper = tokenHelper;
        this.oAuthGWRequestHandler = oAuthGWRequestHandler;
        this.tokenManager = tokenManager;
    }

    public void setOauthGWTransactionService(OauthGWTransactionService oauthGWTransactionService) {
        this.oauthGWTransactionService = oauthGWTransactionService;
    }

    @Override
    public void acceptAuthCode(String authCode, String codeVerifier, String transactionId) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("code_verifier", codeVerifier);
        queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
        queryParams.put("code", authCode);

        // The connection is fetched from the service on each call rather than kept in a field, so
        // a missing service fails here with NullPointerException.
        fetchAndSetTokens(queryParams, transactionId, tokenManager, oAuthGWRequestHandler,
                tokenHelper, oauthGWTransactionService.getHttpConnection());
    }
}
