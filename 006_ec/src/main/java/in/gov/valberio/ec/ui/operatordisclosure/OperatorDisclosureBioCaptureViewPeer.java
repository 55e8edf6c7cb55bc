/*
 * Builds the operator disclosure biometric capture dialog, with finger and iris radio buttons, OK
 * and Cancel buttons, and a capture area backed by either RD-device panels or non-RD panels.
 * OperatorDiscService decides which kind of panel is used. Setters store the dependencies first.
 * prepareImpl then reads the stored finger/iris preference to preselect and enable the options,
 * builds the pane for the chosen device mode, and creates an OperatorDisclosureController. That
 * controller reads this peer's widget fields directly and attaches its own listeners to them. When
 * the session's operator credentials report onboarding, the layout gains extra rows for a note
 * placed above the buttons.
 */
package in.gov.valberio.ec.ui.operatordisclosure;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.operatordisclosure.OperatorDiscService;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthPanel;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.opsync.IOpSyncFormConstants;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * View peer for the operator disclosure biometric capture dialog.
 * 
 */
public class OperatorDisclosureBioCaptureViewPeer extends StandardViewPeer implements IOpSyncFormConstants {
	
	/**
	 * These widgets are protected so OperatorDisclosureController, in the same package, can read
	 * them and attach listeners. They are all created in prepareImpl, so they are null until it
	 * runs.
	 */
	protected JFormattedTextField otpField;
	protected JButton okBtn;
	protected JButton cancelBtn;
	protected JRadioButton fingerOption;
	protected JRadioButton irisOption;
	/**
	 * Created only when the preference is BOTH. In every other case it stays null, and the
	 * controller's option handlers return early when they see null.
	 */
	protected ButtonGroup btnGrp;

	/**
	 * Each setter only stores its dependency. The ones that prepareImpl and its helpers
	 * dereference without null checks (rbCtxt, uiPref, preSyncPref, operatorDiscService, devMgr,
	 * sessionService) must be set before prepare runs.
	 */
	public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
		this.biometricsAuthService = biometricsAuthService;
	}
	
	public void setOperatorDiscService(OperatorDiscService operatorDiscService) {
		this.operatorDiscService = operatorDiscService;
	}
	
	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}
	
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}
	
	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}
	
	public void setPreSyncPreference(IPreSyncPreference pref) {
		this.preSyncPref = pref;
	}
	
	public void setClientDeviceManager(IClientDeviceManager cdm) {
		this.devMgr = cdm;
	}
	
	public void setDeviceLifeCycleListener(DeviceLifeCycleListener deviceLifeCycleListener) {
		this.deviceLifeCycleListener = deviceLifeCycleListener;
	}
	
	public void setOperatorSyncService(OperatorSyncService operatorSyncService) {
		this.operatorSyncService = operatorSyncService;
	}
	
	protected IResourceBundleContext rbCtxt;
	protected ISessionService sessionService;
	protected BiometricsAuthService biometricsAuthService;
	private IUIPreference uiPref;
	private IPreSyncPreference preSyncPref;
	private IClientDeviceManager devMgr;
	private DeviceLifeCycleListener deviceLifeCycleListener;
	private OperatorSyncService operatorSyncService;
	private OperatorDiscService operatorDiscService;

	@Override
	protected void prepareImpl() {
		
		// A single decorator, built with the application locale, localizes both buttons and is
		// then handed to the modal execution context of whichever pane is built.
		L10nDecorator ldeco = new L10nDecorator(this.rbCtxt, this.uiPref.getApplicationLocalize(false));
		
		fingerOption = new JRadioButton();
		// Worked cases for the preference value. FINGER selects and enables finger, leaves iris
		// unselected and disabled. IRIS leaves finger unselected and disabled, selects and enables
		// iris. BOTH selects finger and enables both. A null or unmatched value selects neither
		// and disables both.
		fingerOption.setSelected(authTypeIsFinger() || authTypeIsBoth());
		fingerOption.setActionCommand(AuthParamType.FINGER.toString());
		fingerOption.setEnabled(authTypeIsFinger() || authTypeIsBoth());
		
		irisOption = new JRadioButton();
		irisOption.setSelected(authTypeIsIris());
		irisOption.setActionCommand(AuthParamType.IRIS.toString());
		irisOption.setEnabled(authTypeIsIris() || authTypeIsBoth());

		// Grouping is needed only for BOTH, where both options are enabled and must be mutually
		// exclusive. With a single type the other option is already disabled.
		if (authTypeIsBoth()) {
			btnGrp = new ButtonGroup();
			btnGrp.add(fingerOption);
			btnGrp.add(irisOption);
		}

		// Labels come from the resource bundle, and the decorator then registers each button under
		// its own key, "OK" or "CANCEL".
		this.okBtn = new JButton(this.rbCtxt.getMessage(LabelKeysAction.OK));
		ldeco.localize(this.okBtn, "OK");
		this.cancelBtn = new JButton(this.rbCtxt.getMessage(LabelKeysAction.CANCEL));
		ldeco.localize(this.cancelBtn, "CANCEL");

		// The device mode comes from the disclosure service. Only the RD path needs authParamType,
		// because RD capture fields are looked up by parameter type and device type.
		AuthParamType authParamType = operatorDiscService.getAuthParamType();
		if(operatorDiscService.isrdDeviceSelected()){
			createRdPane(ldeco, authParamType);
		}else{
			createNonRdPane(ldeco);
		}
		
		// trigger device states
		this.devMgr.refreshDeviceStates();
	}

	/**
	 * Builds the non-RD panel and installs it as the content pane and modal context. It then
	 * enables each capture field only when its radio option is selected; the controller created
	 * below copies those enabled states into the disclosure service.
	 */
	private void createNonRdPane(L10nDecorator ldeco) {
		BiometricsNonRDAuthPanel biometricsNonRDAuthPanel = new BiometricsNonRDAuthPanel( 
				this.rbCtxt, this.uiPref, this.deviceLifeCycleListener, this.devMgr, this.preSyncPref, this.getEventContext());
		TransparentBox cntPane = getBiometricCapturePane(ldeco, biometricsNonRDAuthPanel, null, null);
		super.setContentPane(cntPane);
		super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane, false, ldeco));
		biometricsNonRDAuthPanel.fingerAuthField.setEnabled(fingerOption.isSelected());
		biometricsNonRDAuthPanel.irisConfirmField.setEnabled(irisOption.isSelected());
		BiometricsNonRDAuthController biometricsNonRDAuthController = new BiometricsNonRDAuthController(this.getView(), biometricsNonRDAuthPanel, biometricsAuthService);
		// The generic non-RD controller is created with authentication switched off. The OK button
		// is instead wired by OperatorDisclosureController to the event context's submit listener.
		biometricsNonRDAuthController.setEnableAuthentication(false);
		// Constructed only for its side effect of registering listeners. Passing null for the RD
		// panel is what makes it run in non-RD mode.
		new OperatorDisclosureController(this, operatorDiscService, biometricsAuthService, biometricsNonRDAuthPanel, null, this.getEventContext());
	}

	/**
	 * Mirrors the non-RD setup, but here the fingerprint and iris fields are fetched from the RD
	 * panel by authParamType. Each field's enabled state follows its radio option, as before.
	 */
	private void createRdPane(L10nDecorator ldeco, AuthParamType authParamType) {
		BiometricsRDAuthPanel biometricsRDAuthPanel = new BiometricsRDAuthPanel(this.rbCtxt, this.uiPref,
				this.deviceLifeCycleListener, this.devMgr);
		TransparentBox cntPane = getBiometricCapturePane(ldeco, null, biometricsRDAuthPanel, authParamType);
		super.setContentPane(cntPane);
		super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane, false, ldeco));
		biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.FINGERPRINT_AUTH).setEnabled(fingerOption.isSelected());
		biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH).setEnabled(irisOption.isSelected());
		new BiometricsRDAuthController(this.getView(), biometricsRDAuthPanel, biometricsAuthService);
		// A null non-RD panel, together with this RD panel, makes the controller run in RD mode.
		new OperatorDisclosureController(this, operatorDiscService, biometricsAuthService, null, biometricsRDAuthPanel, this.getEventContext());
	}

	private TransparentBox getBiometricCapturePane(L10nDecorator ldeco, BiometricsNonRDAuthPanel biometricsNonRDAuthPanel,
			BiometricsRDAuthPanel biometricsRDAuthPanel, AuthParamType authParamType) {
		
		// RD layout is used only when the RD panel and authParamType are both present and the
		// non-RD panel is absent. Otherwise the non-RD panel's areas are used, so that panel must
		// then be non-null.
		boolean rdPane = biometricsRDAuthPanel != null && authParamType != null && biometricsNonRDAuthPanel == null;
		
		// There are 13 fixed column sizes. The default has 11 rows; onboarding makes 12 by
		// replacing the tail 10, 10, 15, 10, 5 with 10, 30, 25, 15, 10, 5. The new 30 and 25 rows
		// (indices 7 and 8) hold the declaration, and the buttons move down to rows 9 and 10.
		double[] columns = new double[] { 5, 5, 15, 10, 75, 30, 5, 5, 20, 75, 30, 20, 5 };
		double[][] guides = new double[][] { columns, { 5, 25, 5, 5, 25, 120, 10, 10, 15, 10, 5 } };
		
		boolean isOnboarded = this.sessionService.getOperatorCredentials().isOnboard();
		if(isOnboarded) {
			guides = new double[][] { columns, { 5, 25, 5, 5, 25, 120, 10, 30, 25, 15, 10, 5 } };
		}
		
		TransparentBox cntPane = new TransparentBox(new TableLayout(guides));
		
		JLabel biometricsReqLabel = rdPane ? 
				new JLabel("Please provide your biometrics with RD devices")
				: new JLabel("Please provide your biometrics");
		
		// Keeps the label's current font family and makes it bold at size 12.
		biometricsReqLabel.setFont(new Font(biometricsReqLabel.getFont().getName(), Font.BOLD, 12));
		// Each constraint string places a component against the column and row guides defined
		// above.
		cntPane.add(biometricsReqLabel, "0,3,11,4,c,c");
		
		// Authentication types
		cntPane.add(this.fingerOption, "1,5,2,6,f,f");
		// Each radio button sits beside the capture area created by the panel for the active mode.
		cntPane.add(rdPane ? 
				biometricsRDAuthPanel.createOpSyncFingerArea(authParamType) : 
				biometricsNonRDAuthPanel.createNonRDFingerArea(), "4, 5, 5, 6, f, f");
		
		cntPane.add(this.irisOption, "7,5,8,6,f,f");
		cntPane.add(rdPane ? 
				biometricsRDAuthPanel.createOpSyncIrisArea(authParamType) : 
				biometricsNonRDAuthPanel.createNonRDIrisArea(), "9, 5, 10, 6, f, f");
		
		if(isOnboarded) {
			JLabel declarationMsg = new JLabel(
					"<html>After clicking on OK, you will be able to authenticate.</html>");
				cntPane.add(declarationMsg, "1, 7, 11, 8, c, c");
		}
		
		// OK/Cancel
		cntPane.add(this.okBtn, isOnboarded ? "2, 9, 5, 10, f, f" : "3, 8, 5, 9, f, f");
		cntPane.add(this.cancelBtn, isOnboarded ? "8, 9, 10, 10, f, f" : "9, 8, 11, 9, f, f");
		
		return cntPane;
	}

	/**
	 * Enabling and disposing do nothing extra in this peer.
	 */
	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}

	/**
	 * All three checks read the same preference entry, stored under key "finger", and compare it
	 * case-insensitively with an AuthParamType name. A null value makes all three false.
	 */
	protected boolean authTypeIsFinger() {
		String authType = this.preSyncPref.getFingerIrisAuthType("finger");
		return authType != null && authType.equalsIgnoreCase(AuthParamType.FINGER.toString());
	}
	
	protected boolean authTypeIsIris() {
		String authType = this.preSyncPref.getFingerIrisAuthType("finger");
		return authType != null && authType.equalsIgnoreCase(AuthParamType.IRIS.toString());
	}

	protected boolean authTypeIsBoth() {
		String authType = this.preSyncPref.getFingerIrisAuthType("finger");
		return authType != null && authType.equalsIgnoreCase(AuthParamType.BOTH.toString());
	}
}
