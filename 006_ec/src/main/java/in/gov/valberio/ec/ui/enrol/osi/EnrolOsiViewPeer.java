/*
 * Builds the modal confirmation view in which the operator, supervisor and introducer or head of
 * family confirm an enrolment by fingerprint, iris or both. prepareImpl reads the mode flags from
 * the enrollment service, then lays out a grid of name labels and capture fields and adds a
 * Save/Cancel bar. In RD mode the capture areas and verify controls come from a
 * BiometricsRDAuthPanel. Otherwise they are non-RD fields that send QSS events and are exported
 * under the shared element ids. The auth type is read from the pre-sync preference. Every setter
 * must run before prepareImpl, which dereferences the injected services.
 */
package in.gov.valberio.ec.ui.enrol.osi;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysOSI;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.DefaultConfirmPositions;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class EnrolOsiViewPeer extends StandardViewPeer
  implements IEnrolOsiConstants {
  
  /**
   * The six exported fields are assigned only in non-RD mode and only for the chosen auth type, so
   * the others stay null.
   */
  @ExportViewElement (as = EID_OSI_FINGER_OP_BIO, using = BiometricsElementFactory.class)
  protected BiometricsNonRDField opFingerField;
  
  @ExportViewElement (as = EID_OSI_IRIS_OP_BIO, using = BiometricsElementFactory.class)
  protected BiometricsNonRDField opIrisField;

  @ExportViewElement (as = EID_OSI_FINGER_SUP_BIO, using = BiometricsElementFactory.class)
  protected BiometricsNonRDField supFingerField;

  @ExportViewElement (as = EID_OSI_IRIS_SUP_BIO, using = BiometricsElementFactory.class)
  protected BiometricsNonRDField supIrisField;

  @ExportViewElement (as = EID_OSI_FINGER_INTRO_BIO, using = BiometricsElementFactory.class)
  protected BiometricsNonRDField introFingerField;

  @ExportViewElement (as = EID_OSI_IRIS_INTRO_BIO, using = BiometricsElementFactory.class)
  protected BiometricsNonRDField introIrisField;
   
  protected ISessionService sessionService;
  protected EnrollmentService enrollmentService;
  protected IBioxDataProvider bioxProv;
  protected IOnboardingService onboardingService;
  /**
   * Created disabled in createNavArea; nothing in this class enables it.
   */
  protected JButton saveButton;
  protected JLabel introName;
  /**
   * Exists only in non-RD mode; it is created empty here.
   */
  protected JComboBox <UserCredentials> supIdField;
  /**
   * Exists only in non-RD mode, and is enabled only when the introducer is mandatory.
   */
  protected JCheckBox introNotAvailable;
  protected BiometricsRDAuthPanel bioPanel;
  /**
   * Both mode flags are captured once in prepareImpl, and the layout built there depends on them.
   */
  protected boolean isSupervisorCaptureRequired;
  protected boolean isRDBasedUpdate;
  protected BiometricsAuthService biometricsAuthService;
  /**
   * True when the reference introducer is mandatory; it selects introducer rather than
   * head-of-family labels.
   */
  protected boolean introFlag;  
  
  private IResourceBundleContext rbCtxt;
  private IUIPreference uiPref;
  private IClientDeviceManager cdm;
  private IPreSyncPreference preSyncPref;
  private L10nDecorator ldeco;


  
  public void setBiometricsAuthService(
      BiometricsAuthService biometricsAuthService) {
    this.biometricsAuthService = biometricsAuthService;
  }

  public void setResourceBundleContext (IResourceBundleContext ctxt) {
    this.rbCtxt = ctxt;
  }

  public void setUIPreference (IUIPreference pref) {
    this.uiPref = pref;
  }

  public void setClientDeviceManager (IClientDeviceManager cdm) {
    this.cdm = cdm;
  }

  public void setSessionService (ISessionService sessionService) {
    this.sessionService = sessionService;
  }

  public void setEnrollmentService (EnrollmentService enrollmentService) {
    this.enrollmentService = enrollmentService;
  }

  public void setPreSyncPreference (final IPreSyncPreference pref) {
    this.preSyncPref = pref;
  }

  public final void setBioxDataProvider (final IBioxDataProvider prov) {
    this.bioxProv = prov;
  }

  
  public final void setOnboardingService(IOnboardingService onboardingService) {
    this.onboardingService = onboardingService;
  }
  
  public IEventContext getEventCtx () {
    return super.getEventContext ();
  }

  /**
   * Show the default cursor on the content pane when enabled, a wait cursor otherwise.
   * 
   * @param flag the enabled state.
   */
  protected void enableImpl (boolean flag) {
    getContentPane ().setCursor (flag ? Cursor.getDefaultCursor () : Cursor
        .getPredefinedCursor (Cursor.WAIT_CURSOR));
  }

  /**
   * Remove the menu bar and create controls.
   */
  protected void prepareImpl () {
    setMenuBar (null);
    // The flags must be read before createConfirmArea, whose grid sizes and field set depend on
    // them.
    isRDBasedUpdate = enrollmentService.isRDBasedUpdate();
    isSupervisorCaptureRequired = enrollmentService.isSupervisorCaptureRequired();
    // The decorator must exist before createConfirmArea and createNavArea, because both localize
    // through it.
    ldeco = new L10nDecorator (rbCtxt, uiPref.getApplicationLocalize (false));

    introFlag = enrollmentService.getReferences().getReferenceIntroducer().isMandatory();
    // Created in every mode, but createConfirmArea uses it only in RD mode.
    bioPanel = new BiometricsRDAuthPanel(rbCtxt, uiPref, cdm);
    TransparentBox cntPane = new TransparentBox ();
    cntPane.setLayout (new BoxLayout(cntPane, BoxLayout.Y_AXIS));
    cntPane.add (createConfirmArea ()); 
    cntPane.add (createNavArea ());
    super.setVisualExecutionContext (
        new ModalVisualExecutionContext (cntPane, false, ldeco));
    super.setContentPane (cntPane);
    // Constructed only after all controls exist, with this peer passed in; the instance is not
    // kept here.
    new OsiController(this);
    if(isRDBasedUpdate){
      // Only RD mode gets this controller, bound to the shared panel and the auth service.
      new BiometricsRDAuthController(getView(), bioPanel, biometricsAuthService);
    }

  }

  /**
   * Implementation specific dispose operation.
   */
  protected void disposeImpl () {
  }

  /**
   * Builds one non-RD capture field restricted to a single confirm position, with the selector
   * hidden and forced capture off. Both its QSS action and its capture events carry
   * prm_BioFieldName set to the export id, so one handler pair can tell the six fields apart.
   */
  private BiometricsNonRDField createConfirmField (LabelKeysBio labelKeysBio, 
      String exportName, BiometricPosition position) {
    BiometricsNonRDField result = new BiometricsNonRDField (labelKeysBio.toString ());
    result.allowForcedCapture (false);
    result.setClientDeviceManager (cdm);
    result.localize (ldeco);
    HashMap <String, Object> evtParams = new HashMap <>();
    evtParams.put ("prm_BioFieldName", exportName);
    result.addQSSActionListener (getEventContext ()
        .getEventListener ("hID_QSS_Cfm", ActionListener.class, evtParams));
    result.addBiometricsListener (getEventContext ()
        .getEventListener ("hID_QSS_CfmCapture", IBiometricsListener.class, evtParams));
    result.hidePositionSelector ();
    result.setConfirmPositions (new DefaultConfirmPositions (Collections
        .singletonList (position)));
    return result;
  }
  
  private JComponent createConfirmArea () {
    // @formatter:off    
    double [] [] guides = new double [] [] {
      {70, 190, 5, 70, 190, 5, 70, 190},
      {5, 22, 5, 270, 5, 0, 22, 270, 5, 0, 5, 22}
    };
    // @formatter:on
    
    if(authTypeIsBoth() && isRDBasedUpdate) {
      // Grid rows: 1 names, 3 iris area, 5 iris verify, 6 spacer, 7 finger area, 9 finger verify,
      // 11 checkbox. The verify rows are 0 unless RD mode opens them.
      guides[1][5] = 22;
      guides[1][9] = 22;
    }
    
    // Finger only: the iris row and spacer collapse. With RD the rows become
    // 5,22,5,0,5,0,0,270,5,22,5,0 before the checkbox row is zeroed.
    if (authTypeIsFinger()) {
      guides[1][3] = 0;
      guides[1][6] = 0;
      if(isRDBasedUpdate) {
        guides[1][9] = 22;
      }
    }
    
    // Iris only: the spacer and finger rows collapse, and with RD only the iris verify row opens.
    if (authTypeIsIris()) {
      guides[1][6] = 0;
      guides[1][7] = 0;
      if(isRDBasedUpdate) {
        guides[1][5] = 22;
      }
    }
    
    // RD mode has no not-available checkbox, so its row collapses.
    if(isRDBasedUpdate) {
      guides[1][11] = 0;
    }
    
    TransparentBox confirmArea = 
        new TransparentBox (new TableLayout (guides));
    confirmArea.setBorder (new EmptyBorder (0, 5, 0, 5));

    // If the preference matches none of the three types, no capture fields are added, but the grid
    // keeps its default heights.
    if (authTypeIsFinger () || authTypeIsBoth()) { 
      if(isRDBasedUpdate) {
          confirmArea.add(bioPanel.createRDFingerArea (AuthParamType.OPERATOR), 
              "0, 7, 1, 6, full, full");
          confirmArea.add(bioPanel.createRDFingerArea (AuthParamType.SUPERVISOR), 
              "3, 7, 4, 6, full, full");
          confirmArea.add(bioPanel.createRDFingerArea (AuthParamType.HOF), 
              "6, 7, 7, 6, full, full");
          confirmArea.add (bioPanel.createVerifyButton (AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH), 
              "0, 9, 1, 9, center, full");
          confirmArea.add(bioPanel.createVerifyButton (AuthParamType.SUPERVISOR, DeviceType.FINGERPRINT_AUTH), 
              "3, 9, 4, 9, center, full");
          confirmArea.add(bioPanel.createVerifyButton (AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH), 
              "6, 9, 7, 9, center, full");
          // Each verify label shares its verify button's cell.
          confirmArea.add (bioPanel.createVerifyLabel (AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH), 
              "0, 9, 1, 9, center, full");
          confirmArea.add (bioPanel.createVerifyLabel (AuthParamType.SUPERVISOR, DeviceType.FINGERPRINT_AUTH), 
              "3, 9, 4, 9, center, full");
          confirmArea.add (bioPanel.createVerifyLabel (AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH), 
              "6, 9, 7, 9, center, full");
          // Only the operator's RD controls start enabled; the supervisor and HOF fields and
          // buttons start disabled.
          bioPanel.getRDBioField (AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH).setEnabled (false);
          bioPanel.getRDBioField (AuthParamType.SUPERVISOR, DeviceType.FINGERPRINT_AUTH).setEnabled (false);
          bioPanel.getRDVerifyButton (AuthParamType.HOF, DeviceType.FINGERPRINT_AUTH).setEnabled (false);
          bioPanel.getRDVerifyButton (AuthParamType.SUPERVISOR, DeviceType.FINGERPRINT_AUTH).setEnabled (false);
      } else {
          opFingerField = createConfirmField (
              LabelKeysBio.OPERATOR_FINGER, EID_OSI_FINGER_OP_BIO, BiometricPosition.LEFT_INDEX);
          // Only the operator field is bound to a UID, the logged-in operator's; the supervisor
          // and introducer fields start disabled.
          opFingerField.setConfirmUid (sessionService.getOperatorCredentials ().getUid());
          supFingerField = createConfirmField (
              LabelKeysBio.SUPERVISOR_FINGER, EID_OSI_FINGER_SUP_BIO, BiometricPosition.LEFT_INDEX);
          supFingerField.setEnabled (false);
          // introFlag picks the introducer or head-of-family label for the same exported field.
          introFingerField = createConfirmField (introFlag? LabelKeysBio.INTRODUCER_FINGER : LabelKeysBio.HOF_FINGER, 
              EID_OSI_FINGER_INTRO_BIO, BiometricPosition.LEFT_INDEX);
          introFingerField.setEnabled (false);
          confirmArea.add (opFingerField, 
              "0, 7, 1, 6, full, full");
          confirmArea.add(supFingerField, 
              "3, 7, 4, 6, full, full");
          confirmArea.add (introFingerField, 
              "6, 7, 7, 6, full, full");
      }
    }
    
    if (authTypeIsIris () || authTypeIsBoth()) { 
      
      if(isRDBasedUpdate) {
          confirmArea.add (bioPanel.createRDIrisArea (AuthParamType.OPERATOR), 
              "0, 3, 1, 2, full, full");
          confirmArea.add(bioPanel.createRDIrisArea(AuthParamType.SUPERVISOR), 
              "3, 3, 4, 2, full, full");
          confirmArea.add(bioPanel.createRDIrisArea(AuthParamType.HOF), 
              "6, 3, 7, 2, full, full");
          confirmArea.add (bioPanel.createVerifyButton (AuthParamType.OPERATOR, DeviceType.IRIS_AUTH), 
              "0, 5, 1, 5, center, full");
          confirmArea.add (bioPanel.createVerifyButton (AuthParamType.SUPERVISOR, DeviceType.IRIS_AUTH), 
              "3, 5, 4, 5, center, full");
          confirmArea.add (bioPanel.createVerifyButton (AuthParamType.HOF, DeviceType.IRIS_AUTH), 
              "6, 5, 7, 5, center, full");
          confirmArea.add (bioPanel.createVerifyLabel (AuthParamType.OPERATOR, DeviceType.IRIS_AUTH), 
              "0, 5, 1, 5, center, full");
          confirmArea.add (bioPanel.createVerifyLabel (AuthParamType.SUPERVISOR, DeviceType.IRIS_AUTH), 
              "3, 5, 4, 5, center, full");
          confirmArea.add (bioPanel.createVerifyLabel (AuthParamType.HOF, DeviceType.IRIS_AUTH), 
              "6, 5, 7, 5, center, full");
          bioPanel.getRDBioField (
              AuthParamType.HOF, DeviceType.IRIS_AUTH).setEnabled (false);
          bioPanel.getRDBioField (
              AuthParamType.SUPERVISOR, DeviceType.IRIS_AUTH).setEnabled(false);
          bioPanel.getRDVerifyButton (AuthParamType.HOF, DeviceType.IRIS_AUTH).setEnabled(false);
          bioPanel.getRDVerifyButton (AuthParamType.SUPERVISOR, DeviceType.IRIS_AUTH).setEnabled(false);
      } else {
          opIrisField = createConfirmField (
              LabelKeysBio.OPERATOR_IRIS, EID_OSI_IRIS_OP_BIO, BiometricPosition.LEFT_IRIS);
          opIrisField.setConfirmUid (sessionService.getOperatorCredentials ().getUid());
          supIrisField = createConfirmField (
              LabelKeysBio.SUPERVISOR_IRIS, EID_OSI_IRIS_SUP_BIO, BiometricPosition.LEFT_IRIS);
          supIrisField.setEnabled (false);          
          introIrisField = createConfirmField (introFlag? LabelKeysBio.INTRODUCER_IRIS : LabelKeysBio.HOF_IRIS,
              EID_OSI_IRIS_INTRO_BIO, BiometricPosition.LEFT_IRIS);
          introIrisField.setEnabled (false);
          confirmArea.add (opIrisField,
              "0, 3, 1, 2, full, full");
          confirmArea.add (supIrisField,
              "3, 3, 4, 2, full, full");
          confirmArea.add (introIrisField,
              "6, 3, 7, 2, full, full");
      }

    }
    
    // The name row is added in every mode, whatever the auth type.
    addOpNameSupListAndIntroName(confirmArea);
    
    if(!(isRDBasedUpdate)) {      
      // The checkbox sits in row 11, under the introducer column.
      introNotAvailable = new JCheckBox(rbCtxt.getMessage (LabelKeysOSI.NOT_AVAILABLE, new Object[] {}));
      ldeco.localize (introNotAvailable, LabelKeysOSI.NOT_AVAILABLE, new Object[] {});
      introNotAvailable.setEnabled(introFlag);
      
      confirmArea.add (introNotAvailable, 
          "6, 11, 7, 11, full, full");
    }
    
    return confirmArea;
  }

  private void addOpNameSupListAndIntroName (TransparentBox confirmArea) {
    
    // Shows the logged-in operator's id beside the operator label.
    JLabel opName = new JLabel(sessionService.getOperatorCredentials ().getOperatorId());
    JLabel opLab = new JLabel(rbCtxt.getMessage (LabelKeysOSI.OPERATOR, new Object[] {}));
    ldeco.localize (opLab, LabelKeysOSI.OPERATOR, new Object[] {});
    
    confirmArea.add (opLab, 
        "0, 1, center, full");
    
    confirmArea.add (opName, 
        "1, 1, full, full");
    
    JLabel supLab = new JLabel(rbCtxt.getMessage (LabelKeysOSI.SUPERVISOR, new Object[] {}));
    ldeco.localize (supLab, LabelKeysOSI.SUPERVISOR, new Object[] {});
    confirmArea.add (supLab, 
        "3, 1, center, full");
    
    if (!(isRDBasedUpdate)) {
      supIdField = new JComboBox <>();
      supIdField.setRenderer (new SupervisorListRenderer());

      confirmArea.add (supIdField, 
          "4, 1, full, full");
      
      // Supervisor selection is enabled only if there are missing eyes or fingers
      boolean noBiox = bioxProv.getMissingEyes ().isEmpty () &&
                           bioxProv.getMissingFingers ().isEmpty ();
      // For example, when both missing lists are empty, noBiox is true and the combo stays
      // disabled.
      supIdField.setEnabled (!noBiox);
    }

    // Starts with empty text; nothing in this class sets it.
    introName = new JLabel ();
    
    LabelKeysOSI introType = introFlag ? LabelKeysOSI.INTRODUCER : LabelKeysOSI.HOF;
    
    JLabel introLab = new JLabel (rbCtxt.getMessage (introType, new Object[] {}));
    ldeco.localize (introLab, introType, new Object[] {});

    confirmArea.add (introLab,
        "6, 1, center, full");

    confirmArea.add (introName,
        "7, 1, full, full");
  }

  /**
   * The Cancel button fires HID_ENROL_OSI_CLOSE_WIN, which EnrolOsiControl.onCloseWin handles by
   * tearing the window down.
   */
  private JComponent createNavArea () {

    saveButton = new JButton (rbCtxt.getMessage (LabelKeysAction.SAVE, new Object[] {}));
    ldeco.localize (saveButton, LabelKeysAction.SAVE, new Object[] {});
    saveButton.setEnabled (false);
    
    JButton cancelButton = new JButton (rbCtxt.getMessage (
        LabelKeysAction.CANCEL, new Object[] {}));
    ldeco.localize (cancelButton, LabelKeysAction.CANCEL, new Object[] {});
    
    cancelButton.addActionListener (getEventContext ()
        .getEventListener (HID_ENROL_OSI_CLOSE_WIN, ActionListener.class));

    // The outer padding spaces the bar from the grid, and the inner border draws a dashed line
    // along the top edge only.
    CompoundBorder border = new CompoundBorder (new EmptyBorder (10, 5, 0, 5), 
            new SingleLineBorder ()
            .drawEdges (true, false, false, false)
            .lineColor ("#999999").dashInterval ("1, 1"));

    TransparentBox navArea = new TransparentBox (new FlowLayout (FlowLayout.CENTER,
        5, 10));
    navArea.setBorder (border);
    navArea.add (saveButton);
    navArea.add (cancelButton);

    return navArea;
  }
    
  /**
   * Each of the three checks passes "finger" to the preference and compares the result
   * case-insensitively with an AuthParamType name; a null value gives false.
   */
  protected boolean authTypeIsFinger () {
    String authType = preSyncPref.getFingerIrisAuthTypeOSI ("finger");
    return authType != null && authType.equalsIgnoreCase (AuthParamType.FINGER.toString ());
  }

  protected boolean authTypeIsIris () {
    String authType =  preSyncPref.getFingerIrisAuthTypeOSI ("finger");
    return authType != null && authType.equalsIgnoreCase (AuthParamType.IRIS.toString ());
  }

  protected boolean authTypeIsBoth () {
    String authType =  preSyncPref.getFingerIrisAuthTypeOSI ("finger");
    return authType != null && authType.equalsIgnoreCase (AuthParamType.BOTH.toString ());
  }
}
