/*
 * Declares the gateway settings read through the preference mechanism: the OAuth and gRPC gateway
 * URLs with their MDC and HDC variants, the IP prefixes of each data centre, OAuth client ids and
 * grant type, and the ecmp.bhashini key and URL.
 */
package in.gov.valberio.ec.oauthapi;

import in.gov.valberio.ec.icas.preference.IPreference;
import in.gov.valberio.ec.icas.preference.PreferenceKey;

/**
 * Gateway configuration values, each bound to a preference key.
 *
 * @see IPreference
 */
@SuppressWarnings("all")
public interface IGatewayPreference extends IPreference {

	@PreferenceKey("ecmp.oauth.gateway.url")
	String getOAuthGWServicesUrl();

	@PreferenceKey("ecmp.grpc.gateway.url")
	String getGrpcServicesUrl();

	/**
	 * The MDC and HDC variants of the HTTP gateway URL. The gRPC pair below is split the same way.
	 */
	@PreferenceKey("ecmp.oauth.gateway.mdc.url")
	String getHttpMdcServicesUrl();

	@PreferenceKey("ecmp.oauth.gateway.hdc.url")
	String getHttpHdcServicesUrl();

	@PreferenceKey("ecmp.grpc.gateway.mdc.url")
	String getGrpcMdcServicesUrl();

	@PreferenceKey("ecmp.grpc.gateway.hdc.url")
	String getGrpcHdcServicesUrl();

	/**
	 * Colon-separated IP prefixes of each data centre, matched against the resolved gRPC host.
	 */
	@PreferenceKey("ecmp.mdc.ip.prefixes")
	String getMdcIpPrefixes();

	/**
	 * The HDC counterpart of the MDC prefixes, in the same colon-separated form.
	 */
	@PreferenceKey("ecmp.hdc.ip.prefixes")
	String getHdcIpPrefixes();

	@PreferenceKey("ecmp.oauth.clientid")
	String getOAuthClientId();

	@PreferenceKey("ecmp.consent.oauth.clientid")
	String getConsentOAuthClientId();
	
	@PreferenceKey("ecmp.oauth.granttype")
	String getOAuthGrantType();

	@PreferenceKey("ecmp.bhashini.key")
	String getBhashiniKey();

	@PreferenceKey("ecmp.bhashini.url")
	String getBhashiniUrl();

}
