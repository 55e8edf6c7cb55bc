/*
 * Jackson-bound OAuth token endpoint reply that maps snake_case keys to camelCase fields. One
 * object covers both shapes of the reply: token fields for a grant and error fields for a refusal.
 * Whichever keys are absent stay null, and unknown keys are ignored.
 */
package in.gov.valberio.ec.oauthapi.json.tokenapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the OAuth token endpoint: the tokens, or an OAuth error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessTokenResponse {

    /**
     * Kept exactly as sent; this class neither parses nor checks the token.
     */
    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    @JsonProperty("token_type")
    private String tokenType;

    /**
     * Uses the same keys as the OAuth error fields of UosResponse, though this class does not
     * extend it.
     */
    @JsonProperty("error")
    private String error;

    @JsonProperty("error_description")
    private String errorDescription;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
