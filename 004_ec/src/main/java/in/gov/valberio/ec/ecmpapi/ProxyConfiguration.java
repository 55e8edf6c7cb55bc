/*
 * Reads a proxy host, port and optional login from a properties file and sets them on an Apache
 * HttpClient as its default route proxy. If the file is missing or unreadable, only a warning is
 * logged; every property then reads as null and the client is left unchanged. Credentials are
 * registered only when both user name and password are non-blank, scoped to the proxy's own host
 * and port.
 */
package in.gov.valberio.ec.ecmpapi;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proxy configuration.
 */
public class ProxyConfiguration {
	private static final Logger LOGGER = LoggerFactory.getLogger(ProxyConfiguration.class);

	/**
	 * Initialize proxy.
	 * @param client
	 *            DefaultHttpClient instance
	 */
	public static void initialize(final DefaultHttpClient client) {
		Properties proxyProps = new Properties();
		// The relative path resolves against the process working directory, not the classpath.
		try (FileInputStream fis = new FileInputStream(new File("./conf/proxy.properties"))) {
			proxyProps.load(fis);
		} catch (Exception e) {
			LOGGER.warn("Failed to load Proxy properties");
		}
		String proxy = proxyProps.getProperty("custom.proxy.ip");
		String port = proxyProps.getProperty("custom.port");
		String proxyUserName = proxyProps.getProperty("custom.proxy.userName");
		String proxyUserPwd = proxyProps.getProperty("custom.proxy.userpwd");
		if (StringUtils.isBlank(proxy) == false && StringUtils.isBlank(port) == false) {
			// A proxy already set on the client is kept, so a second call to initialize changes
			// nothing.
			if (client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY) == null) {
				// Integer.parseInt throws NumberFormatException for a non-numeric port such as
				// "80a", and it is not caught here.
				HttpHost proxyHost = new HttpHost(proxy.trim(), Integer.parseInt(port.trim()));
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				if (StringUtils.isBlank(proxyUserName) == false
						&& StringUtils.isBlank(proxyUserPwd) == false) {
					// The user name is trimmed but the password is passed exactly as read.
					Credentials credentials = new UsernamePasswordCredentials(proxyUserName.trim(), proxyUserPwd);
					AuthScope authScope = new AuthScope(proxy.trim(), Integer.parseInt(port.trim()));
					CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
					credentialsProvider.setCredentials(authScope, credentials);
					client.setCredentialsProvider(credentialsProvider);
				}
			}
		}
	}
}
