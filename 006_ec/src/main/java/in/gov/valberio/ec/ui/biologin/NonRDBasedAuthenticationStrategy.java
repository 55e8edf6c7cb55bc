/*
 * Authenticates a user by sending a captured fingerprint or iris image directly to the enrollment
 * service's bioAuth call. authenticate builds the request from the view: the OAuth token data
 * supplies the user, session and transaction ids, and the view's chosen auth type decides which
 * capture field supplies the image. The image bytes are encrypted, then Base64-encoded into the
 * request. The operator flag goes both to the service call and to the message getters.
 */
package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.bioauth.BioAuthTokenData;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

public class NonRDBasedAuthenticationStrategy implements BioAuthenticationStrategy {

    private final EnrollmentService enrollmentService;
    /**
     * When true, the call runs as an operator and both messages send the user back to the browser;
     * when false, both messages are empty strings.
     */
    private final boolean isOperator;
    private final BioLoginViewPeer view;

    public NonRDBasedAuthenticationStrategy(EnrollmentService enrollmentService,
                                            boolean isOperator, BioLoginViewPeer view) {
        this.enrollmentService = enrollmentService;
        this.isOperator = isOperator;
        this.view = view;
    }

    @Override
    public BioAuthResponse authenticate() throws OnlineGatewayException {
        AuthWrapperRequest request = prepareAuthRequest();
        return enrollmentService.bioAuth(request, isOperator);
    }

    @Override
    public String getSuccessMessage() {
        return isOperator ? "Authentication successful. "
        		+ "Please go back to the browser window to provide OTP." : "";
    }

    @Override
    public String getFailureMessage() {
        return isOperator ? "Authentication failed. "
                + "Please go back to the browser window and refresh the page to try again."
                : "";
    }

    private AuthWrapperRequest prepareAuthRequest() {
        AuthWrapperRequest request = new AuthWrapperRequest();
        BioAuthTokenData bioAuthTokenData = view.getTokenData();
        request.setUid(bioAuthTokenData.getUser_id());
        request.setOauthSessionId(bioAuthTokenData.getSessionId());
        request.setOauthTxnId(bioAuthTokenData.getTxn());
        byte[] data = null;
        // A finger selection reads the finger field and tags the request FIR; any other selection
        // uses the iris field and IIR.
        if (view.authTypeIsFinger()) {
            data = view.fingerField.getCaptureAttempt().getImage().getOriginalData();
            // The bytes are read before the capture attempt is deleted.
            view.fingerField.getCaptureAttempt().delete();
            request.setBiometricType(BiometricType.FIR);
        } else {
            data = view.irisField.getCaptureAttempt().getImage().getOriginalData();
            view.irisField.getCaptureAttempt().delete();
            request.setBiometricType(BiometricType.IIR);
        }
        
        // The buffer is sized to the image length.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		try {
			baos.write(data);
		} catch (IOException e) {
			// The checked IOException from write is rethrown unchecked, so authenticate still
			// declares only OnlineGatewayException.
			throw new RuntimeException(e);
		}
		
		byte[] encData = RequestEncryptionHelper.encryptRequest(baos, null);
        request.setBiometricData(Base64.getEncoder().encodeToString(encData));
        return request;
    }
}
