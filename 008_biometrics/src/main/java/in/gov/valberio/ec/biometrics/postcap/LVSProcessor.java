/*
 * Sends one captured sample to the local verification service and returns the service's verdict
 * for a user id and auth type, turning any failure into false.
 */
package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.lvs.model.FingerprintSample;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LVSProcessor implements ILVSProcessor{
    
    private static final Logger LOGGER = LoggerFactory.getLogger(LVSProcessor.class);
    private final CapturedImage capImg;
    private BiometricPosition bioPos;

    public LVSProcessor(CapturedImage capim, BiometricPosition bioPos) {
        this.capImg = capim;
        this.bioPos = bioPos;
    }

    @Override
    public boolean verify(String userId, String authtype) {
        try {
            ILocalVerificationService lvs = LVSLocator.instance();
            ArrayList<FingerprintSample> finsam = new ArrayList<FingerprintSample>();
            FingerprintSample sample = new FingerprintSample();
            sample.setBioPos(bioPos);
            // Only the original image data is sent, as a one-element list tagged with the stored
            // position.
            sample.setSampleData(capImg.getOriginalData());
            finsam.add(sample);
            // When the service cannot be reached, instance returns null and this call throws
            // NullPointerException, which the catch below logs and turns into false like any other
            // error.
            return lvs.verifyUser(userId, finsam, true, authtype);
        } catch (Exception e) {
            LOGGER.error("", e);
            return false;
        }
    }
}
