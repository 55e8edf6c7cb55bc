/*
 * Sends one transaction's requests to the gateway: supporting-data lookups (proof documents,
 * pincodes, nationality types, countries, birth-registration states, child info), OTP generation
 * and matching, and biometric authentication. Each public call builds a header map, mostly through
 * getAuthorisationHeaderMap. It then passes the path, the body or query parameters, the response
 * class, the transaction id and the shared httpConnection to the inherited doPostJson or
 * doGetJson. The token managers, transaction id, data center and connection come in through
 * setters and must be set before any request, because opTokenManager is used without a null check.
 * cleanup closes the connection and clears the field.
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
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoRequest;
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoResponse;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.StatesList;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.PinCodeResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryListResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.NationalityTypeResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.ProofDocumentResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.AuthWrapper25Request;
import in.gov.valberio.ec.ui.biologin.AuthWrapperRequest;
import in.gov.valberio.ec.ui.biologin.BioAuthResponse;
import in.gov.valberio.ec.ui.biologin.UserType;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth16Request;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth16Response;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth25Request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OauthGWTransactionService extends OAuthGWRequestHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(OauthGWTransactionService.class);

    /**
     * Supplies the bearer token for the Authorization header of every request, both through
     * getAuthorisationHeaderMap and in the two bio-auth methods that build their headers by hand.
     */
    private TokenManager opTokenManager;
    /**
     * Optional. When it is set and returns a non-null token, that token is sent as the
     * cAuthorization header.
     */
    private TokenManager consentTokenManager;
    /**
     * Optional. When it is set and returns a non-null token, that token is sent as the
     * hAuthorization header.
     */
    private TokenManager hofconsentTokenManager;
    /**
     * Sent as X-Request-Id by getAuthorisationHeaderMap, and passed through getTransactionId to
     * every doPostJson and doGetJson call.
     */
    private String transactionId;
    private IGatewayPreference gatewayPreference;
    private HttpConnection httpConnection;
    /**
     * Passed to every getAccessToken call made by this object.
     */
    private DomainSelector.DC dc;

    public IGatewayPreference getGatewayPreference() {
        return gatewayPreference;
    }

    public void setGatewayPreference(IGatewayPreference gatewayPreference) {
        this.gatewayPreference = gatewayPreference;
    }

    public void setOpTokenManager(TokenManager opTokenManager) {
        this.opTokenManager = opTokenManager;
    }

    public void setConsentTokenManager(TokenManager consentTokenManager) {
        this.consentTokenManager = consentTokenManager;
    }

    public void setHofconsentTokenManager(TokenManager tokenManager) {
        this.hofconsentTokenManager = tokenManager;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public HttpConnection getHttpConnection() {
        return httpConnection;
    }

    public void setHttpConnection(HttpConnection httpConnection) {
        this.httpConnection = httpConnection;
    }

    public void setDataCenter(
            DomainSelector.DC dc) {
        this.dc = dc;
    }

    /**
     * The GraphQL query text is posted unchanged and logged at info level. This endpoint is shared
     * with getNationalityTypeList and getCountries, so the three calls differ only in query text
     * and response class.
     */
    public ProofDocumentResponse proofDocumentRequestSubmit(String proofDocumentsRequest) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        LOGGER.info("query executed for dob docs : {}", proofDocumentsRequest);
        return doPostJson("/uc/supportingDataManagement/graphql",
                proofDocumentsRequest, null, null, headerMap, ProofDocumentResponse.class, getTransactionId(), httpConnection,true);
    }

    public PinCodeResponse pincodeRequestSubmit(String pincodeRequest) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson("/uc/pincode/graphql",
                pincodeRequest, null, null, headerMap, PinCodeResponse.class, getTransactionId(), httpConnection, true);
    }

    /**
     * The request object is posted as the body. Any gateway failure is logged and rethrown under a
     * new message.
     */
    public ChildInfoResponse getChildInfo(ChildInfoRequest childInfoRequest) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        try {
            return doPostJson("/uos/ext/brn/getChildInfo",childInfoRequest,null,null,headerMap,ChildInfoResponse.class,getTransactionId(),httpConnection,
                    true);
        }
        catch(OnlineGatewayException e)
        {   LOGGER.info("Error while fetching child info");
            // The new message is "Fetch Child Info Failure" followed directly, with no separator,
            // by the original message. The original message and error code are passed as the
            // remaining arguments.
            throw new OnlineGatewayException("Fetch Child Info Failure" + e.getMessage(),e.getMessage(),e.getErrorCode());
        }
    }

    /**
     * A GET with no body or query parameters; only the authorisation headers are sent.
     */
    public StatesList brnStateListSubmit() throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doGetJson("/childenrollmentservices/getbrnstates",
                null, null, headerMap, StatesList.class, getTransactionId(), httpConnection, true);
    }

    public NationalityTypeResponse getNationalityTypeList(String request) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson("/uc/supportingDataManagement/graphql",
                request, null, null, headerMap, NationalityTypeResponse.class, getTransactionId(), httpConnection, true);
    }

    public CountryListResponse getCountries(String request) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson("/uc/supportingDataManagement/graphql",
                request, null, null, headerMap, CountryListResponse.class, getTransactionId(), httpConnection, true);
    }

    /**
     * The flag chooses both the query parameter name ("mobile" or "email") and the generate
     * endpoint. Every rejection path below posts one EXCEPTIONS count to telemetry under that url,
     * logs the message and throws. An error code in the response always replaces the default code.
     */
    public GenerateOtpResponse otpRequestSubmit(boolean isMobile, String value) throws OnlineGatewayException {
        Map<String, String> queryParams;
        String url;

        if (isMobile) {
            queryParams = Collections.singletonMap("mobile", value);
            url = "/uos/ext/genericOtp/generate";
        } else {
            queryParams = Collections.singletonMap("email", value);
            url = "/uos/ext/genericEmailOtp/generate";
        }

        Map<String, String> headerMap = getAuthorisationHeaderMap();
        GenerateOtpResponse response = doGetJson(url, null, queryParams, headerMap,
                GenerateOtpResponse.class, getTransactionId(), httpConnection, true);

        // Checked first. If error or errorDetail is present, the message comes from
        // CommonUtils.getErrorMessage and the default code is UC_OTP_005.
        if (response.getErrorDetail() != null || response.getError() != null) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
            String msg = CommonUtils.getErrorMessage(response);
            LOGGER.error(msg);
            throw new OnlineGatewayException(msg, msg,
                    Strings.isNullOrEmpty(response.getErrorCode()) ?
                            ErrorCodes.UC_OTP_005.getErrorCode() : response.getErrorCode());
        }

        // This must run before the equals call below, which would throw NullPointerException on a
        // null result.
        if (response.getResult() == null) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
            String msg = "Otp Generation Failed. " + (Strings.isNullOrEmpty(response.getMessage()) ? "" : response.getMessage());
            LOGGER.error(msg);
            throw new OnlineGatewayException(msg, msg,
                    Strings.isNullOrEmpty(response.getErrorCode()) ?
                            ErrorCodes.UC_OTP_005.getErrorCode() : response.getErrorCode());
        }

        // Only an exact "Y" counts as success. For example, result "N" with message "limit" and an
        // empty error code throws "Otp Generation Failed. limit" with code UC_OTP_006.
        if (!response.getResult().equals("Y")) {
            TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
            String msg = "Otp Generation Failed. " + (Strings.isNullOrEmpty(response.getMessage()) ? "" : response.getMessage());
            LOGGER.error(msg);
            throw new OnlineGatewayException(msg, msg,
                    Strings.isNullOrEmpty(response.getErrorCode()) ?
                            ErrorCodes.UC_OTP_006.getErrorCode() : response.getErrorCode());
        }

        return response;
    }

    /**
     * Unlike otpRequestSubmit, the match response is returned without any checks, so the caller
     * must inspect it for failure.
     */
    public MatchOtpResponse matchMobOtp(MatchMobileOtpRequest request) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson("/uos/ext/genericOtp/match",
                request, null, null, headerMap, MatchOtpResponse.class, getTransactionId(), httpConnection, true);
    }

    public MatchOtpResponse matchEmailOtp(MatchEmailOtpRequest request) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        return doPostJson("/uos/ext/genericEmailOtp/match",
                request, null, null, headerMap, MatchOtpResponse.class, getTransactionId(), httpConnection, true);
    }

    /**
     * Headers are built by hand, so only Forward-Auth-Xml and Authorization are sent: no
     * X-Request-Id and no consent tokens. The transaction id still reaches doPostJson as an
     * argument.
     */
    public BioAuthResponse doBioAuth(AuthWrapperRequest request) throws OnlineGatewayException {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Forward-Auth-Xml", "true");
        headerMap.put("Authorization", "Bearer " + opTokenManager.getAccessToken(dc));
        return doPostJson("/resident/authwrapper/uc/bioAuth/1.6",
                request, null, null, headerMap, BioAuthResponse.class, getTransactionId(), httpConnection, true);
    }

    /**
     * Same header set as doBioAuth, but posted to the operator path for version 2.5 requests.
     */
    public BioAuthResponse verifyBiometricsUC(AuthWrapper25Request bioVerifyRequest) throws OnlineGatewayException {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Forward-Auth-Xml", "true");
        headerMap.put("Authorization", "Bearer " + opTokenManager.getAccessToken(dc));
        return doPostJson("/operator/authwrapper/uc/bioAuth/2.5",
                bioVerifyRequest, null, null, headerMap, BioAuthResponse.class, getTransactionId(), httpConnection, true);
    }

    /**
     * Starts from a fresh map from getAuthorisationHeaderMap, so adding entries here affects only
     * this call. The Boolean flags go through String.valueOf(Object), so a null flag is sent as
     * the text "null" and not left out. sid and refId travel as query parameters.
     */
    public BioAuth16Response doBioAuthConfirmEnrol(BioAuth16Request request, String sid, String refId, Boolean bioException, Boolean bothIrisException, Boolean allFingersException) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        headerMap.put("Forward-Auth-Xml", "true");
        headerMap.put("role", "Operator");
        headerMap.put("biometric-exception", String.valueOf(bioException));
        headerMap.put("Both-Iris-Exception", String.valueOf(bothIrisException));
        headerMap.put("All-Fingers-Exception", String.valueOf(allFingersException));
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("sid", sid);
        queryParams.put("refId", refId);
        return doPostJson("/uos/ext/auth16",
                request, null, queryParams, headerMap, BioAuth16Response.class, getTransactionId(),httpConnection,true);
    }

    /**
     * Same headers and query parameters as doBioAuthConfirmEnrol, but posts a BioAuth25Request to
     * auth25. The reply is still parsed as BioAuth16Response.
     */
    public BioAuth16Response doRDBioAuthConfirmEnrol(BioAuth25Request request, String sid, String refId, Boolean bioException, Boolean bothIrisException, Boolean allFingersException) throws OnlineGatewayException {
        Map<String, String> headerMap = getAuthorisationHeaderMap();
        headerMap.put("Forward-Auth-Xml", "true");
        headerMap.put("role", "Operator");
        headerMap.put("biometric-exception", String.valueOf(bioException));
        headerMap.put("Both-Iris-Exception", String.valueOf(bothIrisException));
        headerMap.put("All-Fingers-Exception", String.valueOf(allFingersException));
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("sid", sid);
        queryParams.put("refId", refId);
        return doPostJson("/uos/ext/auth25",
                request, null, queryParams, headerMap, BioAuth16Response.class, getTransactionId(), httpConnection, true);
    }

    public String getTransactionId() {
        return transactionId;
    }


    /**
     * Builds a new HashMap on each call. Example: with only opTokenManager set it holds two
     * entries (X-Request-Id, Authorization); when both consent managers return tokens it holds
     * four.
     */
    private Map<String, String> getAuthorisationHeaderMap() throws OnlineGatewayException {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("X-Request-Id", transactionId);
        String accessToken = opTokenManager.getAccessToken(dc);
        headerMap.put("Authorization", "Bearer " + accessToken);
        if (consentTokenManager != null) {
            String resAccessToken = consentTokenManager.getAccessToken(dc);
            // A null token skips the header, so the map never carries "Bearer null" for a consent
            // token.
            if (resAccessToken != null) {
                headerMap.put("cAuthorization", "Bearer " + resAccessToken);
            }
        }
        if (hofconsentTokenManager != null) {
            String hofAccessToken = hofconsentTokenManager.getAccessToken(dc);
            if (hofAccessToken != null) {
                headerMap.put("hAuthorization", "Bearer " + hofAccessToken);
            }
        }
        return headerMap;
    }

    private boolean isHofConsent() {
        return consentTokenManager.getUserType().equals(UserType.HOF) ? true : false;
    }

    /**
     * A failure while closing is logged as a warning and not rethrown. The finally block clears
     * the field even when close fails, so a second cleanup does nothing.
     */
    public void cleanup() {
        try {
            if (httpConnection != null) {
                httpConnection.close();
            }
        } catch (Exception e) {
            LOGGER.warn("Error closing OAuth transaction HttpConnection", e);
        } finally {
            httpConnection = null;
        }
    }

    public DomainSelector.DC getDc() {
        return dc;
    }
}
