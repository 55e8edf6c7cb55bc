/*
 * Supplies operator-login token settings. The gateway URL, OAuth client id and grant type are read
 * from the gateway preference on every call, and the token path is fixed at /access/oauth/token.
 * setGatewayPreference must come first for every getter except getTokenGenerationEndpoint, which
 * needs no preference.
 */
package in.gov.valberio.ec.oauthapi.token.impl;

import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.token.ITokenHelper;

public class OperatorLoginTokenHelper implements ITokenHelper {

    IGatewayPreference gatewayPreference;

    public void setGatewayPreference(IGatewayPreference gatewayPreference) {
        this.gatewayPreference = gatewayPreference;
    }

    public OperatorLoginTokenHelper(){
        //Empty constructor
    }

    @Override
    public String getDomain() {
        return gatewayPreference.getOAuthGWServicesUrl();
    }

    @Override
    public String getClientId() {
        return gatewayPreference.getOAuthClientId();
    }

    @Override
    public String getOAuthGrantType() {
        return gatewayPreference.getOAuthGrantType();
    }

    @Override
    public String getTokenGenerationEndpoint() {
        return "/access/oauth/token";
    }
}
