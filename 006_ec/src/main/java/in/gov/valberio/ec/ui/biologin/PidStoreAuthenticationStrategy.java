/*
 * Reports a biometric collection outcome without calling any service. authenticate builds a
 * response locally and sets its status from the view's isRDBasedUpdate flag. The message getters
 * return fixed text asking the user to proceed or retry.
 */
package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;

public class PidStoreAuthenticationStrategy implements BioAuthenticationStrategy {

    private final BioLoginViewPeer view;
    /**
     * Used only to tag the client exception raised when building the response fails.
     */
    private final String transactionId;

    public PidStoreAuthenticationStrategy(BioLoginViewPeer view, String transactionId) {
        this.view = view;
        this.transactionId = transactionId;
    }

    @Override
    public BioAuthResponse authenticate() throws OnlineGatewayException {

        BioAuthResponse bioAuthResponse = new BioAuthResponse();
        try {
            // When the flag is false, the response comes back with no status set rather than a
            // failure status.
            if(view.isRDBasedUpdate)
                bioAuthResponse.setStatus("SUCCESS");

        } catch (Exception e) {
            // Any exception here becomes a client error with code UC_GEN_148, tied to this
            // transaction.
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_148,
                    transactionId, e);
        }
        return bioAuthResponse;
    }

    @Override
    public String getSuccessMessage() {
        return "Biometric collect successful. Please click on next button to proceed.";
    }

    @Override
    public String getFailureMessage() {
        return "Biometric collect failed. Please try again.";
    }

    private AuthParamType getAuthType(UserType type) {
        if (UserType.OPERATOR.equals(type))
            return AuthParamType.OPERATOR;
        else if ( UserType.RESIDENT.equals(type))
            return AuthParamType.RESIDENT;
        else
            return AuthParamType.HOF;

    }
}
