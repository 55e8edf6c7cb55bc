/*
 * Runs a startup gate once the bean container has set its properties. It requires an LVS locator
 * that returns something, then loads the credential resource into the onboarding admin service,
 * and it ends the process if either step fails. Both setters must have run first, because
 * afterPropertiesSet reads the service and the resource without null checks. A failed LVS lookup
 * or a failed load shows a localized error box before exiting with status 1, while an exception
 * from the locator's constructor exits with status -1 and shows nothing.
 */
package in.gov.valberio.ec.ui.login;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysLogin;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

public class UserCredentialsLoader implements InitializingBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserCredentialsLoader.class);
    private IOnboardingAdminService onboardingAdminService;
    private Resource credDataLoc;

    public void setOnboardingAdminService(IOnboardingAdminService onboardingAdminService) {
        this.onboardingAdminService = onboardingAdminService;
    }

    public void setUserCredentialsData(Resource dataLoc) {
        this.credDataLoc = dataLoc;
    }

    /**
     * Checks that the LVS is available and loads the user credentials, exiting on failure.
     */
    public void afterPropertiesSet() {

        LVSLocator lvsLocator = null;

        try {
            lvsLocator = new LVSLocator();

        } catch (Exception e) {
            System.exit(-1);
        }

        if (lvsLocator.get() == null) {
            L10nOptionPaneBuilder.getInstance().showError(MsgKeysLogin.STARTUP_NOLVS, null);
            System.exit(1);
        }

        try {

            // The resource is passed on as a URL, so a resource that cannot give one also ends up
            // in the catch below, just like a load failure.
            onboardingAdminService.load(credDataLoc.getURL(), true);
        } catch (Exception e) {

            LOGGER.warn("", e);
            L10nOptionPaneBuilder.getInstance().showError(MsgKeysLogin.STARTUP_BADCRED, null);
            System.exit(1);
        }
    }
}
