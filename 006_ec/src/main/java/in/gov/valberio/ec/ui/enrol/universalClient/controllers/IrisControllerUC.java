/*
 * Runs the iris capture tab of the enrolment screen. It wires the left, right and both-eyes
 * capture fields to handlers that keep the Iris model in step with added, deleted, cleared and
 * best attempts, and shows or hides fields when a biometric exception changes. In universal-client
 * transactions each added attempt is built into a compressed, encrypted protobuf payload and
 * uploaded over gRPC on a background thread. The outcome is painted on that field's status label,
 * which is remembered per position when the attempt arrives. Next is blocked until photograph,
 * fingerprint and iris are all valid.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.google.protobuf.ByteString;

import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.protobuf.BiometricMessage;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.Iris;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.iris.IrisPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.IrisTabViewPeerUC;
import in.gov.valberio.ec.ui.utils.BiometricUtilUC;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IrisControllerUC extends EnrollmentControllerBase implements INavigationConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(IrisControllerUC.class);
    private final IrisTabViewPeerUC viewElements;
    private final EnrollmentService enrollmentService;
    /**
     * Set the first time Next passes validation in a universal-client transaction, so the review
     * tab is rendered at most once per controller.
     */
    private boolean isReviewTabRendered;
    /**
     * Holds the status label picked for the most recent added attempt. It is reassigned on each
     * addition and then copied into uploadStatusLabels under that attempt's position.
     */
    private JLabel uploadStatus;
    /**
     * Maps each position to the label that shows its upload result. It is read from the upload
     * thread and from gRPC callbacks as well as the Swing thread, which is why a concurrent map is
     * used.
     */
    private final Map<BiometricPosition, JLabel> uploadStatusLabels = new ConcurrentHashMap<>();
    private static final String FORMAT_TYPE_IRIS = "9";
    private static final String FORMAT_OWNER = "257";

    /**
     * Constructs the Iris controller for the UC client.
     *
     * @param viewElements the view peer for the Iris tab
     * @param tabIndex     the index of the Iris tab
     */
    public IrisControllerUC(final IrisTabViewPeerUC viewElements, final int tabIndex) {

        // The superclass is given the Iris tab id and this tab's index, so base navigation and
        // tab-state calls act on this tab.
        super(viewElements.view, viewElements.enrollmentService, IRIS_TAB, tabIndex);
        this.viewElements = viewElements;
        this.enrollmentService = viewElements.enrollmentService;
        // The attempt limit comes from the UI preferences, with 5 passed to the lookup. It is set
        // on the shared Iris model before any listener is attached.
        this.enrollmentService.getIris().setMaxCaptureAttempt(viewElements.uiPref.getMaxCaptureAttempts(5));
        initView();
    }

    /**
     * Handles the *Next* button click event for Iris tab in UC flow.
     * Ensures photograph, fingerprint and iris are valid before proceeding.
     *
     * @param event the action event from the Next button
     */

    @Override
    protected void onNextButtonClick(ActionEvent event) {

        // Outside universal-client transactions no checks run here, and the click goes straight to
        // the base handler.
        if (enrollmentService.isUniversalClientTrnx()) {
            final List<String> missingComponents = new ArrayList<>();
            if (!enrollmentService.getPhotograph().isValid()) {
                missingComponents.add("Photograph");
            }
            if (!enrollmentService.getFingerPrint().isValid()) {
                missingComponents.add("Fingerprint");
            }
            if (!enrollmentService.getIris().isValid()) {
                missingComponents.add("Iris scan");
            }
            if (!missingComponents.isEmpty()) {
                // Missing parts are joined in a fixed order. For example, a valid photograph with
                // an invalid fingerprint and an invalid iris gives "Fingerprint, Iris scan is
                // missing or invalid. Please provide it to continue the process."
                final String message = String.join(", ", missingComponents)
                        + " is missing or invalid. Please provide it to continue the process.";
                showWarningUC(message, (JComponent) event.getSource());
                // Returning here skips the review render and the base Next handling, so the user
                // stays on this tab.
                return;
            }

            // The review tab is rendered only after all three biometrics are valid, so it is built
            // from complete data.
            if (!isReviewTabRendered) {
                viewElements.reviewTabUC.renderReviewTabUC();
                isReviewTabRendered = true;
            }
        }
        super.onNextButtonClick(event);
    }

    private void initView() {

        final Iris iris = enrollmentService.getIris();
        final BiometricsCaptureField leftEyeField = viewElements.irisPanel.getLeftEyeField();
        final BiometricsCaptureField rightEyeField = viewElements.irisPanel.getRightEyeField();
        final BiometricsCaptureField bothEyesField = viewElements.irisPanel.getBothEyesField();
        // All three fields share the "hID_QSS_Iris" QSS handler and differ only in element id and
        // position. The both-eyes field gets the dual-capture biometric handler.
        addListenersToBiometricField(iris, leftEyeField, "eID_IrisTab_LeftEye", BiometricPosition.LEFT_IRIS,
                "hID_QSS_Iris_Capture");
        addListenersToBiometricField(iris, rightEyeField, "eID_IrisTab_RightEye", BiometricPosition.RIGHT_IRIS,
                "hID_QSS_Iris_Capture");
        addListenersToBiometricField(iris, bothEyesField, "eID_IrisTab_BothEyes", BiometricPosition.BOTH_IRIS,
                "hID_QSS_Dual_Iris_Capture");

        viewElements.irisPanel.getIrisCaptureModeOption().addActionListener(this::onIrisModeOptionChange);

        iris.addIrisBiometricExceptionChangeListener(this::onBiometricsExceptionChange);
        // A mandatory-change listener is attached only when this is not a new UC enrolment, so in
        // that flow the fields are never switched by mandatory changes.
        if (!enrollmentService.isNewEnrollmentUC()) {
            iris.addMandatoryChangeListener(this::onIrisMandatoryChange);
        }
        // Tab validity follows the Iris model's validity events, and onNextButtonClick relies on
        // that same validity.
        iris.addValidityChangeListener(this::updateTabValidityState);
        enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
        // Any disable-tab event locks this tab, whatever the transaction type.
        enrollmentService.addDisableTabListeners(e -> super.updateTabInteractionState(false));
        // set evt actions for next and prev buttons
        addActionListener(viewElements.buttonPanel.nextButton, this::onNextButtonClick);
        addActionListener(viewElements.buttonPanel.previousButton, this::onPrevButtonClick);
        addActionListener(viewElements.buttonPanel.cancelButton, viewElements.evtCtxt.getEventListener(
                "cancelDemo", ActionListener.class));
        // Explicitly enable Next/Previous buttons
        viewElements.buttonPanel.nextButton.setEnabled(true);
        viewElements.buttonPanel.previousButton.setEnabled(true);
        enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateChange);
    }

    private void addListenersToBiometricField(Iris iris, BiometricsCaptureField biometricsField, String irisEid,
                                              BiometricPosition position, String hidQssIrisCapture) {

        // Each field gets the QSS action, the event-context biometrics handler, the dedup handler,
        // and four model-sync listeners.
        addQSSListener(irisEid, biometricsField, position, "hID_QSS_Iris", viewElements.evtCtxt);
        addBioListener(irisEid, biometricsField, hidQssIrisCapture, viewElements.evtCtxt);
        biometricsField.addBiometricsListener(viewElements.evtCtxt.getEventListener("hID_QSSDedup_IrisCapture",
                IBiometricsListener.class));
        biometricsField.addCaptureAttemptAdditionChangeListener(
                (pos, captureAttempt) -> bioMetricListener(iris, pos, captureAttempt));
        biometricsField.addCaptureAttemptDeletionChangeListener(
                (pos, captureAttempt) -> bioDeleteListener(iris, pos, captureAttempt));
        // The field's best-attempt choice is passed straight to the Iris model, so the upload's
        // best-attempt flag reads from that model state.
        biometricsField.addBestCaptureAttemptChangeListeners(iris::setBestAttempt);
        biometricsField.addCaptureAttemptClearChangeListener(pos -> bioClearListener(iris, pos));
    }

    private void onViewLoadComplete(Object o) {

        // The tab is enabled for a biometric update, or when this is not an update, the person is
        // not a child, and the age is at least 5. For example, a fresh enrolment at age 4 gives
        // false.
        boolean enable = enrollmentService.isBiometricUpdate() || (!enrollmentService.isUpdateEnrollment()
                && !enrollmentService.getDemoPersonalDetails().getAgeDob().isChild()
                && enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() >= 5);
        // In universal-client transactions the computed flag is not applied, and the tab's
        // interaction state is left as it was.
        if (!enrollmentService.isUniversalClientTrnx()) {
            super.updateTabInteractionState(enable);
        }
    }

    private void onBiometricUpdateChange(Boolean biometricUpdate) {

        // Switching the biometric-update mode clears all three fields. Each clear goes through
        // bioClearListener, which also resets the model attempts for that position.
        viewElements.irisPanel.getBothEyesField().clear();
        viewElements.irisPanel.getLeftEyeField().clear();
        viewElements.irisPanel.getRightEyeField().clear();
    }

    private void onIrisMandatoryChange(boolean isMandatory) {

        // One flag both enables the three capture fields and sets the tab's interaction state, so
        // a non-mandatory iris locks the whole tab.
        viewElements.irisPanel.getLeftEyeField().setEnabled(isMandatory);
        viewElements.irisPanel.getRightEyeField().setEnabled(isMandatory);
        viewElements.irisPanel.getBothEyesField().setEnabled(isMandatory);
        super.updateTabInteractionState(isMandatory);
    }

    private void onIrisModeOptionChange(ActionEvent e) {

        // The checkbox state decides whether the model expects left and right captured separately.
        // bioMetricListener reads the same checkbox to pick a status label.
        enrollmentService.getIris().setCaptureBothIrisSeparately(((JCheckBox) e.getSource()).isSelected());
    }

    private void onBiometricsExceptionChange(BiometricsException biometricException) {

        final BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();
        // Defaults apply when there is no detail or no exception: only the both-eyes field is
        // shown and enabled, and the mode checkbox is clear and editable.
        boolean leftIrisEnabled = true, rightIrisEnabled = true;
        boolean captureEachEyeSeparately = false;
        if (biometricsExceptionDetail != null && biometricsExceptionDetail.isBiometricExceptionApplied()) {
            if (biometricsExceptionDetail.isLeftEyeExceptionApplied()) {
                leftIrisEnabled = false;
                // An exception on either eye forces separate capture. For example, a left-eye
                // exception shows both single-eye fields with left disabled, hides the both-eyes
                // field, and checks and locks the mode checkbox.
                captureEachEyeSeparately = true;
            }
            if (biometricsExceptionDetail.isRightEyeExceptionApplied()) {
                rightIrisEnabled = false;
                captureEachEyeSeparately = true;
            }
        }
        final IrisPanel irisPanel = viewElements.irisPanel;
        irisPanel.getLeftEyeField().setEnabled(leftIrisEnabled);
        irisPanel.getLeftEyeField().setVisible(captureEachEyeSeparately);
        irisPanel.getRightEyeField().setEnabled(rightIrisEnabled);
        irisPanel.getRightEyeField().setVisible(captureEachEyeSeparately);
        irisPanel.getBothEyesField().setEnabled(!captureEachEyeSeparately);
        irisPanel.getBothEyesField().setVisible(!captureEachEyeSeparately);
        // Locking the checkbox while separate capture is forced keeps the user from switching back
        // to both-eyes mode.
        irisPanel.getIrisCaptureModeOption().setSelected(captureEachEyeSeparately);
        irisPanel.getIrisCaptureModeOption().setEnabled(!captureEachEyeSeparately);
    }


    private void addQSSListener(final String fieldName, final BiometricsCaptureField field,
                                final BiometricPosition bioPos, final String hid, final IEventContext evtCtxt) {

        // The field name travels to the event handler as "prm_BioFieldName", and the position,
        // when present, as "prm_BioFieldSubType".
        final HashMap<String, Object> evtParams = new HashMap<>();
        evtParams.put("prm_BioFieldName", fieldName);

        if (bioPos != null) {
            evtParams.put("prm_BioFieldSubType", bioPos);
            // With a position, the QSS listener is registered for that position only. Without one,
            // the field-wide overload is used.
            field.addQSSActionListener(evtCtxt.getEventListener(hid, ActionListener.class, evtParams),
                    bioPos);

        } else {
            field.addQSSActionListener(evtCtxt.getEventListener(hid, ActionListener.class, evtParams));
        }
    }

    private void addBioListener(final String fieldName, final BiometricsCaptureField field, final String hid,
                                final IEventContext evtCtxt) {

        final HashMap<String, Object> evtParams = new HashMap<>();
        evtParams.put("prm_BioFieldName", fieldName);
        field.addBiometricsListener(
                evtCtxt.getEventListener(hid, IBiometricsListener.class, evtParams));
    }

    private void bioMetricListener(final Iris iris, final BiometricPosition position,
                                   final CaptureAttempt captureAttempt) {

        // A negative start time is treated as a failed capture. The position is marked failed, a
        // generic error is raised with the transaction id, and the attempt is neither stored nor
        // uploaded.
        if (captureAttempt.getStartTime() < 0) {
            setUploadStatus(false, position);
            LOGGER.error("iris qss upload failed, error code: {}, error message: {}",
                    ErrorCodes.UC_BIO_001.getErrorCode(), ErrorCodes.UC_BIO_001.getReason());
            BiometricUtilUC.handleGenericError(ErrorCodes.UC_BIO_001.getReason(),
                    ErrorCodes.UC_BIO_001.getErrorCode(), enrollmentService.getTransactionId());
            return;
        }
        iris.setCaptureAttempts(position, captureAttempt);
        if (enrollmentService.isUniversalClientTrnx()) {
            // In separate-eye mode the label comes from the left or right field. Otherwise every
            // position uses the both-eyes field's label.
            if (viewElements.irisPanel.getIrisCaptureModeOption().isSelected()) {
                switch (position) {
                    case LEFT_IRIS:
                        uploadStatus = viewElements.irisPanel.getLeftEyeField().uploadStatus;
                        break;
                    case RIGHT_IRIS:
                        uploadStatus = viewElements.irisPanel.getRightEyeField().uploadStatus;
                        break;
                    default:
                        break;
                }
            } else {
                uploadStatus = viewElements.irisPanel.getBothEyesField().uploadStatus;
            }
            // The label is stored before the upload is submitted, so the result callbacks can find
            // it through setUploadStatus.
            if (uploadStatus != null) {
                uploadStatusLabels.put(position, uploadStatus);
            }
            // The upload runs off the Swing thread. Calling shutdown right after submit lets the
            // queued task finish, then frees the pool's threads.
            ExecutorService executor = Executors.newFixedThreadPool(2);
            executor.submit(() -> {
                uploadBiometric(captureAttempt, position);
            });
            executor.shutdown();
        }
    }

    private void bioDeleteListener(final Iris iris, final BiometricPosition position,
                                   final CaptureAttempt captureAttempt) {

        iris.setDeletedAttempts(position, captureAttempt);
        // After a deletion in a universal-client transaction, the position is marked failed only
        // when the remaining attempt number is below 1.
        if (enrollmentService.isUniversalClientTrnx() && captureAttempt.getAttemptNumber() < 1) {
            setUploadStatus(false, position);
        }
    }

    private void bioClearListener(final Iris iris, final BiometricPosition position) {

        // Clearing removes every stored attempt for the position. In universal-client transactions
        // it also marks the position failed.
        iris.clearAttempts(position);
        if (enrollmentService.isUniversalClientTrnx()) {
            setUploadStatus(false, position);
        }
    }

    private void setUploadStatus(boolean status, BiometricPosition position) {

        // Only the left and right eye models hold an upload flag. For BOTH_IRIS only the label, if
        // one is known, changes.
        switch (position) {

            case LEFT_IRIS:
                enrollmentService.getIris().getLeftEye().setUploadStatus(status);
                break;
            case RIGHT_IRIS:
                enrollmentService.getIris().getRightEye().setUploadStatus(status);
                break;
            default:
                break;
        }
        // no status label is known for a position until its first capture attempt has been added
        final JLabel label = uploadStatusLabels.get(position);
        if (label == null) {
            return;
        }
        // The label is changed on the event dispatch thread, because this method is also called
        // from the upload thread and from gRPC callbacks.
        SwingUtilities.invokeLater(() -> {
            if (status) {
                label.setText("\ue86c");
                label.setForeground(Color.decode("#27AE61"));
                label.setToolTipText("Uploaded");
            } else {
                label.setText("\ue5c9");
                label.setForeground(Color.decode("#B30202"));
                label.setToolTipText("Upload Failed");
            }
        });
    }

    private void uploadBiometric(CaptureAttempt attempt, BiometricPosition position) {


        final BiometricMessage.UploadData irisRequestv1 = createIrisUploadRequest(attempt, position);
        // The position is marked failed before the call, so it shows failed until a positive
        // response switches it to uploaded.
        setUploadStatus(false, position);
        GrpcService.getInst().uploadIrisQss(irisRequestv1, biometricResponse -> {
            // A response that arrives but reports false is logged and marked failed, without the
            // error handling used for the error callback.
            if (biometricResponse.getResponse()) {
                LOGGER.info("iris qss successfully uploaded");
                setUploadStatus(true, position);
            } else {
                LOGGER.error("iris qss upload failed");
                setUploadStatus(false, position);
            }
        }, errorResponse -> {
            setUploadStatus(false, position);
            LOGGER.error("Iris qss upload failed, error code: {}, error message: {}", errorResponse.getErrorCode(),
                    CommonUtilsUC.getErrorMessage(errorResponse));
            // Only transport or service errors are passed to the shared gRPC error handler, along
            // with the transaction id.
            BiometricUtilUC.handleErrorGrpcResponse(errorResponse, enrollmentService.getTransactionId());
        });
    }

    /**
     * Creates the upload payload for an iris capture attempt: builds an IrisRequestv1,
     * compresses and encrypts it, and wraps it together with the SID.
     *
     * @param captureAttempt The iris capture attempt details
     * @param position       The iris position
     * @return UploadData containing the encrypted iris request
     */
    public BiometricMessage.UploadData createIrisUploadRequest(final CaptureAttempt captureAttempt,
                                                               final BiometricPosition position) {
        final List<BiometricMessage.Pair> deviceInfoList = new ArrayList<>();
        // Every device attribute becomes one attribute/value Pair, in the map's iteration order.
        captureAttempt.getDeviceInfo()
                .getDeviceAttributes()
                .forEach((attribute, value) -> deviceInfoList.add(
                        BiometricMessage.Pair.newBuilder().setAttribute(attribute).setValue(value).build()));
        final IrisQSS qss = (IrisQSS) captureAttempt.getQSS();

        final List<BiometricMessage.IrisQualityFeedback> qualityFeedbackList = new ArrayList<>();
        // Compliance and quality attribute are mapped by their value strings, so each model value
        // must match a protobuf enum name, or valueOf throws.
        qss.getQualityFeedback().forEach(qFeedback ->
                qualityFeedbackList.add(BiometricMessage.IrisQualityFeedback.newBuilder()
                        .setComments(qFeedback.getComments())
                        .setCompliance(BiometricMessage.Compliance.valueOf(
                                qFeedback.getCompliance().getvalue()))
                        .setScore(qFeedback.getScore())
                        .setQualityAttribute(
                                BiometricMessage.IrisQualityAttribute.valueOf(
                                        qFeedback.getQualityAttribute().getvalue()))
                        .build()));


        final List<BiometricMessage.LandMark> landMarkList = new ArrayList<>();
        // Landmark types are mapped by the ordinal of the model enum, so both enums must keep the
        // same order.
        qss.getLandMarkList().forEach(landMark ->
                landMarkList.add(BiometricMessage.LandMark.newBuilder()
                        .setLandMarkType(
                                BiometricMessage.LandMarkType.forNumber(landMark.getLandMarkType().ordinal()))
                        .setX(landMark.getX())
                        .setY(landMark.getY())
                        .build()));

        // The original image bytes are copied into the request and labelled "png". The same
        // variable is later reused to hold the compressed bytes.
        byte[] data = captureAttempt.getImage().getOriginalData();

        // The iris position is set from the model enum's ordinal, while the BDB block converts the
        // position by name, so both enum forms must line up.
        final BiometricMessage.IrisRequestv1 req = BiometricMessage.IrisRequestv1.newBuilder()
                .setSid(enrollmentService.getSid())
                .setAttemptNumber(captureAttempt.getAttemptNumber())
                .setImage(ByteString.copyFrom(data))
                .setEncoding("png")
                .setIrisPosition(BiometricMessage.BioPosition.forNumber(position.ordinal()))
                .setCaptureStartTime(captureAttempt.getStartTime())
                .setCaptureEndTime(captureAttempt.getEndTime())
                .setForcedCapture(captureAttempt.isForcedCapture())
                .addAllDeviceInfo(deviceInfoList)
                .addAudit(BiometricMessage.Pair.newBuilder().setAttribute("appVersion").setValue(ApplicationVersion.VERSION).build())
                .setManualIntervention(captureAttempt.isForcedCapture() ? BiometricMessage.ManualInterventionType.FORCED : BiometricMessage.ManualInterventionType.MANUAL_INTERVENTION_TYPE_NONE)
                .setOverallScore(qss.getOverallScore())
                .setBdbInfo(getBDBInfo(BiometricMessage.BioPosition.valueOf(position.name()),
                        captureAttempt.getStartTime()))
                .setOverallComments(qss.getOverallComments())
                .addAllQualityFeedback(qualityFeedbackList)
                .addAllLandMarks(landMarkList)
                .addAllBodyPart(BiometricUtilUC.getAvailableBodyParts(position,
                        enrollmentService))
                .addAllMissingBodyPart(BiometricUtilUC.getMissingBodyParts(position,
                        enrollmentService))
                .setDeleted(captureAttempt.isDeleted())
                .setBestAttempt(captureAttempt.isBestCapture())
                .build();
        // The request is serialised, compressed, copied into a stream and encrypted. The SID is
        // placed both inside the encrypted request and on the outer UploadData.
        byte[] uploadData = req.toByteArray();

        ByteArrayOutputStream baos;
        try {
            data = BiometricUtilUC.compress(uploadData);

            baos = new ByteArrayOutputStream(data.length);
            baos.write(data);
        } catch (IOException e) {
            // A compression or write failure is rethrown unchecked. On the upload thread it ends
            // the task before any gRPC call is made.
            throw new RuntimeException(e);
        }

        byte[] encData = RequestEncryptionHelper.encryptRequest(baos, null);
        return BiometricMessage.UploadData.newBuilder()
                .setUploadData(ByteString.copyFrom(encData))
                .setSid(enrollmentService.getSid())
                .build();
    }

    /**
     * Builds BDB (Biometric Data Building Block) information for transmission.
     *
     * @param position         Iris position (left/right)
     * @param captureStartTime Capture start time in milliseconds
     * @return BdbInfo containing metadata for iris data
     */
    private BiometricMessage.BdbInfo getBDBInfo(BiometricMessage.BioPosition position, long captureStartTime) {
        // Any position other than LEFT_IRIS gives the sub-type "right". For example, RIGHT_IRIS
        // gives "right" and LEFT_IRIS gives "left".
        final String subType = position == BiometricMessage.BioPosition.LEFT_IRIS ? "left" : "right";
        return BiometricMessage.BdbInfo.newBuilder()
                .setType("iris")
                .setFormatType(FORMAT_TYPE_IRIS)
                .setSubType(subType)
                .setFormatOwner(FORMAT_OWNER)
                .setCreationDate(String.valueOf(captureStartTime))
                .build();
    }
}
