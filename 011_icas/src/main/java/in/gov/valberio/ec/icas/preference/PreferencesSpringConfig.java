/*
 * Declares the Spring bean for the preferences post-processor. It gives the bean three classpath
 * property files to load, in the listed order, and three data file locations. The data file paths
 * are relative, so they resolve against the process working directory rather than the classpath.
 */
package in.gov.valberio.ec.icas.preference;

import java.io.File;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

@Configuration
public class PreferencesSpringConfig {
    
    @Bean
    public PreferencesPostProcessor preferencesPostProcessor() {
        // The list order is the order the files are handed over, so adding a file means adding an
        // entry here.
        Resource[] locations = { 
            new ClassPathResource("res/icas/prefs/application.properties"),
            new ClassPathResource("res/icas/prefs/print.properties"),
            new ClassPathResource("res/icas/prefs/gps.properties"),
        };
        
        PreferencesPostProcessor ppp = new PreferencesPostProcessor();
        ppp.setLocations(locations);
        
        ppp.setSavedDatLocation(new File("./conf/saved.dat"));
        ppp.setDisclosureDatLocation(new File("./bin/disclosed.dat"));
        ppp.setMissingEidLocation(new File("./data/stationData.txt"));
        
        return ppp;
        
    }
}
