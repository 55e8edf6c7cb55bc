/*
 * Runs a biometric sign-in panel. It wires capture and verification listeners onto the view's
 * finger, iris and RD fields, enables the save button once a capture is ready, and on save sends
 * an authentication request through the enrollment service on a pool thread. Non-RD requests carry
 * the captured image, encrypted and Base64-encoded. RD requests carry the device's PID block,
 * converted by toPidAuthWrapper. A failed response or an exception is shown to the user, reported
 * as a bio-login failure and, in most cases, posted to telemetry, and the panel is closed in every
 * case. A daemon timer also closes the panel after two minutes unless isBioSuccess has been set by
 * then.
 */
package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.bioauth.BioAuthTokenData;
import in.gov.valberio.ec.rd.device.xml.PidData;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.ConfirmerDetails;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.service.session.IOAuthSessionService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.pid.AdditionalInfo;
import in.gov.valberio.ec.ui.biologin.pid.Data;
import in.gov.valberio.ec.ui.biologin.pid.DeviceInfo;
import in.gov.valberio.ec.ui.biologin.pid.Info;
import in.gov.valberio.ec.ui.biologin.pid.PidAuthWrapper;
import in.gov.valberio.ec.ui.biologin.pid.Resp;
import in.gov.valberio.ec.ui.biologin.pid.Skey;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BioLoginController extends EnrollmentControllerBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(BioLoginController.class);
	private final BioLoginViewPeer view;
	private final IOAuthSessionService sessionService;
	private final boolean isEnrolmentWithRdBiometric;
	private final ConfirmerDetails confirmerDetails;
	/**
	 * Records which RD capture types (user type plus device) have reported a verified signature.
	 * Entries are only ever added, and always as true, so a missing key reads as unverified
	 * through getOrDefault.
	 */
	private final Map<RDCaptureType, Boolean> isSignatureVerified = new HashMap<>();
	/**
	 * Fixed value passed to setTid on every RD request built by prepareAuth25Request.
	 */
	private static final String TID = "registered";
	/**
	 * Written by the save worker thread and read by the timer thread; once it is true, the
	 * two-minute timer leaves the panel open.
	 */
	private boolean isBioSuccess;

	BioLoginController(BioLoginViewPeer viewElements) {
		super(viewElements.getView(), viewElements.enrollmentService, -1, -1);
		this.view = viewElements;
		sessionService = viewElements.sessionService;
		isEnrolmentWithRdBiometric = viewElements.isRDBasedUpdate;
		// enrollmentService is the base-class field set by the super call, so this lookup must
		// come after it.
		confirmerDetails = enrollmentService.getConfirmerDetails();
		initView();
	}

	private void initView() {
		addStartCaptureListener(view.fingerField, this::onStartCapture);
		addStartCaptureListener(view.irisField, this::onStartCapture);
		// Each change to a finger or iris capture re-runs validateBiometrics, and the save
		// button's enabled state follows that result.
		addBiometricsListener(view.fingerField, e -> view.saveButton.setEnabled(validateBiometrics()));
		addBiometricsListener(view.irisField, e -> view.saveButton.setEnabled(validateBiometrics()));
		if (isEnrolmentWithRdBiometric) {
			AuthParamType authParamType = getAuthType(view.bioDataTokenManager.getUserType());
			// The RD field is picked by the signed-in user's auth type and by whether the view
			// uses finger or iris; a change on it enables save without further validation.
			addRDBiometricsListener(view.bioPanel.getRDBioField(authParamType,
					view.authTypeIsFinger() ? DeviceType.FINGERPRINT_AUTH : DeviceType.IRIS_AUTH),
					e -> enableSaveButton());
			// Hides the first verify button in the panel's map, so signatures reach this
			// controller only through the verified listener below.
			view.bioPanel.getVerifyButton().entrySet().iterator().next().getValue()
					.setVisible(false);
			// Verified RD signatures arrive through onRDSignatureCapture, which fills
			// isSignatureVerified.
			view.biometricsAuthService.addBiometricsVerifiedListener(this::onRDSignatureCapture);
		}
		addActionListener(view.saveButton, this::onSaveButtonClick);

		// A daemon timer thread does not keep the JVM running if the panel is left open.
		Timer timer = new Timer(true);
		// The delay is 2 * 60 * 1000 = 120000 ms, a single run rather than a repeating schedule.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside run ends the timer's thread after its single task.
				timer.cancel();
				if (!isBioSuccess) {
					LOGGER.info("Closing Biometric Panel Now after waiting for 2 minutes");
					view.closeButton.doClick();
				}
			}
		}, 2 * 60 * 1000);

	}

	/**
	 * A new capture replaces the previous one, so save stays disabled until a biometrics listener
	 * re-enables it.
	 */
	private void onStartCapture(String fieldLabel) {
		LOGGER.info("Started new biometric capture for " + fieldLabel);
		view.saveButton.setEnabled(false);
	}

	/**
	 * Any type other than OPERATOR or RESIDENT, including null, maps to HOF.
	 */
	private AuthParamType getAuthType(UserType type) {
		if (UserType.OPERATOR.equals(type)) {
			return AuthParamType.OPERATOR;
		} else if (UserType.RESIDENT.equals(type)) {
			return AuthParamType.RESIDENT;
		} else {
			return AuthParamType.HOF;
		}
	}

	/**
	 * The progress message is set on the calling thread, then the network call runs on the common
	 * pool so the panel stays responsive.
	 */
	private void onSaveButtonClick(ActionEvent evt) {
		IVisualExecutionContext veCtxt = view.getView().getVisualExecutionContext();
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage("Authenticating, please wait.");
		}
		ThreadPool.commonPool().submit(() -> {
			try {
				// A null user type throws NullPointerException here, which the RuntimeException
				// branch reports as a generic error.
				boolean isOperator = view.bioDataTokenManager.getUserType().equals(UserType.OPERATOR);
				BioAuthResponse response = null;
				if (isEnrolmentWithRdBiometric) {
					// Each request builder deletes the capture attempt after reading its data, so
					// the request is built before the fields are disabled.
					AuthWrapper25Request rdRequest = prepareAuth25Request();
					enableBiometricFields(false);
					response = enrollmentService.bioRDAuth(rdRequest, isOperator);
				} else {
					AuthWrapperRequest request = prepareAuthRequest();
					enableBiometricFields(false);
					response = enrollmentService.bioAuth(request, isOperator);
				}
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				if (response.failure()) {
					// An inactive operator session is reported with the fixed code UC_OP_001.
					// Otherwise the response's own message and code are used, with UC_GEN_001 as
					// the fallback code.
					if (!response.isOpSessionActive()) {
						L10nOptionPaneBuilder.getInstance().showErrorUC(
								ErrorCodes.UC_OP_001.getReason(),
								view.getContentPane(),
								ErrorCodes.UC_OP_001.getErrorCode(),
								view.bioDataTokenManager.getBioLoginTransactionId());
						TelemetryService.getTelemetryServiceInstance().postLogData(
								OnlineGatewayException
										.getClientExceptionFromEnum(ErrorCodes.UC_OP_001, view.bioDataTokenManager.getBioLoginTransactionId(), new Exception(ErrorCodes.UC_OP_001.getReason())),
								ErrorCodes.UC_OP_001.getErrorCode()
						);
					} else {
						LOGGER.error("Error connecting to BioAuth server while Initial Login : {}, Error code: {}",
								CommonUtilsUC.getErrorMessage(response),
								CommonUtilsUC.getErrorCode(response, ErrorCodes.UC_GEN_001.getErrorCode()));
						L10nOptionPaneBuilder.getInstance().showErrorUC(
								CommonUtilsUC.getErrorMessage(response),
								view.getContentPane(),
								CommonUtilsUC.getErrorCode(response, ErrorCodes.UC_GEN_001.getErrorCode()),
								view.bioDataTokenManager.getBioLoginTransactionId());
						TelemetryService.getTelemetryServiceInstance().postLogData(
								OnlineGatewayException
										.getClientException(
												CommonUtilsUC.getErrorCode(response, ErrorCodes.UC_GEN_001.getErrorCode()),
												CommonUtilsUC.getErrorMessage(response),
												view.bioDataTokenManager.getBioLoginTransactionId(),
												new Exception(CommonUtilsUC.getErrorMessage(response))
										),
								CommonUtilsUC.getErrorCode(response, ErrorCodes.UC_GEN_001.getErrorCode())
						);
					}
					// Both failure branches end by notifying the enrollment service of the failed
					// login.
					enrollmentService.fireBioLoginFailure();
				}
				// Reached once any response has been handled, so the pending timer no longer
				// closes the panel itself.
				isBioSuccess = true;
			} catch (OnlineGatewayException e) {
				LOGGER.error("Failed while calling bioAuth Api: {}", e.getMessage());
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				L10nOptionPaneBuilder.getInstance().showErrorUC(
						e.getMessage(),
						view.getContentPane(),
						e.getErrorCode(),
						enrollmentService.getOauthGwApiService().getTransactionId());
				TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
				enrollmentService.fireBioLoginFailure();
				enableBiometricFields(true);
			} catch (RuntimeException e) {
				LOGGER.error("Failed while calling bioAuth Api", e);
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				L10nOptionPaneBuilder.getInstance().showErrorUC(
						ErrorCodes.UC_GEN_001.getReason(),
						view.getContentPane(),
						ErrorCodes.UC_GEN_001.getErrorCode(),
						view.bioDataTokenManager.getBioLoginTransactionId());
				enrollmentService.fireBioLoginFailure();
				enableBiometricFields(true);
			} finally {
				// Closes the panel whether authentication succeeded, failed or threw.
				view.closeButton.doClick();
			}
		});
	}

	/**
	 * enableBioField skips null fields, so a view without one of the two non-RD fields is handled.
	 */
	private void enableBiometricFields(boolean enable) {
		enableBioField(view.fingerField, enable);
		enableBioField(view.irisField, enable);
	}

	private void enableBioField(BiometricsNonRDField biometricsNonRDField, boolean enable) {
		if (biometricsNonRDField != null) {
			biometricsNonRDField.setEnabled(enable);
		}
	}

	private void onRDSignatureCapture(RDCaptureType captureType, Signature signature,
									  CaptureAttempt captureAttempt) {
		// putIfAbsent keeps the first entry per capture type; later captures of the same type
		// leave it unchanged.
		isSignatureVerified.putIfAbsent(captureType, true);

		// A finger device looks up the capture under THUMB_LEFT; any other device uses IRIS_LEFT.
		BodyPart bodyPart = captureType.getDeviceType() == DeviceType.FINGERPRINT_AUTH
				? BodyPart.THUMB_LEFT
				: BodyPart.IRIS_LEFT;
		BiometricsCapture bioCapture = confirmerDetails.getBioCapture(captureAttempt, bodyPart);

		// Only operator captures replace the stored operator, using fresh demo details from the
		// session plus this signature and capture.
		if (captureType.getUserType() == AuthParamType.OPERATOR) {
			UserDetails userDetails = populateOperatorDemoDetails();
			userDetails.setSignature(signature);
			userDetails.setBiometrics(bioCapture);
			confirmerDetails.setOperator(userDetails);
		}
		boolean isOperatorBioVerified = confirmerDetails.getOperator().getSignature() != null;
		AuthParamType authParamType = getAuthType(view.bioDataTokenManager.getUserType());
		// The lookup key combines the signed-in user's auth type with the device matching the
		// view's auth type.
		if (view.authTypeIsFinger()) {
			isOperatorBioVerified = isOperatorBioVerified
					&& isSignatureVerified.getOrDefault(
					new RDCaptureType(authParamType, DeviceType.FINGERPRINT_AUTH), false);
		} else {
			isOperatorBioVerified = isOperatorBioVerified
					&& isSignatureVerified.getOrDefault(new RDCaptureType(authParamType, DeviceType.IRIS_AUTH),
					false);
			// On the iris path, a verified signature enables the save button directly.
			view.saveButton.setEnabled(true);
		}
	}

	/**
	 * Applies the same panel colour and view.enable flag that validateBiometrics sets on success.
	 */
	private void enableSaveButton() {
		view.saveButton.setEnabled(true);
		view.savePanel.setBackground(new Color(19, 126, 178));
		view.enable = true;
	}

	/**
	 * Only the field matching the view's auth type is checked, and the panel is restyled only on
	 * success; a failure does not undo the styling.
	 */
	private boolean validateBiometrics() {
		boolean status = true;
		if (view.authTypeIsFinger()) {
			status = validateBiometrics(view.fingerField);
		} else {
			status &= validateBiometrics(view.irisField);
		}
		if (status) {
			view.savePanel.setBackground(new Color(19, 126, 178));
			view.enable = true;
		}
		return status;
	}

	private boolean isBioCapturedAndValid(BiometricsNonRDField confirmField) {
		return true;
	}

	/**
	 * The attempt is returned even when validation fails, after an error has been shown for the
	 * field.
	 */
	private CaptureAttempt getCaptureAttempt(BiometricsNonRDField biometricsNonRDField) {
		CaptureAttempt captureAttempt = biometricsNonRDField.getCaptureAttempt();
		if (!isBioCapturedAndValid(biometricsNonRDField)) {
			String message = "Failed to process " + biometricsNonRDField.getLabel() +
					" data. Please capture again.";
			showError(biometricsNonRDField, message);
		}
		return captureAttempt;
	}

	private boolean validateBiometrics(BiometricsNonRDField opConfirmField) {
		return isBioCapturedAndValid(opConfirmField);
	}

	/**
	 * Builds operator details from the session plus the capture for the view's auth type, then
	 * runs the LVS check as a non-introducer.
	 */
	private void populateOperatorDetails() {
		UserDetails userDetails = populateOperatorDemoDetails();

		if (view.authTypeIsFinger()) {
			userDetails.setBiometrics(
					confirmerDetails.getBioCapture(getCaptureAttempt(view.fingerField),
							BodyPart.THUMB_LEFT));
		} else {
			userDetails.setBiometrics(
					confirmerDetails.getBioCapture(getCaptureAttempt(view.irisField),
							BodyPart.IRIS_LEFT));
		}
		populateLVSDetails(userDetails, false);
		confirmerDetails.setOperator(userDetails);
	}

	/**
	 * The operator's UID from the session fills both the user id and the UID.
	 */
	private UserDetails populateOperatorDemoDetails() {
		UserDetails userDetails = new UserDetails(enrollmentService);
		userDetails.setUserId(sessionService.getOperatorDetails().getOpUid());
		userDetails.setUid(sessionService.getOperatorDetails().getOpUid());
		userDetails.setFullName(sessionService.getOperatorDetails().getOpName());
		return userDetails;
	}

	/**
	 * Introducers accept ONBOARD, PARTIALLY_BOARDED or NOT_BOARDED, joined with "|"; everyone else
	 * must be ONBOARD.
	 */
	public void populateLVSDetails(UserDetails ud, boolean isIntroducer) {
		try {
			OnBoardingStatus obStat =
					LVSLocator.instance().getStatus(ud.getUid());
			String allowedStatus = OnBoardingStatus.ONBOARD.name() + "|" +
					OnBoardingStatus.PARTIALLY_BOARDED + "|" +
					OnBoardingStatus.NOT_BOARDED;

			ud.setAllowedLvsStatus(isIntroducer ? allowedStatus :
					OnBoardingStatus.ONBOARD.name());
			// A null status from the locator is recorded as NOT_BOARDED.
			ud.setCurrentLvsStatus(
					obStat == null ? OnBoardingStatus.NOT_BOARDED.name() : obStat.name());
			ud.setLvsCheck(true);
		} catch (Exception e) {
			ud.setLvsCheck(false);
		}
	}

	private AuthWrapperRequest prepareAuthRequest() {
		AuthWrapperRequest request = new AuthWrapperRequest();
		BioAuthTokenData bioAuthTokenData = view.getTokenData();
		request.setUid(bioAuthTokenData.getUser_id());
		request.setOauthSessionId(bioAuthTokenData.getSessionId());
		request.setOauthTxnId(bioAuthTokenData.getTxn());

		byte[] data = null;
		// Finger captures are sent as type FIR and iris captures as IIR; the image bytes are read
		// before the attempt is deleted.
		if (view.authTypeIsFinger()) {
			data = view.fingerField.getCaptureAttempt().getImage().getOriginalData();
			view.fingerField.getCaptureAttempt().delete();
			request.setBiometricType(BiometricType.FIR);
		} else {
			data = view.irisField.getCaptureAttempt().getImage().getOriginalData();
			view.irisField.getCaptureAttempt().delete();
			request.setBiometricType(BiometricType.IIR);
		}

		// The buffer is sized to the image, and the IOException from write is rethrown unchecked
		// so the save worker's RuntimeException branch reports it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		try {
			baos.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		byte[] encData = RequestEncryptionHelper.encryptRequest(baos,
				null);
		// The encrypted bytes travel as a Base64 string in the request.
		request.setBiometricData(Base64.getEncoder().encodeToString(encData));
		return request;
	}

	private AuthWrapper25Request prepareAuth25Request() {
		AuthParamType authParamType = getAuthType(view.bioDataTokenManager.getUserType());
		// The PID data is read before the same RD field's capture attempt is deleted; both look
		// the field up with identical keys.
		PidData pidData = view.bioPanel.getRDBioField(authParamType,
				view.authTypeIsFinger() ? DeviceType.FINGERPRINT_AUTH : DeviceType.IRIS_AUTH)
				.getPidData();
		view.bioPanel.getRDBioField(authParamType,
				view.authTypeIsFinger() ? DeviceType.FINGERPRINT_AUTH : DeviceType.IRIS_AUTH)
				.getCaptureAttempt().delete();

		BioAuthTokenData bioAuthTokenData = view.getTokenData();

		AuthWrapper25Request request = new AuthWrapper25Request();
		request.setUid(bioAuthTokenData.getUser_id());
		request.setTid(TID);
		request.setRdPidData(toPidAuthWrapper(pidData, view.authTypeIsFinger()));
		request.setOauthTxnId(bioAuthTokenData.getTxn());
		request.setOauthSessionId(bioAuthTokenData.getSessionId());

		return request;
	}

	/**
	 * An RD capture's PID block as the gateway's RD requests carry it (the operator's sign-in here,
	 * the enrolment's sign-off in BioConfirmController).
	 */
	public static PidAuthWrapper toPidAuthWrapper(PidData pidData, boolean finger) {
		PidAuthWrapper pidAuthWrapper = new PidAuthWrapper();
		Data data = new Data();
		// The RD data type is FMR for finger and IIR otherwise, and the PID payload is
		// Base64-encoded.
		data.setType(finger ? "FMR" : "IIR");
		data.setValue(Base64.getEncoder().encodeToString(pidData.getData()));

		Resp resp = new Resp();
		// Numeric response fields are parsed with stringToInt, so missing or non-numeric values
		// become 0; iType and pType are fixed at 0.
		resp.setErrorCode(stringToInt(pidData.getResp().getErrCode()));
		resp.setErrorInfo(pidData.getResp().getErrInfo());
		resp.setfCount(stringToInt(pidData.getResp().getfCount()));
		resp.setfType(stringToInt(pidData.getResp().getfType()));
		resp.setiCount(stringToInt(pidData.getResp().getiCount()));
		resp.setiType(0);
		resp.setpCount(stringToInt(pidData.getResp().getpCount()));
		resp.setpType(0);
		resp.setNmPoints(stringToInt(pidData.getResp().getNmPoints()));
		resp.setqScore(stringToInt(pidData.getResp().getqScore()));

		Skey skey = new Skey();
		skey.setCi(pidData.getSkey().getCi());
		skey.setValue(Base64.getEncoder().encodeToString(pidData.getSkey().getValue()));

		// Only the first additional_info entry's params are used, each reduced to its name; an
		// empty list throws IndexOutOfBoundsException.
		List<Info> infoList =
				pidData.getDeviceInfo().getAdditional_info().get(0).getParam().stream()
						.map(o -> new Info(o.getName()))
						.collect(Collectors.toList());

		AdditionalInfo additionalInfo = new AdditionalInfo();
		additionalInfo.setInfo(infoList);

		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setDc(pidData.getDeviceInfo().getDc());
		deviceInfo.setDpId(pidData.getDeviceInfo().getDpId());
		deviceInfo.setMc(pidData.getDeviceInfo().getMc());
		deviceInfo.setMi(pidData.getDeviceInfo().getMi());
		deviceInfo.setRdsId(pidData.getDeviceInfo().getRdsId());
		deviceInfo.setRdsVer(pidData.getDeviceInfo().getRdsVer());
		deviceInfo.setAdditionalInfo(additionalInfo);

		pidAuthWrapper.setData(data);
		pidAuthWrapper.setResp(resp);
		// The HMAC and the session key value are Base64-encoded like the data; the key's ci is
		// copied as is.
		pidAuthWrapper.setHmac(Base64.getEncoder().encodeToString(pidData.getHmac()));
		pidAuthWrapper.setsKey(skey);
		pidAuthWrapper.setDeviceInfo(deviceInfo);
		return pidAuthWrapper;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or out-of-range
	 * input, and all of these become 0; for example "12" gives 12, "abc" gives 0 and "3000000000"
	 * gives 0.
	 */
	private static int stringToInt(String num) {
		try {
			return Integer.parseInt(num);
		} catch (NumberFormatException e) {
			return 0;
		}

	}
}
