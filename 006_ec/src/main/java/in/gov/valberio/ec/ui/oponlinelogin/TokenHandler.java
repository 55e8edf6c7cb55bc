/*
 * Base for auth-code handlers. It posts the token request to the gateway and rejects responses
 * that carry an error field. It then derives the data centre from the selected host and stores the
 * token type, tokens and expiry times in the given TokenManager before marking it valid. One
 * overload tries SecureCommunicationBridge first, falls back to OAuthGWRequestHandler, and reports
 * telemetry through EcmpApiService. The other overload calls OAuthGWRequestHandler directly
 * against an HttpConnection domain. Both rethrow OnlineGatewayException unchanged and wrap any
 * other exception as UC_VAL_006.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.grpc.DomainSelector;
import in.gov.valberio.ec.oauthapi.HttpConnection;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.tokenapi.AccessTokenResponse;
import in.gov.valberio.ec.oauthapi.token.ITokenHelper;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.security.dto.LibHttpResponse;
import in.gov.valberio.ec.security.impl.SecureCommunicationBridge;

import io.netty.handler.codec.http.HttpMethod;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

abstract class TokenHandler {

  private static final Logger LOGGER = LoggerFactory.getLogger(TokenHandler.class);
  /**
   * A shared static mapper. It parses only the payload of a successful bridge response.
   */
  private static final ObjectMapper objectMapper = new ObjectMapper();
  private static final String coreConnectSuccessTelemetryTemplate = "CORE_CONNECT HTTP call succeeded for endpoint: {}";
  private static final String coreConnectFailureTelemetryTemplate = "CORE_CONNECT HTTP call failed for endpoint: {}, error: {}";

  /**
   * Overload that routes through the library bridge. It reads the data centre from the HTTP
   * domain, and its telemetry reflects the bridge result rather than the final outcome.
   */
  void fetchAndSetTokens(Map<String, String> queryParams, String transactionId,
      TokenManager tokenManager, OAuthGWRequestHandler oAuthGWRequestHandler,
      ITokenHelper tokenHelper, EcmpApiService ecmpApiService) throws OnlineGatewayException {
    try {
      LOGGER.info("Fetching Tokens ... ");
      Map<String, String> headers = new HashMap<>();
      // This header goes only on the bridge call. The fallback gets transactionId as its own
      // argument.
      headers.put("X-Request-Id", transactionId);
      AccessTokenResponse tokenResponse;
      // The URL is plain concatenation, so the domain and endpoint must join cleanly: a domain
      // without a trailing slash plus an endpoint with a leading one.
      String tokenEndpointUrl =  tokenManager.getDomain() +tokenHelper.getTokenGenerationEndpoint();
      LibHttpResponse libHttpResponse = SecureCommunicationBridge.getInstance().sendHttpRequest(tokenEndpointUrl, 
          HttpMethod.POST.name(), null, queryParams, headers, SecureCommunicationBridge.DPoPTokenType.INCLUDE_EK_PUB_HASH);

      // Fall back to a direct client call when the library-routed request fails
      if (!libHttpResponse.isSuccess()) {
        LOGGER.warn("Library routed call failed for {}, Doing fall back call from client, Error: {}", tokenEndpointUrl, libHttpResponse.getError());
        tokenResponse = oAuthGWRequestHandler.doPostJson(
            tokenHelper.getTokenGenerationEndpoint(), null, null, queryParams,
            null, AccessTokenResponse.class, transactionId,
            tokenManager.getDomain(),true);
      } else {
        // A payload that cannot be parsed as AccessTokenResponse reaches the generic catch and
        // becomes UC_VAL_006.
        tokenResponse = objectMapper.readValue(libHttpResponse.getPayload(), AccessTokenResponse.class);
      }
      
      // The check comes before any store, so an error response leaves the TokenManager unchanged
      // and not marked valid.
      checkError(tokenResponse, transactionId);
      // The data centre is taken from the first three letters of the selected host
      DomainSelector.DC dc = null;
      String domain = DomainSelector.getDomain(DomainSelector.Protocol.HTTP);
      // A host starting with "mdc" gives "MDC" and so DC.MDC, while any other prefix leaves dc
      // null. A host shorter than three characters makes substring throw, which ends as
      // UC_VAL_006.
      String prefix = DomainSelector.extractHostFromUrl(domain).substring(0, 3).toUpperCase(Locale.ROOT);
      if (DomainSelector.DC.MDC.name().equals(prefix) || DomainSelector.DC.HDC.name().equals(prefix)) {
        dc = DomainSelector.DC.valueOf(prefix);
      }
      tokenManager.setTokenType(tokenResponse.getTokenType(), dc);
      tokenManager.setTokenResponse(tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(),
          TokenManager.getExpiryTime(tokenResponse.getAccessToken()),
          TokenManager.getExpiryTime(tokenResponse.getRefreshToken()), dc);
      // Validity is set last, after the type and both tokens with their expiry times are stored.
      tokenManager.setValid(true);

      // A successful fallback still sends failure telemetry under UC_GEN_196, because this checks
      // the bridge result. No telemetry is sent if any earlier step threw.
      if(!libHttpResponse.isSuccess()) {
        RuntimeException exception = new RuntimeException(MessageFormatter.format(coreConnectFailureTelemetryTemplate, tokenEndpointUrl, libHttpResponse.getError()).getMessage());
        ecmpApiService.sendTelemetry(libHttpResponse.getError(), ErrorCodes.UC_GEN_196.getErrorCode(), exception);
      } else {
        String telemetryMessage = MessageFormatter.format(coreConnectSuccessTelemetryTemplate, tokenEndpointUrl).getMessage();
        ecmpApiService.sendTelemetryDebug(telemetryMessage);
      }
    }catch (OnlineGatewayException onlineGatewayException){
      // Gateway exceptions, including those from checkError and the fallback call, keep their own
      // code. Only other exceptions are wrapped.
      throw  onlineGatewayException;
    }catch (Exception e){
      LOGGER.error("Error occurred while obtaining access tokens", e);
      throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_006,transactionId,e);
    }
  }

  /**
   * Direct overload used by SupervisorBioxAuthCodeHandler. It skips the bridge and telemetry and
   * reads the data centre from the GRPC domain instead of the HTTP one.
   */
  void fetchAndSetTokens(Map<String, String> queryParams, String transactionId,
      TokenManager tokenManager, OAuthGWRequestHandler oAuthGWRequestHandler,
      ITokenHelper tokenHelper, HttpConnection httpConnection) throws OnlineGatewayException {
    try {
      LOGGER.info("Fetching Tokens for endpoint : {}", tokenHelper.getTokenGenerationEndpoint());
      AccessTokenResponse tokenResponse = oAuthGWRequestHandler.doPostJson(
          tokenHelper.getTokenGenerationEndpoint(), null, null, queryParams,
          null, AccessTokenResponse.class, transactionId, httpConnection.getDomain(),true);
      checkError(tokenResponse, transactionId);
      DomainSelector.DC dc = null;
      String domain = DomainSelector.getDomain(DomainSelector.Protocol.GRPC);
      // Same three-letter rule as the bridge overload: "MDC" or "HDC" selects that data centre,
      // and anything else gives null.
      String prefix = DomainSelector.extractHostFromUrl(domain).substring(0, 3).toUpperCase(Locale.ROOT);
      if (DomainSelector.DC.MDC.name().equals(prefix) || DomainSelector.DC.HDC.name().equals(prefix)) {
        dc = DomainSelector.DC.valueOf(prefix);
      }
      tokenManager.setTokenType(tokenResponse.getTokenType(), dc);
      tokenManager.setTokenResponse(tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(),
          TokenManager.getExpiryTime(tokenResponse.getAccessToken()),
          TokenManager.getExpiryTime(tokenResponse.getRefreshToken()), dc);
      LOGGER.info("Got Token Response for endpoint : {}", tokenHelper.getTokenGenerationEndpoint());
      tokenManager.setValid(true);
    }catch (OnlineGatewayException onlineGatewayException){
      throw  onlineGatewayException;
    }catch (Exception e){
      LOGGER.error("Error occurred while obtaining access tokens", e);
      throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_006,transactionId,e);
    }
  }


  /**
   * Rejects the response if either the error or the description is non-empty. The description
   * becomes the exception message, while the cause carries both values.
   */
  private void checkError(AccessTokenResponse tokenResponse, String transactionId)
      throws OnlineGatewayException {
    if (!Strings.isNullOrEmpty(tokenResponse.getError()) || !Strings.isNullOrEmpty(
        tokenResponse.getErrorDescription())) {
      LOGGER.error("Error response received while fetching tokens. Error: {}, Error Description: {}",
          tokenResponse.getError(), tokenResponse.getErrorDescription());
      throw OnlineGatewayException.getClientException(ErrorCodes.UC_VAL_006.getErrorCode(),
          tokenResponse.getErrorDescription(), transactionId,
          new Exception(
              "Error response received while fetching tokens. Error: " + tokenResponse.getError()
                  + ", Error Description: " + tokenResponse.getErrorDescription()));
    }
  }
}
