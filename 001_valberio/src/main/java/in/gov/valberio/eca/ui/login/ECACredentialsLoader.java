/*
 * Runs at startup and ends the application if a local verification service cannot be found or the
 * operator credentials cannot be loaded. Spring injects the resource and the onboarding admin
 * service through the setters, then calls afterPropertiesSet. That method first checks the service
 * and only then loads the credentials file through the admin service. Each failure ends in
 * System.exit.
 */
package in.gov.valberio.eca.ui.login;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.swing.notify.AlwaysOnTopOptionPane;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

public class ECACredentialsLoader implements InitializingBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(ECACredentialsLoader.class);
    private Resource credDataLoc;
    private IOnboardingAdminService onboardingAdminService;

    public void setUserCredentialsData(Resource dataLoc) {
        this.credDataLoc = dataLoc;
    }

    public void setOnboardingAdminService(IOnboardingAdminService onboardingAdminService) {
        this.onboardingAdminService = onboardingAdminService;
    }

	/**
	 * A missing resource or service shows up as an exception in the load step, so it also ends in
	 * the fatal dialog and exit.
	 */
	public void afterPropertiesSet() {
		LVSLocator lvsLocator = null;

		try {
			lvsLocator = new LVSLocator();
		} catch (Exception e) {
			// If building the locator throws, the process exits with status -1 with no message or
			// log entry.
			System.exit(-1);
		}
		
		// A null from get() means no service was found; the exit runs after the error dialog.
		if(lvsLocator.get() == null) { //cannot locate local verification service
			String msg = "The Local Verification Service is not accessible. This application will now terminate.";
			AlwaysOnTopOptionPane.create().
	            messageType(JOptionPane.ERROR_MESSAGE).
	            optionType(JOptionPane.DEFAULT_OPTION).
	            message(msg).
	            title("Aadhaar").
	            winIcon("res/images/frame_icon.png").
	            show();
	        
	        System.exit(1);
		}
		
        try {
            // Exceptions from both getURL() and load() land in the catch below.
            this.onboardingAdminService.load(this.credDataLoc.getURL(), true);
        } catch (Exception e) {
            // The log message is empty, so the stack trace carries all the detail.
            LOGGER.error("", e);

            AlwaysOnTopOptionPane.create().
            messageType(JOptionPane.ERROR_MESSAGE).
            optionType(JOptionPane.DEFAULT_OPTION).
            message("Fatal error loading user credentials. Detailed message is: " + e.getMessage() + "\n" +
             "This application will now terminate.").
            title("Aadhaar").
            winIcon("res/images/frame_icon.png").
            show();
            
            System.exit(1);
        }		
	} 	
}
