package in.gov.valberio.ec.ui.biometricsauth;

import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.biometricsauth.model.LeftIrisAuth;
import in.gov.valberio.ec.service.biometricsauth.model.SingleFingerAuth;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;

/**
 * The controller for biometrics non-RD (Auth) information associated with the
 * operator to be synchronized (a single finger and a single iris).
 **/
public class BiometricsNonRDAuthController extends ControllerBase {
	/* ------------------------ */
	/* Properties (DI) */

	/** The bio authentication panel. */
	private final BiometricsNonRDAuthPanel bioPanel;

	/** The biometrics authentication service. */
	private final BiometricsAuthService biometricsAuthService;

	/** The flag to check if auth need to perform. */
	private boolean enableAuthentication;

	/* ------------------------ */
	/* Constructors */

	/**
	 * Instantiates a new Biometrics Auth controller.
	 *
	 * @param view
	 *            the view
	 * @param bioPanel
	 *            the bio panel
	 * @param biometricsAuthService
	 *            the biometrics auth service
	 */
	public BiometricsNonRDAuthController(ILiteView view, BiometricsNonRDAuthPanel bioPanel,
			BiometricsAuthService biometricsAuthService) {
		super(view);

		this.bioPanel = bioPanel;
		this.biometricsAuthService = biometricsAuthService;
		// Authentication is on by default; a setEnableAuthentication(false) call switches it off.
		this.enableAuthentication = true;

		// Runs after both fields are assigned because it reads bioPanel, and the controller
		// registers itself on the panel's fields.
		this.initView();
	}

	/* ------------------------ */
	/* Methods */

	/**
	 * Initialize the view and set the corresponding listeners.
	 */
	private void initView() {
		// Either field may be null; a listener is added only to the fields that exist.
		if (null != bioPanel.fingerAuthField) {
			bioPanel.fingerAuthField.addCaptureAttemptChangeListeners(this::onFingerCaptureAttempt);
		}

		if (null != bioPanel.irisConfirmField) {
			bioPanel.irisConfirmField.addCaptureAttemptChangeListeners(this::onIrisCaptureAttempt);
		}
	}

	/**
	 * When false, every later capture is marked valid without calling authenticate() on the field.
	 */
	public void setEnableAuthentication(boolean enableAuthentication) {
		this.enableAuthentication = enableAuthentication;
	}

	/**
	 * On finger capture attempt.
	 *
	 * @param captureAttempt
	 *            the capture attempt
	 * @param biometricPosition
	 *            the biometric position
	 */
	private void onFingerCaptureAttempt(CaptureAttempt captureAttempt, BiometricPosition biometricPosition) {
		// A null attempt is ignored, so the stored finger auth keeps its previous capture and
		// validity.
		if (captureAttempt == null) {
			return;
		}
		BiometricsNonRDField fingerAuthField = bioPanel.fingerAuthField;
		SingleFingerAuth fingerAuth = biometricsAuthService.getSingleFingerAuth();
		// The capture is stored before validity is set, so the auth object always holds the
		// attempt its validity refers to.
		fingerAuth.setCaptureAttempt(captureAttempt, biometricPosition);

		if (enableAuthentication) {
			fingerAuth.setAuthValid(fingerAuthField.authenticate());
		} else {
			fingerAuth.setAuthValid(true);
		}

		// A failed attempt shows the auth error, then clears the field so the operator must
		// capture again.
		if (!fingerAuth.isValid()) {
			showError(fingerAuthField, fingerAuth.getAuthError());
			fingerAuthField.clearCaptureAttempt();
		}

	}

	/**
	 * On iris capture attempt.
	 *
	 * @param captureAttempt
	 *            the capture attempt
	 * @param biometricPosition
	 *            the biometric position
	 */
	private void onIrisCaptureAttempt(CaptureAttempt captureAttempt, BiometricPosition biometricPosition) {
		// Same flow as the finger handler, but it updates the left-iris auth object.
		if (captureAttempt == null) {
			return;
		}

		BiometricsNonRDField irisConfirmField = bioPanel.irisConfirmField;
		LeftIrisAuth leftIrisAuth = biometricsAuthService.getLeftIrisAuth();
		leftIrisAuth.setCaptureAttempt(captureAttempt, biometricPosition);

		if (enableAuthentication) {
			leftIrisAuth.setAuthValid(irisConfirmField.authenticate());
		} else {
			leftIrisAuth.setAuthValid(true);
		}

		if (!leftIrisAuth.isValid()) {
			showError(irisConfirmField, leftIrisAuth.getAuthError());
			irisConfirmField.clearCaptureAttempt();
		}
	}

}
