package in.gov.valberio.ec.grpc;

import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainSelector {

    private static final Logger LOGGER = LoggerFactory.getLogger(DomainSelector.class);
    /**
     * This field is static but is set by the constructor. A DomainSelector must be constructed
     * before any static method is called, and each new instance replaces the service for every
     * caller.
     */
    private static OauthGWService oauthGWApiService;

    public DomainSelector(OauthGWService oauthGWApiService) {
        DomainSelector.oauthGWApiService = oauthGWApiService;
    }

    public enum Protocol {
        GRPC, HTTP
    }
    
    public enum DC {
    	MDC, HDC
    }
    
    /**
     * This method retrieves the domain to use for communication based on the provided protocol.
     * It resolves the domain by fetching the IP address and then selects the appropriate domain
     * based on the protocol and the IP prefixes.
     *
     * @param protocol The protocol to be used (GRPC or HTTP).
     * @return The domain to use for communication.
     */
    public static String getDomain(Protocol protocol) {
        // Fetch the host from the gRPC gateway URL
        String domain = extractHostFromUrl(
            oauthGWApiService.getGatewayPreference().getGrpcServicesUrl()
        );

        LOGGER.info("Starting Domain Resolution for: {} using protocol: {}", domain, protocol);

        // A failed lookup falls back to the MDC default, so this method never returns null unless
        // the configured URL itself is null.
        try {
            // Resolve the domain to an IP address
            InetAddress address = InetAddress.getByName(domain);
            String ipAddress = address.getHostAddress();
            LOGGER.info("Resolved IP: {}", ipAddress);

            // Select the appropriate domain based on the protocol and IP prefixes
            String selectedDomain = selectDomain(ipAddress, protocol);
            if(selectedDomain != null) {
            	LOGGER.info("Selected API Domain: {}", selectedDomain);
            	TelemetryService.getTelemetryServiceInstance().postDebugData("Successfully selected API Domain: "+selectedDomain+", for IP: "+ipAddress+", protocol: "+protocol);
            } else {
            	LOGGER.warn("Could not determine domain for IP: "+ipAddress+" using protocol: " + protocol);
            	TelemetryService.getTelemetryServiceInstance().postDebugData("Could not determine domain for IP: "+ipAddress+" using protocol: "+protocol+", returning default domain.");
            	// Return default domain if no match is found
            	selectedDomain = getDefaultForProtocol(protocol);
            }

            return selectedDomain;
        } catch (UnknownHostException e) {
            LOGGER.error("Error: Could not resolve domain {}", domain, e);
            TelemetryService.getTelemetryServiceInstance().postDebugData("Could not resolve domain: " + domain + " using protocol: " + protocol + ", returning default domain.");
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_145.getErrorCode());
            return getDefaultForProtocol(protocol);
        }
    }

    /**
     * No DNS lookup here. Any dc other than MDC, including null, selects HDC. Any protocol other
     * than HTTP, including null, selects gRPC.
     */
    public static String getDomain(Protocol protocol, DC dc) {
    	
    	LOGGER.info("Starting Domain Resolution for protocol: {}", protocol);
        if(protocol == Protocol.HTTP) {
        	return dc == DC.MDC ? oauthGWApiService.getGatewayPreference().getHttpMdcServicesUrl() : oauthGWApiService.getGatewayPreference().getHttpHdcServicesUrl();
        } else {
        	return dc == DC.MDC ? oauthGWApiService.getGatewayPreference().getGrpcMdcServicesUrl() : oauthGWApiService.getGatewayPreference().getGrpcHdcServicesUrl();
        }
    }
    
    /**
     * This method determines the domain to use based on the provided IP address and protocol.
     * 
     * @param ipAddress The IP address to use for domain selection.
     * @param protocol The protocol to be used (GRPC or HTTP).
     * @return The selected domain or null if no matching domain is found.
     */
    private static String selectDomain(String ipAddress, Protocol protocol) {
        if (ipAddress == null) {
            return null;
        }
        
        // Split colon-separated lists of IP prefixes into separate strings
        String[] mdcIpPrefixes = oauthGWApiService.getGatewayPreference().getMdcIpPrefixes().split(":");
        String[] hdcIpPrefixes = oauthGWApiService.getGatewayPreference().getHdcIpPrefixes().split(":");
        
        // Check if the IP address matches any of the MDC IP prefixes and return the appropriate domain based on the protocol
        for (String prefix : mdcIpPrefixes) {
            if (ipAddress.startsWith(prefix.trim())) {
                return protocol == Protocol.HTTP ? oauthGWApiService.getGatewayPreference().getHttpMdcServicesUrl() : oauthGWApiService.getGatewayPreference().getGrpcMdcServicesUrl();
            }
        }
        
        // Check if the IP address matches any of the HDC IP prefixes and return the appropriate domain based on the protocol
        for (String prefix : hdcIpPrefixes) {
            if (ipAddress.startsWith(prefix.trim())) {
                return protocol == Protocol.HTTP ? oauthGWApiService.getGatewayPreference().getHttpHdcServicesUrl() : oauthGWApiService.getGatewayPreference().getGrpcHdcServicesUrl();
            }
        }
        
        return null;
    }
    
    /**
     * This method returns the default domain based on the provided protocol.
     * 
     * @param protocol The protocol used (GRPC or HTTP).
     * @return The default domain corresponding to the protocol.
     */
    private static String getDefaultForProtocol(Protocol protocol) {
    	// The fallback is always the MDC URL for the protocol.
    	return protocol == Protocol.HTTP ? oauthGWApiService.getGatewayPreference().getHttpMdcServicesUrl() : oauthGWApiService.getGatewayPreference().getGrpcMdcServicesUrl();
    }
    
    /**
     * Extracts the host information from a gRPC URL.
     *
     * @param url The gRPC URL.
     * @return The host extracted from the URL.
     */
    public static String extractHostFromUrl(String url) {
        String[] splitIp = url.split(":");

        return splitIp[1].substring(2);
    }
    
    
    /**
     * Extracts the port from a URL, defaulting to 80 for http and 443 otherwise.
     *
     * @param url The URL.
     * @return The port extracted from the URL.
     */
    public static int extractPortFromUrl(String url) {
        String[] splitIp = url.split(":");
        return splitIp.length == 2 
                ? (splitIp[0].equals("http") ? 80 : 443) 
                : Integer.parseInt(splitIp[2]);
    }

}
