/*
 * Supplies the gateway domain, client id, grant type and token path for one token flow.
 */
package in.gov.valberio.ec.oauthapi.token;

public interface ITokenHelper {

    String getDomain();
    String getClientId();

    String getOAuthGrantType();

    String getTokenGenerationEndpoint();
}
