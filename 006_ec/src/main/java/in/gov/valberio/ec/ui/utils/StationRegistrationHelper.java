/*
 * Uploads station registration data. It Base64-encodes the public key of a new CIDR encryptor and
 * passes it, together with the machine's unique ID, to the native fetch call. The string that
 * fetch returns is posted as a JSON request through the supplied API service. One instance is
 * created lazily by getInstance and kept in a public static field.
 */
package in.gov.valberio.ec.ui.utils;

import in.gov.valberio.ec.ecmpapi.CIDREncryptorImpl;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.json.StationRegistrationHelperRequest;
import in.gov.valberio.ec.service.machineidentity.MachineIdentityFactory;
import in.gov.valberio.swing.notify.AlwaysOnTopOptionPane;

import java.time.Duration;
import java.time.Instant;

import javax.swing.JOptionPane;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StationRegistrationHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(StationRegistrationHelper.class);

    /**
     * Public and assignable, so other code can replace or clear it; getInstance creates a new
     * instance whenever it finds null.
     */
    public static StationRegistrationHelper stationRegistrationHelper;

    public static StationRegistrationHelper getInstance() {
        if (null == stationRegistrationHelper)
            stationRegistrationHelper = new StationRegistrationHelper();
        return stationRegistrationHelper;
    }

    public void updateStationRegistrationHelperInfo(EcmpApiService ecmpApiService) {
        try {
            CIDREncryptorImpl cidrEncryptor = new CIDREncryptorImpl();
            byte[] encodedPublicKey = Base64.encode(cidrEncryptor.getPublicKey());
            String uniqueMachineId = MachineIdentityFactory.getIdentity().getUniqueMachineId();
            Instant start = Instant.now();
            String res = StationRegistrationInfoHelper.INSTANCE.fetch(new String(encodedPublicKey), uniqueMachineId);
            StationRegistrationHelperRequest stationRegistrationHelperRequest =
                    new StationRegistrationHelperRequest(res);
            stationRegistrationHelperRequest.addHeader("Content-Type", "application/json");
            ecmpApiService.doPostStationRegistrationHelperInfo(stationRegistrationHelperRequest);
            // Timed from just before fetch to just after the post, so the logged duration also
            // includes the upload.
            Duration duration = Duration.between(start, Instant.now());
            LOGGER.info("Response from fetch took " + duration);
        } catch (UnsatisfiedLinkError e) {
            AlwaysOnTopOptionPane.create()
                    .messageType(JOptionPane.INFORMATION_MESSAGE)
                    .optionType(JOptionPane.DEFAULT_OPTION)
                    .message("The application is tampered. Cannot proceed. Please re install the application.")
                    .title("Aadhaar")
                    .winIcon("res/images/frame_icon.png")
                    .show();
            System.exit(0);
        } catch (Exception e) {
            LOGGER.error("Could not upload station registration info", e);
        }
    }
}
