/*
 * Client calls to the OAuth gateway: each public method builds a header map, sends a JSON GET or
 * POST through the inherited doGetJson or doPostJson against the service URL set in
 * afterPropertiesSet, and returns the typed response or throws OnlineGatewayException. Most header
 * maps are the one shared xRequestMap, so the X-Request-Id, the operator Authorization bearer and
 * the consent entries put there stay across calls until clearTransactionId removes the id and
 * consent entries. Operator tokens come from opTokenManager and consent tokens from
 * consentTokenManager. Whether the consent token is sent as cAuthorization or hAuthorization
 * depends on whether the consent user type is HOF. Several endpoints report a rejected response to
 * TelemetryService as one exception, keyed by the endpoint path, before throwing.
 */
package in.gov.valberio.ec.oauthapi;

import com.google.common.base.Strings;

import in.gov.valberio.ec.ecmpapi.CommonUtils;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.GenerateOtpResponse;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.MatchEmailOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.MatchMobileOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.MatchOtpResponse;
import in.gov.valberio.ec.grpc.DomainSelector;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.ackslipapi.AckSlipResponse;
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoRequest;
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoResponse;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.StatesList;
import in.gov.valberio.ec.oauthapi.json.cancelapi.CancelResponse;
import in.gov.valberio.ec.oauthapi.json.countapi.UpdateCountResponse;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.PinCodeResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryListResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.NationalityTypeResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.ProofDocumentResponse;
import in.gov.valberio.ec.oauthapi.json.mda.roiapi.DocRoiResponse;
import in.gov.valberio.ec.oauthapi.json.statusapi.StageStatusRequest;
import in.gov.valberio.ec.oauthapi.json.statusapi.StageStatusResponse;
import in.gov.valberio.ec.oauthapi.json.updateapi.UpdateDemographicsRequest;
import in.gov.valberio.ec.oauthapi.json.updateapi.UpdateDemographicsResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.AuthWrapper25Request;
import in.gov.valberio.ec.ui.biologin.AuthWrapperRequest;
import in.gov.valberio.ec.ui.biologin.BioAuthResponse;
import in.gov.valberio.ec.ui.biologin.CheckTokenResponse;
import in.gov.valberio.ec.ui.biologin.LogoutResponse;
import in.gov.valberio.ec.ui.biologin.UserType;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth16Request;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth16Response;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth25Request;
import in.gov.valberio.ec.ui.pac.PacResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

public class OauthGWService extends OAuthGWRequestHandler implements InitializingBean {

    /**
     * Logs under the OAuthGWRequestHandler category, so messages from this class appear under the
     * parent handler's logger name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(OAuthGWRequestHandler.class);
    /**
     * Supplies the operator's access and refresh tokens, the bio-login transaction id and the
     * login domain; most calls get their Authorization bearer from it.
     */
    private TokenManager opTokenManager;
    /**
     * Supplies the consent access token and user type; the user type decides whether consent is
     * sent as cAuthorization or, in updateDemographics for HOF users, as hAuthorization.
     */
    private TokenManager consentTokenManager;
    private IGatewayPreference gatewayPreference;
    /**
     * Shared header map, handed out as this live instance and not as a copy by
     * getXRequestIdHeaderMap and the authorisation helpers, so anything a method puts into it is
     * also sent on later requests.
     */
    private Map<String, String> xRequestMap = new HashMap<>();

    public IGatewayPreference getGatewayPreference() {
        return gatewayPreference;
    }

    public void setGatewayPreference(IGatewayPreference gatewayPreference) {
        this.gatewayPreference = gatewayPreference;
    }

    public TokenManager getOpTokenManager() {
        return opTokenManager;
    }

    public void setOpTokenManager(TokenManager opTokenManager) {
        this.opTokenManager = opTokenManager;
    }

    public void setConsentTokenManager(TokenManager consentTokenManager) {
        this.consentTokenManager = consentTokenManager;
    }

    /**
     * Runs after Spring has injected the properties, so gatewayPreference must already be set; the
     * URL it gives becomes the base for every relative path used below.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        setServiceUrl(gatewayPreference.getOAuthGWServicesUrl());
    }

    /**
     * The uid fills the {uid} path segment, and the request carries operator and consent headers.
     */
    public UpdateCountResponse getUpdateCountData(final String uid) throws OnlineGatewayException {
        Map<String, String> pathParams = Collections.singletonMap("uid", uid);
        Map<String, String> headers = getCAuthorisationHeaderMap();
        UpdateCountResponse response = doGetJson("/uos/ext/demographics/update/count/{uid}",
                pathParams, null, headers, UpdateCountResponse.class, getTransactionId());
        // A response flagged as failure is counted once in telemetry, then rethrown with the
        // message and code that CommonUtils extracts from it, the message serving as both detail
        // and display text.
        if (response.failure()) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData("/uos/ext/demographics/update/count/{uid}",TelemetryMetrics.EXCEPTIONS,1);
            throw new OnlineGatewayException(CommonUtils.getErrorMessage(response),
                    CommonUtils.getErrorMessage(response), CommonUtils.getErrorCode(response));
        }
        return response;
    }


    /**
     * The caller's GraphQL query string is posted unchanged to the shared /mda/graphql endpoint
     * with operator headers only; the response class alone decides how the reply is read, and the
     * other MDA methods below differ only in that class.
     */
    public ProofDocumentResponse proofDocumentRequestSubmit(String proofDocumentsRequest) throws OnlineGatewayException {

        Map<String, String> headerMap = getAuthorisationHeaderMap();

        return doPostJson(
                "/mda/graphql", proofDocumentsRequest, null, null, headerMap,
                ProofDocumentResponse.class, getTransactionId());
    }

    public PinCodeResponse pincodeRequestSubmit(String pincodeRequest) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson(
                "/mda/graphql", pincodeRequest, null, null, headerMap,
                PinCodeResponse.class, getTransactionId());
    }

    /**
     * Any gateway failure is rewrapped with its error code kept.
     */
    public DocRoiResponse fetchRoiLabels(String roiRequest) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        try {
            return doPostJson(
                    "/mda/graphql", roiRequest, null, null, headerMap,
                    DocRoiResponse.class, getTransactionId());
        }catch (OnlineGatewayException e){
            LOGGER.info("Fetch Roi MDA Server Failure");
            // The detail message is the fixed text followed directly by the original message with
            // no separator, while the display message is only the fixed text.
            throw new OnlineGatewayException("Fetch Roi MDA Server Failure"+e.getMessage(),
                    "Fetch Roi MDA Server Failure",e.getErrorCode());
        }
    }

    public ChildInfoResponse getChildInfo(ChildInfoRequest childInfoRequest) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        try {
            return doPostJson(
                    "/uos/ext/brn/getChildInfo", childInfoRequest, null, null, headerMap,
                    ChildInfoResponse.class, getTransactionId());
        }catch (OnlineGatewayException e){
            LOGGER.info("Error while fetching child info");
            // Unlike fetchRoiLabels, the display message here is the original exception's message,
            // so the user sees the gateway's own text.
            throw new OnlineGatewayException("Fetch Child Info Failure" + e.getMessage(),
            e.getMessage(), e.getErrorCode());
        }
    }

    /**
     * Plain GET with no path or query parameters; only the shared X-Request-Id and operator
     * Authorization headers go with it.
     */
    public StatesList brnStateListSubmit() throws OnlineGatewayException {

        Map<String, String> headerMap = getAuthorisationHeaderMap();

        return doGetJson("/childenrollmentservices/getbrnstates",
                null, null, headerMap, StatesList.class, getTransactionId());

    }

    public NationalityTypeResponse getNationalityTypeList(String request) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson("/mda/graphql",request,null, null, headerMap,
                NationalityTypeResponse.class,getTransactionId());
    }

    public CountryListResponse getCountries(String request) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson("/mda/graphql",request,null, null, headerMap,
                CountryListResponse.class,getTransactionId());
    }

    /**
     * Uploads demographics with consent headers and throws on a failure response. For a HOF
     * consent user who holds a consent token, the consent header is swapped for this one request.
     */
    public void updateDemographics(UpdateDemographicsRequest request) throws OnlineGatewayException {
        LOGGER.info("Uploading demographics data on server");
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        // HOF consent is sent as hAuthorization instead of cAuthorization. Because headerMap is
        // the shared xRequestMap, this swap would also change the headers of later calls, which is
        // why the block at the end swaps it back.
        if (isHofConsent() && consentTokenManager.getAccessToken() != null) {
            headerMap.put("hAuthorization", "Bearer "+ consentTokenManager.getAccessToken());
            headerMap.remove("cAuthorization");
        }
        UpdateDemographicsResponse response = doPostJson("/uos/ext/demographics/update", request, null, null, headerMap,
                UpdateDemographicsResponse.class, getTransactionId());

        if (response.failure()) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData("/uos/ext/demographics/update",TelemetryMetrics.EXCEPTIONS,1);
            throw new OnlineGatewayException(CommonUtils.getErrorMessage(response),
                    CommonUtils.getErrorMessage(response), CommonUtils.getErrorCode(response));
        }
        // This is reached only on success; when the response fails, the exception above leaves
        // hAuthorization in the shared map until clearTransactionId removes it.
        if (isHofConsent() && consentTokenManager.getAccessToken() != null) {
            headerMap.remove("hAuthorization");
            headerMap.put("cAuthorization", "Bearer "+ consentTokenManager.getAccessToken());
        }
    }

    /**
     * Fetches the acknowledgment slip for a sid, sent as the {sid} path segment with consent
     * headers.
     */
    public AckSlipResponse getAckSlip(String sid) throws OnlineGatewayException {
        LOGGER.debug("Obtaining acknowledgment slip");
        Map<String, String> pathParams = Collections.singletonMap("sid", sid);
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        AckSlipResponse response = doGetJson("/uos/ext/demographics/download/ackslip/{sid}", pathParams, null, headerMap,
                AckSlipResponse.class, getTransactionId());
        // A response that reports success but has no data, or has a null or empty ack slip, is
        // also treated as failure; the thrown message and code then come from whatever CommonUtils
        // finds in that response.
        if (response.failure() || response.getResponseData() == null || StringUtils.isEmpty(response.getResponseData().getAckSlip())) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData("/uos/ext/demographics/download/ackslip/{sid}",TelemetryMetrics.EXCEPTIONS,1);
            throw new OnlineGatewayException(CommonUtils.getErrorMessage(response),
                    CommonUtils.getErrorMessage(response), CommonUtils.getErrorCode(response));
        }
        return response;
    }

    /**
     * Sends the cancel for a sid as a GET with consent headers and returns the response unchanged
     * on success.
     */
    public CancelResponse cancelCall(String sid) throws OnlineGatewayException {
        Map<String, String> pathParams = Collections.singletonMap("sid", sid);
        Map<String, String> headers = getCAuthorisationHeaderMap();
        CancelResponse response = doGetJson("/uos/ext/cancel/{sid}", pathParams, null, headers,
                CancelResponse.class, getTransactionId());
        if (response.failure()) {
            String msg = "Error occurred while canceling";
            TelemetryService.getTelemetryServiceInstance().postMetricsData("/uos/ext/cancel/{sid}",TelemetryMetrics.EXCEPTIONS,1);
            // The detail message appends the response's string form after the fixed text, the
            // display message is only the fixed text, and the code is taken directly from the
            // response.
            throw new OnlineGatewayException(msg + ": " + response, msg, response.getErrorCode());
        }
        return response;
    }


    public StageStatusResponse getStageStatus(StageStatusRequest request, String client) throws OnlineGatewayException {
        LOGGER.info("Fetching stage status");
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        // The caller's client identifier is sent as an extra header next to the operator and
        // consent headers.
        headerMap.put("X-Client-Identification", client);
        return doPostJson("/enrolstatus/ucpacketstatus", request, null, null, headerMap,
                StageStatusResponse.class, getTransactionId());
    }

    /* Generate OTP - EMAIL & Mobile
    *
    * */
    public GenerateOtpResponse otpRequestSubmit(boolean isMobile, String value) throws OnlineGatewayException {
        Map<String, String> queryParams;
        String url;
        // Mobile and email differ only in the query parameter name and the endpoint; the value is
        // sent unchanged as that parameter.
        if (isMobile) {
            queryParams = Collections.singletonMap("mobile", value);
            url = "/uos/ext/genericOtp/generate";
        } else {
            queryParams = Collections.singletonMap("email", value);
            url = "/uos/ext/genericEmailOtp/generate";
        }
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        GenerateOtpResponse response = doGetJson(url, null, queryParams, headerMap, GenerateOtpResponse.class, getTransactionId());
        // The three failure checks run in order: an error or errorDetail first, then a missing
        // result, then a result other than "Y". The first two default the code to UC_OTP_005 and
        // the last to UC_OTP_006 when the response carries no code of its own.
        if (response.getErrorDetail() != null || response.getError() != null) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData(url,TelemetryMetrics.EXCEPTIONS,1);
            String msg = CommonUtils.getErrorMessage(response);
            LOGGER.error(msg);
            throw new OnlineGatewayException(msg, msg, Strings.isNullOrEmpty(response.getErrorCode()) ? ErrorCodes.UC_OTP_005.getErrorCode() : response.getErrorCode());
        } else if (response.getResult() == null) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData(url,TelemetryMetrics.EXCEPTIONS,1);
            String msg = "Otp Generation Failed. " + (Strings.isNullOrEmpty(response.getMessage()) ? "" : response.getMessage());
            LOGGER.error(msg);
            throw new OnlineGatewayException(msg, msg, Strings.isNullOrEmpty(response.getErrorCode()) ? ErrorCodes.UC_OTP_005.getErrorCode() : response.getErrorCode());
        } else if (!response.getResult().equals("Y")) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData(url,TelemetryMetrics.EXCEPTIONS,1);
            String msg = "Otp Generation Failed. " + (Strings.isNullOrEmpty(response.getMessage()) ? "" : response.getMessage());
            LOGGER.error(msg);
            throw new OnlineGatewayException(msg, msg, Strings.isNullOrEmpty(response.getErrorCode()) ? ErrorCodes.UC_OTP_006.getErrorCode() : response.getErrorCode());
        }
        return response;
    }

    /* Verification of OTP - Mobile & Email
     *
     * */

    public MatchOtpResponse matchMobOtp(MatchMobileOtpRequest request) throws OnlineGatewayException {
        // The match response is returned as received, with no checking of its result, so the
        // caller decides whether the OTP matched.
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        return doPostJson("/uos/ext/genericOtp/match", request, null, null, headerMap, MatchOtpResponse.class, getTransactionId());
    }

    public MatchOtpResponse matchEmailOtp(MatchEmailOtpRequest request) throws OnlineGatewayException {
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        return doPostJson("/uos/ext/genericEmailOtp/match", request, null, null, headerMap, MatchOtpResponse.class, getTransactionId());
    }

    /**
     * Uses a fresh header map instead of the shared one, so no X-Request-Id, consent or leftover
     * headers are sent with the 1.6 bio-auth.
     */
    public BioAuthResponse doBioAuth(AuthWrapperRequest bioLoginRequest, boolean isOperator) throws OnlineGatewayException {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Forward-Auth-Xml", "true");
        BioAuthResponse bioAuth;
        // Operator login sends no Authorization header and uses the operator's bio-login
        // transaction id. The resident path posts to a separate resident URL, with the operator
        // bearer token and the shared transaction id.
        if (isOperator) {
            bioAuth = doPostJson("/operator/authwrapper/uc/bioAuth/1.6", bioLoginRequest, null, null, headerMap, BioAuthResponse.class, opTokenManager.getBioLoginTransactionId());
        } else {
            headerMap.put("Authorization", "Bearer " + opTokenManager.getAccessToken());
            bioAuth = doPostJson("/resident/authwrapper/uc/bioAuth/1.6", bioLoginRequest, null, null, headerMap, BioAuthResponse.class, getTransactionId());

        }
        return bioAuth;
    }

    public BioAuthResponse verifyBiometricsUC(AuthWrapper25Request bioVerifyRequest, boolean isOperator) throws OnlineGatewayException {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Forward-Auth-Xml", "true");
        BioAuthResponse response;
        // Both branches post to the same operator 2.5 URL; they differ only in the Authorization
        // header and in which transaction id is passed.
        if (isOperator) {
            response = doPostJson("/operator/authwrapper/uc/bioAuth/2.5", bioVerifyRequest, null, null, headerMap, BioAuthResponse.class, opTokenManager.getBioLoginTransactionId());
        } else {
            headerMap.put("Authorization", "Bearer " + opTokenManager.getAccessToken());
            response = doPostJson("/operator/authwrapper/uc/bioAuth/2.5", bioVerifyRequest, null, null, headerMap, BioAuthResponse.class, getTransactionId());
        }
        return response;
    }

    public LogoutResponse operatorLogout() throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        String request = "";
        Map<String, String> queryParams = new HashMap<>();
        // The refresh_token query parameter is filled from the operator's access token, and the
        // request body is an empty string.
        queryParams.put("refresh_token", opTokenManager.getAccessToken());
        return doPostJson("/access/oauth/logout", request, null, queryParams, headerMap, LogoutResponse.class, getTransactionId());
    }

    /**
     * Logs the operator out at the given data centre (its HTTP domain), with the token obtained
     * there; without a data centre, at the domain the operator logged in to.
     */
    public LogoutResponse operatorLogout(String transactionId, DomainSelector.DC dc) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("refresh_token", opTokenManager.getAccessToken(dc));
        // A null dc falls back to the operator's login domain, but the token is still read through
        // getAccessToken(dc) with that null. The explicit domain, the caller's transaction id and
        // the trailing flag go to the parent's longer overload.
        String domain = dc == null ? opTokenManager.getDomain() : DomainSelector.getDomain(DomainSelector.Protocol.HTTP, dc);
        return doPostJson("/access/oauth/logout", "", null, queryParams, headerMap, LogoutResponse.class, transactionId, domain, true);
    }

    /**
     * The operator's own biometric authentication (1.6).
     */
    public BioAuthResponse doBioAuth(AuthWrapperRequest bioLoginRequest) throws OnlineGatewayException {
        // Always takes the operator branch: no Authorization header and the bio-login transaction
        // id.
        return doBioAuth(bioLoginRequest, true);
    }

    /**
     * The operator's own biometric authentication with a registered-device capture (2.5).
     */
    public BioAuthResponse verifyBiometricsUC(AuthWrapper25Request bioVerifyRequest) throws OnlineGatewayException {
        return verifyBiometricsUC(bioVerifyRequest, true);
    }

    public CheckTokenResponse checkOperatorToken() {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        Map<String, String> queryParams = new HashMap<>();
        // Unlike the logout calls, this sends the operator's refresh token, as the token query
        // parameter.
        queryParams.put("token", opTokenManager.getRefreshToken());
        return doGetJson("/access/check_refresh_token", null, queryParams, headerMap, CheckTokenResponse.class, getTransactionId());
    }


    /**
     * The caller's query map is passed straight through, with operator headers from the shared
     * map.
     */
    public PacResponse checkPacRequired(Map<String, String> queryParams) {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doGetJson("/ss/uc/pacDetails", null, queryParams, headerMap, PacResponse.class, getTransactionId());
    }

    /* Verification 1.6
     *
     * */

    public BioAuth16Response doBioAuthConfirmEnrol(BioAuth16Request request, String sid, String refId) throws OnlineGatewayException {
        // Forward-Auth-Xml is put into the shared header map along with the consent headers; sid
        // and refId travel as query parameters.
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        headerMap.put("Forward-Auth-Xml", "true");
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("sid", sid);
        queryParams.put("refId", refId);
        return doPostJson("/uos/ext/auth16", request, null, queryParams, headerMap, BioAuth16Response.class, getTransactionId());
    }

    /**
     * Same as doBioAuthConfirmEnrol, but for a 2.5 request posted to /uos/ext/auth25; the reply is
     * still read as BioAuth16Response.
     */
    public BioAuth16Response doRDBioAuthConfirmEnrol(BioAuth25Request request, String sid, String refId) throws OnlineGatewayException {
        Map<String, String> headerMap = getCAuthorisationHeaderMap();
        headerMap.put("Forward-Auth-Xml", "true");
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("sid", sid);
        queryParams.put("refId", refId);
        return doPostJson("/uos/ext/auth25", request, null, queryParams, headerMap, BioAuth16Response.class, getTransactionId());
    }

    /**
     * Creates a random UUID request id on first use and returns the same one until
     * clearTransactionId removes it, so every call in between shares one id; the live shared map
     * is returned.
     */
    private Map<String, String> getXRequestIdHeaderMap() {
        if (!xRequestMap.containsKey("X-Request-Id")) {
            xRequestMap.put("X-Request-Id", UUID.randomUUID().toString());
            LOGGER.info("Transaction ID: " + xRequestMap.get("X-Request-Id"));
        }
        return xRequestMap;
    }

    /**
     * The assignment stores back the same instance that getXRequestIdHeaderMap returned; what
     * matters is that the id is created if it is absent.
     */
    public String getTransactionId() {
        xRequestMap = getXRequestIdHeaderMap();
        return xRequestMap.get("X-Request-Id");
    }

    /**
     * Ends a transaction so that the next call generates a new X-Request-Id; only the id and the
     * two consent headers are removed, and Authorization is rewritten by the helpers on each call.
     */
    public void clearTransactionId() {
        if (xRequestMap.containsKey("X-Request-Id")) {
            xRequestMap.remove("X-Request-Id");
        }
        if (xRequestMap.containsKey("cAuthorization")) {
            xRequestMap.remove("cAuthorization");
        }
        if (xRequestMap.containsKey("hAuthorization")) {
            xRequestMap.remove("hAuthorization");
        }
    }

    /**
     * Reads the operator token first, then overwrites Authorization in the shared map on every
     * call, so a refreshed token replaces the earlier one.
     */
    private Map<String, String> getAuthorisationHeaderMap() throws OnlineGatewayException {
        String accessToken = opTokenManager.getAccessToken();
        Map<String, String> result = getXRequestIdHeaderMap();
        result.put("Authorization", "Bearer " + accessToken);
        return result;
    }

    /**
     * Builds on the operator headers. cAuthorization is added only when a consent token exists and
     * the consent user is not HOF; for HOF users, updateDemographics sends hAuthorization instead.
     */
    private Map<String, String> getCAuthorisationHeaderMap() throws OnlineGatewayException {
        String accessToken = consentTokenManager.getAccessToken();
        Map<String, String> result = getAuthorisationHeaderMap();
        if (accessToken != null && !isHofConsent()) {
            result.put("cAuthorization", "Bearer " + accessToken);
        }
        return result;
    }

    /**
     * getUserType must not return null here, since equals is called on its result.
     */
    private boolean isHofConsent() {
        return consentTokenManager.getUserType().equals(UserType.HOF);
    }
}
