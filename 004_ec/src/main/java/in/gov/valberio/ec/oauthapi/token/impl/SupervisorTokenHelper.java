/*
 * Supplies token-request settings by forwarding domain, client id and grant type to an injected
 * gateway preference, with a fixed token path. setGatewayPreference must be called before any
 * getter except getTokenGenerationEndpoint, because the field starts null.
 */
package in.gov.valberio.ec.oauthapi.token.impl;

import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.token.ITokenHelper;

public class SupervisorTokenHelper implements ITokenHelper{

	IGatewayPreference gatewayPreference;

	public void setGatewayPreference(IGatewayPreference gatewayPreference) {
		this.gatewayPreference = gatewayPreference;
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
	public String getOAuthGrantType(){
		return gatewayPreference.getOAuthGrantType();
	}

	@Override
	public String getTokenGenerationEndpoint() {
		return "/access-uc/oauth/token";
	}
}
