/*
 * Fetches OAuth tokens for a subclass and stores them in a TokenManager, tagged with a data-centre
 * value. One overload refreshes runtime config, tries a library-routed secure POST with retries,
 * and falls back to the gateway request handler when that fails. The other overload goes straight
 * to the request handler. Both reject error responses, derive the DC from the selected domain's
 * host prefix, and mark the manager valid only after the tokens are stored.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.grpc.DomainSelector;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.grpc.RuntimeConfigHolder;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.helpers.MessageFormatter;

@Slf4j
abstract class TokenHandler {
  
  /**
   * Shared, static mapper used to parse the secure call's payload into AccessTokenResponse.
   */
  private static final ObjectMapper objectMapper = new ObjectMapper();
  /**
   * Uses {} placeholders filled by MessageFormatter with the endpoint, and with the error for the
   * failure template.
   */
  private final static String coreConnectSuccessTelemetryTemplate =
      "CORE_CONNECT HTTP call succeeded for endpoint: {}";
  private final static String coreConnectFailureTelemetryTemplate =
      "CORE_CONNECT HTTP call failed for endpoint: {}, error: {}";

  /**
   * The endpoint URL is the token manager's domain plus the helper's token path, and the
   * transaction id is sent as X-Request-Id.
   */
  void fetchAndSetTokens(Map<String, String> queryParams, String transactionId,
      TokenManager tokenManager, OAuthGWRequestHandler oAuthGWRequestHandler,
      ITokenHelper tokenHelper, EcmpApiService ecmpApiService)
      throws OnlineGatewayException {
    try {
      log.info("Fetching Tokens ... ");
      // Runs before the secure call so the retry count read in fetchTokensSecurely can reflect
      // freshly fetched config.
      prefetchRuntimeConfig();
      final Map<String, String> headers = new HashMap<>();
      headers.put("X-Request-Id", transactionId);
      String tokenEndpointUrl = tokenManager.getDomain() + tokenHelper.getTokenGenerationEndpoint();
      LibHttpResponse libHttpResponse = fetchTokensSecurely(tokenEndpointUrl, queryParams, headers, ecmpApiService);
      final AccessTokenResponse tokenResponse;
      // Any secure-path failure, including the zero-retry case for non-operator endpoints, falls
      // back to a plain POST against the token manager's domain.
      if (!libHttpResponse.isSuccess()) {
        log.warn("Library routed call failed for {}, Doing fall back call from client, Error: {}",
            tokenEndpointUrl, libHttpResponse.getError());
        tokenResponse = oAuthGWRequestHandler.doPostJson(tokenHelper.getTokenGenerationEndpoint(),
            null, null, queryParams, null, AccessTokenResponse.class,
            transactionId, tokenManager.getDomain(), true);
      } else {
        tokenResponse = objectMapper.readValue(libHttpResponse.getPayload(), AccessTokenResponse.class);
      }
      // Throws before any token state changes if the response carries an error, so the manager is
      // never marked valid for it.
      checkError(tokenResponse, transactionId);
      DomainSelector.DC dc = null;
      // The DC is the first three letters of the host, uppercased. A host beginning "hdc" yields
      // DC.HDC, and any prefix other than MDC or HDC leaves dc null. A host shorter than three
      // characters makes substring throw, which surfaces as UC_VAL_006.
      String domain = DomainSelector.getDomain(DomainSelector.Protocol.HTTP);
      final String extractedRegion = DomainSelector.extractHostFromUrl(domain).substring(0, 3)
              .toUpperCase(Locale.ROOT);
      if (DomainSelector.DC.MDC.name().equals(extractedRegion)
              || DomainSelector.DC.HDC.name().equals(extractedRegion)) {
        final String dcStr = extractedRegion;
        dc = DomainSelector.DC.valueOf(dcStr);
      }
      // Store tokens
      tokenManager.setTokenType(tokenResponse.getTokenType(), dc);
      tokenManager.setTokenResponse(tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(),
          TokenManager.getExpiryTime(tokenResponse.getAccessToken()),
          TokenManager.getExpiryTime(tokenResponse.getRefreshToken()), dc);
      // Set last, so a failure in any earlier step leaves the valid flag untouched.
      tokenManager.setValid(true);
    } catch (OnlineGatewayException e) {
      // simply pass on the same
      throw e;
    } catch (Exception e) {
      // An OnlineGatewayException is rethrown above as-is so its code survives; any other failure,
      // including JSON parsing, is wrapped as UC_VAL_006.
      log.error("Error occurred while obtaining access tokens", e);
      throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_006,
          transactionId, e);
    }
  }

  /**
   * Differs from the overload above in three ways: no config prefetch, no secure attempt, and the
   * DC is derived from the GRPC domain rather than the HTTP one.
   */
  void fetchAndSetTokens(Map<String, String> queryParams, String transactionId,
      TokenManager tokenManager, OAuthGWRequestHandler oAuthGWRequestHandler,
      ITokenHelper tokenHelper, HttpConnection httpConnection)
      throws OnlineGatewayException {
    try {
      log.info("Fetching Tokens for endpoint : {}", tokenHelper.getTokenGenerationEndpoint() );
      final AccessTokenResponse tokenResponse = oAuthGWRequestHandler.doPostJson(tokenHelper.getTokenGenerationEndpoint(),
          null, null, queryParams, null, AccessTokenResponse.class,
          transactionId, httpConnection.getDomain(), true);
      checkError(tokenResponse, transactionId);
      DomainSelector.DC dc = null;
      String domain = DomainSelector.getDomain(DomainSelector.Protocol.GRPC);
      final String extractedRegion = DomainSelector.extractHostFromUrl(domain).substring(0, 3)
              .toUpperCase(Locale.ROOT);
      if (DomainSelector.DC.MDC.name().equals(extractedRegion)
              || DomainSelector.DC.HDC.name().equals(extractedRegion)) {
        final String dcStr = extractedRegion;
        dc = DomainSelector.DC.valueOf(dcStr);
      }
      // Store tokens
      tokenManager.setTokenType(tokenResponse.getTokenType(), dc);
      tokenManager.setTokenResponse(tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(),
          TokenManager.getExpiryTime(tokenResponse.getAccessToken()),
          TokenManager.getExpiryTime(tokenResponse.getRefreshToken()), dc);
      log.info("Got Token Response for endpoint : {}", tokenHelper.getTokenGenerationEndpoint() );
      tokenManager.setValid(true);
    } catch (OnlineGatewayException e) {
      // simply pass on the same
      throw e;
    } catch (Exception e) {
      log.error("Error occurred while obtaining access tokens", e);
      throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_006,
          transactionId, e);
    }
  }
  /**
   * A response counts as an error if either the error or the description is non-empty. The thrown
   * exception uses UC_VAL_006, carries the description as its message, and embeds both fields in
   * the cause.
   */
  private void checkError(AccessTokenResponse tokenResponse, String transactionId)
      throws OnlineGatewayException {
    if (!Strings.isNullOrEmpty(tokenResponse.getError())
        || !Strings.isNullOrEmpty(tokenResponse.getErrorDescription())) {
      log.error(
          "Error response received while fetching tokens. Error: {}, Error Description: {}",
          tokenResponse.getError(),
          tokenResponse.getErrorDescription());
      throw OnlineGatewayException.getClientException(
          ErrorCodes.UC_VAL_006.getErrorCode(),
          tokenResponse.getErrorDescription(),
          transactionId,
          new Exception(
              "Error response received while fetching tokens. Error: "
                  + tokenResponse.getError()
                  + ", Error Description: "
                  + tokenResponse.getErrorDescription()));
    }
  }

  /**
   * Failures are only logged, so login continues with whatever retry settings RuntimeConfigHolder
   * already holds.
   */
  private void prefetchRuntimeConfig() {
      try {
          GrpcService.getInst().setGrpcConfigUOS(DomainSelector.getGrpcServicesUrl());
          RuntimeConfigHolder.fetchRuntimeConfig();
      } catch (Exception e) {
          log.warn(
                  "Runtime config prefetch failed; continuing login with current retry policies", e);
      }
  }

  /**
   * Returns the first successful library response, otherwise a synthetic failure listing each
   * attempt's error.
   */
  private LibHttpResponse fetchTokensSecurely(String tokenEndpointUrl, Map<String, String> queryParams, Map<String, String> headers, EcmpApiService ecmpApiService) {
    // Check if this is an operator token endpoint
    final boolean isOperatorTokenEndpoint = tokenEndpointUrl.contains("/access-uc/oauth/token");
    // Only URLs containing the operator token path get retries; every other URL gets zero, so the
    // loop is skipped and the fallback is signalled immediately.
    final int retries = isOperatorTokenEndpoint ? RuntimeConfigHolder.getRuntimeRetryConfig().getTokenEndpoint().getCoreConnectRetries() : 0;
    List<String> errors = new ArrayList<>();
    // With 3 retries, where attempts 0 and 1 fail and attempt 2 succeeds, the third response is
    // returned and two failures have been reported.
    for (int currentRetry = 0; currentRetry < retries; currentRetry++) {
      log.info("Making Secure Token call, current retry attempt: {}, Total core connect retries: {}",
              currentRetry, retries);
      final LibHttpResponse libHttpResponse = SecureCommunicationBridge.getInstance()
              .sendHttpRequest(tokenEndpointUrl, HttpMethod.POST.name(),
                      null, queryParams, headers,
                      SecureCommunicationBridge.DPoPTokenType.INCLUDE_EK_PUB_HASH);
      if (libHttpResponse.isSuccess()) {
        log.info("Successfully fetched tokens securely.");
        String telemetryMessage = MessageFormatter.format(coreConnectSuccessTelemetryTemplate, tokenEndpointUrl).getMessage();
        ecmpApiService.sendTelemetryDebug(telemetryMessage);
        return libHttpResponse;
      }
      log.error("Secure Token call failed: attempt [{}], Error: {}", currentRetry,
              libHttpResponse.getError());
      RuntimeException exception = new RuntimeException(MessageFormatter.format(coreConnectFailureTelemetryTemplate,
              tokenEndpointUrl, libHttpResponse.getError()).getMessage());
      // Each failed attempt is reported separately under UC_GEN_196 before the next try.
      ecmpApiService.sendTelemetry(libHttpResponse.getError(), ErrorCodes.UC_GEN_196.getErrorCode(), exception);
      errors.add(libHttpResponse.getError());
    }
    log.info("All Core connect HTTP retries exhausted. Using Fallback for {}", tokenEndpointUrl);
    // With zero retries the error list is empty, so the message ends right after "All errors: ".
    return LibHttpResponse.builder()
            .success(false)
            .error("Retries Exhausted, All errors: " + String.join(", ", errors))
            .build();
  }
}
