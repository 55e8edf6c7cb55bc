/*
 * Applies an optional outbound proxy, read from ProxyProperties.props, to Apache HttpClient
 * builders and gRPC Netty channel builders, and can also render it as a proxy URL. All three
 * methods read the same four keys. A proxy is used only when host and port are both non-blank, and
 * credentials only when user name and password are both non-blank. ProxyProperties must be
 * constructed first, because props is assigned only in its constructor.
 */
package in.gov.valberio.ec.oauthapi;

import io.grpc.HttpConnectProxiedSocketAddress;
import io.grpc.netty.NettyChannelBuilder;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyConfiguration {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProxyConfiguration.class);

     /**
      * Host and port are trimmed. A non-numeric port makes Integer.parseInt throw
      * NumberFormatException to the caller.
      */
     public static void initialize(HttpClientBuilder clientBuilder) {
        String proxy = ProxyProperties.props.getProperty("custom.proxy.ip");
        String port = ProxyProperties.props.getProperty("custom.port");

        String proxyUserName = ProxyProperties.props.getProperty("custom.proxy.userName");
        String proxyUserPwd = ProxyProperties.props.getProperty("custom.proxy.userpwd");

        if (!StringUtils.isBlank(proxy) && !StringUtils.isBlank(port)) {
            HttpHost proxyHost = null;
            proxyHost = new HttpHost(proxy.trim(), Integer.parseInt(port.trim()));
            clientBuilder.setProxy(proxyHost);


            if (!StringUtils.isBlank(proxyUserName) && !StringUtils.isBlank(proxyUserPwd)) {
                Credentials credentials = new UsernamePasswordCredentials(proxyUserName.trim(), proxyUserPwd.trim());
                // The credentials are scoped to the proxy's own host and port, so the provider
                // offers them only when talking to the proxy.
                AuthScope authScope = new AuthScope(proxy.trim(), Integer.parseInt(port.trim()));
                CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                credentialsProvider.setCredentials(authScope, credentials);
                clientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }
        }
    }

    /**
     * Installs a ProxyDetector that gRPC calls for each target address. The port is parsed inside
     * the lambda, so a non-numeric port fails when a connection is made, not when this method
     * runs.
     */
    public static NettyChannelBuilder initialize(NettyChannelBuilder builder) {
        final String proxyHost = ProxyProperties.props.getProperty("custom.proxy.ip");
        final String proxyPort = ProxyProperties.props.getProperty("custom.port");
        final String proxyUserName = ProxyProperties.props.getProperty("custom.proxy.userName");
        final String proxyUserPwd = ProxyProperties.props.getProperty("custom.proxy.userpwd");

        boolean useProxy = !StringUtils.isBlank(proxyHost) && !StringUtils.isBlank(proxyPort);

        if (useProxy) {
            LOGGER.info("[gRPC] Using proxy: " + proxyHost + ":" + proxyPort);
            builder.proxyDetector(address -> {
                // Any address that is not an InetSocketAddress gets null, which means a direct
                // connection.
                if (address instanceof InetSocketAddress) {
                    InetSocketAddress target = (InetSocketAddress) address;
                    HttpConnectProxiedSocketAddress.Builder pb = HttpConnectProxiedSocketAddress.newBuilder()
                            .setProxyAddress(new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort)))
                            .setTargetAddress(target);

                    if (StringUtils.isNotBlank(proxyUserName) && StringUtils.isNotBlank(proxyUserPwd)) {
                        pb.setUsername(proxyUserName).setPassword(proxyUserPwd);
                        LOGGER.info("[gRPC] Proxy authentication set for user: " + proxyUserName);
                    }

                    LOGGER.info("[gRPC] ProxyDetector invoked for target: " + target);
                    return pb.build();
                }
                return null;
            });
        } else {
            // A detector that returns null for every address replaces gRPC's default detector, so
            // channels connect directly.
            LOGGER.info("[gRPC] No proxy configured \u2014 using direct connection");
            builder.proxyDetector(addr -> null); // Ensures proxyDetector is always initialized
        }

        return builder;
    }


    public static String getProxyUrl(){
        String host = ProxyProperties.props.getProperty("custom.proxy.ip");
            String port = ProxyProperties.props.getProperty("custom.port");
            String user = ProxyProperties.props.getProperty("custom.proxy.userName");
            String pass = ProxyProperties.props.getProperty("custom.proxy.userpwd");

            if (!StringUtils.isBlank(host) && !StringUtils.isBlank(port)) {
                StringBuilder proxyUrl = new StringBuilder("http://");

                // Append user info if present
                try {
                    // Both values are encoded before anything is appended. If encoding throws, no
                    // partial credentials are written and the URL continues with host and port
                    // alone.
                    if (StringUtils.isNotBlank(user) && StringUtils.isNotBlank(pass)) {
                        String encodedUser = URLEncoder.encode(user.trim(), StandardCharsets.UTF_8.name());
                        String encodedPass = URLEncoder.encode(pass.trim(), StandardCharsets.UTF_8.name());
                        proxyUrl.append(encodedUser)
                                .append(":")
                                .append(encodedPass)
                                .append("@");
                    }
                } catch (Exception e) {
                    LOGGER.error("Error encoding proxy credentials", e);
                }

                // Append host:port
                proxyUrl.append(host.trim()).append(":").append(port.trim());
                return proxyUrl.toString();
            }
            return null;

    }
}
