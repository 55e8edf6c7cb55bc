/*
 * Loads a list of Apache Commons Configuration objects from the resource locations set before
 * Spring initialises the bean. Each location becomes a properties or XML configuration according
 * to its file extension, in the given order. Other files are ignored, and files that fail to load
 * are logged and skipped, so the list can be shorter than the locations. Code in the same package
 * reads the list through getConfigurations.
 */
package in.gov.valberio.ec.icas.preference;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

/**
 * This is an application preferences provider.
 **/
public class PreferencesProvider implements InitializingBean {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(PreferencesProvider.class);
    
    /**
     * Null or empty means no configurations at all; setLocations must be called before
     * afterPropertiesSet runs.
     */
    private Resource[] confLocations;
    private List<Configuration> confList;

    /**
     * Sets the configuration resources to be loaded
     */
    public void setLocations(Resource[] locations) {
        confLocations = locations;
    }
    
    @Override
    public void afterPropertiesSet() {
        // Created before the emptiness check, so after initialisation getConfigurations returns an
        // empty list rather than null, even with no locations.
        confList = new ArrayList<Configuration>();
        
        if (ArrayUtils.isEmpty(confLocations)) { 
            LOGGER.warn("no preferences location specified");
            return;
        }
        for (Resource loc : confLocations) {
            // Lower-casing lets names like APP.PROPERTIES or Print.XML match the extension checks.
            String fileName = loc.getFilename().toLowerCase();
            try {
                if (fileName.endsWith(".properties")) {
                    PropertiesConfiguration config = new PropertiesConfiguration(loc.getURL());
                    confList.add(config);
                    LOGGER.debug("properties configuration from " + loc.getURL());
                }
                
                if (fileName.endsWith(".xml")) {
                    XMLConfiguration config = new XMLConfiguration(loc.getURL());
                    confList.add(config);
                    LOGGER.debug("xml configuration from " + loc.getURL());
                }
            } catch (Exception exep) {
                LOGGER.error("unable to load configuration from " + loc.toString(), exep);
            }
        }
        LOGGER.debug("configuration loading complete");
    }
    
    /**
     * Returns the internal list itself, and null if called before afterPropertiesSet.
     */
    List<Configuration> getConfigurations() {
        return confList;
    }
    
}
