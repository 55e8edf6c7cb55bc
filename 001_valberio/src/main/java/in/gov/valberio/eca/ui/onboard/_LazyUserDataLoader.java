/*
 * Fills a user row's onboarding status and registration result from a local verification service
 * located once, at construction.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.lvs.spi.ILocalVerificationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class _LazyUserDataLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(_LazyUserDataLoader.class);

    private ILocalVerificationService lvs = null;

    /**
     * If locating fails, the error is logged and lvs stays null, so every updateLvsData call then
     * fails inside its try and returns false.
     */
    public _LazyUserDataLoader() {
        try {
            lvs = LVSLocator.instance();
        } catch (Exception exep) {
            LOGGER.error("unable to locate lvs", exep);
        }
    }

    /**
     * Returns true only when both lookups finish without an exception. A null status becomes
     * NOT_BOARDED. On any failure, utd still receives NOT_BOARDED and a null result.
     */
    public boolean updateLvsData(UserTableData utd) {
        boolean result = true;
        OnBoardingStatus status = OnBoardingStatus.NOT_BOARDED;
        RegistrationResult rrs = null;
        try {
            status = lvs.getStatus(utd.getUid());
            status = status == null ? OnBoardingStatus.NOT_BOARDED : status;
            rrs = lvs.getRegistrationResult(utd.getUid());
        } catch (Exception exep) {
            LOGGER.error("while loading lvs data", exep);
            status = OnBoardingStatus.NOT_BOARDED;
            result = false;
        }
        utd.setRegistrationResult(rrs);
        utd.setOnboardStatus(status);
        return result;
    }

}
