/*
 * Declares the Spring beans for the two embedded, encrypted Derby databases, registrar and
 * runtime: a pooled DerbyDataSource and a DataSourceTransactionManager for each, plus the
 * DerbyDBService that starts the network server. The boot password in both URLs comes from
 * password.properties, which is read once when the class loads, and RuntimeDBSpringConfig is
 * imported alongside.
 */
package in.gov.valberio.ec.db;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

@Configuration
@Import(RuntimeDBSpringConfig.class)
public class DBSpringConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(DBSpringConfig.class);
    private static final Properties LOCALE_OPTIONS = new Properties();
    
    static {
        // Reads password.properties from the classpath. If the file is missing or unreadable, the
        // exception is only logged at info level and LOCALE_OPTIONS stays empty, so
        // getProperty("bootPassword") below yields null.
        ClassLoader cl = RuntimeDBSpringConfig.class.getClassLoader();
        InputStream input = cl.getResourceAsStream("password.properties");
        try {
            LOCALE_OPTIONS.load(input);
            input.close();
        } catch(Exception exep) {
            LOGGER.info("unable to load locale options", exep);
        }
    }

    @Bean
    DerbyDBService derbyDBService() {
        return new DerbyDBService();
    }

    /**
     * destroyMethod close shuts the DBCP pool's connections when the Spring context closes.
     */
    @Bean(name = "ds.registrar", destroyMethod="close")
    DerbyDataSource registrarDataSource() {
        DerbyDataSource dds = new DerbyDataSource();
        dds.setDriverClassName("org.apache.derby.jdbc.EmbeddedDriver");
        // Derby needs the boot password in the URL to open an encrypted database; the name
        // "registrar" resolves under derby.system.home. create=true makes a new machine's first
        // connection create the (encrypted) database; CreateTablesFromDDL then adds its tables.
        dds.setUrl("jdbc:derby:registrar;create=true;dataEncryption=true;encryptionAlgorithm=AES/CBC/NoPadding;bootPassword=" + LOCALE_OPTIONS.getProperty("bootPassword"));
        return dds;
    }

    @Bean(name = "tm.registrar")
    DataSourceTransactionManager registrarTransactionManager() {
        // Inside a @Configuration class Spring intercepts this call and returns the ds.registrar
        // singleton, so the transaction manager shares the one pool that other users get.
        return new DataSourceTransactionManager(registrarDataSource());
    }

    @Bean(name = "ds.runtime", destroyMethod="close")
    DerbyDataSource runtimeDataSource() {
        DerbyDataSource dds = new DerbyDataSource();
        dds.setDriverClassName("org.apache.derby.jdbc.EmbeddedDriver");
        dds.setUrl("jdbc:derby:runtime;create=true;dataEncryption=true;encryptionAlgorithm=AES/CBC/NoPadding;bootPassword=" + LOCALE_OPTIONS.getProperty("bootPassword"));
        return dds;
    }

    @Bean(name = "tm.runtime")
    DataSourceTransactionManager runtimeTransactionManager() {
        return new DataSourceTransactionManager(runtimeDataSource());
    }
}
