/*
 * Connects the three slap capture fields (left, right, both thumbs) to the enrolment model's
 * fingerprint holders, so that adding, deleting, clearing or ranking an attempt in a field updates
 * the matching model object. It also enables or disables the fields and the tab from mandatory,
 * exception, biometric-update and view-load events. In a universal client transaction, each
 * accepted capture is also uploaded: missing fingers are read from the panel's data provider, a
 * pool thread builds a protobuf request, compresses and encrypts it and sends it over gRPC, and
 * the callbacks set the upload flag on the model and the status label. The uploadStatus field is
 * shared between the capture listener and setUploadStatus. The constructor sets the attempt limit
 * and stores the view elements before initView wires any listener.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.google.protobuf.ByteString;

import in.gov.valberio.ec.biometrics.postcap.BioxDataAnalyzer;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.protobuf.BiometricMessage;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.FingerPrint;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.fingerprint.IFingerTabConstants;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.FingerPrintTabViewPeerUC;
import in.gov.valberio.ec.ui.utils.BiometricUtilUC;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class FingerPrintControllerUC.
 * <p>
 * Controller for finger print tab
 */
public class FingerPrintControllerUC extends EnrollmentControllerBase implements IFingerTabConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(FingerPrintControllerUC.class);
    /**
     * Supplies the event context, the panel holding the three capture fields and the button panel;
     * it is assigned before initView runs because initView reads it at once.
     */
    private final FingerPrintTabViewPeerUC viewElements;
    /**
     * Maps each slap event id to a parameter map whose prm_BioFieldName is that same id, so the
     * shared QSS handlers can tell which field fired; the keys must match the ids passed in
     * initView, or evtParams.get returns null for that field.
     */
    private final HashMap<String, HashMap<String, Object>> evtParams = new HashMap<String, HashMap<String, Object>>() {{
        put("eID_FingerTab_LeftSlap", new HashMap<String, Object>() {{
            put("prm_BioFieldName", "eID_FingerTab_LeftSlap");
        }});
        put("eID_FingerTab_RightSlap", new HashMap<String, Object>() {{
            put("prm_BioFieldName", "eID_FingerTab_RightSlap");
        }});
        put("eID_FingerTab_ThumbSlap", new HashMap<String, Object>() {{
            put("prm_BioFieldName", "eID_FingerTab_ThumbSlap");
        }});
    }};
    /**
     * Label most recently picked for a slap, written by the capture listener and by
     * setUploadStatus; setUploadStatus falls back to it when the position matches none of the
     * three slaps, and it is null until the first write.
     */
    private JLabel uploadStatus;
    /**
     * Fixed value written as the format type of every BDB info block built by getBDBInfo.
     */
    private static final String FORMAT_TYPE_FINGER = "7";
    /**
     * Fixed value written as the format owner of every BDB info block, next to FORMAT_TYPE_FINGER.
     */
    private static final String FORMAT_OWNER = "257";

    /**
     * Instantiates a new finger print controller.
     *
     * @param view               - peer view object associated with the controller
     * @param viewElements       - view element object associated with the controller
     * @param enrollmentService  - stage service for enrolment process
     * @param maxCaptureAttempts - maximum number of biometric capture attempts allowed
     * @param tabIndex           - index of the tab
     */
    public FingerPrintControllerUC(ILiteView view, FingerPrintTabViewPeerUC viewElements,
                                   EnrollmentService enrollmentService, int maxCaptureAttempts, int tabIndex) {
        // Registers this controller as the finger tab at the given index; FINGER_TAB comes from
        // IFingerTabConstants.
        super(view, enrollmentService, FINGER_TAB, tabIndex);
        this.viewElements = viewElements;
        // configure biometrics
        enrollmentService.getFingerPrint().setMaxCaptureAttempt(maxCaptureAttempts);
        // Runs last, so viewElements and the model's attempt limit are already set when the
        // listeners are attached.
        initView();
    }


    /**
     * Initialize view.
     */
    private void initView() {
        // The same context resolves the named handlers that every field and the cancel button get.
        IEventContext evtCtxt = viewElements.evtCtxt;
        FingerPrint fingerPrint = enrollmentService.getFingerPrint();
        // biometric data holder
        Biometrics leftSlap = fingerPrint.getLeftSlap();
        // Each model holder is paired with the panel field of the same slap below, and this
        // pairing decides where attempts are stored.
        Biometrics rightSlap = fingerPrint.getRightSlap();
        Biometrics bothThumbs = fingerPrint.getBothThumbs();
        // biometric fields
        BiometricsCaptureField leftSlapField = viewElements.fingerPrintPanel.getLeftSlapField();
        BiometricsCaptureField rightSlapField = viewElements.fingerPrintPanel.getRightSlapField();
        BiometricsCaptureField thumbSlapField = viewElements.fingerPrintPanel.getThumbSlapField();
        // add all listener configurations on left slap biometric field
        addListenersOnBiometricField(evtCtxt, leftSlap, leftSlapField, "eID_FingerTab_LeftSlap");
        // add all listener configurations on right slap biometric field
        addListenersOnBiometricField(evtCtxt, rightSlap, rightSlapField, "eID_FingerTab_RightSlap");
        // add all listener configurations on thumb slap biometric field
        addListenersOnBiometricField(evtCtxt, bothThumbs, thumbSlapField, "eID_FingerTab_ThumbSlap");
        // add listener for biometric exception
        fingerPrint.addFingerprintBiometricExceptionChangeListener(this::onBiometricsExceptionChange);
        // biometric mandatory change listeners
        fingerPrint.addMandatoryChangeListener(this::onFingerPrintMandatoryChange);
        // biometric validity listeners
        fingerPrint.addValidityChangeListener(this::updateTabValidityState);
        // Initial tab enablement waits for view load, because it depends on demographic age data
        // that is not final at construction.
        enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
        // disable finger Print panel on disable tab event
        enrollmentService.addDisableTabListeners((e) -> super.updateTabInteractionState(false));
        // add listeners on buttons
        addActionListener(viewElements.buttonPanel.nextButton, this::onNextButtonClick);
        // Next and previous go to handlers in this class, while cancel uses the context handler
        // named cancelDemo.
        addActionListener(viewElements.buttonPanel.previousButton, this::onPrevButtonClick);
        addActionListener(viewElements.buttonPanel.cancelButton,
                viewElements.evtCtxt.getEventListener("cancelDemo", ActionListener.class)
        );
        // enable all buttons
        viewElements.buttonPanel.nextButton.setEnabled(true);
        viewElements.buttonPanel.previousButton.setEnabled(true);
        // Registered last; on a change to the biometric update flag every captured slap is
        // cleared.
        enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateChange);
    }

    /**
     * Add listeners on biometric field.
     *
     * @param evtCtxt         the event context
     * @param biometrics      biometric data holder
     * @param biometricsField biometric field
     * @param slapEid         the unique event event identifier for slap type
     */
    private void addListenersOnBiometricField(IEventContext evtCtxt, Biometrics biometrics,
                                              BiometricsCaptureField biometricsField, String slapEid) {
        // qss action listener
        biometricsField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Slap",
                ActionListener.class, evtParams.get(slapEid)));

        // finger biometric events
        biometricsField.addBiometricsListener(
                evtCtxt.getEventListener("hID_QSS_Slap_Capture", IBiometricsListener.class, evtParams.get(slapEid)));

        // Registered without evtParams, so one dedup handler serves all three slaps, unlike the
        // QSS listeners above that carry the slap id.
        biometricsField.addBiometricsListener(
                evtCtxt.getEventListener("hID_QSSDedup_FingerCapture", IBiometricsListener.class));

        // add capture listener
        biometricsField.addCaptureAttemptAdditionChangeListener((pos, captureAttempt) ->
                bioMetricListener(pos, captureAttempt, biometrics));
        // add delete listener
        biometricsField.addCaptureAttemptDeletionChangeListener((pos, captureAttempt) ->
                bioDeleteListener(biometrics, captureAttempt, pos));
        // update best capture
        biometricsField.addBestCaptureAttemptChangeListeners((pos, bestAttempt) ->
                biometrics.setBestAttempt(bestAttempt));
        // add clear listener
        biometricsField.addCaptureAttemptClearChangeListener(pos -> bioClearListener(biometrics, pos));
    }

    /**
     * on view load completion event
     */
    private void onViewLoadComplete(Object o) {
        // Tab enablement rule, traced: a biometric update always enables; otherwise it needs a
        // fresh enrolment (not an update) with a valid, non-child age, so an update enrolment
        // without biometric update is disabled and a valid adult on a fresh enrolment is enabled.
        boolean enable;
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        enable = enrollmentService.isBiometricUpdate() ||
                (!enrollmentService.isUpdateEnrollment() && ageDob.isValid() && !ageDob.isChild());
        // In a universal client transaction the tab state is left unchanged here, even though
        // enable was computed.
        if (!enrollmentService.isUniversalClientTrnx()) {
            super.updateTabInteractionState(enable);
        }
    }

    /**
     * The Boolean value is ignored; any change of the biometric update flag, on or off, clears all
     * three fields.
     */
    private void onBiometricUpdateChange(Boolean biometricUpdate) {
        viewElements.fingerPrintPanel.getLeftSlapField().clear();
        viewElements.fingerPrintPanel.getRightSlapField().clear();
        viewElements.fingerPrintPanel.getThumbSlapField().clear();
    }

    /**
     * On mandatory change.
     *
     * @param isMandatory true if mandatory
     */
    private void onFingerPrintMandatoryChange(boolean isMandatory) {
        // All three fields follow the mandatory flag together, which overwrites any per-slap state
        // set by onBiometricsExceptionChange; whichever of the two events fires last decides what
        // the fields show.
        viewElements.fingerPrintPanel.getLeftSlapField().setEnabled(isMandatory);
        viewElements.fingerPrintPanel.getRightSlapField().setEnabled(isMandatory);
        viewElements.fingerPrintPanel.getThumbSlapField().setEnabled(isMandatory);
        // As in onViewLoadComplete, universal client transactions keep their tab state.
        if (!enrollmentService.isUniversalClientTrnx()) {
            super.updateTabInteractionState(isMandatory);
        }
    }

    /**
     * On biometrics exception change.
     *
     * @param biometricException the biometric exception object reference
     */
    private void onBiometricsExceptionChange(BiometricsException biometricException) {
        // The detail may be null; each slap stays enabled unless an exception is applied overall
        // and for that slap.
        BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();
        boolean leftSlapEnable = true, rightSlapEnable = true, bothThumbEnable = true;
        // Per-slap flags are read only when the overall exception flag is set; for example, with
        // only the left slap exception applied, left is disabled while right and thumbs stay
        // enabled.
        if (biometricsExceptionDetail != null && biometricsExceptionDetail.isBiometricExceptionApplied()) {
            if (biometricsExceptionDetail.isLeftSlapExceptionApplied()) {
                leftSlapEnable = false;
            }
            if (biometricsExceptionDetail.isRightSlapExceptionApplied()) {
                rightSlapEnable = false;
            }
            if (biometricsExceptionDetail.isBothThumbsExceptionApplied()) {
                bothThumbEnable = false;
            }
        }

        // Every field is written on each call, so removing an exception re-enables its field.
        viewElements.fingerPrintPanel.getLeftSlapField().setEnabled(leftSlapEnable);
        viewElements.fingerPrintPanel.getRightSlapField().setEnabled(rightSlapEnable);
        viewElements.fingerPrintPanel.getThumbSlapField().setEnabled(bothThumbEnable);
    }

    /**
     * Biometric listeners.
     *
     * @param biometrics the biometrics object reference
     */
    private void bioMetricListener(BiometricPosition position, CaptureAttempt captureAttempt, Biometrics biometrics) {
        // failed captured, attempt is not added
        if (captureAttempt.getStartTime() < 0) {
            // update upload status
            setUploadStatus(false, position);
            // A negative start time marks a failed capture: the attempt is not added to the model,
            // the slap is flagged as not uploaded, and UC_BIO_001 is logged and passed to the
            // generic error handler with the transaction id.
            LOGGER.error("finger qss upload failed, error code: {}, error message: {}",
                    ErrorCodes.UC_BIO_001.getErrorCode(), ErrorCodes.UC_BIO_001.getReason());
            BiometricUtilUC.handleGenericError(ErrorCodes.UC_BIO_001.getReason(),
                    ErrorCodes.UC_BIO_001.getErrorCode(), enrollmentService.getTransactionId());
            return;
        }
        // The attempt is stored for every transaction type; only the universal client path below
        // uploads it.
        biometrics.addCaptureAttempt(captureAttempt);
        if (enrollmentService.isUniversalClientTrnx()) {
            // Missing fingers are computed only when both the data provider and the position are
            // known; otherwise an empty list goes into the request.
            IBioxDataProvider bdp = viewElements.fingerPrintPanel.getBdp();
            List<BiometricPosition> missingFingers = new ArrayList<>();
            if (bdp != null && position != null) {
                switch (position) {
                    case LEFT_SLAP:
                        // Each case also repoints the shared uploadStatus label at the field being
                        // captured, before the upload callbacks write to it.
                        uploadStatus = viewElements.fingerPrintPanel.getLeftSlapField().uploadStatus;
                        missingFingers = BioxDataAnalyzer.getLeftSlapExceptions(bdp);
                        break;
                    case RIGHT_SLAP:
                        uploadStatus = viewElements.fingerPrintPanel.getRightSlapField().uploadStatus;
                        missingFingers = BioxDataAnalyzer.getRightSlapExceptions(bdp);
                        break;
                    case BOTH_THUMBS:
                        uploadStatus = viewElements.fingerPrintPanel.getThumbSlapField().uploadStatus;
                        missingFingers = BioxDataAnalyzer.getThumbSlapExceptions(bdp);
                        break;
                    default:
                        break;
                }
            }
            // Building, compressing, encrypting and sending run on a pool thread, so this capture
            // callback returns without waiting for the upload.
            ExecutorService executor = Executors.newFixedThreadPool(2);
            // Copied to a variable that is never reassigned, because the lambda cannot capture
            // missingFingers after the switch reassigns it.
            List<BiometricPosition> finalMissingFingers = missingFingers;
            executor.submit(() -> {
                // upload biometric to backend service
                uploadBiometric(captureAttempt, finalMissingFingers, position);
            });
            // shutdown stops new tasks but lets the submitted upload finish, after which the
            // pool's threads end.
            executor.shutdown();
        }
    }

    /**
     * Delete listeners
     *
     * @param biometrics     the biometrics object
     * @param captureAttempt capture attempt
     */
    private void bioDeleteListener(Biometrics biometrics, CaptureAttempt captureAttempt, BiometricPosition position) {
        // The model drops the attempt first; the upload flag is reset only for an attempt number
        // below 1, so deleting attempt 2 keeps the slap's current status.
        biometrics.deleteCaptureAttempt(captureAttempt);
        if (enrollmentService.isUniversalClientTrnx() && captureAttempt.getAttemptNumber() < 1) {
            setUploadStatus(false, position);
        }
    }

    /**
     * Clear Listener.
     *
     * @param biometrics the biometrics object
     * @param position   the biometric position
     */
    private void bioClearListener(Biometrics biometrics, BiometricPosition position) {
        // All attempts go from the model; in a universal client transaction the slap is also
        // flagged as not uploaded, since nothing remains to back the earlier status.
        biometrics.clearAttempts();
        if (enrollmentService.isUniversalClientTrnx()) {
            setUploadStatus(false, position);
        }
    }

    /**
     * The model flag and the on-screen label are set together. The label of the given position
     * is looked up before it is written on the UI thread, and the default branch uses the label
     * uploadStatus last pointed at.
     */
    private void setUploadStatus(boolean status, BiometricPosition position){
        // Starts from the shared label so that an unmatched position still writes somewhere.
        JLabel label = uploadStatus;
        // Each slap case updates the model flag and the shared label together, keeping later
        // default-branch calls pointed at the same slap.
        switch (position) {
            case LEFT_SLAP:
                uploadStatus = label = viewElements.fingerPrintPanel.getLeftSlapField().uploadStatus;
                enrollmentService.getFingerPrint().getLeftSlap().setUploadStatus(status);
                break;
            case RIGHT_SLAP:
                uploadStatus = label = viewElements.fingerPrintPanel.getRightSlapField().uploadStatus;
                enrollmentService.getFingerPrint().getRightSlap().setUploadStatus(status);
                break;
            case BOTH_THUMBS:
                uploadStatus = label = viewElements.fingerPrintPanel.getThumbSlapField().uploadStatus;
                enrollmentService.getFingerPrint().getBothThumbs().setUploadStatus(status);
                break;
            default:
                break;
        }

        // Final copy needed for capture by the Runnable below.
        final JLabel statusLabel = label;
        // Swing components must be changed on the event dispatch thread, and this method is
        // reached from the upload path, which runs off it.
        SwingUtilities.invokeLater(() -> {
            if(status){
                // Success shows a fixed glyph character in green with an Uploaded tooltip; failure
                // below shows another glyph in red with Upload Failed.
                statusLabel.setText(String.valueOf((char)0xe86c));
                statusLabel.setForeground(Color.decode("#27AE61"));
                statusLabel.setToolTipText("Uploaded");
            }else {
                statusLabel.setText(String.valueOf((char) 0xe5c9));
                statusLabel.setForeground(Color.decode("#B30202"));
                statusLabel.setToolTipText("Upload Failed");
            }
        });
    }

    /**
     * The request is built on the calling thread, which is the pool thread from bioMetricListener,
     * before the gRPC call; its two callbacks set the final upload status for the slap.
     */
    private void uploadBiometric(CaptureAttempt captureAttempt, List<BiometricPosition> missingFingers, BiometricPosition position) {
        in.gov.valberio.ec.protobuf.BiometricMessage.UploadData fingerUploadRequest = createFingerUploadRequest(captureAttempt, missingFingers, position);
        GrpcService.getInst().uploadFingerprintQss(fingerUploadRequest,
                biometricResponse -> {
                    // A reply with a false response counts as a failed upload but, unlike the
                    // error callback, shows no error to the operator.
                    if (biometricResponse.getResponse()) {
                        LOGGER.info("finger qss successfully uploaded");
                        setUploadStatus(true, position);
                    } else {
                        LOGGER.info("finger qss upload failed");
                        setUploadStatus(false, position);
                    }
                },
                errorResponse -> {
                    // Transport or service errors flag the slap as not uploaded, log the error
                    // code and message and hand the response to the gRPC error handler with the
                    // transaction id.
                    setUploadStatus(false, position);
                    LOGGER.error("finger qss upload failed, error code: {}, error message: {}",
                            errorResponse.getErrorCode(), CommonUtilsUC.getErrorMessage(errorResponse));
                    BiometricUtilUC.handleErrorGrpcResponse(errorResponse, enrollmentService.getTransactionId());
                });
    }

    private in.gov.valberio.ec.protobuf.BiometricMessage.UploadData createFingerUploadRequest(CaptureAttempt captureAttempt, List<BiometricPosition> missingFingers, BiometricPosition position) {
        // The cast assumes every finger attempt carries a FingerprintQSS; any other QSS type
        // throws ClassCastException here.
        FingerprintQSS qss = (FingerprintQSS) captureAttempt.getQSS();
        List<in.gov.valberio.ec.protobuf.BiometricMessage.FingerSegment> fingerSegmentList = new ArrayList<>();
        // Each segment becomes a FingerSegment with its four corner points, quality and a byte
        // copy of its image; the finger position is mapped by constant name, so both enums must
        // share names or valueOf throws IllegalArgumentException.
        qss.getFingerSegments().forEach(fSegment ->
                fingerSegmentList.add(in.gov.valberio.ec.protobuf.BiometricMessage.FingerSegment.newBuilder()
                        .setTopLeft(in.gov.valberio.ec.protobuf.BiometricMessage.Point.newBuilder()
                                .setX(fSegment.getTopLeft().x)
                                .setY(fSegment.getTopLeft().y))
                        .setTopRight(in.gov.valberio.ec.protobuf.BiometricMessage.Point.newBuilder()
                                .setX(fSegment.getTopRight().x)
                                .setY(fSegment.getTopRight().y))
                        .setBottomLeft(in.gov.valberio.ec.protobuf.BiometricMessage.Point.newBuilder()
                                .setX(fSegment.getBottomLeft().x)
                                .setY(fSegment.getBottomLeft().y))
                        .setBottomRight(in.gov.valberio.ec.protobuf.BiometricMessage.Point.newBuilder()
                                .setX(fSegment.getBottomRight().x)
                                .setY(fSegment.getBottomRight().y))
                        .setFingerPosition(BiometricMessage.BioPosition.valueOf(fSegment.getFingerPosition().name()))
                        .setQuality(fSegment.getQuality())
                        .setSegmentImage(ByteString.copyFrom(fSegment.getImage()))
                        .build())
        );

        // Quality feedback is copied one to one, with compliance and attribute mapped by enum name
        // just like the segment positions.
        List<in.gov.valberio.ec.protobuf.BiometricMessage.FingerQualityFeedback> qualityFeedbackList = new ArrayList<>();
        qss.getQualityFeedback().forEach(qFeedback ->
                qualityFeedbackList.add(in.gov.valberio.ec.protobuf.BiometricMessage.FingerQualityFeedback.newBuilder()
                        .setComments(qFeedback.getComments())
                        .setCompliance(BiometricMessage.Compliance.valueOf(qFeedback.getCompliance().name()))
                        .setScore(qFeedback.getScore())
                        .setQualityAttribute(BiometricMessage.FingerprintQualityAttribute.valueOf(qFeedback.getQualityAttribute().name()))
                        .build())
        );

        List<BiometricMessage.BioPosition> missingFingerList = new ArrayList<>();
        // Unlike the name mapping elsewhere, missing fingers are mapped by ordinal, so the order
        // of BiometricPosition constants must line up with the BioPosition numbers.
        missingFingers.forEach(missingFinger -> missingFingerList.add(BiometricMessage.BioPosition.forNumber(missingFinger.ordinal())));
        List<in.gov.valberio.ec.protobuf.BiometricMessage.Pair> deviceInfoList = new ArrayList<>();
        // Each device attribute entry becomes one attribute/value Pair in the request's device
        // info list.
        captureAttempt.getDeviceInfo().getDeviceAttributes().forEach((attribute, value) ->
                deviceInfoList.add(in.gov.valberio.ec.protobuf.BiometricMessage.Pair.newBuilder()
                        .setAttribute(attribute).setValue(value).build())
        );
        // The original capture bytes are sent as they are, labelled with the encoding png.
        byte[] data = captureAttempt.getImage().getOriginalData();
        // Assembles the full attempt: session id, attempt number, image, slap position, capture
        // times, missing fingers, device info, an appVersion audit pair, quality results, BDB
        // info, body parts, and the deleted and best-attempt flags.
        in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv1 req =
                in.gov.valberio.ec.protobuf.BiometricMessage.FingerRequestv1.newBuilder()
                        .setSid(enrollmentService.getSid())
                        .setAttemptNumber(captureAttempt.getAttemptNumber())
                        .setImage(ByteString.copyFrom(data))
                        .setEncoding("png")
                        .setSlapPosition(BiometricMessage.BioPosition.valueOf(position.name()))
                        .setCaptureStartTime(captureAttempt.getStartTime())
                        .setCaptureEndTime(captureAttempt.getEndTime())
                        .addAllMissingFingers(missingFingerList)
                        .setForcedCapture(captureAttempt.isForcedCapture())
                        .addAllDeviceInfo(deviceInfoList)
                        .addAudit(in.gov.valberio.ec.protobuf.BiometricMessage.Pair.newBuilder()
                                .setAttribute("appVersion")
                                .setValue(ApplicationVersion.VERSION).build())
                        .setManualIntervention(captureAttempt.isForcedCapture() ? BiometricMessage.ManualInterventionType.FORCED :
                                BiometricMessage.ManualInterventionType.MANUAL_INTERVENTION_TYPE_NONE)
                        .setOverallCompliance(in.gov.valberio.ec.protobuf.BiometricMessage.Compliance.valueOf(qss.getOverallCompliance().name()))
                        .setOverallComments(qss.getOverallComments())
                        .setOverallConfidence(qss.getOverallConfidence())
                        .setOverallScore((int) qss.getOverallScore())
                        .setBdbInfo(getBDBInfo(BiometricMessage.BioPosition.valueOf(position.name()), captureAttempt))
                        .addAllBodyPart(BiometricUtilUC.getAvailableBodyParts(position, enrollmentService))
                        .addAllMissingBodyPart(BiometricUtilUC.getMissingBodyParts(position, enrollmentService))
                        .setDeleted(captureAttempt.isDeleted())
                        .setBestAttempt(captureAttempt.isBestCapture())
                        .setHandedness(qss.getHandedness())
                        .addAllQualityFeedback(qualityFeedbackList)
                        .addAllFingerSegments(fingerSegmentList)
                        .build();

        // The serialized request is compressed, copied into a stream and encrypted; an IOException
        // becomes a RuntimeException thrown before the gRPC call, so no callback runs and the
        // upload status is left as it was.
        byte[] uploadData = req.toByteArray();
        ByteArrayOutputStream baos;
        try {
            data = BiometricUtilUC.compress(uploadData);
            baos = new ByteArrayOutputStream(data.length);
            baos.write(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The encryption helper takes the stream holding the compressed bytes, with null as its
        // second argument.
        byte[] encData = RequestEncryptionHelper.encryptRequest(baos, null);
        // The outer message carries the encrypted payload plus the session id again, readable
        // outside the encrypted bytes.
        return in.gov.valberio.ec.protobuf.BiometricMessage.UploadData.newBuilder()
                .setUploadData(ByteString.copyFrom(encData))
                .setSid(enrollmentService.getSid())
                .build();
    }

    /**
     * Describes the biometric data block: type finger, the fixed format type and owner, and the
     * capture start time in milliseconds as a string for its creation date.
     */
    private BiometricMessage.BdbInfo getBDBInfo(BiometricMessage.BioPosition position, CaptureAttempt captureAttempt) {
        String subtype = null;

        // The subtype names the fingers each slap covers; a position other than the three slaps
        // leaves subtype null, while the upload path only ever passes the slap position of the
        // attempt.
        if (position == BiometricMessage.BioPosition.LEFT_SLAP) {
            subtype = "left pointer-finger ring-finger middle-finger little-finger";
        } else if (position == BiometricMessage.BioPosition.RIGHT_SLAP) {
            subtype = "right pointer-finger ring-finger middle-finger little-finger";
        } else if (position == BiometricMessage.BioPosition.BOTH_THUMBS) {
            subtype = "left right thumb";
        }

        // Every upload gets the same type and format values, so only the subtype and creation date
        // differ between slaps and attempts.
        return BiometricMessage.BdbInfo.newBuilder()
                .setType("finger")
                .setFormatType(FORMAT_TYPE_FINGER)
                .setSubType(subtype)
                .setFormatOwner(FORMAT_OWNER)
                .setCreationDate(String.valueOf(captureAttempt.getStartTime()))
                .build();
    }

}
