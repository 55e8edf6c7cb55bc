/*
 * Unchecked exception for gateway failures that carries a detail message, a separate display
 * message, an error code and optionally a transaction id; the static factories build it either
 * from an ErrorCodes value or from a code and message.
 */
package in.gov.valberio.ec.oauthapi;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;

public class OnlineGatewayException extends RuntimeException {

    /**
     * Text for showing to the user; it is fixed at construction, and the factories set it equal to
     * the detail message.
     */
    final String displayMessage;
    String errorCode;
    String transactionId;

    OnlineGatewayException(String message, Exception e) {
        this(message, message, (String) null, e);
    }

    public OnlineGatewayException(String message, String displayErrorMessage, String errorCode) {
        this(message, displayErrorMessage, errorCode, (Exception)null);
        this.errorCode = errorCode;
    }

    OnlineGatewayException(String message, String errorCode, Exception e) {
        this(message, message, errorCode, e);
        this.errorCode= errorCode;
    }

    OnlineGatewayException(String message, String displayErrorMessage, String errorCode, Exception e) {
        super(message, e);
        this.displayMessage = displayErrorMessage;
        this.errorCode = errorCode;
    }

    OnlineGatewayException(String message, String displayErrorMessage, String errorCode, String transactionId, Exception e) {
        super(message, e);
        this.displayMessage = displayErrorMessage;
        this.errorCode = errorCode;
        this.transactionId = transactionId;
    }

    public static OnlineGatewayException getClientExceptionFromEnum(ErrorCodes customErrorCodeEnum, String transactionId, Exception e) {
        // The code is the enum constant's name with underscores turned into hyphens, so UC_OTP_005
        // becomes "UC-OTP-005"; the reason text serves as both messages.
        String errorCode = customErrorCodeEnum.name().replace("_", "-");
        String msgEnglish = customErrorCodeEnum.getReason();
        return new OnlineGatewayException(msgEnglish, msgEnglish, errorCode, transactionId, e);
    }

    public static OnlineGatewayException getClientException(String errorCode, String displayMessage,
                                                            String transactionId, Exception e) {
        // The display message also serves as the detail message.
        return new OnlineGatewayException(displayMessage, displayMessage, errorCode, transactionId, e);
    }

    public static OnlineGatewayException getException(ErrorCodes customErrorCodeEnum, String transactionId) {
        String errorCode = customErrorCodeEnum.name().replace("_", "-");

        String msgEnglish = customErrorCodeEnum.getReason();
        // Same derivation as getClientExceptionFromEnum, but with no cause attached.
        return new OnlineGatewayException(msgEnglish, msgEnglish, errorCode, transactionId, (Exception) null);

    }

    public String getDisplayMessage() {
        return this.displayMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
