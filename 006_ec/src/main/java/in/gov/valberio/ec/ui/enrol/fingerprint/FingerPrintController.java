/*
 * Binds the finger tab's three capture fields to the enrollment service's FingerPrint model, and
 * keeps the enabled state of the fields and the tab up to date. The constructor sets the model's
 * attempt limit and then wires everything once. Each field's add, delete, best and clear attempt
 * events go to the matching Biometrics object, and framework handlers are fetched from the event
 * context with a per-field parameter map. Model and service events flow back: they enable or
 * disable single fields on exception and mandatory changes, clear all fields when the
 * biometric-update flag changes, and set tab interaction once the view has loaded.
 */
package in.gov.valberio.ec.ui.enrol.fingerprint;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.BiometricsExceptionDetail;
import in.gov.valberio.ec.service.enrollment.model.FingerPrint;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;

import java.awt.event.ActionListener;
import java.util.HashMap;

class FingerPrintController extends EnrollmentControllerBase implements IFingerTabConstants {

	/**
	 * The peer's panel and navigation fields must already exist, because initView reads them from
	 * inside the constructor.
	 */
	private final FingerPrintTabViewPeer viewElements;

	/**
	 * The event parameters per biometric field
	 */
	private final HashMap<String, HashMap<String, Object>> evtParams = new HashMap<String, HashMap<String, Object>>() {
		{
			// Each entry maps an element ID to its own map, whose single "prm_BioFieldName" entry
			// repeats that ID. The same handler IDs serve all three fields, so this map is the
			// only per-field input they get. The keys must match the IDs passed to
			// addListenersOnBiometricField, or get returns null.
			this.put(EID_FINGERTAB_LEFT_SLAP, new HashMap<String, Object>() {
				{
					this.put("prm_BioFieldName", EID_FINGERTAB_LEFT_SLAP);
				}
			});

			this.put(EID_FINGERTAB_RIGHT_SLAP, new HashMap<String, Object>() {
				{
					this.put("prm_BioFieldName", EID_FINGERTAB_RIGHT_SLAP);
				}
			});

			this.put(EID_FINGERTAB_THUMB_SLAP, new HashMap<String, Object>() {
				{
					this.put("prm_BioFieldName", EID_FINGERTAB_THUMB_SLAP);
				}
			});

		}
	};

	FingerPrintController(final ILiteView view, final FingerPrintTabViewPeer viewElements,
			final EnrollmentService enrollmentService, final int maxCaptureAttempts, final int tabIndex) {
		super(view, enrollmentService, FINGER_TAB, tabIndex);
		this.viewElements = viewElements;
		/* Set the maximum captured attempts for Fingerprint */
		enrollmentService.getFingerPrint().setMaxCaptureAttempt(maxCaptureAttempts);
		// This must follow the viewElements assignment, since initView dereferences it straight
		// away.
		initView();
	}

	private void initView() {
		final IEventContext evtCtxt = viewElements.evtCtxt;

		/* Get existing captured biometric data */
		final FingerPrint fingerPrint = enrollmentService.getFingerPrint();
		final Biometrics leftSlap = fingerPrint.getLeftSlap();
		final Biometrics rightSlap = fingerPrint.getRightSlap();
		final Biometrics bothThumbs = fingerPrint.getBothThumbs();

		final BiometricsCaptureField leftSlapField = viewElements.fingerPrintPanel.leftSlapField;
		final BiometricsCaptureField rightSlapField = viewElements.fingerPrintPanel.rightSlapField;
		final BiometricsCaptureField thumbSlapField = viewElements.fingerPrintPanel.thumbSlapField;

		// Each model object is paired with the field for the same position; crossing them would
		// record attempts in the wrong Biometrics.
		this.addListenersOnBiometricField(evtCtxt, leftSlap, leftSlapField, EID_FINGERTAB_LEFT_SLAP);

		this.addListenersOnBiometricField(evtCtxt, rightSlap, rightSlapField, EID_FINGERTAB_RIGHT_SLAP);

		this.addListenersOnBiometricField(evtCtxt, bothThumbs, thumbSlapField, EID_FINGERTAB_THUMB_SLAP);

		fingerPrint.addFingerprintBiometricExceptionChangeListener(this::onBiometricsExceptionChange);

		fingerPrint.addMandatoryChangeListener(this::onFingerPrintMandatoryChange);

		fingerPrint.addValidityChangeListener(this::updateTabValidityState);

		/* Update the Tab Interactivity State on view load complete */
		enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);

		/* Disable the tab when the enrollment service asks for it */
		enrollmentService.addDisableTabListeners(e -> super.updateTabInteractionState(false));

		this.addActionListener(viewElements.navigationPanel.nextBut, this::onNextButtonClick);

		this.addActionListener(viewElements.navigationPanel.previousBut, this::onPrevButtonClick);

		enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateChange);

	}

	/**
	 * Registers three framework handlers on the field: the QSS action and slap-capture handlers
	 * get the field's parameter map, and the dedup handler gets none. It then mirrors the field's
	 * attempt list into the model. The position argument of these callbacks is ignored, because
	 * each field feeds exactly one Biometrics object.
	 */
	private void addListenersOnBiometricField(final IEventContext evtCtxt, final Biometrics biometrics,
			final BiometricsCaptureField biometricsField, final String slapEid) {
		// Listener for the QSS action
		biometricsField.addQSSActionListener(evtCtxt.<ActionListener>getEventListener("hID_QSS_Slap", ActionListener.class,
				this.evtParams.get(slapEid)));
		// Listener for the QSS slap capture
		biometricsField.addBiometricsListener(evtCtxt.<IBiometricsListener>getEventListener("hID_QSS_Slap_Capture",
				IBiometricsListener.class, this.evtParams.get(slapEid)));
		// Listener for the QSS dedup finger capture
		biometricsField.addBiometricsListener(
				evtCtxt.<IBiometricsListener>getEventListener("hID_QSSDedup_FingerCapture", IBiometricsListener.class));
		// Listener to set capture attempt
		biometricsField.addCaptureAttemptAdditionChangeListener(
				(pos, captureAttempt) -> biometrics.addCaptureAttempt(captureAttempt));
		// Listener to delete capture attempt
		biometricsField.addCaptureAttemptDeletionChangeListener(
				(pos, captureAttempt) -> biometrics.deleteCaptureAttempt(captureAttempt));
		// Listener to set the best attempt
		biometricsField
				.addBestCaptureAttemptChangeListeners((pos, bestAttempt) -> biometrics.setBestAttempt(bestAttempt));
		// Listener to clear capture attempts
		biometricsField.addCaptureAttemptClearChangeListener((pos) -> biometrics.clearAttempts());

	}

	/**
	 * The event argument is ignored. The tab is enabled for a biometric update, or for a new
	 * (non-update) enrollment whose age is valid and not a child. For example, a new enrollment
	 * with a valid adult age gives true, a child gives false, and an update enrollment without
	 * biometric update gives false whatever the age.
	 */
	private void onViewLoadComplete(final Object o) {
		final AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
		final boolean enable = enrollmentService.isBiometricUpdate()
				|| (!enrollmentService.isUpdateEnrollment() && ageDob.isValid() && !ageDob.isChild());
		super.updateTabInteractionState(enable);
	}

	/**
	 * All three fields are cleared whatever flag value arrives.
	 */
	private void onBiometricUpdateChange(final Boolean biometricUpdate) {
		viewElements.fingerPrintPanel.leftSlapField.clear();
		viewElements.fingerPrintPanel.rightSlapField.clear();
		viewElements.fingerPrintPanel.thumbSlapField.clear();
	}

	/**
	 * All three fields follow the mandatory flag together. In a universal-client transaction the
	 * tab's interaction state is left untouched, so the fields can be disabled while the tab stays
	 * interactive.
	 */
	private void onFingerPrintMandatoryChange(boolean isMandatory) {
		viewElements.fingerPrintPanel.leftSlapField.setEnabled(isMandatory);
		viewElements.fingerPrintPanel.rightSlapField.setEnabled(isMandatory);
		viewElements.fingerPrintPanel.thumbSlapField.setEnabled(isMandatory);
		/* Updating the tab interaction state in case of non-universal client transactions. */
		if (!enrollmentService.isUniversalClientTrnx()) {
			super.updateTabInteractionState(isMandatory);
		}
	}

	/**
	 * Each field starts enabled and is disabled only when the overall exception flag and that
	 * position's flag are both set. For example, a left-slap-only exception disables the left
	 * field and leaves the other two enabled. A null detail, or no overall exception, re-enables
	 * all three, overriding any earlier disable from a mandatory change. The event itself is
	 * dereferenced, so it must not be null.
	 */
	private void onBiometricsExceptionChange(final BiometricsException biometricException) {
		BiometricsExceptionDetail biometricsExceptionDetail = biometricException.getExceptionDetail();
		boolean leftSlapEnable = true;
		boolean rightSlapEnable = true;
		boolean bothThumbEnable = true;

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
		viewElements.fingerPrintPanel.leftSlapField.setEnabled(leftSlapEnable);
		viewElements.fingerPrintPanel.rightSlapField.setEnabled(rightSlapEnable);
		viewElements.fingerPrintPanel.thumbSlapField.setEnabled(bothThumbEnable);
	}

}
