/*
 * Builds the operator login screen's behaviour on top of the panels that the view peer has already
 * created. Construction loads the operator list from the credentials store, checks that list
 * against the registered agency, then attaches listeners. The selected operator, the typed UID and
 * the resume password are written into the session's shared OperatorLoginDetails, and their
 * validation errors are shown on the matching fields. In step 2 login, a change to the stored
 * operator details resets the UID, password and biometric fields, and losing focus on the UID or
 * password field validates it.
 */
package in.gov.valberio.ec.ui.login;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.util.EnrolHelper;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.session.model.OperatorDetails;
import in.gov.valberio.ec.service.session.model.OperatorLoginDetails;
import in.gov.valberio.ec.service.session.model.ResumePassword;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthPanel;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysLogin;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

public class LoginController extends ControllerBase {

  private final LoginViewPeer viewElements;

  /**
   * Login state taken from the session service; the operator choice, UID and resume password
   * entered on this screen are stored into it rather than kept in this controller.
   */
  private final OperatorLoginDetails operatorLoginDetails;

  private final BiometricsNonRDAuthPanel biometricsPanel;
  private final OperatorInfoPanel infoPanel;
  private final OperatorActionPanel actionPanel;
  private final IResourceBundleContext rbCtxt;
  /**
   * Fixed at construction from the peer; when false, the UID and password fields were never
   * created, so no listener may touch them.
   */
  private final boolean isStep2Login;

  public LoginController(LoginViewPeer viewElements) {
    super(viewElements.getView());
    this.viewElements = viewElements;
    this.biometricsPanel = viewElements.bioPanel;
    this.infoPanel = viewElements.opInfoPanel;
    this.actionPanel = viewElements.opActionPanel;
    this.rbCtxt = viewElements.rbCtxt;
    this.operatorLoginDetails = viewElements.sessionService.getOperatorLoginDetails();
    this.isStep2Login = viewElements.isStep2Login;
    // Runs in the constructor, so every field read from the peer must already be built; the peer
    // creates its panels before constructing this controller.
    initView();
  }

  // ---------------------- initialization ----------------------

  private void initView() {
    // The list is filled and any stored operator is selected before the item listener is attached,
    // so adding the first item and the programmatic selection fire no onOperatorIdChange.
    loadOperatorIdList();
    autoPopulateOperatorDetailsIfAvailable();
    addItemListener(infoPanel.opIdField, this::onOperatorIdChange);
    if (isStep2Login) {
      operatorLoginDetails.getOperatorDetails().addChangeListener(this::updateUidAndPasswordAndBioFields);
      addFocusListener(infoPanel.operatorUidField, this::operatorUidFocusLost);
      addFocusListener(infoPanel.resumePassField, this::resumePasswordFocusLost);
    }
    addActionListener(actionPanel.cancelBut, this::onCancelButtonClick);
  }

  private void loadOperatorIdList() {
    List<UserCredentials> credList = viewElements.userCredentialsDAO.getAllUsers();
    // Exit if the credentials file has no agency code or belongs to another agency
    Iterator iterator = credList.iterator();    
    // Only the first credential's agency code is checked; an empty list skips both checks and
    // leaves just the placeholder entry.
    if (iterator.hasNext()) {
      UserCredentials cred = (UserCredentials) iterator.next();
      if (cred.getEacode() == null) {
        showError(infoPanel.opIdField, MsgKeysLogin.LATEST_FILE);
        // A missing agency code ends the whole process after the error is shown, not just this
        // window.
        System.exit(-1);
      }
      // The check is case-insensitive; for example "ab12" matches a registered agency id "AB12".
      if (!(cred.getEacode().equalsIgnoreCase(viewElements.registrationService.getAgencyId()))) {
        showError(infoPanel.opIdField, MsgKeysLogin.CORRECT_FILE);
        System.exit(-1);
      }
    }
    
    // Added first, so an empty combo box selects this placeholder, and the real operators follow
    // it in the order getAllUsers returns them.
    infoPanel.opIdField.addItem(new UserCredentials("Select"));
    credList.forEach(cred -> infoPanel.opIdField.addItem(cred));
  }

  private void autoPopulateOperatorDetailsIfAvailable() {
    UserCredentials operatorDetails = operatorLoginDetails.getOperatorDetails().getOperatorDetails();
    // Only in step 2: the operator chosen earlier is reselected and the combo box is locked so the
    // choice cannot change. JComboBox only selects an object that equals one of its items.
    if (operatorDetails != null && isStep2Login) {
      infoPanel.opIdField.setSelectedItem(operatorDetails);
      infoPanel.opIdField.setEnabled(false);
      infoPanel.opNameField.setText(operatorDetails.getFullName());
      updateUidAndPasswordAndBioFields(operatorLoginDetails.getOperatorDetails());
    }
  }

  // ---------------------- event listeners ----------------------

  private void onOperatorIdChange(ItemEvent ie) {
    // NOTE this method is called for BOTH the deselection and the selection events
    if (ie.getStateChange() == ItemEvent.DESELECTED) {
      // Each selection change also sends a DESELECTED event for the old item; only the SELECTED
      // event updates state.
      return;
    }
    OperatorDetails credentials = operatorLoginDetails.getOperatorDetails();
    UserCredentials userCredentials = (UserCredentials) ie.getItem();
    // The choice is stored in the shared operator details before validity is checked, so an
    // invalid choice still replaces the previous one.
    credentials.setOperatorDetails(userCredentials);
    boolean valid = credentials.isValid();
    // "xxx" is the same placeholder the name label starts with.
    infoPanel.opNameField.setText(valid ? userCredentials.getFullName() : "xxx");

    clearFieldError(infoPanel.opIdField);
    if (!valid) {
      String idError = credentials.getIdError();
      // Suspended or
      // Inactive operator
      Stream<MsgKeysLogin> errors =
          Stream.of(
                  MsgKeysLogin.SUSPENDED_OPERATOR,
                  MsgKeysLogin.INACTIVE_OPERATOR);
      // A suspended or inactive operator is recognised by matching the error text against those
      // two localized messages; it goes through showError, and every other error gets an inline
      // field error.
      if (errors.anyMatch(key -> idError.equals(rbCtxt.getMessage(key)))) {
        showError(infoPanel.opIdField, idError);
      } else {
        showFieldError(infoPanel.opIdField, idError);
      }
    }
  }

  /**
   * Resets the step 2 inputs for the current operator: UID and password are enabled only when the
   * operator is valid, and their text and the stored password are cleared.
   */
  private void updateUidAndPasswordAndBioFields(OperatorDetails credentials) {
    boolean valid = credentials.isValid();

    infoPanel.operatorUidField.setEnabled(valid);
    infoPanel.operatorUidField.setText("");
    // Queued with invokeLater, so the clear runs after any events already waiting on the event
    // thread.
    SwingUtilities.invokeLater(() -> clearFieldError(infoPanel.operatorUidField));

    infoPanel.resumePassField.setEnabled(valid);
    infoPanel.resumePassField.setText("");
    operatorLoginDetails.getResumePassword().setPassword("");
    clearFieldError(infoPanel.resumePassField);

    BiometricsNonRDField fingerAuthField = biometricsPanel.fingerAuthField;
    BiometricsNonRDField irisConfirmField = biometricsPanel.irisConfirmField;
    // Both biometric fields get the selected operator's UID to confirm against, and previous
    // capture attempts are discarded.
    String operatorUid = credentials.getOperatorDetails().getUid();
    fingerAuthField.setConfirmUid(operatorUid);
    irisConfirmField.setConfirmUid(operatorUid);
    fingerAuthField.clearCaptureAttempt();
    irisConfirmField.clearCaptureAttempt();
    // Biometric capture depends on whether the auth service reports the operator as onboarded, not
    // on whether the operator is valid.
    boolean userOnBoarded = viewElements.biometricsAuthService.isOperatorOnboarded();
    fingerAuthField.setEnabled(userOnBoarded);
    irisConfirmField.setEnabled(userOnBoarded);
  }

  private void operatorUidFocusLost(FocusEvent e) {
    // Temporary focus loss, such as switching windows, does not trigger validation.
    if (e.isTemporary()) {
      return;
    }
    OperatorDetails operatorDetails = operatorLoginDetails.getOperatorDetails();
    // The formatting is stripped from the UID field before validation.
    String uid = EnrolHelper.getDeformattedFieldValue(infoPanel.operatorUidField, "000000000000");
    operatorDetails.validateUid(uid);
    // The clear and the possible error are queued in order, so the error lands after the clear and
    // is not wiped by it.
    SwingUtilities.invokeLater(() -> clearFieldError(infoPanel.operatorUidField));
    if (!operatorDetails.isValid()) {
      SwingUtilities.invokeLater(() -> showFieldError(infoPanel.operatorUidField, operatorDetails.getUidError()));
    }
  }

  private void resumePasswordFocusLost(FocusEvent e) {
    if (e.isTemporary()) {
      return;
    }
    ResumePassword resumePd = null;
    String pd = null;
    try {
      resumePd = operatorLoginDetails.getResumePassword();
      pd = String.valueOf(infoPanel.resumePassField.getPassword());
      resumePd.setPassword(pd);
      clearFieldError(infoPanel.resumePassField);
      // The typed password is stored before validation, so an invalid value still replaces the
      // previous one in the shared ResumePassword.
      if (!resumePd.isValid()) {
        showFieldError(infoPanel.resumePassField, resumePd.getError());
      }
    } finally {
      pd = null;
      resumePd = null;
    }
  }

  private void onCancelButtonClick(ActionEvent event) {
    // Cancel does not close anything itself; it forwards the event to the listener registered as
    // "closeWin" in the event context.
    viewElements.evtCtxt.getEventListener("closeWin", ActionListener.class)
        .actionPerformed(event);
  }

}
