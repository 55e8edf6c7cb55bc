package in.gov.valberio.qssitv.server;

import in.gov.valberio.ec.icas.preference.PreferencesPostProcessor;

import java.io.File;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * Provides the preferences post-processor; imported by the main configuration.
 */
@Configuration
public class QSSITVPreferenceSpringConfig {

	@Bean
	public PreferencesPostProcessor preferencesPostProcessor() {
		// The clients' application preferences, for the ECMP services URL of the LVS's authentication
		// at the central server. Saved values live in conf/saved.dat, relative to the working directory.
		final Resource[] locations = { new ClassPathResource("res/icas/prefs/application.properties") };
		final PreferencesPostProcessor ppp = new PreferencesPostProcessor();
		ppp.setLocations(locations);
		ppp.setSavedDatLocation(new File("./conf/saved.dat"));
		return ppp;
	}
}
