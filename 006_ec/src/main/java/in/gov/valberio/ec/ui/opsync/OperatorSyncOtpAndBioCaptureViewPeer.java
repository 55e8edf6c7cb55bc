/*
 * Builds the modal operator-sync dialog: an OTP field, finger and iris radio options, a biometric
 * capture area and OK/Cancel buttons laid out on a table grid. Every setter must be called before
 * prepareImpl, which reads the UI preference, resource context, pre-sync preference, device
 * manager, session service and operator sync service. The pre-sync finger/iris auth type decides
 * which options start selected and enabled, and the operator sync service decides whether RD or
 * non-RD capture panels are built. Each pane builder ends by creating the biometrics controller
 * and an OperatorSyncOtpAndBioCaptureController, which reads this peer's package-visible
 * components and wires their behaviour.
 */
package in.gov.valberio.ec.ui.opsync;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthPanel;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Operator Sync view peer.
 * This peer prepares the panels and supplies all the components.
 */
@SuppressWarnings("serial,DuplicatedCode")
public class OperatorSyncOtpAndBioCaptureViewPeer extends StandardViewPeer implements IOpSyncFormConstants {
    /**
     * Package-visible so that the controller can attach listeners and read the OTP text; these
     * components are created in prepareImpl and stay null before it.
     */
    protected JFormattedTextField otpField;
    protected JButton okBtn, cancelBtn;
    protected JRadioButton fingerOption, irisOption;
    /**
     * Created only when the auth type is BOTH; the controller treats null as meaning there is no
     * choice to react to.
     */
    protected ButtonGroup btnGrp;
    protected IResourceBundleContext rbCtxt;
    protected ISessionService sessionService;
    protected BiometricsAuthService biometricsAuthService;

    private IUIPreference uiPref;
    private IPreSyncPreference preSyncPref;
    private IClientDeviceManager devMgr;
    private DeviceLifeCycleListener deviceLifeCycleListener;
    private OperatorSyncService operatorSyncService;

    public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
        this.biometricsAuthService = biometricsAuthService;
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

    public void setClientDeviceManager(IClientDeviceManager cdm){
        this.devMgr = cdm;
    }

    public void setDeviceLifeCycleListener(DeviceLifeCycleListener deviceLifeCycleListener){
        this.deviceLifeCycleListener = deviceLifeCycleListener;
    }

    public void setOperatorSyncService(OperatorSyncService operatorSyncService) {
        this.operatorSyncService = operatorSyncService;
    }

    @Override
    protected void prepareImpl() {
        L10nDecorator ldeco = new L10nDecorator(this.rbCtxt, uiPref.getApplicationLocalize(false));

        otpField = new JFormattedTextField();
        otpField.setDocument(new FBNumericDocument(otpField, 12));

        fingerOption = new JRadioButton();
        // With BOTH, finger starts selected and iris unselected, so finger is the initial capture
        // type. With a single type, only that option is selected and enabled. With any other
        // value, both options are unselected and disabled.
        fingerOption.setSelected(authTypeIsFinger() || authTypeIsBoth());
        fingerOption.setActionCommand(AuthParamType.FINGER.toString());
        fingerOption.setEnabled(authTypeIsFinger() || authTypeIsBoth());

        irisOption = new JRadioButton();
        irisOption.setSelected(authTypeIsIris());
        irisOption.setActionCommand(AuthParamType.IRIS.toString());
        irisOption.setEnabled(authTypeIsIris() || authTypeIsBoth() );

        // Grouping makes the two options mutually exclusive, so picking one deselects the other.
        if (authTypeIsBoth()) {
            btnGrp = new ButtonGroup();
            btnGrp.add(this.fingerOption);
            btnGrp.add(this.irisOption);
        }

        this.okBtn = new JButton(this.rbCtxt.getMessage(LabelKeysAction.OK));
        ldeco.localize(this.okBtn, "OK");

        this.cancelBtn = new JButton(this.rbCtxt.getMessage(LabelKeysAction.CANCEL));
        ldeco.localize(this.cancelBtn, "CANCEL");

        // Gets the auth param type
        AuthParamType authParamType = this.operatorSyncService.getAuthParamType();

        // The options must already exist here, because both pane builders read their selection to
        // enable the matching capture field.
        if(this.operatorSyncService.isRdDeviceSelected()) {
            createRdPane(ldeco, authParamType);
        } else {
            createNonRdPane(ldeco);
        }

        devMgr.refreshDeviceStates();
    }

    /**
     * Order matters: the capture fields are enabled from the radio selection before the controller
     * is built, because the controller copies those enabled states into the operator sync service
     * and then disables the fields. Authentication in the panel's own controller is switched off.
     * Passing null for the RD panel makes the controller take the non-RD path.
     */
    private void createNonRdPane(L10nDecorator ldeco) {
        BiometricsNonRDAuthPanel biometricsNonRDAuthPanel = new BiometricsNonRDAuthPanel(this.rbCtxt, this.uiPref, this.deviceLifeCycleListener, this.devMgr, this.preSyncPref, this.getEventContext());
        TransparentBox cntPane = getBiometricCapturePane(ldeco, biometricsNonRDAuthPanel, null, null);

        super.setContentPane(cntPane);
        super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane, false, ldeco));

        biometricsNonRDAuthPanel.fingerAuthField.setEnabled(fingerOption.isSelected());
        biometricsNonRDAuthPanel.irisConfirmField.setEnabled(irisOption.isSelected());

        BiometricsNonRDAuthController biometricsNonRDAuthController = new BiometricsNonRDAuthController(getView(), biometricsNonRDAuthPanel, this.biometricsAuthService);
        biometricsNonRDAuthController.setEnableAuthentication(false);
        new OperatorSyncOtpAndBioCaptureController(this, this.operatorSyncService, this.biometricsAuthService, biometricsNonRDAuthPanel, null, getEventContext());
    }

    /**
     * Mirrors the non-RD builder; a non-null RD panel with a null non-RD panel is what makes the
     * controller use RD devices.
     */
    private void createRdPane(L10nDecorator ldeco, AuthParamType authParamType) {
        BiometricsRDAuthPanel biometricsRDAuthPanel = new BiometricsRDAuthPanel(this.rbCtxt, this.uiPref, this.deviceLifeCycleListener, this.devMgr);
        TransparentBox cntPane = getBiometricCapturePane(ldeco, null, biometricsRDAuthPanel, authParamType);

        super.setContentPane(cntPane);
        super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane, false, ldeco));

        biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.FINGERPRINT_AUTH).setEnabled(fingerOption.isSelected());
        biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH).setEnabled(irisOption.isSelected());

        new BiometricsRDAuthController(getView(), biometricsRDAuthPanel, this.biometricsAuthService);
        new OperatorSyncOtpAndBioCaptureController(this, this.operatorSyncService, this.biometricsAuthService, null, biometricsRDAuthPanel, getEventContext());
    }

    /**
     * Builds one grid holding the OTP row, a heading, the two option and capture-area pairs, and
     * the buttons. Only one of the two panels is expected to be non-null. rdPane decides which
     * panel creates the capture areas and which heading text is shown.
     */
    private TransparentBox getBiometricCapturePane(L10nDecorator ldeco, BiometricsNonRDAuthPanel biometricsNonRDAuthPanel, BiometricsRDAuthPanel biometricsRDAuthPanel, AuthParamType authParamType) {
        // declare some boolean flags
        boolean rdPane = (biometricsRDAuthPanel != null) && (authParamType != null) && (biometricsNonRDAuthPanel == null)?true:false;

        // Thirteen column widths summing to 300; the constraint strings below address cells by
        // these column and row indexes.
        double [] columns = new double[]{5,5,15,10,75,30,5,5,20,75,30,20,5};
        double [][] guides = new double[][] { columns,
                // rows
                {5,25,5,5,25,120,10,10,15,10,5}
        };// additional row is added below if user is onboarded

        boolean isOnboarded = this.sessionService.getOperatorCredentials().isOnboard();

        // Onboarded operators get twelve rows instead of eleven. Rows 7 and 8 hold the declaration
        // message, so OK and Cancel move from rows 8 to 9 down to rows 9 to 10.
        if(isOnboarded) guides = new double[][] { columns,
                // rows
                {5,25,5,5,25,120,10,30,25,15,10,5}
        } ;

        TransparentBox cntPane = new TransparentBox(new TableLayout(guides));

        JLabel otpLabel = new JLabel("Please enter the OTP received: ");
        ldeco.localize(otpLabel, "OTP");

        cntPane.add(otpLabel,       "1, 1, 8, 2, f, f");
        cntPane.add(otpField,       "9, 1, 11, 2, f, f");
        JLabel biometricsReqLabel = rdPane?new JLabel("Please provide your biometrics with RD devices"):new JLabel("Please provide your biometrics");
        biometricsReqLabel.setFont(new Font(biometricsReqLabel.getFont().getName(), Font.BOLD, 12));
        cntPane.add(biometricsReqLabel, "0,3,11,4,c,c");
        cntPane.add(fingerOption,   "1,5,2,6,f,f");
        // Each capture area sits to the right of its radio option: the finger area spans columns 4
        // to 5 and the iris area spans columns 9 to 10.
        cntPane.add(rdPane?biometricsRDAuthPanel.createOpSyncFingerArea(authParamType):biometricsNonRDAuthPanel.createNonRDFingerArea(), "4, 5, 5, 6, f, f");
        cntPane.add(irisOption,     "7,5,8,6,f,f");
        cntPane.add(rdPane?biometricsRDAuthPanel.createOpSyncIrisArea(authParamType):biometricsNonRDAuthPanel.createNonRDIrisArea(), "9, 5, 10, 6, f, f");


        if(isOnboarded) {
            JLabel declarationMsg = new JLabel("<html>After clicking on OK, you will be able to login only with the new resume password.</html>");
            cntPane.add(declarationMsg, "1, 7, 11, 8, c, c");
        }

        cntPane.add(okBtn,         (isOnboarded?"2, 9, 5, 10, f, f":"3, 8, 5, 9, f, f"));
        cntPane.add(cancelBtn,     (isOnboarded?"8, 9, 10, 10, f, f":"9, 8, 11, 9, f, f"));

        return cntPane;
    }

    @Override
    protected void enableImpl(boolean flag) { /* irrelevant as this view is to be shown modally */ }

    @Override
    protected void disposeImpl() { /* irrelevant as this view is to be shown modally */ }

    /**
     * Each auth-type check reads the preference stored under the same key and compares it,
     * ignoring case, with an AuthParamType name. A null preference gives false.
     */
    protected boolean authTypeIsFinger() {
        String authType = preSyncPref.getFingerIrisAuthType("finger");
        return (authType != null && authType.equalsIgnoreCase(AuthParamType.FINGER.toString()));
    }

    /**
     * Reads the same preference key as the finger check, but matches the IRIS name.
     */
    protected boolean authTypeIsIris() {
        String authType = preSyncPref.getFingerIrisAuthType("finger");
        return (authType != null && authType.equalsIgnoreCase(AuthParamType.IRIS.toString()));
    }

    /**
     * True only for the BOTH name, which is the only case in which prepareImpl creates the button
     * group.
     */
    protected boolean authTypeIsBoth() {
        String authType = preSyncPref.getFingerIrisAuthType("finger");
        return (authType != null && authType.equalsIgnoreCase(AuthParamType.BOTH.toString()));
    }
}
