/*
 * Spring-configured view peer that builds the operator login window and then hands it to
 * LoginController. Setters receive the services, afterPropertiesSet reads from the session whether
 * step 2 login has started, and prepareImpl creates the info, action and biometric panels, lays
 * them out in a table and attaches the controllers. When step 2 is active, the UID and resume
 * password fields, the operator sync button and the biometric capture areas are added, and the
 * column and row sizes are adjusted to fit them. enableImpl switches the inputs and the wait
 * cursor while the view is busy.
 */
package in.gov.valberio.ec.ui.login;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.onboarding.IUserCredentialsDAO;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysLogin;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.ImageArea;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.springframework.beans.factory.InitializingBean;

public class LoginViewPeer extends StandardViewPeer implements InitializingBean {

  /**
   * The protected fields are read directly by LoginController, so they must be set before the
   * controller is constructed.
   */
  protected IResourceBundleContext rbCtxt;
  protected IEventContext evtCtxt;
  protected OperatorInfoPanel opInfoPanel;
  protected BiometricsNonRDAuthPanel bioPanel;
  protected OperatorActionPanel opActionPanel;

  // Service interface to get all the users
  protected IUserCredentialsDAO userCredentialsDAO;

  protected IRegistrationService registrationService;

  protected ISessionService sessionService;

  /**
   * Decides which fields exist; prepareImpl and enableImpl both branch on it, so it must be set
   * before the view is prepared.
   */
  protected boolean isStep2Login;

  protected BiometricsAuthService biometricsAuthService;

  private IClientDeviceManager devMgr;
  private IUIPreference uiPref;
  private IPreSyncPreference preSyncPref;
  private DeviceLifeCycleListener deviceLifeCycleListener;

  /**
   * @param biometricsAuthService the biometricsAuthService to set
   */
  public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
    this.biometricsAuthService = biometricsAuthService;
  }

  public void setPreSyncPreference(IPreSyncPreference pref) {
    this.preSyncPref = pref;
  }

  public void setClientDeviceManager(IClientDeviceManager cdm) {
    this.devMgr = cdm;
  }

  public void setResourceBundleContext(IResourceBundleContext ctxt) {
    this.rbCtxt = ctxt;
  }

  public void setUIPreference(IUIPreference pref) {
    this.uiPref = pref;
  }

  public void setUserCredentialsDAO(IUserCredentialsDAO userCredentialsDAO) {
    this.userCredentialsDAO = userCredentialsDAO;
  }

  public void setRegistrationService(IRegistrationService registrationService) {
    this.registrationService = registrationService;
  }

  public void setSessionService(ISessionService sessionService) {
    this.sessionService = sessionService;
  }

  public void setDeviceLifeCycleListener(DeviceLifeCycleListener deviceLifeCycleListener) {
    this.deviceLifeCycleListener = deviceLifeCycleListener;
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    // Needs sessionService injected; Spring calls this after all setters have run.
    isStep2Login = sessionService.getOperatorLoginDetails().getLoginValidator().isStep2LoginStarted();
  }

  @Override
  protected void enableImpl(boolean flag) {
    opInfoPanel.opIdField.setEnabled(flag);
    opActionPanel.loginBut.setEnabled(flag);
    // A disabled view shows a wait cursor on the whole content pane, while cancel, and sync in
    // step 2, keep the normal cursor so they still look clickable.
    super.getContentPane().setCursor(flag ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    opActionPanel.cancelBut.setCursor(Cursor.getDefaultCursor());
    // These fields exist only in step 2; touching them otherwise would hit null references.
    if (isStep2Login) {
      opInfoPanel.operatorUidField.setEnabled(flag);
      opInfoPanel.resumePassField.setEnabled(flag);
      opActionPanel.opSyncBut.setCursor(Cursor.getDefaultCursor());
    }
  }

  @Override
  protected void prepareImpl() {
    // Fetched first because the biometric and action panels take the event context in their
    // constructors.
    evtCtxt = getEventContext();
    setMenuBar(null);

    opInfoPanel = new OperatorInfoPanel(rbCtxt, uiPref);
    bioPanel =
        new BiometricsNonRDAuthPanel(rbCtxt, uiPref, deviceLifeCycleListener, devMgr, preSyncPref, evtCtxt);
    opActionPanel = new OperatorActionPanel(rbCtxt, evtCtxt, isStep2Login);

    opInfoPanel.createOperatorIdPanel();
    opInfoPanel.createOperatorNamePanel();
    opActionPanel.createLoginButton();
    opActionPanel.createCancelButton();
    // Create UID and password panels only in case Step 2 login
    if (isStep2Login) {
      opInfoPanel.createOperatorUIDPanel();
      opInfoPanel.createResumePasswordPanel();
      opActionPanel.createOpSyncButton();
    }
    // Column sizes come first and row sizes second. Without step 2 the columns add up to
    // 250+5+180+5+60+5+0+2+2+40 = 549, and rows 5 and 6, meant for the UID label and field, are 0.
    double[][] guides = {
        {
            /* @formatter:off */
            250, 5, 180, 5, 60,
            5, 0, 2, 2,
            40},
        {
            50, 25, 25, 25, 25,
            0, 0, 25, 25,
            5, 25, 5, 25}
        /* @formatter:on */
    };

    // Step 2 narrows column 2 to 120, opens column 6 to 100 for the biometric area, closes column
    // 9, drops the top row and opens rows 5 and 6. The width stays 250+5+120+5+60+5+100+2+2+0 =
    // 549.
    if (isStep2Login) {
      guides[0][2] = 120;
      guides[0][6] = 100;
      guides[0][9] = 0;
      guides[1][0] = 0;
      guides[1][5] = 25;
      guides[1][6] = 25;
      // With both auth types, 100 is moved from column 0 to column 9 for a second iris area:
      // 150+5+120+5+60+5+100+2+2+100 is still 549.
      if (bioPanel.authTypeIsBoth()) {
        guides[0][0] = 150;
        guides[0][9] = 100;
      }
    }
    // Each constraint string places a component by column and row indices into guides, followed by
    // two alignment letters.
    TransparentBox cntPane = new TransparentBox(new TableLayout(guides));
    cntPane.add(getAadhaarLogoImage(), "0, 0, 0, 7, f, b");
    cntPane.add(getLogoText(), "0, 8, 0, 9, c, t");

    cntPane.add(opInfoPanel.opIdLabel, "2, 1, 4, 1, l, c");
    cntPane.add(opInfoPanel.opIdField, "2, 2, 4, 2, f, f");
    cntPane.add(opInfoPanel.opNameLabel, "2, 3, 4, 3, l, c");
    cntPane.add(opInfoPanel.opNameField, "2, 4, 4, 4, f, f");
    // The step 2 components go into rows 5 to 8 and column 6, which are zero-sized or empty
    // otherwise.
    if (isStep2Login)
      cntPane.add(opInfoPanel.operatorUidLab, "2, 5, 4, 5, l, c");
    if (isStep2Login)
      cntPane.add(opInfoPanel.operatorUidField, "2, 6, 4, 6, f, f");
    if (isStep2Login)
      cntPane.add(opInfoPanel.resumePassLabel, "2, 7, 4, 7, l, c");
    if (isStep2Login)
      cntPane.add(opInfoPanel.resumePassField, "2, 8, 4, 8, f, f");
    cntPane.add(opActionPanel.loginBut, "2, 10, r, c");
    cntPane.add(opActionPanel.cancelBut, "4, 10, l, c");

    if (isStep2Login)
      cntPane.add(opActionPanel.opSyncBut, "6, 10, l, c");
    // Column 6 gets the iris area when the auth type is iris; otherwise it gets the finger area,
    // which also covers the both case.
    if (isStep2Login)
      cntPane.add(bioPanel.authTypeIsIris() ? bioPanel.createNonRDIrisArea() : bioPanel.createNonRDFingerArea(),
          "6, 2, 6, 6, f, f");
    cntPane.add(createCopyRightView(), "0, 12, 9, 12, f, f");
    // Only in the both case does column 9 get a second, iris area beside the finger area in column
    // 6.
    if (isStep2Login && bioPanel.authTypeIsBoth())
      cntPane.add(bioPanel.createNonRDIrisArea(), "9, 2, 9, 6, f, f");
    super.setContentPane(cntPane);
    super.setVisualExecutionContext(
        new ModalVisualExecutionContext(cntPane, false,
            new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false))));
    // Device states are refreshed before the controllers are attached.
    devMgr.refreshDeviceStates();
    // Built last because its constructor reads every panel field and installs listeners at once;
    // nothing keeps a reference to it.
    new LoginController(this);
    if(isStep2Login)
      new BiometricsNonRDAuthController(getView(), bioPanel,biometricsAuthService);

  }

  private ImageArea getAadhaarLogoImage() {
    // In the both case the logo is sized to 150 by 100, matching column 0 narrowed to 150.
    if (isStep2Login && bioPanel.authTypeIsBoth()) {
      return new ImageArea("res/images/aadhar_logo.png", 150, 100);
    }
    return new ImageArea("res/images/aadhar_logo.png");
  }

  private JLabel getLogoText() {
    L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
    // The label is built with the key text plus the version, then localized with the version
    // passed as a parameter.
    JLabel logoText = new JLabel(LabelKeysLogin.LOGO.toString() + " " + ApplicationVersion.FULLDISPLAYVERSION);
    ldeco.localize(logoText, LabelKeysLogin.LOGO, ApplicationVersion.FULLDISPLAYVERSION);
    return logoText;
  }

  private JLabel createCopyRightView() {
    L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
    JLabel copyright = new JLabel(rbCtxt.getMessage(LabelKeysLogin.COPYRIGHT));
    copyright.setHorizontalAlignment(SwingConstants.CENTER);
    copyright.setBackground(Color.decode("#84a9d8"));
    copyright.setOpaque(true);
    copyright.setBorder(new EmptyBorder(0, 0, 0, 0));
    ldeco.localize(copyright, LabelKeysLogin.COPYRIGHT);
    return copyright;
  }

  @Override
  protected void disposeImpl() {
  }

}
