/*
 * A DBCP BasicDataSource whose username and password setters take their values from the user and
 * pass keys of password.properties, which is loaded once when the class loads. The URL setter only
 * delegates to the pool.
 */
package in.gov.valberio.ec.db;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DerbyDataSource extends BasicDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(DerbyDataSource.class);
    private static final Properties LOCALE_OPTIONS = new Properties();

    static {
        // If password.properties cannot be read, the failure is logged at info level, and both
        // setters then pass null to the pool.
        ClassLoader cl = RuntimeDBSpringConfig.class.getClassLoader();
        InputStream input = cl.getResourceAsStream("password.properties");
        try {
            LOCALE_OPTIONS.load(input);
            input.close();
        } catch(Exception exep) {
            LOGGER.info("unable to load locale options", exep);
        }
    }

    @Override
    public synchronized void setUrl(final String url) {
        super.setUrl(url);
    }

    // The given value is ignored; credentials always come from password.properties.
    @Override
    public void setPassword(String password) {
        password = LOCALE_OPTIONS.getProperty("pass");
        super.setPassword(password);
    }

    // The given value is ignored; credentials always come from password.properties.
    @Override
    public void setUsername(String username) {
        username = LOCALE_OPTIONS.getProperty("user");
        super.setUsername(username);
    }
}
