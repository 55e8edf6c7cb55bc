/*
 * Verifies each application library jar in the working directory's lib folder by handing it to
 * JarVerifierService, stopping at the first failure.
 */
package in.gov.valberio.ec.security.impl;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JarIntegrityCheck {
	
	private final static Logger LOGGER = LoggerFactory.getLogger(JarIntegrityCheck.class);

	String currWorkDir = System.getProperty("user.dir");

    /**
     * Listed once, at construction, keeping only names that start with "in.gov.valberio". The
     * array is null when the folder is missing or cannot be read.
     */
    File[] files = new File(currWorkDir+File.separator+ "lib").listFiles((dir, name) -> name.startsWith("in.gov.valberio"));

	public boolean verifyJar(String applicationVersion){
    	if (files == null) {
    		LOGGER.error("Unable to list application libraries for verification");
    		return false;
    	}
    	boolean jarVerificationStatus = true;
    	for (File jar : files) {
    		// Passing false forces a real signature check for every jar.
    		if (!JarVerifierService.selfIntegrityChecking(jar, false)) {
    			LOGGER.error("Jar verification failed for " + jar.getName());
    			jarVerificationStatus = false;
    			break;
    		}
    	}
		return jarVerificationStatus;
    }

 
}
