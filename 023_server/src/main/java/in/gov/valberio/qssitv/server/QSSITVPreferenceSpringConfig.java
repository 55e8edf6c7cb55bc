package in.gov.valberio.qssitv.server;

import in.gov.valberio.ec.icas.preference.PreferencesPostProcessor;

import java.io.File;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;

/**
 * Provides the preferences post-processor; imported by the main configuration.
 */
@Configuration
public class QSSITVPreferenceSpringConfig {

	@Bean
	public PreferencesPostProcessor preferencesPostProcessor() {
		// No preference files are read. Saved values live in conf/saved.dat, relative to the
		// working directory.
		final Resource[] locations = new Resource[0];
		final PreferencesPostProcessor ppp = new PreferencesPostProcessor();
		ppp.setLocations(locations);
		ppp.setSavedDatLocation(new File("./conf/saved.dat"));
		return ppp;
	}
}
