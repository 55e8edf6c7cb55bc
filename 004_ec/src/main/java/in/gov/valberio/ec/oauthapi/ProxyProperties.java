/*
 * Loads proxy settings from ./conf/proxy.properties, resolved against the working directory, into
 * the shared static props each time an instance is constructed.
 */
package in.gov.valberio.ec.oauthapi;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyProperties {

    public static Properties props;
    private static final Logger LOGGER = LoggerFactory.getLogger(ProxyProperties.class);
    /**
     * props is replaced with an empty Properties before reading. After a read failure it stays
     * empty, so every lookup returns null and ProxyConfiguration treats the proxy as unset. The
     * failure is logged and posted to telemetry with code UC_GEN_118.
     */
    public ProxyProperties()  {
        props = new Properties();
        try (FileInputStream fis = new FileInputStream("./conf/proxy.properties")) {
            props.load(fis);
        } catch (IOException e) {
            LOGGER.error("Error reading proxy configuration", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_118.getErrorCode());
        }
    }
}
