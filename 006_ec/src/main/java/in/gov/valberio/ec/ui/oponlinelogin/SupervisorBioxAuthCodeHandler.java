/*
 * Turns a supervisor-biox authorization code into tokens. It builds the token request form from
 * the token helper's client id and grant type plus the PKCE verifier and code. It then calls the
 * inherited fetchAndSetTokens overload that takes an HttpConnection, which stores the result in
 * this handler's TokenManager. setOauthGWTransactionService must run before acceptAuthCode,
 * because its HTTP connection supplies the gateway domain.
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

public class SupervisorBioxAuthCodeHandler extends TokenHandler implements AuthCodeHandler {

  private static final Logger LOGGER = LoggerFactory.getLogger(SupervisorBioxAuthCodeHandler.class);
  private final ITokenHelper tokenHelper;
  private final OAuthGWRequestHandler oAuthGWRequestHandler;
  /**
   * Null until setOauthGWTransactionService is called, and acceptAuthCode dereferences it. It is
   * not final because the controller replaces it at each login start.
   */
  private OauthGWTransactionService oauthGWTransactionService;
  private final TokenManager tokenManager;

  public SupervisorBioxAuthCodeHandler(ITokenHelper tokenHelper,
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
    // This must be the same verifier whose S256 challenge went into the authorize URL, or the
    // gateway cannot match the code to it.
    queryParams.put("code_verifier", codeVerifier);
    queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
    queryParams.put("code", authCode);
    // acceptAuthCode declares no checked exception, so OnlineGatewayException, which
    // fetchAndSetTokens throws, passes through unchecked to the controller's catch.
    fetchAndSetTokens(queryParams, transactionId, tokenManager, oAuthGWRequestHandler, tokenHelper,
        oauthGWTransactionService.getHttpConnection());
  }
}
