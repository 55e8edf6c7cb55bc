/*
 * Holds the OAuth access and refresh tokens of one login and keeps them current. accept or
 * acceptOp posts an authorization code with its verifier to the helper's token endpoint. getTokens
 * stores the returned tokens, reads each expiry from its JWT exp claim and marks the manager
 * valid. A single daemon scheduler then fires 120 seconds before access expiry. It refreshes the
 * tokens for a universal-client transaction, or invalidates everything once the refresh token has
 * lapsed. Bio-auth data and per-data-centre tokens set from outside are kept alongside, and
 * operator details are read from access-token claims.
 */
package in.gov.valberio.ec.oauthapi.token;

import in.gov.valberio.ec.grpc.DomainSelector;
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
import java.util.EnumMap;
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
    /**
     * Callbacks run in the order added, on whatever thread changes the flag, including the
     * scheduler thread when the refresh token lapses.
     */
    private final List<Consumer<Boolean>> validityChangeListener;
    private final ScheduledExecutorService scheduledExecutorService;
    private String accessToken;
    private String refreshToken;
    /**
     * Expiry instants in epoch seconds from each token's exp claim; invalidate sets both to -1 so
     * every comparison with the current time fails.
     */
    private long accessTokenExpiry;
    private long refreshTokenExpiry;
    private String bioAuthToken;
    private BioAuthType bioAuthType;
    private UserType userType;
    /**
     * Last value passed to setValid, used only to detect a change worth notifying; isValid() works
     * from the expiries instead.
     */
    private boolean isValid;
    /**
     * Pending expiry callback, replaced (the old one cancelled) on each new schedule.
     */
    private ScheduledFuture<?> scheduledFuture;
    private String transactionId;
    private Runnable opInvalidateRunnable;

    /**
     * Decides whether the expiry callback refreshes tokens; acceptOp sets it after a successful
     * first fetch.
     */
    private boolean isUniversalClientTransaction = false;
    private String opLoginDomain;
    private final Map<DomainSelector.DC, String> tokenTypes = new EnumMap<>(DomainSelector.DC.class);
    /**
     * Per data centre, index 0 is the access token and index 1 the refresh token.
     */
    private final Map<DomainSelector.DC, String[]> dcTokens = new EnumMap<>(DomainSelector.DC.class);
    /**
     * Same layout as dcTokens: index 0 access expiry, index 1 refresh expiry, in epoch seconds.
     */
    private final Map<DomainSelector.DC, long[]> dcTokenExpiry = new EnumMap<>(DomainSelector.DC.class);
    private boolean mdcLoggedIn;
    private boolean hdcLoggedIn;

    public TokenManager(OAuthGWRequestHandler oAuthGWRequestHandler, ITokenHelper tokenHelper, String userType) {
        this.oAuthGWRequestHandler = oAuthGWRequestHandler;
        // The helper must already answer getDomain here, so a ConsentTokenHelper or
        // OperatorLoginTokenHelper needs its gateway preference set before construction.
        oAuthGWRequestHandler.setServiceUrl(tokenHelper.getDomain());
        this.tokenHelper = tokenHelper;
        this.validityChangeListener = new ArrayList<>();
        // Enum.valueOf throws IllegalArgumentException for a name not in UserType, so construction
        // fails.
        this.userType = UserType.valueOf(userType);
        // One daemon thread runs every expiry callback, so callbacks never overlap and a pending
        // one does not keep the JVM alive.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void setUniversalClientTransaction(boolean isUniversalClientTransaction) {
        this.isUniversalClientTransaction = isUniversalClientTransaction;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        // Gives the stored token while either expiry lies ahead: with access expiry at 1000 and
        // refresh at 5000, a time of 2000 still returns it and 6000 returns null.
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
        // Computed from the expiries, not from the isValid flag.
        return accessTokenExpiry >= current || refreshTokenExpiry >= current;
    }

    public void setValid(boolean valid) {
        // Listeners hear only real transitions, so setting true twice in a row notifies once.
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
        // Seconds until access expiry; scheduleTokenValidityExpiry takes its 120-second margin off
        // this.
        scheduleTokenValidityExpiry(accessTokenExpiry - Instant.now().getEpochSecond());
    }

    @Override
    public void acceptOp(String authCode, String codeVerifier, Runnable runnable) throws OnlineGatewayException {

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("client_id", tokenHelper.getClientId());
        queryParams.put("code_verifier", codeVerifier);
        queryParams.put("grant_type", tokenHelper.getOAuthGrantType());
        queryParams.put("code", authCode);
        // Stored before the fetch, so invalidate can run it for an operator even if the fetch
        // below throws.
        this.opInvalidateRunnable = runnable;

        getTokens(queryParams);
        scheduleTokenValidityExpiry(accessTokenExpiry - Instant.now().getEpochSecond());

        // Reached only after a successful fetch and schedule; an exception above leaves the flag
        // unchanged and refreshes off.
        setUniversalClientTransaction(true);
    }

    public Runnable getOpInvalidateRunnable() {
        return opInvalidateRunnable;
    }

    @Override
    public void acceptBioAuth(String authToken, String bioAuthType, UserType userType, String transactionId) {
        this.bioAuthToken = authToken;
        this.userType = userType;
        // An unknown name throws here, after the token and user type have already been
        // overwritten.
        this.bioAuthType = BioAuthType.valueOf(bioAuthType);
        // getTokens sends this id with later token requests.
        this.transactionId = transactionId;
    }

    /** As acceptBioAuth(4); the bio-auth token is kept here, and the transaction's connection needs nothing from it. */
    public void acceptBioAuth(String authToken, String bioAuthType, UserType userType, String transactionId, in.gov.valberio.ec.oauthapi.HttpConnection httpConnection) {
        acceptBioAuth(authToken, bioAuthType, userType, transactionId);
    }

    @Override
    public String getOperatorId() {
        // Operator details are claims of the current access token, so a token must have been
        // stored first.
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
        return claimsOf(token);
    }

    private static Claims claimsOf(String token) {

        // Keeps everything up to and including the last dot, so "h.p.s" becomes "h.p.", which
        // parseClaimsJwt reads as an unsigned token; the signature part is not read.
        int idx = token.lastIndexOf('.');
        String tokenWithoutSignature = token.substring(0, idx + 1);

        return Jwts.parserBuilder().build().parseClaimsJwt(tokenWithoutSignature).getBody();
    }

    public String getBioLoginTransactionId() {
        // Read from the bio-auth token stored by acceptBioAuth, not from the access token.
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
        // A refresh sends the literal refresh_token grant and no code verifier.
        queryParams.put("grant_type", "refresh_token");
        queryParams.put("refresh_token", refreshToken);

        getTokens(queryParams);
    }

    private void getTokens(Map<String, String> queryParams) throws OnlineGatewayException {
        try {
            LOGGER.info("Fetching Tokens ... ");
            // Carries the transaction id once acceptBioAuth has set one; if this call throws, no
            // token field has changed yet.
            AccessTokenResponse tokenResponse = oAuthGWRequestHandler.doPostJson(tokenHelper.getTokenGenerationEndpoint(), null, null, queryParams, null, AccessTokenResponse.class, transactionId);

            this.accessToken = tokenResponse.getAccessToken();
            // Each expiry comes from the token's own exp claim, not from the response body.
            this.accessTokenExpiry = getExpiryTime(accessToken);
            this.refreshToken = tokenResponse.getRefreshToken();
            this.refreshTokenExpiry = getExpiryTime(refreshToken);

            LOGGER.info("Got Token Response  ... ");
            // Notifies listeners only if the manager was previously invalid.
            setValid(true);

        } catch (OnlineGatewayException e) {
            LOGGER.error("Error occurred while obtaining access tokens");
            throw e;
        }
    }

    public static long getExpiryTime(String token) {
        return claimsOf(token).get("exp", Date.class).toInstant().getEpochSecond();
    }

    private String getOperatorId(String token) {
        return (String) getClaims(token).get("operatorCode");
    }

    public BioAuthTokenData extractTokenFields(String jwt){

        Claims claims = getClaims(jwt);

        BioAuthTokenData tokenData = new BioAuthTokenData();
        // A claim missing from the token leaves its field null.
        tokenData.setUser_id((String) claims.get("user_id"));
        tokenData.setSessionId((String) claims.get("session_id"));
        tokenData.setTxn((String) claims.get("txn_id"));

        return tokenData;
    }

    private void scheduleTokenValidityExpiry(long delay) {

        // Cancelling first keeps at most one expiry callback pending.
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            scheduledFuture.cancel(true);
        }
        // A delay of 3600 runs the callback after 3480 seconds; a delay of 120 or less gives a
        // non-positive value, which the executor runs at once.
        scheduledFuture = scheduledExecutorService.schedule(this::onTokenValidityExpiry, delay - 120, TimeUnit.SECONDS);  //120 sec before token expiry time
    }

    private void onTokenValidityExpiry() {

        long current = Instant.now().getEpochSecond();
        LOGGER.debug("Token validity expiry triggered");

        // Decided by the refresh token alone: while it is valid, only a universal-client
        // transaction refreshes and reschedules, and otherwise nothing more is scheduled; once it
        // lapses, everything is invalidated.
        if (current < refreshTokenExpiry) {
            LOGGER.info("Access token has expired");
            if (isUniversalClientTransaction()) {
                refreshTokens();
                // current was read before the refresh, so the new delay runs from that earlier
                // moment to the new access expiry.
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
        // For an operator, the runnable given to acceptOp runs before the tokens are cleared.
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

    /**
     * The domain this manager's tokens were obtained from (the operator's login domain), else the
     * gateway domain of its token helper.
     */
    public String getDomain() {
        return opLoginDomain != null ? opLoginDomain : tokenHelper.getDomain();
    }

    public void setOpLoginDomain(String opLoginDomain) {
        this.opLoginDomain = opLoginDomain;
    }

    public void setTokenType(String tokenType, DomainSelector.DC dc) {
        if (dc != null) {
            // A null data centre is ignored.
            tokenTypes.put(dc, tokenType);
        }
    }

    /**
     * Stores the tokens of one login. With a data centre they are also kept for that data centre,
     * which then counts as logged in; the last login's tokens are the default ones.
     */
    public void setTokenResponse(String accessToken, String refreshToken, long accessTokenExpiry,
            long refreshTokenExpiry, DomainSelector.DC dc) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpiry = accessTokenExpiry;
        this.refreshTokenExpiry = refreshTokenExpiry;
        // Without a data centre only the default tokens change and no login flag is set; any data
        // centre besides MDC and HDC stores tokens but sets no flag.
        if (dc != null) {
            dcTokens.put(dc, new String[] { accessToken, refreshToken });
            dcTokenExpiry.put(dc, new long[] { accessTokenExpiry, refreshTokenExpiry });
            if (dc == DomainSelector.DC.MDC) {
                mdcLoggedIn = true;
            } else if (dc == DomainSelector.DC.HDC) {
                hdcLoggedIn = true;
            }
        }
    }

    /**
     * The access token obtained for the data centre, while it or its refresh token is unexpired;
     * without a data centre (or none stored for it) the default token.
     */
    public String getAccessToken(DomainSelector.DC dc) {
        if (dc == null || !dcTokens.containsKey(dc)) {
            return getAccessToken();
        }
        long current = Instant.now().getEpochSecond();
        long[] expiry = dcTokenExpiry.get(dc);
        // Either expiry keeps the token available, as in getAccessToken().
        if (expiry[0] >= current || expiry[1] >= current) {
            return dcTokens.get(dc)[0];
        }
        return null;
    }

    public boolean isOpLoggedInForDc(DomainSelector.DC dc) {
        // Null or any data centre besides MDC and HDC gives false.
        return dc == DomainSelector.DC.MDC ? mdcLoggedIn : dc == DomainSelector.DC.HDC && hdcLoggedIn;
    }

    public void setMdcLoggedIn(boolean mdcLoggedIn) {
        this.mdcLoggedIn = mdcLoggedIn;
    }

    public void setHdcLoggedIn(boolean hdcLoggedIn) {
        this.hdcLoggedIn = hdcLoggedIn;
    }
}
