/*
 * Runs the photograph tab of an enrollment. It wires the face capture fields to the photograph
 * model, shows or hides the exception-photo field as age, exception and update type change, and
 * checks photo validity when Next is clicked. Each accepted capture attempt is stored on the
 * model. For universal-client transactions the attempt is then uploaded from a background thread:
 * its face QSS is copied into the shared field qss under a lock, built into a FaceRequestv1,
 * compressed, encrypted and sent through GrpcService. The gRPC callbacks update both the status
 * label, on the Swing thread, and the photo's upload flag.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.google.protobuf.ByteString;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.protobuf.BiometricMessage.BdbInfo;
import in.gov.valberio.ec.protobuf.BiometricMessage.Compliance;
import in.gov.valberio.ec.protobuf.BiometricMessage.FaceQualityAttribute;
import in.gov.valberio.ec.protobuf.BiometricMessage.FaceQualityFeedback;
import in.gov.valberio.ec.protobuf.BiometricMessage.FaceRequestv1;
import in.gov.valberio.ec.protobuf.BiometricMessage.LandMark;
import in.gov.valberio.ec.protobuf.BiometricMessage.LandMarkType;
import in.gov.valberio.ec.protobuf.BiometricMessage.ManualInterventionType;
import in.gov.valberio.ec.protobuf.BiometricMessage.Pair;
import in.gov.valberio.ec.protobuf.BiometricMessage.UploadData;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.Photograph;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.photograph.IPhotoTabConstants;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.PhotographTabViewPeerUC;
import in.gov.valberio.ec.ui.utils.BiometricUtilUC;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.FaceQSS;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enrollment controller for the photograph tab.
 */

public class PhotographControllerUC extends EnrollmentControllerBase implements IPhotoTabConstants {

	private static final Logger                   LOGGER            = LoggerFactory.getLogger(PhotographControllerUC.class);
	/**
	 * Event parameters passed to the two face QSS listeners in initView, naming the biometric
	 * field they act on; the double-brace initializer fills the map once per controller.
	 */
	private final HashMap<String, Object>         photographEvtParams = new HashMap<String, Object>() {
		{
			put("prm_BioFieldName", "eID_PhotoTab_Face");
		}
	};

	/** Photograph model. */
	private final Photograph                      photograph;

	/** UI elements of the photograph tab. */
	private final PhotographTabViewPeerUC         viewElements;
	
	 /**
	  * Set the first time Next renders the review tab, so later clicks do not render it again.
	  */
	 private boolean isReviewTabRendered;
	 
	 /**
	  * Used only by getBDBInfo as the BDB format type; FORMAT_OWNER is likewise used only there.
	  */
	 private static final String FORMAT_TYPE_FACE = "8";
	 private static final String FORMAT_OWNER = "257";
	 /**
	  * Face QSS of the attempt currently being packaged; written in uploadBiometric while holding
	  * this object's lock and read by createFaceRequestv1, getQualityFeedbackList and
	  * getLandmarkList.
	  */
	 private FaceQSS qss;
	 /**
	  * Status label on the main photo field; its text, colour and tooltip change only inside
	  * SwingUtilities.invokeLater blocks.
	  */
	 private final JLabel uploadStatus;
	/**
	 * Constructor.
	 * 
	 * @param view
	 *            Enrollment view.
	 * @param viewPeer
	 *            Enrollment view peer.
	 */
	public PhotographControllerUC(final ILiteView view, final PhotographTabViewPeerUC viewPeer) {

		super(view, viewPeer.enrollmentService, PHOTO_TAB,
				viewPeer.getTabIndex());
		this.viewElements = viewPeer;
		this.photograph = viewPeer.enrollmentService.getPhotograph();
		// The photograph model's attempt limit is read from UI preferences through
		// getMaxCaptureAttempts, called with 5.
		this.photograph.setMaxCaptureAttempts(viewPeer.uiPref.getMaxCaptureAttempts(5));
		// initView reads viewElements and photograph, so both must already be assigned here.
		initView();
		// Taken from the same photo field that initView wires up.
		uploadStatus = (viewPeer.photoPanel.getPhotoField()).uploadStatus;
	}
	
	 
	 

	/**
	 * Initializes the view.
	 */
	private void initView() {

		final IEventContext evtCtxt = this.viewElements.evtCtxt;

		final BiometricsCaptureField photoField = this.viewElements.photoPanel.getPhotoField();

		final Biometrics photo = this.photograph.getPhoto();

		BiometricsCaptureField exceptionPhotoField = this.viewElements.exceptionPhotoPanel.getExceptionPhotoField();

		// The photo field gets two biometrics listeners and one QSS action listener from the event
		// context; the two QSS-named ones also receive photographEvtParams.
		photoField.addBiometricsListener(
				evtCtxt.getEventListener("hID_QSSDedup_PhotoCapture", IBiometricsListener.class));

		photoField.addBiometricsListener(evtCtxt.getEventListener("hID_QSS_Face_Capture",
				IBiometricsListener.class, this.photographEvtParams));
		photoField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Face",
				ActionListener.class, this.photographEvtParams));

		addCaptureListeners(photo, photoField);

		// The exception photo field may be absent, and it is wired to the model's exception photo
		// only when it exists.
		if (exceptionPhotoField != null) {
			final Biometrics exceptionPhoto = this.photograph.getExceptionPhoto();
			addCaptureListeners(exceptionPhoto, exceptionPhotoField);
		}

		// Register listeners.
		this.photograph.addBiometricsExceptionChangeListener(this::onBiometricsExceptionChange);
		// Age changes control whether the exception-photo field is shown; see
		// onageAgeDobChangeListener.
		enrollmentService.getDemographics().getPersonalDetail().getAgeDob()
				.addChangeListener(this::onageAgeDobChangeListener);
		this.photograph.addValidityChangeListener(this::onValidityChange);

		addActionListener(this.viewElements.buttonPanel.nextButton,
				this::onNextButtonClick);
		addActionListener(this.viewElements.buttonPanel.previousButton,
				this::onPrevButtonClick);
		addActionListener(this.viewElements.buttonPanel.cancelButton,
				this.viewElements.evtCtxt.getEventListener("cancelDemo",
						ActionListener.class));

		// Next and Previous start enabled, and onNextButtonClick checks photo validity when Next
		// is clicked.
		this.viewElements.buttonPanel.nextButton.setEnabled(true);
		this.viewElements.buttonPanel.previousButton.setEnabled(true);
		// Adds listeners only for non-RD-based update enrollments; the method returns early
		// otherwise.
		addEventListenersForNonRdBasedUpdateEnrollment();
		
	
		// When the service signals a tab disable, this tab's interaction is turned off through the
		// base class.
		enrollmentService.addDisableTabListeners(evt -> super.updateTabInteractionState(false));
	}
	
	/**
	 * A negative start time marks a failed capture: the status becomes failed, a generic error is
	 * shown and the attempt is not recorded. Otherwise the attempt is recorded, and in
	 * universal-client transactions it is uploaded on a worker thread so the capture listener
	 * returns at once.
	 */
	private void bioMetricListener(BiometricPosition position, CaptureAttempt captureAttempt, Biometrics biometrics) {
		if (captureAttempt.getStartTime() < 0) {
			setUploadStatus(false);
			LOGGER.error("face qss upload failed, error code: {}, error message: {}", ErrorCodes.UC_BIO_001.getErrorCode(), ErrorCodes.UC_BIO_001.getReason());
			BiometricUtilUC.handleGenericError(ErrorCodes.UC_BIO_001.getReason(), ErrorCodes.UC_BIO_001.getErrorCode(), enrollmentService.getTransactionId());
			return;
		}
		biometrics.addCaptureAttempt(captureAttempt);
		if (enrollmentService.isUniversalClientTrnx()) {
			ExecutorService executor = Executors.newFixedThreadPool(2);
		    executor.submit(() -> {
		    	// Any RuntimeException from building the request ends here, including a wrapped
		    	// compression IOException or an enum name with no protobuf match. Errors reported
		    	// later by the gRPC error callback are handled in uploadBiometric instead.
		    	try {
		    		uploadBiometric(captureAttempt);
		    	} catch (RuntimeException e) {
		    		setUploadStatus(false);
		    		LOGGER.error("face qss upload failed", e);
		    		BiometricUtilUC.handleGenericError(ErrorCodes.UC_BIO_001.getReason(), ErrorCodes.UC_BIO_001.getErrorCode(), enrollmentService.getTransactionId());
		    	}
		    });
		    // shutdown lets the submitted upload run to completion while the executor accepts no
		    // new tasks.
		    executor.shutdown(); 
		}
		
	}
	
	/**
	 * Removes the attempt from the model. In universal-client transactions an attempt numbered
	 * below 1 also flags the upload as failed; for example, number 0 sets failed and number 2
	 * leaves the status unchanged.
	 */
	private void bioDeleteListener(Biometrics biometrics, CaptureAttempt captureAttempt) {
		biometrics.deleteCaptureAttempt(captureAttempt);
		if (enrollmentService.isUniversalClientTrnx()) {
			if (captureAttempt.getAttemptNumber() < 1) setUploadStatus(false);
		}
	}
	
	/**
	 * Clearing all attempts also resets the upload status to failed in universal-client
	 * transactions.
	 */
	private void bioClearListener(Biometrics biometrics) {
		biometrics.clearAttempts();
		if (enrollmentService.isUniversalClientTrnx()) {
			setUploadStatus(false);
		}
	}
	
	/**
	 * Connects a capture field to its model through four listeners for add, delete, best-attempt
	 * and clear; the position argument is ignored by each.
	 */
	private void addCaptureListeners(Biometrics biometrics, BiometricsCaptureField biometricsField) {
		// set capture listener
		biometricsField.addCaptureAttemptAdditionChangeListener(((position, captureAttempt) -> bioMetricListener(position, captureAttempt, biometrics)));
		
		// set deletion listener
		biometricsField.addCaptureAttemptDeletionChangeListener(((position, captureAttempt) -> bioDeleteListener(biometrics, captureAttempt)));
		
		// The field's choice of best attempt is passed straight to the model.
		biometricsField.addBestCaptureAttemptChangeListeners(((position, bestAttempt) -> biometrics.setBestAttempt(bestAttempt)));
		
		biometricsField.addCaptureAttemptClearChangeListener((position) -> bioClearListener(biometrics));
	}

	/**
	 * Enable/disable the RD based bio capture panel.
	 * 
	 * @param valid
	 *            If true then the RD based bio capture is enabled, else it is
	 *            disabled.
	 */
	private void enableRDBioCapture(Boolean valid) {

		// Enables or disables both the resident finger-or-iris RD capture field and its verify
		// button together.
		this.viewElements.bioPanel.getRDBioField(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS)
				.setEnabled(valid);
		this.viewElements.bioPanel.getRDVerifyButton(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS)
				.setEnabled(valid);
	}

	/**
	 * Adds event listeners only for non-rd based update enrollments.
	 */
	private void addEventListenersForNonRdBasedUpdateEnrollment() {

		// Returns at once unless this is an update enrollment that is not RD-based.
		if (!this.enrollmentService.isUpdateEnrollment() || this.enrollmentService.isRDBasedUpdate()) {
			return;
		}

		// Applies the current biometric-update state once the view finishes loading, then follows
		// later changes through the model listener.
		this.enrollmentService.addOnViewLoadCompleteListeners(
				e -> onBiometricUpdateTypeChange(this.enrollmentService.isBiometricUpdate()));
		this.photograph.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);

		this.photograph.addAgeUpdateChangeListener(this::onUpdateAgeChangeListener);
	}

	/**
	 * Update the state of the enrollment tab based on biometric update type.
	 * 
	 * @param isBiometricUpdate
	 *            If true then the update enrollment should contain biometric update.
	 */
	private void onBiometricUpdateTypeChange(Boolean isBiometricUpdate) {

		// When the update is not biometric the field is disabled and hidden. When it is biometric
		// the field is only made visible, and its enabled state is left to
		// onBiometricsExceptionChange.
		if (!isBiometricUpdate) {
			viewElements.exceptionPhotoPanel.getExceptionPhotoField().setEnabled(false);
		}
		viewElements.exceptionPhotoPanel.getExceptionPhotoField().setVisible(isBiometricUpdate);
	}

	/**
	 * 
	 * Update the state of the enrollment tab based on the selected biometric exception.
	 * 
	 * @param biometricException
	 *            The selected biometric exception.
	 */
	private void onBiometricsExceptionChange(BiometricsException biometricException) {

		// A null exception detail, or one whose exception is not applied, disables the exception
		// photo field.
		final BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();

		viewElements.exceptionPhotoPanel.getExceptionPhotoField()
				.setEnabled(biometricsExceptionDetail != null && biometricsExceptionDetail.isBiometricExceptionApplied());

		// The field is cleared on every exception change, so any earlier exception photo is
		// dropped even when the field stays enabled.
		viewElements.exceptionPhotoPanel.getExceptionPhotoField().clear();
	}

	/**
	 * Updates the state based on AgeDob.
	 * 
	 * @param ageDob
	 *            The selected age.
	 */
	private void onageAgeDobChangeListener(AgeDob ageDob) {

		// Update enrollments and universal-client transactions keep the exception field as it is.
		if (this.enrollmentService.isUpdateEnrollment() || this.enrollmentService.isUniversalClientTrnx()) {
			return;
		}

		// Reads the age group from the demographics model rather than from the ageDob argument.
		// Below five the field is hidden and disabled; otherwise it is shown and its enabled state
		// is left unchanged.
		if (enrollmentService.getDemographics().getPersonalDetail().getAgeDob().getAgeGroup()
				.equals(AgeGroup.BELOW5)) {

			viewElements.exceptionPhotoPanel.getExceptionPhotoField().setVisible(false);
			viewElements.exceptionPhotoPanel.getExceptionPhotoField().setEnabled(false);
		} else {
			viewElements.exceptionPhotoPanel.getExceptionPhotoField().setVisible(true);
		}
	}

	/**
	 * Update the state of the enrollment tab based on update age.
	 * 
	 * @param isAgeUpdate
	 *            If true then the enrollment is a age update otherwise not.
	 */
	private void onUpdateAgeChangeListener(Boolean isAgeUpdate) {

		if (this.enrollmentService.isOnlineUpdate() || this.enrollmentService.isChildEnrollment()
				|| this.enrollmentService.isMinorEnrollment()) {
			return;
		}

		if (this.enrollmentService.isAdultEnrollment()) {
			return;

		}
	}

	/**
	 * Update the enrollment tab state based on the validity of the photograph model.
	 * 
	 * @param valid
	 *            If true the photograph model is valid otherwise not.
	 */
	private void onValidityChange(boolean valid) {

        // Passes the model's validity straight to the base class tab state.
        updateTabValidityState(valid);
	}

	/**
	 * 
	 * Handle the confirmation by the resident when an RD based update has been
	 * captured.
	 * 
	 * @param captureType
	 *            Capture type details.
	 * @param signature
	 *            Signature object from RD service.
	 */
	private void onResidentRDSignatureCapture(final RDCaptureType captureType,
			final Signature signature, CaptureAttempt captureAttempt) {

		// Only resident captures are stored; the signature and attempt go to the photograph's
		// resident confirmation.
		if (captureType.getUserType() != AuthParamType.RESIDENT) {
			return;
		}
		this.photograph.getResidentConfirmation().setRDBioCapture(signature, captureAttempt);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase#onNextButtonClick(java.
	 * awt.event.ActionEvent)
	 */
	@Override
	protected void onNextButtonClick(final ActionEvent event) {
		// For a new universal-client child enrollment, Next requires a valid photograph and
		// renders the review tab once before moving on.
		if (this.enrollmentService.isNewEnrollmentUC() && this.enrollmentService.isChildEnrollment()) {
			if (!enrollmentService.getPhotograph().isValid()) {
				showWarningUC("Photograph is not uploaded or captured.", (JComponent) event.getSource());
				return;
			}
			if(!isReviewTabRendered) {
				this.viewElements.reviewTabUC.renderReviewTabUC();
				isReviewTabRendered = true;
			}
		} else {
			boolean isFingerTabReq = FieldInfoUtils.isFingerTabRequired();
			boolean isIrisTabReq = FieldInfoUtils.isIrisTabRequired();
			// When both finger and iris tabs are required, no photo check is made here and the
			// click goes straight to the base handler. If only one or neither is required, the
			// same validity check and one-time review render apply.
			if (isIrisTabReq && isFingerTabReq) {
			} else {
				if (!enrollmentService.getPhotograph().isValid()) {
					showWarningUC("Photograph is not uploaded or captured.", (JComponent) event.getSource());
					return;
				}
				if(!isReviewTabRendered) {
					this.viewElements.reviewTabUC.renderReviewTabUC();
					isReviewTabRendered = true;
				}
			}
		}
		// Reached only when no validity warning returned early.
		super.onNextButtonClick(event);
	}

	/**
	 * Shows a success or failure glyph, colour and tooltip on the label. The label changes later
	 * on the Swing thread, while the model's upload flag is set at once on the calling thread.
	 */
	private void setUploadStatus(boolean status) {
		SwingUtilities.invokeLater(() -> {
			if(status) {
				uploadStatus.setText("\ue86c");
				uploadStatus.setForeground(Color.decode("#27AE61"));
				uploadStatus.setToolTipText("Uploaded");
			} else {
				uploadStatus.setText("\ue5c9");
				uploadStatus.setForeground(Color.decode("#B30202"));
				uploadStatus.setToolTipText("Upload Failed");
			}
		});
		enrollmentService.getPhotograph().getPhoto().setUploadStatus(status);
	}

	/**
	 * First resets the label to a neutral "Not Uploaded" state and the model flag to false, then
	 * builds and sends the request. attemptQss is kept local so the callbacks clear this attempt's
	 * images even if a later upload has replaced qss.
	 */
	private void uploadBiometric(CaptureAttempt captureAttempt) {
		// qss is shared state. It is set under a lock just before createFaceRequestv1,
		// getQualityFeedbackList and getLandmarkList run, because all three read it.
		final FaceQSS attemptQss = (FaceQSS) captureAttempt.getQSS();
		
		SwingUtilities.invokeLater(() -> {
			uploadStatus.setForeground(Color.decode("#BEC3C7"));
			uploadStatus.setToolTipText("Not Uploaded");
		});
		enrollmentService.getPhotograph().getPhoto().setUploadStatus(false);

		UploadData faceRequestv1;
		// Holding the lock during both the assignment and the build stops a concurrent upload from
		// swapping qss halfway through a request.
		synchronized (this) {
			qss = attemptQss;
			faceRequestv1 = createFaceRequestv1(captureAttempt);
		}
		GrpcService.getInst().uploadFaceQss(faceRequestv1, (biometricResponse) -> {
			// A false response flag counts as a failed upload, just like the error callback.
			if (biometricResponse.getResponse()) {
				LOGGER.info("face qss successfully uploaded");
				setUploadStatus(true);
			} else {
				LOGGER.info("face qss upload failed");
				setUploadStatus(false);
			}
			// Once the upload ends either way, the full-frontal images on this attempt's QSS are
			// released.
			attemptQss.setFullFrontalFace(null);
			attemptQss.setFullFrontalFaceForDisplay(null);
		}, (errorResponse) -> {
			setUploadStatus(false);
			attemptQss.setFullFrontalFace(null);
			attemptQss.setFullFrontalFaceForDisplay(null);
			LOGGER.error("face qss upload failed, error code: {}, error message: {}", errorResponse.getErrorCode(), CommonUtilsUC.getErrorMessage(errorResponse));
			// The error callback marks the upload failed, logs the code and message, and passes
			// the response to the shared gRPC error handler with the transaction id.
			BiometricUtilUC.handleErrorGrpcResponse(errorResponse, enrollmentService.getTransactionId());
		});

	}

	/**
	 * Converts each QSS quality feedback into a protobuf message, mapping compliance and attribute
	 * by enum name; a name missing from the protobuf enum makes valueOf throw
	 * IllegalArgumentException.
	 */
	private List<FaceQualityFeedback> getQualityFeedbackList() {
		return qss.getQualityFeedback().stream().map(qFeedback -> FaceQualityFeedback.newBuilder().setComments(qFeedback.getComments()).setCompliance(Compliance.valueOf(qFeedback.getCompliance().name())).setScore(qFeedback.getScore()).setQualityAttribute(FaceQualityAttribute.valueOf(qFeedback.getQualityAttribute().name())).build()).collect(Collectors.toList());
	}

	/**
	 * Converts QSS landmarks to protobuf, mapping the type by enum name and copying the x and y
	 * coordinates.
	 */
	private List<LandMark> getLandmarkList() {
		return qss.getLandMarkList().stream().map(landMark -> LandMark.newBuilder().setLandMarkType(LandMarkType.valueOf(landMark.getLandMarkType().name())).setX(landMark.getX()).setY(landMark.getY()).build()).collect(Collectors.toList());
	}

	/**
	 * Builds the face request from the attempt and qss. Device attributes become Pair entries.
	 * Both image and fullFrontalFace come from the QSS full frontal face, while the display image
	 * is the captured image. A forced capture sets manual intervention to FORCED, and the (int)
	 * cast would drop any fraction of the overall score, so 87.9 would become 87.
	 */
	private UploadData createFaceRequestv1(CaptureAttempt captureAttempt) {
		List<Pair> deviceInfoList = new ArrayList<Pair>();
		captureAttempt.getDeviceInfo().getDeviceAttributes().forEach((attribute, value) -> deviceInfoList.add(Pair.newBuilder()
				.setAttribute(attribute)
				.setValue(value)
				.build()));
		FaceRequestv1 req = FaceRequestv1.newBuilder()
				.setSid(enrollmentService.getSid())
				.setAttemptNumber(captureAttempt.getAttemptNumber())
				.setImage(ByteString.copyFrom(qss.getFullFrontalFace()))
				.setCaptureStartTime(captureAttempt.getStartTime()) // Capture start time
				.setCaptureEndTime(captureAttempt.getEndTime()) // Capture end time
				.setEncoding("png") // Encoding type of the image
				.setForcedCapture(captureAttempt.isForcedCapture()) // Forced capture flag
				.addAllDeviceInfo(deviceInfoList)
				.addAudit(Pair.newBuilder()
						.setAttribute("appVersion")
						.setValue(ApplicationVersion.VERSION)
						.build()) // Audit information
				.setFullFrontalFace(ByteString.copyFrom(qss.getFullFrontalFace())) // Full Frontal face
				.setFullFrontalFaceForDisplay(ByteString.copyFrom(captureAttempt.getImage().getImageData())) // Full Frontal Face for display
				.setManualIntervention(captureAttempt.isForcedCapture() ? ManualInterventionType.FORCED : ManualInterventionType.MANUAL_INTERVENTION_TYPE_NONE) // Manual intervention type
				.setOverallComments(qss.getOverallComments()) // Overall quality assessment comments
				.setOverallCompliance(Compliance.valueOf(qss.getOverallCompliance().name())) // Overall compliance
				.setOverallScore((int) qss.getOverallScore()) // Overall score
				.setBdbInfo(getBDBInfo(captureAttempt)) // BDB Information
				.addAllQualityFeedback(getQualityFeedbackList())
				.addAllLandMarks(getLandmarkList())
				.addAllBodyPart(BiometricUtilUC.getAvailableBodyParts(BiometricPosition.FACE, enrollmentService))
				.addAllMissingBodyPart(BiometricUtilUC.getMissingBodyParts(BiometricPosition.FACE, enrollmentService))
				.setDeleted(captureAttempt.isDeleted())
				.setBestAttempt(captureAttempt.isBestCapture())
				.build();
		
		// The serialized request is compressed and copied into a stream because encryptRequest
		// takes a ByteArrayOutputStream; an IOException is rethrown unchecked so
		// bioMetricListener's catch reports it.
		byte[] uploadData = req.toByteArray();
		ByteArrayOutputStream baos;
		try {
			byte[] data = BiometricUtilUC.compress(uploadData);
			baos = new ByteArrayOutputStream(data.length);
			baos.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The encrypted bytes are wrapped in UploadData together with the sid, which also appears
		// inside the request.
		byte[] encData = RequestEncryptionHelper.encryptRequest(baos,
				null);
		return UploadData.newBuilder()
				.setUploadData(ByteString.copyFrom(encData))
				.setSid(enrollmentService.getSid())
				.build();
	}
	
	/**
	 * The BDB creation date is the capture start time written as a decimal string; the type and
	 * subtype are both "face".
	 */
	private BdbInfo getBDBInfo(CaptureAttempt captureAttempt) {
		return BdbInfo.newBuilder()
				.setType("face") 
				.setFormatType(FORMAT_TYPE_FACE) 
				.setSubType("face") 
				.setFormatOwner(FORMAT_OWNER) 
				.setCreationDate(String.valueOf(captureAttempt.getStartTime())) 
				.build();
	}
	
	
}
