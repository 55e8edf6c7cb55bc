package in.gov.valberio.ec.ui.biometricsauth;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BioVerificationException;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.biometricsauth.model.RDAuthBiometrics;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for various RD (Registered device) authentication views.
 **/
public class BiometricsRDAuthController extends ControllerBase {
	/* ------------------------ */
	/* Static Fields */
	// The logging instance.
	private static final Logger LOGGER = LoggerFactory.getLogger(BiometricsRDAuthController.class);

	/* ------------------------ */
	/* Properties (DI) */

	/** The bio panel. */
	private final BiometricsRDAuthPanel bioPanel;

	/** The biometrics auth service. */
	private final BiometricsAuthService biometricsAuthService;

	/** The vec ctxt. */
	private final IVisualExecutionContext veCtxt;

	/* ------------------------ */
	/* Constructors */

	/**
	 * Instantiates a new biometrics auth controller.
	 */
	public BiometricsRDAuthController(ILiteView view, BiometricsRDAuthPanel bioPanel,
			BiometricsAuthService biometricsAuthService) {
		super(view);

		this.bioPanel = bioPanel;
		this.biometricsAuthService = biometricsAuthService;
		// veCtxt may be null; every use below checks for it first.
		this.veCtxt = view.getVisualExecutionContext();

		this.initView();
	}

	/**
	 * Initialize view.
	 */
	/* ------------------------ */
	/* Methods */

	private void initView() {
		// Adding listener to all Biometric fields captured and update biometrics
		this.addListenerToRDBioCapture(AuthParamType.RESIDENT, DeviceType.FINGERPRINT_AUTH);
		// RESIDENT and OPERATOR get finger, iris and finger-or-iris registrations. SUPERVISOR and
		// HOF get only finger and iris.
		this.addListenerToRDBioCapture(AuthParamType.RESIDENT, DeviceType.IRIS_AUTH);
		this.addListenerToRDBioCapture(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS);

		this.addListenerToRDBioCapture(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH);
		this.addListenerToRDBioCapture(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH);
		this.addListenerToRDBioCapture(AuthParamType.OPERATOR, DeviceType.FINGER_OR_IRIS);

		this.addListenerToRDBioCapture(AuthParamType.SUPERVISOR, DeviceType.FINGERPRINT_AUTH);
		this.addListenerToRDBioCapture(AuthParamType.SUPERVISOR, DeviceType.IRIS_AUTH);

		this.addListenerToRDBioCapture(AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH);
		this.addListenerToRDBioCapture(AuthParamType.HOF, DeviceType.IRIS_AUTH);
	}

	/**
	 * Adds the listener to RD bio capture.
	 *
	 * @param userType
	 *            the auth param type
	 * @param deviceType
	 *            the device type
	 */
	private void addListenerToRDBioCapture(AuthParamType userType, DeviceType deviceType) {
		// A pair with no registered field gets no capture listener, but its verify button is still
		// wired below.
		BiometricsRDField biometricsRdField = bioPanel.getRDBioField(userType, deviceType);
		if (biometricsRdField != null) {
			// Any capture already stored for this pair is dropped before listening starts.
			biometricsAuthService.getRdAuthBiometrics().clear(userType, deviceType);
			biometricsRdField
					.addCaptureAttemptChangeListeners((captureAttempt, capRdPid) -> onRdCaptureAttempt(captureAttempt, capRdPid, userType, deviceType));
		}

		addActionListener(bioPanel.getRDVerifyButton(userType, deviceType), actionEvent -> verifyRDBiometrics(userType, deviceType));
	}

	/**
	 * On rd capture attempt.
	 *
	 * @param captureAttempt
	 *            the capture attempt
	 * @param capRdPid
	 *            the cap rd pid
	 * @param userType
	 *            the auth param type
	 * @param deviceType
	 *            the device type
	 */
	private void onRdCaptureAttempt(CaptureAttempt captureAttempt, String capRdPid, AuthParamType userType, DeviceType deviceType) {

		RDAuthBiometrics rdAuth = biometricsAuthService.getRdAuthBiometrics();
		// A null attempt means the field was cleared, so the stored capture is dropped too and
		// cannot be verified.
		if (captureAttempt == null) {
			rdAuth.clear(userType, deviceType);
			return;
		}

		rdAuth.setCapturedAttempt(userType, deviceType, captureAttempt, capRdPid);
	}

	/**
	 * This method will call request to server for verification of captured
	 * biometrics.
	 *
	 * @param userType
	 *            auth type
	 * @param deviceType
	 *            the device type
	 */
	public void verifyRDBiometrics(AuthParamType userType, DeviceType deviceType) {
		LOGGER.info("Initiated " + userType.toString() + " RD biometrics verification with server");
		if (veCtxt != null) {
			// The context is reset before the wait message is shown, so the message starts a fresh
			// progress state.
			veCtxt.reset();
			veCtxt.setMessage("Verifying biometrics with server. Please wait.");
		}

		// The server call runs on its own thread, so the thread that fired the button action is
		// not blocked while verification runs.
		new Thread(() -> {
			JButton rdVerifyButton = bioPanel.getRDVerifyButton(userType, deviceType);
			BiometricsRDField rdBioField = bioPanel.getRDBioField(userType, deviceType);

			try {
				biometricsAuthService.verifyRDBiometricsAndUpdateSignature(userType, deviceType);

				// After success the button is hidden, the Verified label shown and capture
				// disabled, so a verified capture cannot be replaced.
				SwingUtilities.invokeLater(() -> {
					rdVerifyButton.setVisible(false);
					bioPanel.getRDVerifyLabel(userType, deviceType).setVisible(true);
					rdBioField.enableStartButton(false);
				});
			} catch (BioVerificationException e) {

				if (veCtxt != null) {
					veCtxt.cancel();
				}
				SwingUtilities.invokeLater(() -> {
				switch (e.getBioExceptionType()) {
				// Network and server errors keep the stored capture, so "Try Again" resends the
				// same biometrics.
				case NetworkError: {
					showError(rdBioField, "Biometric Verification failed. Please check your internet connection and try again.");
					LOGGER.error("Biometric Verification failed." + e.getMessage());
					rdVerifyButton.setText("Try Again");

					break;
				}
				// The button text is left unchanged here, because nothing was sent.
				case BiometricsNotProvided: {
					showError(rdBioField, "Please provide biometrics and try again.");
					break;
				}
				// A rejected capture is removed from both the service and the field, so a retry
				// needs a new capture.
				case AuthFailed:
				case InvalidBiometrics: {
					showError(rdBioField, e.getMessage());
					rdVerifyButton.setText("Try Again");
					biometricsAuthService.getRdAuthBiometrics().clear(userType, deviceType);
					LOGGER.error("Biometric Verification failed." + e.getMessage());

					// To clear the previous capture from the swing field
					rdBioField.clearCaptureAttempt();
					break;
				}
				case ServerError: {
					showError(rdBioField, "Internal Server Error. Please try again.");
					rdVerifyButton.setText("Try Again");
					break;

				}
				// Any other exception type shows no message; the finally block still dismisses the
				// wait state.
				default:
					break;
				}
				});
			} finally {
				// Runs on every outcome, including unchecked exceptions, so the wait message never
				// stays on screen.
				if (veCtxt != null) {
					veCtxt.cancel();
				}
			}
		}).start();
	}

}
