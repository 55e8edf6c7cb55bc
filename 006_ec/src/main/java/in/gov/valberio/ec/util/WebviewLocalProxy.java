/*
 * Runs a loopback-only HTTP proxy on port 8888 that sends every request on to one upstream proxy
 * named in ./conf/proxy.properties, and points the JVM's http and https proxy system properties at
 * it. startLocalProxyServer reads the upstream host, port and optional user name and password. It
 * stores the Base64 credentials in the shared static basicAuth, then builds a LittleProxy server
 * whose chain manager edits each request and names the upstream address. stopLocalProxyServer
 * clears the same properties and credentials and stops the server, and the static server field
 * makes repeated start or stop calls do nothing.
 */
package in.gov.valberio.ec.util;

import com.google.common.base.Strings;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.telemetry.TelemetryService;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Base64;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.littleshoot.proxy.ChainedProxyAdapter;
import org.littleshoot.proxy.HttpFilters;
import org.littleshoot.proxy.HttpFiltersAdapter;
import org.littleshoot.proxy.HttpFiltersSourceAdapter;
import org.littleshoot.proxy.HttpProxyServer;
import org.littleshoot.proxy.impl.DefaultHttpProxyServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebviewLocalProxy {
	private static final Logger LOGGER = LoggerFactory.getLogger(WebviewLocalProxy.class);
    /**
     * A non-null value means the proxy is running, and both start and stop check it first.
     */
    private static HttpProxyServer server;
    /**
     * Base64 of "user:password", read by the chain manager on every request; it stays null without
     * credentials and is reset on stop, and for example "u" and "p" give "dTpw".
     */
    public static String basicAuth;
    // Start Proxy Server
    public static void startLocalProxyServer() 
    {
        // A second start while running returns at once without re-reading the file.
        if (server != null) 
            return;
        
        Properties prop = getProperty();
        String proxyHost = prop.getProperty("custom.proxy.ip");
        String proxyPort = prop.getProperty("custom.port");
        String proxyUserName = prop.getProperty("custom.proxy.userName");
        String proxyUserPwd = prop.getProperty("custom.proxy.userpwd");
        
        // Without both host and port no server starts and no property is set; a non-numeric port
        // makes parseInt below throw NumberFormatException.
        boolean hasProxy = !StringUtils.isBlank(proxyHost) && !StringUtils.isBlank(proxyPort);
        boolean hasCredentials = StringUtils.isNotBlank(proxyUserName) && StringUtils.isNotBlank(proxyUserPwd);
        
        if(!hasProxy)
            return;
        
        // The lambda below captures this address, so every request is chained to this single
        // upstream.
        InetSocketAddress companyProxy = new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort));
        // Route HTTP(S) traffic through the local proxy
        System.setProperty("http.proxyHost", "localhost");
        // This port must match withPort(8888) below, or JVM traffic would miss the local server.
        System.setProperty("http.proxyPort", "8888");
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "8888");
        
        // Configure Java's HTTP proxy system properties
        if (hasCredentials) 
        {
            System.setProperty("http.proxyUser", proxyUserName);
            System.setProperty("http.proxyPassword", proxyUserPwd);
            System.setProperty("https.proxyUser", proxyUserName);
            System.setProperty("https.proxyPassword", proxyUserPwd);
            basicAuth = Base64.getEncoder().encodeToString((proxyUserName + ":" + proxyUserPwd).getBytes());
        }
        
        LOGGER.info("PROXY dependency location{}", DefaultHttpProxyServer.class.getProtectionDomain().getCodeSource().getLocation());
        
        // Only local clients are accepted, upstream connects time out after 30000 ms, and the
        // filter adapter passes requests through unchanged.
        server = DefaultHttpProxyServer.bootstrap()
                .withPort(8888)
                .withAllowLocalOnly(true)
                .withConnectTimeout(30000)
                .withFiltersSource(
                    new HttpFiltersSourceAdapter() 
                    {
                        @Override
                        public HttpFilters filterRequest(HttpRequest originalRequest, ChannelHandlerContext ctx) 
                        {
                            return new HttpFiltersAdapter(originalRequest, ctx);
                        }
                    }
                )
                .withChainProxyManager((httpRequest, chainedProxies, clientDetails) ->  {
                    String uri = httpRequest.getUri();
                    boolean isConnect = HttpMethod.CONNECT.equals(httpRequest.getMethod());
                    String[] parts = uri.split(":");
                    String ipPart = parts[0];
                    String portPart = parts.length > 1 ? ":" + parts[1] : "";
                    String hostname = ipPart;
                    
                    try 
                    {
                        // Only CONNECT targets are looked up, and for an IP literal getHostName
                        // tries a reverse lookup; hostname changes only when that returns a
                        // different string.
                        InetAddress inet = isConnect ? InetAddress.getByName(ipPart) : null;
                        String resolvedHost = inet != null ? inet.getHostName() : null;
                        if (resolvedHost != null && !resolvedHost.equals(ipPart)) 
                        {
                            hostname = resolvedHost;
                        }
                    } 
                    catch (UnknownHostException e) 
                    {
                        // On failure the target keeps its raw host, and the error goes to the log
                        // and telemetry.
                        LOGGER.warn("Host resolution failed for " + ipPart + ", forwarding as-is.");
                        TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_118.getErrorCode());
                    }

                    // Non-CONNECT requests keep their full URI; a CONNECT becomes the resolved
                    // name plus the original port.
                    String rewritten = isConnect ? hostname + portPart : uri;
                    
                    // The header is added only when credentials were configured.
                    if (!Strings.isNullOrEmpty(basicAuth)) 
                    {
                        httpRequest.headers().add("Proxy-Authorization", "Basic " + basicAuth);
                    }
                    httpRequest.headers().add("Proxy-Connection", "Keep-Alive");
                    httpRequest.headers().set("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/98.0.4758.102 Safari/537.36 ECMP");
                    // Host is set to the rewritten target for CONNECT requests only.
                    if (isConnect)
                        httpRequest.headers().set("Host", rewritten);
                    
            		// setUri runs only when resolution changed the target, which never happens for
            		// non-CONNECT requests.
            		if (!rewritten.equals(uri)) 
            		{
            			LOGGER.info("Rewriting CONNECT target: " + uri + " -> " + rewritten);
            			httpRequest.setUri(rewritten);
            		}

            		LOGGER.info("Outgoing CONNECT: " + httpRequest.getUri());
                    
                    chainedProxies.add(new ChainedProxyAdapter() 
                    {
                        @Override
                        public InetSocketAddress getChainedProxyAddress() 
                        {
                            return companyProxy;
                        }
                    });
                }).start();
    }

    // Stop Proxy Server
    public static void stopLocalProxyServer()
    {
        // Stop without a running server does nothing.
        if (server == null)
            return;
        // Clean up properties
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("http.proxyUser");
        System.clearProperty("http.proxyPassword");
        System.clearProperty("https.proxyUser");
        System.clearProperty("https.proxyPassword");
        basicAuth = null;
        // Stop server
        server.stop();
        // Clearing the field lets a later startLocalProxyServer build a new server.
        server = null;
    }
    
    private static Properties getProperty() 
    {
        Properties prop = new Properties();
        // The relative path is resolved against the process working directory.
        try (FileInputStream fis = new FileInputStream("./conf/proxy.properties")) {
            prop.load(fis);
        }
        catch(IOException ex) 
        {
            LOGGER.warn("Failed to load Proxy properties");
            TelemetryService.getTelemetryServiceInstance().postLogData(ex, ErrorCodes.UC_GEN_118.getErrorCode());
        }
        return prop;
    }
}
