package in.gov.valberio.ec.oauthapi.token;

import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.bioauth.BioAuthTokenData;
import in.gov.valberio.ec.oauthapi.json.tokenapi.AccessTokenResponse;
import in.gov.valberio.ec.ui.biologin.BioAuthType;
import in.gov.valberio.ec.ui.biologin.UserType;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenManager implements AuthCodeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(TokenManager.class);

    private final OAuthGWRequestHandler oAuthGWRequestHandler;
    private final ITokenHelper tokenHelper;
    private final List<Consumer<Boolean>> validityChangeListener;
    private final ScheduledExecutorService scheduledExecutorService;
    private String accessToken;
    private String refreshToken;
    private long accessTokenExpiry;
    private long refreshTokenExpiry;
    private String bioAuthToken;
    private BioAuthType bioAuthType;
    private UserType userType;
    private boolean isValid;
    private ScheduledFuture<?> scheduledFuture;
    private String transactionId;
    private Runnable opInvalidateRunnable;

    private boolean isUniversalClientTransaction = false;

    public TokenManager(OAuthGWRequestHandler oAuthGWRequestHandler, ITokenHelper tokenHelper, String userType) {
        this.oAuthGWRequestHandler = oAuthGWRequestHandler;
        oAuthGWRequestHandler.setServiceUrl(tokenHelper.getDomain());
        this.tokenHelper = tokenHelper;
        this.validityChangeListener = new ArrayList<>();
        this.userType = UserType.valueOf(userType);
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    public void setUniversalClientTransaction(boolean isUniversalClientTransaction) {
        this.isUniversalClientTransaction = isUniversalClientTransaction;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        long current = Instant.now().getEpochSecond();
        if (accessTokenExpiry >= current) {
            return accessToken;
        }

        if (refreshTokenExpiry >= current) {
            return accessToken;
        }
        return null;
    }

    public long getAccessTokenExpiry(){
        return accessTokenExpiry;
    }

    public String getBioAuthToken() {
        return bioAuthToken;
    }

    public boolean isValid() {
        long current = Instant.now().getEpochSecond();
        return accessTokenExpiry >= current || refreshTokenExpiry >= current;
    }

    private void setValid(boolean valid) {
        if (isValid != valid) {
            isValid = valid;
            validityChangeListener.forEach(e -> e.accept(isValid));
        }
    }

    public UserType getUserType() {
        return userType;
    }

    @Override
    public void accept(String authCode, String codeVerifier) throws OnlineGatewayException {

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("code_verifier", codeVerifier);
        queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
        queryParams.put("code", authCode);

        getTokens(queryParams);
        scheduleTokenValidityExpiry(accessTokenExpiry - Instant.now().getEpochSecond());
    }

    @Override
    public void acceptOp(String authCode, String codeVerifier, Runnable runnable) throws OnlineGatewayException {

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("code_verifier", codeVerifier);
        queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
        queryParams.put("code", authCode);
        this.opInvalidateRunnable = runnable;

        getTokens(queryParams);
        scheduleTokenValidityExpiry(accessTokenExpiry - Instant.now().getEpochSecond());

        setUniversalClientTransaction(true);
    }

    public Runnable getOpInvalidateRunnable() {
        return opInvalidateRunnable;
    }

    @Override
    public void acceptBioAuth(String authToken, String bioAuthType, UserType userType, String transactionId) {
        this.bioAuthToken = authToken;
        this.userType = userType;
        this.bioAuthType = BioAuthType.valueOf(bioAuthType);
        this.transactionId = transactionId;
    }

    @Override
    public String getOperatorId() {
        return (String) getClaims(accessToken).get("operatorCode");
    }

    @Override
    public String getOperatorUid() {
        return (String) getClaims(accessToken).get("uid");
    }

    @Override
    public String getOperatorName() {
        return (String) getClaims(accessToken).get("user_name");
    }

    public Claims getClaims(String token){

        int idx = token.lastIndexOf('.');
        String tokenWithoutSignature = token.substring(0, idx + 1);

        return (Claims) Jwts.parserBuilder().build().parseClaimsJwt(tokenWithoutSignature).getBody();
    }

    public String getBioLoginTransactionId() {
        String trnx = (String) getClaims(bioAuthToken).get("txn_id");
        LOGGER.info("Operator Login Transaction ID: {}", trnx);
        return trnx;

    }

    public BioAuthType getBioAuthType() {
        return bioAuthType;
    }

    public void addValidityListener(Consumer<Boolean> validityListener) {
        if (validityListener == null) {
            return;
        }
        validityChangeListener.add(validityListener);
    }

    public ITokenHelper getTokenHelper() {
        return tokenHelper;
    }

    private void refreshTokens() throws OnlineGatewayException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("grant_type", "refresh_token");
        queryParams.put("refresh_token", refreshToken);

        getTokens(queryParams);
    }

    private void getTokens(Map<String, String> queryParams) throws OnlineGatewayException {
        try {
            LOGGER.info("Fetching Tokens ... ");
            AccessTokenResponse tokenResponse = (AccessTokenResponse) oAuthGWRequestHandler.doPostJson(tokenHelper.getTokenGenerationEndpoint(), null, null, queryParams, null, AccessTokenResponse.class, transactionId);

            this.accessToken = tokenResponse.getAccessToken();
            this.accessTokenExpiry = getExpiryTime(accessToken);
            this.refreshToken = tokenResponse.getRefreshToken();
            this.refreshTokenExpiry = getExpiryTime(refreshToken);

            LOGGER.info("Got Token Response  ... ");
            setValid(true);

        } catch (OnlineGatewayException e) {
            LOGGER.error("Error occurred while obtaining access tokens");
            throw e;
        }
    }

    private long getExpiryTime(String token) {
        return getClaims(token).get("exp", Date.class).toInstant().getEpochSecond();
    }

    private String getOperatorId(String token) {
        return (String) getClaims(token).get("operatorCode");
    }

    public BioAuthTokenData extractTokenFields(String jwt){

        Claims claims = getClaims(jwt);

        BioAuthTokenData tokenData = new BioAuthTokenData();
        tokenData.setUser_id((String) claims.get("user_id"));
        tokenData.setSessionId((String) claims.get("session_id"));
        tokenData.setTxn((String) claims.get("txn_id"));

        return tokenData;
    }

    private void scheduleTokenValidityExpiry(long delay) {

        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            scheduledFuture.cancel(true);
        }
        scheduledFuture = scheduledExecutorService.schedule(this::onTokenValidityExpiry, delay - 120, TimeUnit.SECONDS);  //120 sec before token expiry time
    }

    private void onTokenValidityExpiry() {

        long current = Instant.now().getEpochSecond();
        LOGGER.debug("Token validity expiry triggered");

        if (accessTokenExpiry <= current && current < refreshTokenExpiry) {
            LOGGER.info("Access token has expired");
            if (isUniversalClientTransaction()) {
                refreshTokens();
                scheduleTokenValidityExpiry(accessTokenExpiry - current);
            }
        } else {
            LOGGER.info("Refresh token has expired");
            invalidate();
        }
    }

    public String getOAuthGWServicesUrl() {
        return tokenHelper.getDomain();
    }

    public void invalidate() {
        if(userType == UserType.OPERATOR) {
            opInvalidateRunnable.run();
        }
        bioAuthToken = null;
        accessToken = null;
        accessTokenExpiry = -1;
        refreshToken = null;
        refreshTokenExpiry = -1;
        setValid(false);
    }

    public boolean isUniversalClientTransaction() {
        return isUniversalClientTransaction;
    }

}
