/*
 * Builds the modal biometric login screen for one user, whose token says whether to capture finger
 * or iris, and attaches its controllers. prepareImpl first decides RD mode from whether the device
 * manager has a context for the capture device. It then builds a capture area and a row of two
 * label panels that stand in for the hidden Save and Cancel buttons. In non-RD mode a single
 * non-RD capture field is built and exported. In RD mode bioPanel supplies the capture field,
 * verify button and label, and an RD controller is attached as well. The injected services that
 * prepareImpl uses, including the token manager, must be set before it runs.
 */
package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.json.bioauth.BioAuthTokenData;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.session.IOAuthSessionService;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.enrol.osi.IEnrolOsiConstants;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.bio.confirm.DefaultConfirmPositions;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class BioLoginViewPeer extends StandardViewPeer implements
		IEnrolOsiConstants {
	/**
	 * Looked up from the event context under "closeWin"; the close button calls it only after
	 * disposeImpl has cleared the components.
	 */
	private ActionListener cancelListener;

	/**
	 * Created only in non-RD finger mode and null otherwise, which is why disposeImpl checks it
	 * first.
	 */
	@ExportViewElement(as = "eID_OSI_Finger_OpLoginBio", using = BiometricsElementFactory.class)
	protected BiometricsNonRDField fingerField;

	/**
	 * Created only in non-RD iris mode and null otherwise.
	 */
	@ExportViewElement(as = "eID_OSI_Iris_OpBio", using = BiometricsElementFactory.class)
	protected BiometricsNonRDField irisField;

	protected IOAuthSessionService sessionService;

	protected EnrollmentService enrollmentService;

	protected JButton saveButton;

	protected JButton closeButton;

	protected BiometricsRDAuthPanel bioPanel;

	/**
	 * Set true by prepareImpl when a device context is registered for getDeviceType; it chooses
	 * the RD or non-RD capture layout and whether the RD controller is attached.
	 */
	protected boolean isRDBasedUpdate;

	protected BiometricsAuthService biometricsAuthService;

	protected IResourceBundleContext rbCtxt;

	private IUIPreference uiPref;

	private IClientDeviceManager cdm;

	private IPreSyncPreference preSyncPref;

	private L10nDecorator ldeco;

	protected TokenManager bioDataTokenManager;

	/**
	 * Background of the idle close panel and text color of a pressed panel's label.
	 */
	private static final Color customBlue = new Color(19, 126, 178);

	/**
	 * These clickable panels are the only navigation controls added to the screen; they forward
	 * mouse releases to saveButton and closeButton through doClick.
	 */
	protected JPanel savePanel;

	private JLabel saveLabel;

	private JPanel closePanel;

	private JLabel closeLabel;

	/**
	 * While false, presses and releases on the save panel are ignored; the close panel does not
	 * check it.
	 */
	protected boolean enable;


	
	public void setBiometricsAuthService(
			BiometricsAuthService biometricsAuthService) {
		this.biometricsAuthService = biometricsAuthService;
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	public void setClientDeviceManager(IClientDeviceManager cdm) {
		this.cdm = cdm;
	}

	public void setSessionService(IOAuthSessionService iSessionService) {
		this.sessionService = iSessionService;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	public void setPreSyncPreference(IPreSyncPreference pref) {
		this.preSyncPref = pref;
	}
	
	public void setBioDataTokenManager(TokenManager bioDataTokenManager) {
		this.bioDataTokenManager = bioDataTokenManager;
	}

	public IEventContext getEventCtx() {
		return super.getEventContext();
	}

	/**
	 * false shows the wait cursor over the whole content pane, and true restores the default
	 * cursor.
	 */
	protected void enableImpl(boolean flag) {
		getContentPane().setCursor(
				flag ? Cursor.getDefaultCursor() : Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected void prepareImpl() {

		this.setMenuBar(null);

		// RD mode is decided by whether a device context is registered for the device type the
		// login captures on.
		if (this.cdm.getRegisteredDeviceManager().getDeviceContext(
				getDeviceType()) != null) {
			this.isRDBasedUpdate = true;
		}
		// Built before either area, since createConfirmField and createNavArea both localize
		// through it.
		this.ldeco = new L10nDecorator(rbCtxt, uiPref
				.getApplicationLocalize(false));

		this.bioPanel = new BiometricsRDAuthPanel(rbCtxt, uiPref, cdm);

		// The panels and labels must exist before createNavArea, which colors each panel and lays
		// its label inside it.
		this.savePanel = new JPanel();
		this.saveLabel = new JLabel("Authenticate");
		this.saveLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
		this.saveLabel.setForeground(Color.white);
		this.saveLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.closePanel = new JPanel();
		this.closeLabel = new JLabel("Close");
		this.closeLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
		this.closeLabel.setForeground(Color.white);
		this.closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.addListener(savePanel);
		this.addListener(closePanel);

		TransparentBox cntPane = new TransparentBox();
		cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));
		// createConfirmArea reads isRDBasedUpdate, so the device check above has to run first.
		cntPane.add(createConfirmArea());
		cntPane.add(createNavArea());
		super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane,
				false, ldeco));
		super.setContentPane(cntPane);

		// The login controller is attached in every mode; the RD controller only when a device
		// context was found, and it receives the bioPanel whose controls createConfirmArea placed.
		new BioLoginController(this);

		if (isRDBasedUpdate)
			new BiometricsRDAuthController(this.getView(), bioPanel,
					biometricsAuthService);

	}

	protected void disposeImpl() {
		// The checks are needed because the non-RD fields exist only in non-RD mode; fingerField
		// is also nulled, while the other references are kept.
		if (fingerField != null) {
			fingerField.removeAll();
			fingerField = null;
		}

		if (irisField != null) {
			irisField.removeAll();
		}

		if (saveButton != null) {
			saveButton.removeAll();
		}

		if (closeButton != null) {
			closeButton.removeAll();
		}

		if (savePanel != null) {
			savePanel.removeAll();
		}

		if (closePanel != null) {
			closePanel.removeAll();
		}

	}

	private BiometricsNonRDField createConfirmField(LabelKeysBio labelKeysBio,
			String exportName, BiometricPosition position) {

		// The field offers one fixed position with no selector, so only the given position can be
		// confirmed, and forced capture is turned off.
		BiometricsNonRDField result = new BiometricsNonRDField(labelKeysBio
				.toString());
		result.allowForcedCapture(false);
		result.setClientDeviceManager(cdm);
		result.localize(ldeco);
		final Map<String, Object> evtParams = new HashMap<String, Object>();
		evtParams.put("prm_BioFieldName", exportName);

		result.hidePositionSelector();
		result.setConfirmPositions(new DefaultConfirmPositions(
				Collections.singletonList(position)));

		return result;
	}

	private JComponent createConfirmArea() {

		// The row heights start as shown and are then zeroed or opened per mode, e.g. RD iris ends
		// as 5,22,5,250,5,22,0,0,5,22,5,0: row 3 holds the capture field, row 5 the verify
		// controls, and the finger rows 7 and 11 collapse.
		double[][] guides = { { 55, 170 }, // columns
				{ 5, 22, 5, 250, 5, 0, 22, 250, 5, 0, 5, 22 } // lines
		};

		if (this.isRDBasedUpdate) {
			guides[1][11] = 0;
		}

		if (this.isRDBasedUpdate) {
			guides[1][5] = 22;
			guides[1][9] = 22;
		}

		// Worked case, non-RD finger: rows 3 and 6 become 0, leaving 5,22,5,0,5,0,0,250,5,0,5,22,
		// so only row 7 has the capture height.
		if (this.authTypeIsFinger()) {
			guides[1][3] = 0;
			guides[1][6] = 0;
			if (this.isRDBasedUpdate) {
				guides[1][9] = 22;
			}
		} else {
			guides[1][6] = 0;
			guides[1][7] = 0;

			if (this.isRDBasedUpdate) {
				guides[1][5] = 22;
			}
		}

		TransparentBox confirmArea = new TransparentBox(new TableLayout(guides));

		confirmArea.setBorder(new EmptyBorder(0, 5, 0, 5));

		// The finger field goes into the 250-high row 7, and the iris field into row 3; the verify
		// button and label share one centered cell below it.
		if (this.authTypeIsFinger()) {
			if (isRDBasedUpdate) {
				// Null when the token's user type is not one of the three mapped cases.
				AuthParamType authParamType=getAuthParamType();
				BiometricsRDField biometricsRDField = bioPanel.createRDFingerArea(authParamType);
				biometricsRDField.hidePositionSelector();
				confirmArea.add(biometricsRDField, "0, 7, 1, 6, full, full");
				confirmArea.add(bioPanel.createVerifyButton(authParamType, DeviceType.FINGERPRINT_AUTH),"0, 9, 1, 9, center, full");
				confirmArea.add(bioPanel.createVerifyLabel(authParamType, DeviceType.FINGERPRINT_AUTH),"0, 9, 1, 9, center, full");
			} else {
				LabelKeysBio labelKeysBio = getLabelKeys();
				fingerField = createConfirmField(labelKeysBio,
						"eID_OSI_Finger_OpLoginBio", BiometricPosition.UNKNOWN);
				// The capture is confirmed against the user id read from the bio auth token.
				fingerField.setConfirmUid(getOpUid());
				confirmArea.add(fingerField, "0, 7, 1, 6, full, full");
			}
		} else {
			if (isRDBasedUpdate) {
				AuthParamType authParamType=getAuthParamType();
				BiometricsRDField biometricsRDField = bioPanel.createRDIrisArea(authParamType);
				biometricsRDField.hidePositionSelector();
				confirmArea.add(biometricsRDField, "0, 3, 1, 2, full, full");
				confirmArea.add(bioPanel.createVerifyButton(authParamType, DeviceType.IRIS_AUTH),"0, 5, 1, 5, center, full");
				confirmArea.add(bioPanel.createVerifyLabel(authParamType, DeviceType.IRIS_AUTH),"0, 5, 1, 5, center, full");
			} else {
				LabelKeysBio labelKeysBio = getLabelKeys();
				irisField = createConfirmField(labelKeysBio,
						"eID_OSI_Iris_OpBio", BiometricPosition.LEFT_IRIS);
				irisField.setConfirmUid(getOpUid());
				confirmArea.add(irisField, "0, 3, 1, 2, full, full");
			}
		}

		return confirmArea;

	}

	
	/**
	 * Maps the token's user type one to one; any other value yields null.
	 */
	private AuthParamType getAuthParamType() {
		switch (bioDataTokenManager.getUserType()){
		case OPERATOR:
			return AuthParamType.OPERATOR;
		case RESIDENT:
			return AuthParamType.RESIDENT;
		case HOF:
			return AuthParamType.HOF;
		default:
			return null;
		}
		 	
	}
	
	/**
	 * Picks the label by user type and auth type, e.g. RESIDENT with finger gives RESIDENT_FINGER;
	 * unmapped user types give null.
	 */
	private LabelKeysBio getLabelKeys(){
		boolean isFinger=this.authTypeIsFinger();
		switch (bioDataTokenManager.getUserType()){
		case OPERATOR:
			return isFinger ? LabelKeysBio.OPERATOR_FINGER:LabelKeysBio.OPERATOR_IRIS;
		case RESIDENT:
			return isFinger ? LabelKeysBio.RESIDENT_FINGER:LabelKeysBio.RESIDENT_IRIS;
		case HOF:
			return isFinger ? LabelKeysBio.HOF_FINGER:LabelKeysBio.HOF_IRIS;
		default:
				return null;
		}
	}

	private JComponent createNavArea() {
		// saveButton starts disabled, and Swing's doClick does nothing on a disabled button, so
		// releasing on the save panel fires no action until the button is enabled.
		saveButton = new JButton(rbCtxt.getMessage(LabelKeysAction.SAVE));
		ldeco.localize(saveButton, LabelKeysAction.SAVE);
		saveButton.setEnabled(false);
		// The save panel starts gray, while the close panel starts in the blue idle look.
		savePanel.setBackground(Color.gray);
		closePanel.setBackground(customBlue);
		buttonViewPeer(savePanel, saveLabel);
		buttonViewPeer(closePanel, closeLabel);
		closeButton = new JButton(rbCtxt.getMessage(LabelKeysAction.CANCEL));
		ldeco.localize(closeButton, LabelKeysAction.CANCEL);
		cancelListener = evtCtxt.getEventListener("closeWin",
				ActionListener.class);
		// The components are cleared before the event goes to the closeWin listener.
		closeButton.addActionListener((b) -> {
			disposeImpl();
			cancelListener.actionPerformed(b);

		});

		// A dashed top line separates the navigation row from the capture area.
		CompoundBorder border = new CompoundBorder(new EmptyBorder(10, 5, 0, 5),
				new SingleLineBorder().drawEdges(true, false, false, false)
						.lineColor("#999999").dashInterval("1, 1"));
		TransparentBox navArea = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 5, 10));
		navArea.setBorder(border);
		navArea.add(savePanel);
		navArea.add(closePanel);

		return navArea;
	}

	/**
	 * A press highlights the panel and a release forwards to the matching hidden button; the save
	 * panel reacts only while enable is true.
	 */
	private void addListener(JPanel panel) {
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				if (panel == savePanel) {
					if (enable) {
						selectPanel(panel);
					} else {
						return;
					}
				} else {
					selectPanel(panel);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				if (panel == savePanel) {
					if (enable) {
						saveButton.doClick();
					} else {
						return;
					}
				} else if (panel == closePanel) {
					// The close panel is reset before the click, which disposes the panels.
					unSelectPanel(panel);
					closeButton.doClick();
					return;
				} else {
					return;
				}
				// Reached only for the save panel while enable is true; it applies the blue idle
				// look, not the initial gray.
				unSelectPanel(panel);
			}
		});
	}

	/**
	 * getComponent(0) is the label, the only child that buttonViewPeer lays into each panel.
	 */
	private void selectPanel(JPanel panel) {
		panel.setBackground(Color.white);
		panel.getComponent(0).setForeground(customBlue);
	}

	private void unSelectPanel(JPanel panel) {
		panel.setBackground(customBlue);
		panel.getComponent(0).setForeground(Color.white);
	}

	
	/**
	 * The label fills its panel with a preferred size of 100 by 31 and can stretch without limit
	 * in both directions.
	 */
	private void buttonViewPeer(JPanel panel, JLabel label) {
		GroupLayout savePanelLayout = new GroupLayout(panel);
		panel.setLayout(savePanelLayout);
		savePanelLayout.setHorizontalGroup(savePanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(label, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));
		savePanelLayout.setVerticalGroup(savePanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(label, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE));
	}

	protected boolean authTypeIsFinger() {
		// Any auth type other than finger takes the iris path throughout this class.
		return this.bioDataTokenManager.getBioAuthType()
				.equals(BioAuthType.finger);
	}

	protected String getOpUid() { 
		// The token is parsed again on each call; nothing is cached.
		return this.getTokenData().getUser_id();
	}

	/** The registered device the login captures on, as the controller picks it: finger, else iris. */
	protected DeviceType getDeviceType() {
		return authTypeIsFinger() ? DeviceType.FINGERPRINT_AUTH : DeviceType.IRIS_AUTH;
	}

	protected BioAuthTokenData getTokenData() {
		final String authToken = this.bioDataTokenManager.getBioAuthToken();
		return this.bioDataTokenManager.extractTokenFields(authToken);
	}

}
