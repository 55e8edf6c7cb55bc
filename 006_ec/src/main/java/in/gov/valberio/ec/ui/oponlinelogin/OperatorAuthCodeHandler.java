/*
 * Turns an authorization code for the operator role into tokens. acceptAuthCode fills a parameter
 * map with the client id, grant type, code verifier and received code, then passes it with the
 * transaction id to the inherited fetchAndSetTokens. The HOF handler supplies an HTTP connection
 * at that point, but this one passes the EcmpApiService instead. All the collaborators it uses
 * come through the constructor, so no setter has to run first.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.oauthapi.HttpConnection;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.token.ITokenHelper;
import in.gov.valberio.ec.oauthapi.token.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains Operator Authorization code process steps
 */
public class OperatorAuthCodeHandler extends TokenHandler implements AuthCodeHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(OperatorAuthCodeHandler.class);

    private ITokenHelper tokenHelper;
    private OAuthGWRequestHandler oAuthGWRequestHandler;
    private EcmpApiService ecmpApiService;
    private TokenManager tokenManager;
    private HttpConnection httpConnection;

    public OperatorAuthCodeHandler(ITokenHelper tokenHelper, OAuthGWRequestHandler oAuthGWRequestHandler, TokenManager tokenManager,
                                   EcmpApiService ecmpApiService) {
        this.tokenHelper = tokenHelper;
        this.oAuthGWRequestHandler = oAuthGWRequestHandler;
        this.tokenManager = tokenManager;
        this.ecmpApiService = ecmpApiService;
    }

    @Override
    public void acceptAuthCode(String authCode, String codeVerifier, String transactionId) {
        // Keys follow the OAuth form names client_id, code_verifier, grant_type and code, and the
        // grant type comes from the token helper rather than a fixed literal.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("code_verifier", codeVerifier);
        queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
        queryParams.put("code", authCode);
        fetchAndSetTokens(queryParams, transactionId, tokenManager, oAuthGWRequestHandler, tokenHelper, ecmpApiService);
    }
}
