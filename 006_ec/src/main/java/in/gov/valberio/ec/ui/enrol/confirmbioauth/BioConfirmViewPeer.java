/*
 * Builds the Swing view in which the operator confirms with a fingerprint or an iris capture,
 * chosen by the auth type held in the bio auth token. Every service and manager arrives through a
 * setter and must be set before prepareImpl runs. prepareImpl decides RD mode from the registered
 * device contexts, lays out the confirm area above a two-panel navigation strip, and hands the
 * view to its controllers. In RD mode the capture field, verify button and verify label come from
 * BiometricsRDAuthPanel; otherwise a BiometricsNonRDField is built here and tied to the operator's
 * UID. The visible Authenticate and Close panels forward mouse releases to hidden save and cancel
 * buttons.
 */
package in.gov.valberio.ec.ui.enrol.confirmbioauth;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.json.bioauth.BioAuthTokenData;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.biologin.BioAuthType;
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

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class BioConfirmViewPeer extends StandardViewPeer implements IEnrolOsiConstants{
    /**
     * Looked up from the event context under "closeWin" while the nav area is built; the cancel
     * button's lambda reads it only at click time.
     */
    private ActionListener cancelListener;
    /**
     * Exported to the view under the annotation's name, but only assigned in non-RD finger mode;
     * in every other mode it stays null.
     */
    @ExportViewElement(as = "eID_OSI_Finger_OpConfirmBio", using = BiometricsElementFactory.class)
    protected BiometricsNonRDField opFingerField;
    /**
     * Only assigned in non-RD iris mode; otherwise null.
     */
    @ExportViewElement(as = "eID_OSI_Iris_OpBio", using = BiometricsElementFactory.class)
    protected BiometricsNonRDField opIrisField;

    protected ISessionService sessionService;
    protected EnrollmentService enrollmentService;

    protected JButton saveButton;
    protected JButton cancelButton;
    protected BiometricsRDAuthPanel bioPanel;
    /**
     * Starts false and is only ever set to true in prepareImpl; the row heights and which capture
     * widgets are built both depend on it.
     */
    protected boolean isRDBasedUpdate;
    protected BiometricsAuthService biometricsAuthService;
    private IResourceBundleContext rbCtxt;
    private IUIPreference uiPref;



    private IClientDeviceManager cdm;
    private L10nDecorator ldeco;
    protected TokenManager bioDataTokenManager;
    /**
     * Background of an idle or released nav panel, and text colour of a pressed one.
     */
    private static final Color customBlue = new Color(19,126,178);

    protected JPanel savePanel;
    private JLabel saveLabel;
    private JPanel closePanel;
    private JLabel closeLabel;
    /**
     * Gates the Authenticate panel: while false, presses and releases on it are ignored. Its
     * default is false.
     */
    protected boolean enable;

    public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
        this.biometricsAuthService = biometricsAuthService;
    }

    public void setBioDataTokenManager(TokenManager bioDataTokenManager) {
        this.bioDataTokenManager = bioDataTokenManager;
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

    public void setSessionService(ISessionService iSessionService) {
        this.sessionService = iSessionService;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public IEventContext getEventCtx() {
        return super.getEventContext();
    }

    @Override
    protected void enableImpl(boolean enabled) {
        // Only the cursor changes here; this method disables no component.
        Cursor cur;
        if (enabled)
            cur = Cursor.getDefaultCursor();
        else
            cur = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        getContentPane().setCursor(cur);
    }
    @Override
    protected void prepareImpl() {
        setMenuBar(null);
        // RD mode is decided once, here, by whether a device context is registered for the device
        // type the confirmation captures on.
        if (cdm.getRegisteredDeviceManager().getDeviceContext(authTypeIsFinger() ? DeviceType.FINGERPRINT_AUTH : DeviceType.IRIS_AUTH) != null){
            isRDBasedUpdate = true;
        }
        // ldeco, bioPanel and both label panels must exist before createConfirmArea and
        // createNavArea run, since both methods use them.
        ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
        bioPanel = new BiometricsRDAuthPanel(rbCtxt, uiPref, cdm);

        savePanel = new JPanel();
        saveLabel = new JLabel("Authenticate");
        saveLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        saveLabel.setForeground(Color.white);
        saveLabel.setHorizontalAlignment(SwingConstants.CENTER);

        closePanel = new JPanel();
        closeLabel = new JLabel("Close");
        closeLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        closeLabel.setForeground(Color.white);
        closeLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // The listeners are attached before the labels go in; buttonViewPeer later makes each
        // label the panel's first component, which selectPanel and unSelectPanel reach through
        // getComponent(0).
        addListener(savePanel);
        addListener(closePanel);

        TransparentBox cntPane = new TransparentBox();
        cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));
        // The vertical box stacks the confirm area above the nav area.
        cntPane.add(createConfirmArea());
        cntPane.add(createNavArea());
        super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane, false, ldeco));
        super.setContentPane(cntPane);
        // Both controllers are created after the view is fully built and receive this peer or its
        // view; their references are not kept here.
        new BioConfirmController(this);
        if (isRDBasedUpdate){
            new BiometricsRDAuthController(this.getView(),bioPanel,biometricsAuthService);
        }
    }


    @Override
    protected void disposeImpl() {
    }

    /**
     * Builds a non-RD capture field that cannot be force-captured, has no position selector, and
     * confirms against exactly the one position given.
     */
    private BiometricsNonRDField createConfirmField(LabelKeysBio labelKeysBio,
                                                   String exportName,
                                                   BiometricPosition position) {

        BiometricsNonRDField result = new BiometricsNonRDField(labelKeysBio.toString());
        result.allowForcedCapture(false);
        result.setClientDeviceManager(cdm);
        result.localize(ldeco);
        HashMap<String, Object> evtParams = new HashMap<String, Object>();
        evtParams.put("prm_BioFieldName", exportName);
        result.hidePositionSelector();
        result.setConfirmPositions(new DefaultConfirmPositions(Collections.singletonList(position)));
        return result;
    }

    private JComponent createConfirmArea() {
        // column widths and row heights; rows unused by the current auth type collapse to 0
        double t[][] = {{55, 170}, {5, 22, 5, 250, 5, 0, 22, 250, 5, 0, 5, 22}};
        // Worked example for finger in RD mode: the rows start as
        // {5,22,5,250,5,0,22,250,5,0,5,22}. RD sets row 11 to 0 and rows 5 and 9 to 22; finger
        // then zeroes rows 3 and 6. The result is {5,22,5,0,5,22,0,250,5,22,5,0}, a 341-pixel
        // column with the 250-pixel capture row at 7 and the verify row at 9.
        if(isRDBasedUpdate) {
            t[1][11] = 0;
        }
        if(isRDBasedUpdate) {

            t[1][5] = 22;
            t[1][9] = 22;
        }
        if(authTypeIsFinger()) {
            t[1][3] = 0;
            t[1][6] = 0;
            if(isRDBasedUpdate) {
                t[1][9] = 22;
            }
        } else {
            t[1][6] = 0;
            t[1][7] = 0;
            if(isRDBasedUpdate) {
                t[1][5] = 22;
            }
        }
        TransparentBox confirmArea = new TransparentBox(new TableLayout(t));
        confirmArea.setBorder(new EmptyBorder(0, 5, 0, 5));
        if(authTypeIsFinger()) {
            if(isRDBasedUpdate) {
                // The verify button and its label are given the same row-9 cell, so they are drawn
                // over each other.
                BiometricsRDField biometricsRDField = bioPanel.createRDFingerArea(AuthParamType.OPERATOR);
                biometricsRDField.hidePositionSelector();
                confirmArea.add(biometricsRDField, "0, 7, 1, 6, full, full");
                confirmArea.add(bioPanel.createVerifyButton(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH), "0, 9, 1, 9, center, full");
                confirmArea.add(bioPanel.createVerifyLabel(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH), "0, 9, 1, 9, center, full");
            } else {
                // Confirms against the operator's left index finger and the UID taken from the
                // current token.
                opFingerField = createConfirmField(LabelKeysBio.OPERATOR_FINGER, "eID_OSI_Finger_OpConfirmBio", BiometricPosition.LEFT_INDEX);
                opFingerField.setConfirmUid(getOpUid());
                confirmArea.add(opFingerField, "0, 7, 1, 6, full, full");
            }
        } else {
            if(isRDBasedUpdate) {
                BiometricsRDField biometricsRDField = bioPanel.createRDIrisArea(AuthParamType.OPERATOR);
            biometricsRDField.hidePositionSelector();
                confirmArea.add(biometricsRDField, "0, 3, 1, 2, full, full");
                confirmArea.add(bioPanel.createVerifyButton(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH), "0, 5, 1, 5, center, full");
                confirmArea.add(bioPanel.createVerifyLabel(AuthParamType.OPERATOR, DeviceType.IRIS_AUTH), "0, 5, 1, 5, center, full");
            } else {
                opIrisField = createConfirmField(LabelKeysBio.OPERATOR_IRIS, "eID_OSI_Iris_OpBio", BiometricPosition.LEFT_IRIS);
                opIrisField.setConfirmUid(getOpUid());
                confirmArea.add(opIrisField, "0, 3, 1, 2, full, full");
            }
        }

        return confirmArea;
    }

    private JComponent createNavArea() {

        // Neither button is added to navArea; each serves as a hidden target that the panel
        // listener fires with doClick. Save starts disabled, and doClick on a disabled Swing
        // button fires no action.
        saveButton = new JButton(rbCtxt.getMessage(LabelKeysAction.SAVE));
        ldeco.localize(saveButton, LabelKeysAction.SAVE);
        saveButton.setEnabled(false);
        // The save panel starts grey. It becomes customBlue after its first completed click,
        // because unSelectPanel always restores blue.
        savePanel.setBackground(Color.gray);
        closePanel.setBackground(customBlue);
        buttonViewPeer(savePanel, saveLabel);
        buttonViewPeer(closePanel, closeLabel);

        cancelButton = new JButton(rbCtxt.getMessage(LabelKeysAction.CANCEL));
        ldeco.localize(cancelButton, LabelKeysAction.CANCEL);
        cancelListener = evtCtxt.getEventListener("closeWin", ActionListener.class);
        // The lambda defers to cancelListener at click time, so it uses whatever listener the
        // field holds then.
        cancelButton.addActionListener(b ->
                cancelListener.actionPerformed(b)
        );

        // An outer empty margin with a dashed grey rule along the top edge only.
        CompoundBorder border = new CompoundBorder(new EmptyBorder(10, 5, 0, 5),
                new SingleLineBorder().drawEdges(true, false, false, false).lineColor("#999999").dashInterval("1, 1"));
        TransparentBox navArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 5, 10));
        navArea.setBorder(border);
        navArea.add(savePanel);
        navArea.add(closePanel);
        return navArea;
    }

    /**
     * Press highlights the panel and release fires the matching hidden button. The save panel does
     * neither while enable is false.
     */
    private void addListener(JPanel panel) {
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);
                if (panel == savePanel && !enable) {
                    return;
                }
                selectPanel(panel);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);
                // A release fires even if the press began elsewhere, since the adapter does not
                // track a matching press.
                if (panel == savePanel && enable) {
                    saveButton.doClick();
                } else if (panel == closePanel) {
                    cancelButton.doClick();
                } else
                    return;
                unSelectPanel(panel);
            }
        });
    }

    /**
     * Inverts the colours to show a pressed state.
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
     * GroupLayout gives the label a preferred size of 100 by 31 and lets it stretch without limit,
     * so the label fills the panel.
     */
    private void buttonViewPeer(JPanel panel, JLabel label) {
        GroupLayout savePanelLayout = new GroupLayout(panel);
        panel.setLayout(savePanelLayout);
        savePanelLayout.setHorizontalGroup(savePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(label, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
        );
        savePanelLayout.setVerticalGroup(savePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(label, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
        );
    }

    /**
     * Reads the type from the token manager on each call, so bioDataTokenManager must be set
     * before prepareImpl. Any value other than finger is treated as iris.
     */
    protected boolean authTypeIsFinger() {
        return this.bioDataTokenManager.getBioAuthType().equals(BioAuthType.finger);
    }

    /**
     * This returns the signed-in operator's UID from the bio auth token, which the non-RD fields use
     * as their confirm UID.
     */
    protected String getOpUid() {
        return this.getTokenData().getUser_id();
    }

    /**
     * Re-extracts the fields from the current token string on every call, so the result reflects
     * whichever token the manager holds at that moment.
     */
    protected BioAuthTokenData getTokenData() {
        String authToken = this.bioDataTokenManager.getBioAuthToken();
        return this.bioDataTokenManager.extractTokenFields(authToken);
    }


}
