/*
 * Creates RD capture fields, "Verify Biometrics" buttons and hidden "Verified" labels, and keeps
 * each kind in its own map keyed by an RDCaptureType built from a user type and a device type.
 * Each create method configures a new component, registers it with putIfAbsent, and then returns
 * whatever the map holds for that key. A second call for the same pair therefore returns the first
 * component, and the new one is discarded. The get methods rebuild a key and look it up, returning
 * null for pairs that were never created. The controller uses these getters to attach capture
 * listeners and verify actions.
 */
package in.gov.valberio.ec.ui.biometricsauth;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysLogin;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.bio.confirm.BiometricFieldControlBarType;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.bio.confirm.DefaultConfirmPositions;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Register/Panel that holds biometrics RD (Registered device auth) information
 * associated with the operator to be synchronized.
 **/
public class BiometricsRDAuthPanel implements IViewElementComposite, IBioAuthConstants {

	/* ------------------------ */
	/* Static Fields */

	// Verified icon
	private static final String ICON_PATH_OK = "res/ecmp/images/compliance-ok.png";//$NON-NLS-1$

	/* ------------------------ */
	/* Properties */

	private final IResourceBundleContext rbCtxt;
	/**
	 * Set on every field this panel creates.
	 */
	private final IClientDeviceManager devMgr;
	/**
	 * Supplies the application locale for each field's L10nDecorator.
	 */
	private final IUIPreference uiPref;

	/**
	 * One field per user and device pair; the first one registered is kept.
	 */
	private final Map<RDCaptureType, BiometricsRDField> rdAuthField = new HashMap<>();
	/**
	 * Only the verify-area path and direct createVerifyButton calls fill this map.
	 */
	private final Map<RDCaptureType, JButton> verifyButton = new HashMap<>();
	/**
	 * Labels stay hidden until the controller shows one after a successful verification.
	 */
	private final Map<RDCaptureType, JLabel> verifyLabel = new HashMap<>();
	/**
	 * May be null when the three-argument constructor is used.
	 */
	private final DeviceLifeCycleListener deviceLifeCycleListener;

	/* ------------------------ */
	/* Constructors */

	public BiometricsRDAuthPanel(IResourceBundleContext rbCtxt, IUIPreference uiPref, IClientDeviceManager devMgr) {
		// Delegates with a null lifecycle listener, so the fields get no device lifecycle
		// callbacks.
		this(rbCtxt, uiPref, null, devMgr);
	}

	public BiometricsRDAuthPanel(IResourceBundleContext rbCtxt, IUIPreference uiPref,
			DeviceLifeCycleListener deviceLifeCycleListener, IClientDeviceManager devMgr) {
		this.rbCtxt = rbCtxt;
		this.uiPref = uiPref;
		this.devMgr = devMgr;
		this.deviceLifeCycleListener = deviceLifeCycleListener;
	}

	/* ------------------------ */
	/* Methods */
	public BiometricsRDField createOpSyncFingerArea(final AuthParamType userType) {
		// The finger is captured with the slab control bar, and any finger is accepted as the
		// confirm position.
		return createSingleBodyPartView(userType, BiometricFieldControlBarType.FingerSlabBar,
				LabelKeysLogin.FINGER_VERIFICATION, DeviceType.FINGERPRINT_AUTH, BiometricPosition.PLACE_ANY_FINGER);
	}

	public BiometricsRDField createOpSyncIrisArea(final AuthParamType userType) {
		// Any iris is accepted as the confirm position.
		return createSingleBodyPartView(userType, BiometricFieldControlBarType.IrisBar,
				LabelKeysLogin.IRIS_VERIFICATION, DeviceType.IRIS_AUTH, BiometricPosition.CAPTURE_ANY_IRIS);
	}

	private BiometricsRDField createSingleBodyPartView(final AuthParamType authParamType,
			BiometricFieldControlBarType biometricFieldControlBarType, LabelKeysLogin label, DeviceType deviceType,
			BiometricPosition confirmPos) {

		// Unlike getBiometricsRDField, this path sets a control bar type and the lifecycle
		// listener, and it does not localize the field.
		BiometricsRDField authField = new BiometricsRDField(rbCtxt.getMessage(label),
				biometricFieldControlBarType);
		authField.setClientDeviceManager(devMgr);
		authField.setDeviceLifeCycleListener(this.deviceLifeCycleListener, deviceType);
		authField.setConfirmPositions(new DefaultConfirmPositions(Collections.singletonList(confirmPos)));

		RDCaptureType dataType = new RDCaptureType(authParamType, deviceType);
		authField.setName("RD");
		// If a field already exists for this user and device pair, the new field is dropped and
		// the existing one is returned.
		rdAuthField.putIfAbsent(dataType, authField);
		return this.rdAuthField.get(dataType);
	}

	/**
	 * Creates the RD finger area.
	 *
	 * @param userType
	 *            the AuthParamType
	 * @return the BiometricsRDField
	 */
	public BiometricsRDField createRDFingerArea(final AuthParamType userType) {
		// The label joins the user type and AuthParamType.FINGER with a single space.
		BiometricsRDField authField = new BiometricsRDField(userType + " " + AuthParamType.FINGER);
		return this.getBiometricsRDField(userType, authField, Collections.singletonList(BiometricPosition.PLACE_ANY_FINGER),
				DeviceType.FINGERPRINT_AUTH);
	}

	/**
	 * Creates the rd iris area.
	 *
	 * @param userType
	 *            the AuthParamType
	 * @return the j component
	 */
	public BiometricsRDField createRDIrisArea(final AuthParamType userType) {
		BiometricsRDField authField = new BiometricsRDField(userType + " " + AuthParamType.IRIS);
		return this.getBiometricsRDField(userType, authField, Collections.singletonList(BiometricPosition.CAPTURE_ANY_IRIS),
				DeviceType.IRIS_AUTH);
	}

	/**
	 * Creates the rd finger and iris area.
	 *
	 * @param userType
	 *            the AuthParamType
	 * @return the j component
	 */
	public BiometricsRDField createRDFingerAndIrisBioAreaWithKycCheck(final AuthParamType userType) {

		// enableKyc is called only on this combined finger-or-iris field.
		final BiometricsRDField authField = new BiometricsRDField("Capture " + userType);
		authField.enableKyc();
		return this.getBiometricsRDField(userType, authField, Arrays.asList(BiometricPosition.PLACE_ANY_FINGER, BiometricPosition.CAPTURE_ANY_IRIS),
				DeviceType.FINGER_OR_IRIS);
	}

	public BiometricsRDField createRDFingerAndIrisBioVerifyArea(final AuthParamType userType) {
		// The button and label are registered under FINGER_OR_IRIS before the field is, so they
		// exist even when an earlier field for that key is kept.
		final BiometricsRDField authField = new BiometricsRDField(
				"Capture " + userType, createVerifyButton(userType, DeviceType.FINGER_OR_IRIS), createVerifyLabel(userType, DeviceType.FINGER_OR_IRIS),
				BiometricFieldControlBarType.ActionBar);

		return this.getBiometricsRDField(userType, authField, Arrays.asList(BiometricPosition.PLACE_ANY_FINGER, BiometricPosition.CAPTURE_ANY_IRIS),
				DeviceType.FINGER_OR_IRIS);
	}

	/**
	 * Configures the given RD field and registers it for the user and device
	 * type, keeping an already registered field.
	 *
	 * @param userType
	 *            the AuthParamType
	 * @return the registered field
	 */
	private BiometricsRDField getBiometricsRDField(final AuthParamType userType, BiometricsRDField authField, List<BiometricPosition> biometricPositions,
			DeviceType deviceType) {

		authField.setClientDeviceManager(this.devMgr);

		// Each field gets its own decorator, built with the application locale read at this
		// moment.
		authField.localize(new L10nDecorator(this.rbCtxt, this.uiPref.getApplicationLocalize(false)));
		authField.setConfirmPositions(new DefaultConfirmPositions(biometricPositions));

		// Every RD field gets the same name, "RD", so the name does not tell fields apart.
		authField.setName("RD");

		RDCaptureType dataType = new RDCaptureType(userType, deviceType);
		// The configuration above is applied even to a field that putIfAbsent then discards.
		rdAuthField.putIfAbsent(dataType, authField);
		return this.rdAuthField.get(dataType);
	}

	public JButton createVerifyButton(AuthParamType userType, DeviceType deviceType) {

		RDCaptureType dataType = new RDCaptureType(userType, deviceType);
		// A new button is built on every call, but an already registered one is the one returned.
		verifyButton.putIfAbsent(dataType, new JButton("Verify Biometrics"));
		return this.verifyButton.get(dataType);
	}

	public JLabel createVerifyLabel(AuthParamType userType, DeviceType deviceType) {

		RDCaptureType dataType = new RDCaptureType(userType, deviceType);
		// The label shows the shared OK icon with the text "Verified" and starts hidden.
		JLabel label = new JLabel(ImageIconCache.getInst().getIcon(ICON_PATH_OK));
		label.setText("Verified");
		label.setVisible(false);
		verifyLabel.putIfAbsent(dataType, label);
		return this.verifyLabel.get(dataType);
	}

	public BiometricsRDField getRDBioField(AuthParamType userType, DeviceType deviceType) {
		// Returns null for a pair with no field; the controller checks for this before adding a
		// capture listener.
		return this.rdAuthField.get(new RDCaptureType(userType, deviceType));
	}

	public JButton getRDVerifyButton(AuthParamType userType, DeviceType deviceType) {
		// Returns null when no verify area was created for the pair.
		return this.verifyButton.get(new RDCaptureType(userType, deviceType));
	}

	public JLabel getRDVerifyLabel(AuthParamType userType, DeviceType deviceType) {
		return this.verifyLabel.get(new RDCaptureType(userType, deviceType));
	}

	public Map<RDCaptureType, JButton> getVerifyButton() {
		// Returns the live map, so callers see later additions and can change it.
		return verifyButton;
	}
}
