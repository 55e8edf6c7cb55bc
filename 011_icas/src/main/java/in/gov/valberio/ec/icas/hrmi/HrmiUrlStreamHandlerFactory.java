/*
 * Sets itself as the JVM-wide URL stream handler factory when the class is initialized, so that
 * URLs with the hrmi scheme can be created. URL allows only one such factory per JVM, and a second
 * attempt throws an Error that is logged here. Only hrmi gets a handler; returning null for other
 * schemes leaves the platform's default handlers in use.
 */
package in.gov.valberio.ec.icas.hrmi;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HrmiUrlStreamHandlerFactory implements URLStreamHandlerFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(HrmiUrlStreamHandlerFactory.class);

    static {
        LOGGER.debug("setting url stream handler factory");

        try {
            URL.setURLStreamHandlerFactory(new HrmiUrlStreamHandlerFactory());
        } catch (Error err) {
            LOGGER.error("unable to set url stream handler factory", err);
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {

        LOGGER.debug("requesting stream for protocol: " + protocol);

        if (StringUtils.equalsIgnoreCase(protocol, "hrmi")) {
            // The handler only makes the URL accepted; HrmiConnectionFactory opens the connection
            // itself.
            return new HrmiUrlStreamHandler();
        }

        return null;
    }
}
