/*
 * Static helpers for the biometric capture screens. Two methods read the available or missing body
 * parts for one biometric position from the enrollment service and convert them into protobuf
 * BodyPart messages, one gzips a byte array, and two show localized error dialogs. The two
 * body-part methods use the same position switch and differ only in which list they read from the
 * capture model. Both error helpers show a dialog carrying the error code and the transaction ID,
 * and only the generic one also posts an exception to telemetry.
 */
package in.gov.valberio.ec.ui.utils;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.protobuf.BiometricMessage;
import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class BiometricUtilUC {

    /**
     * Picks the capture model for the position: slaps and thumbs from the fingerprint set, eyes
     * from the iris set, and FACE from the photograph. It copies each part's type and subtype into
     * a new protobuf message, keeping the source order. A position outside these six cases keeps
     * the initial empty list, so the result is empty, and a null position throws
     * NullPointerException at the switch.
     */
    public static List<BiometricMessage.BodyPart> getAvailableBodyParts(BiometricPosition biometricPosition, EnrollmentService enrollmentService) {
        List<BiometricMessage.BodyPart> bodyPartList = new ArrayList<>();
        List<BodyPart> parts = new ArrayList<>();
        switch (biometricPosition) {
            case LEFT_SLAP:
                parts = enrollmentService.getFingerPrint().getLeftSlap().getAvailableBodyParts();
                break;
            case RIGHT_SLAP:
                parts = enrollmentService.getFingerPrint().getRightSlap().getAvailableBodyParts();
                break;
            case BOTH_THUMBS:
                parts = enrollmentService.getFingerPrint().getBothThumbs().getAvailableBodyParts();
                break;
            case LEFT_IRIS:
                parts = enrollmentService.getIris().getLeftEye().getAvailableBodyParts();
                break;
            case RIGHT_IRIS:
                parts = enrollmentService.getIris().getRightEye().getAvailableBodyParts();
                break;
            case FACE:
                parts = enrollmentService.getPhotograph().getPhoto().getAvailableBodyParts();
                break;
            default:
        }

        parts.forEach(bodyPart -> bodyPartList.add(BiometricMessage.BodyPart.newBuilder()
                .setSubType(bodyPart.getSubType()).setType(bodyPart.getType()).build()));

        return bodyPartList;
    }

    /**
     * Uses the same mapping as getAvailableBodyParts but reads each model's missing-part list; for
     * example, RIGHT_IRIS returns the right eye's missing parts as protobuf messages. Positions
     * not listed give an empty list.
     */
    public static List<BiometricMessage.BodyPart> getMissingBodyParts(BiometricPosition biometricPosition, EnrollmentService enrollmentService) {
        List<BiometricMessage.BodyPart> missingPartList = new ArrayList<>();
        List<BodyPart> parts = new ArrayList<>();
        switch (biometricPosition) {
            case LEFT_SLAP:
                parts = enrollmentService.getFingerPrint().getLeftSlap().getMissingBodyParts();
                break;
            case RIGHT_SLAP:
                parts = enrollmentService.getFingerPrint().getRightSlap().getMissingBodyParts();
                break;
            case BOTH_THUMBS:
                parts = enrollmentService.getFingerPrint().getBothThumbs().getMissingBodyParts();
                break;
            case LEFT_IRIS:
                parts = enrollmentService.getIris().getLeftEye().getMissingBodyParts();
                break;
            case RIGHT_IRIS:
                parts = enrollmentService.getIris().getRightEye().getMissingBodyParts();
                break;
            case FACE:
                parts = enrollmentService.getPhotograph().getPhoto().getMissingBodyParts();
                break;
            default:
        }

        parts.forEach(bodyPart -> missingPartList.add(BiometricMessage.BodyPart.newBuilder()
                .setSubType(bodyPart.getSubType()).setType(bodyPart.getType()).build()));

        return missingPartList;
    }

    /**
     * Returns a complete gzip stream of the whole input. Empty input still yields a gzip header
     * and trailer, and null input throws NullPointerException when its length is read.
     */
    public static byte[] compress(final byte[] data) throws IOException {
        try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(byteStream)) {
            gzip.write(data, 0, data.length);
            // Closing here writes the gzip trailer into byteStream before its bytes are copied;
            // reading the bytes before this point would give a stream without its trailer.
            gzip.close();
            return byteStream.toByteArray();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Shows the localized error dialog with the message that CommonUtilsUC derives from the
     * response and with the response's own error code; nothing is sent to telemetry here.
     */
    public static void handleErrorGrpcResponse(UosResponse uosResponse, String
            transactionId) {
        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(uosResponse),
                null, uosResponse.getErrorCode(), transactionId);
    }

    public static void handleGenericError(String message, String errorCode, String transactionId) {
        L10nOptionPaneBuilder.getInstance().showErrorUC(message, null, errorCode, transactionId);

        // The exception is built only to carry the message and code into telemetry and is never
        // thrown, so callers carry on after this returns.
        OnlineGatewayException ex = new OnlineGatewayException(message, message, errorCode);
        TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
    }
}
