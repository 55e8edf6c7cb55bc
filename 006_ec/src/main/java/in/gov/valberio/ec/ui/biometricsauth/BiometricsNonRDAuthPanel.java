/*
 * Builds the two non-RD capture fields, one for a single finger and one for the left iris, and
 * exports them as view elements under the IDs from IBioAuthConstants. The constructor creates both
 * fields disabled and attaches the device lifecycle listener. The create...Area methods then
 * finish the setup (device manager, localization, QSS event listener, fixed confirm position) and
 * return those same field instances. The controller reads the public fields directly to attach its
 * capture listeners. The authTypeIs... methods compare one stored preference against an
 * AuthParamType name.
 */
package in.gov.valberio.ec.ui.biometricsauth;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysLogin;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.confirm.BiometricFieldControlBarType;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.DefaultConfirmPositions;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * Register/Panel that holds biometrics non-RD (Auth) information associated with
 * the operator to be synchronized (a single finger and a single iris).
 */
public class BiometricsNonRDAuthPanel implements IViewElementComposite, IBioAuthConstants {
	/* ------------------------ */
	/* Properties */

	/** The localization decorator. */
	private final L10nDecorator ldeco;
	/**
	 * Used only to look up the shared "hID_QSS_Cfm" event listener for each field.
	 */
	private final IEventContext evtCtxt;
	/**
	 * Source of the auth-type string that the three authTypeIs... checks compare.
	 */
	private final IPreSyncPreference preSyncPref;
	/**
	 * Handed to each field only when its area is created, not in the constructor.
	 */
	private final IClientDeviceManager devMgr;

	/** The iris auth field capture and verification. */
	@ExportViewElement(as = EID_LEFT_IRIS_BIOCONF, using = BiometricsElementFactory.class)
	public BiometricsNonRDField irisConfirmField;

	/** The finger confirm field */
	@ExportViewElement(as = EID_SINGLE_FINGER_BIOCONF, using = BiometricsElementFactory.class)
	public BiometricsNonRDField fingerAuthField;

	/* ------------------------ */
	/* Constructors */

	public BiometricsNonRDAuthPanel(IResourceBundleContext rbCtxt, IUIPreference uiPref,
			DeviceLifeCycleListener deviceLifeCycleListener, IClientDeviceManager devMgr,
			IPreSyncPreference preSyncPref, IEventContext evtCtxt) {
		this.devMgr = devMgr;
		this.evtCtxt = evtCtxt;

		// One decorator, built with the application locale, is shared by both fields when they are
		// localized.
		this.ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

		this.preSyncPref = preSyncPref;

		// The label text is resolved from the resource bundle now, so a later locale change does
		// not alter it.
		this.fingerAuthField = new BiometricsNonRDField(
				rbCtxt.getMessage(LabelKeysLogin.FINGER_VERIFICATION), BiometricFieldControlBarType.FingerSlabBar);

		this.irisConfirmField = new BiometricsNonRDField(
				rbCtxt.getMessage(LabelKeysLogin.IRIS_VERIFICATION), BiometricFieldControlBarType.IrisBar);

		// Both fields share one lifecycle listener and are told apart only by the device type
		// passed with it.
		this.fingerAuthField.setDeviceLifeCycleListener(deviceLifeCycleListener, DeviceType.FINGERPRINT);
		this.irisConfirmField.setDeviceLifeCycleListener(deviceLifeCycleListener, DeviceType.IRIS);

		// Both fields start disabled, and nothing in this class enables them again.
		this.fingerAuthField.setEnabled(false);
		this.irisConfirmField.setEnabled(false);

	}

	/* ------------------------ */
	/* Methods */

	/**
	 * Creates the non rd single finger area.
	 *
	 * @return the j component
	 */
	public JComponent createNonRDFingerArea() {

		fingerAuthField.allowForcedCapture(false);
		fingerAuthField.setClientDeviceManager(devMgr);
		fingerAuthField.localize(ldeco);
		// The position selector is hidden; the single accepted position is set by
		// setConfirmPositions below.
		fingerAuthField.hidePositionSelector();

		// A one-entry map whose prm_BioFieldName value is the only thing that differs between the
		// finger and iris registrations of the same handler.
		HashMap<String, Object> evtParams = new HashMap<String, Object>() {
			{
				put("prm_BioFieldName", EID_SINGLE_FINGER_BIOCONF);
			}
		};

		fingerAuthField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Cfm", ActionListener.class, evtParams));
		// The finger field accepts only BiometricPosition.UNKNOWN as its confirm position, whereas
		// the iris field is fixed to LEFT_IRIS.
		fingerAuthField.setConfirmPositions(new DefaultConfirmPositions(Collections.singletonList(BiometricPosition.UNKNOWN)));

		// Returns the exported field itself, so the controller's listeners and this view act on
		// the same component.
		return this.fingerAuthField;
	}

	/**
	 * Creates the non rd iris area.
	 *
	 * @return the j component
	 */
	public JComponent createNonRDIrisArea() {

		// Follows the same setup order as the finger area, but uses the iris element ID and
		// position.
		irisConfirmField.allowForcedCapture(false);
		irisConfirmField.setClientDeviceManager(devMgr);
		irisConfirmField.localize(ldeco);
		irisConfirmField.hidePositionSelector();

		HashMap<String, Object> evtParams = new HashMap<String, Object>() {
			{
				put("prm_BioFieldName", EID_LEFT_IRIS_BIOCONF);
			}
		};

		irisConfirmField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Cfm", ActionListener.class, evtParams));
		irisConfirmField.setConfirmPositions(new DefaultConfirmPositions(Collections.singletonList(BiometricPosition.LEFT_IRIS)));


		return this.irisConfirmField;
	}

	public boolean authTypeIsBoth() {
		// All three checks read the preference stored under the key "finger". A null value makes
		// each of them return false, and a value that differs from the enum's string only in
		// letter case still matches.
		String authType = this.preSyncPref.getFingerIrisAuthType("finger");
		if (authType != null && authType.equalsIgnoreCase(AuthParamType.BOTH.toString())) {
			return true;
		}
		return false;
	}

	public boolean authTypeIsIris() {
		// Same lookup as authTypeIsBoth, but compared with AuthParamType.IRIS.
		String authType = this.preSyncPref.getFingerIrisAuthType("finger");
		if (authType != null && authType.equalsIgnoreCase(AuthParamType.IRIS.toString())) {
			return true;
		}
		return false;
	}

	public boolean authTypeIsFinger() {
		// Same lookup as authTypeIsBoth, but compared with AuthParamType.FINGER.
		String authType = this.preSyncPref.getFingerIrisAuthType("finger");
		if (authType != null && authType.equalsIgnoreCase(AuthParamType.FINGER.toString())) {
			return true;
		}
		return false;
	}
}
