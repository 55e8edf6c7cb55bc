/*
 * Controller for the resident update tab. It copies edits to the UID, head-of-family UID,
 * whitelist and biometric-exception controls into the shared ResidentUpdateInfo model and the
 * enrollment service, and shows field errors as it goes. Next checks the grievance, UID and HOF
 * UID errors in turn. When no sid exists yet, it stores the UID, grievance id and HOF UID in
 * service state and fires the "set resident update info modal" and "initiate update" events.
 * Service callbacks drive the rest: the count screen, grievance status and update success.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.ResidentUpdateInfo;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.WhitelistTypePanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ResidentUpdateInfoTabViewPeerUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResidentUpdateInfoControllerUC extends EnrollmentControllerBase {

  private static final Logger LOGGER = LoggerFactory.getLogger(ResidentUpdateInfoControllerUC.class);

  private final ResidentUpdateInfoTabViewPeerUC view;

  private final ResidentUpdateInfo residentUpdateInfo;

  private final IVisualExecutionContext veCtxt;

  /**
   * Event from the most recent Next click. renderCountScreen reuses it to advance the tab, so it
   * stays null until Next has been clicked at least once.
   */
  private ActionEvent event;

  /**
   * Controller for {@link ResidentUpdateInfoTabViewPeerUC}. Manages events within the tab
   *
   * @param view {@link ResidentUpdateInfoTabViewPeerUC}
   */
  public ResidentUpdateInfoControllerUC(ResidentUpdateInfoTabViewPeerUC view) {
    super(view.getLiteView(),
        view.getEnrollmentService(),
        7,
        view.getTabIndex());
    this.view = view;
    this.residentUpdateInfo = view.getResidentUpdateInfo();
    this.veCtxt = view.getLiteView().getVisualExecutionContext();

    // When the service signals that the count screen is due, the count tab is built and the flow
    // moves forward.
    enrollmentService.countScreenListener(this::renderCountScreen);

    init();
  }

  private void init() {
    //UID events
    super.addFocusListener(view.getResidentUpdateInfoPanel().uidUpdatePanel.uidField, this::onUidChange);
    super.addFocusListener(view.getResidentUpdateInfoPanel().uidUpdatePanel.hofUidField, this::onHofUidChange);
    //Whitelist events
    super.addActionListener(view.getResidentUpdateInfoPanel().whitelistTypePanel.yesRadioBtn, this::onWhitelistTypeChange);
    super.addActionListener(view.getResidentUpdateInfoPanel().whitelistTypePanel.noRadioBtn, this::onWhitelistTypeChange);
    super.addFocusListener(view.getResidentUpdateInfoPanel().whitelistTypePanel.linkedEid,
        this::onLinkedEidChange);
    super.addActionListener(view.getResidentUpdateInfoPanel().whitelistTypePanel.verifyBtn,
        this::onWhitelistVerifyClick);
    super.addItemListener(view.getResidentUpdateInfoPanel().uidUpdatePanel.hofRelationDropdown,
            this::relationTypeChange);

    enrollmentService.grievanceStatusListener(this::setGrievanceStatus);
    //Bio Exception events
    super.addActionListener(view.getResidentUpdateInfoPanel().bioExceptionPanel.no,
        this::onBioExceptionTypeChange);
    super.addActionListener(view.getResidentUpdateInfoPanel().bioExceptionPanel.yes,
        this::onBioExceptionTypeChange);
    //Button events
    view.getButtonPanel().nextButton.setEnabled(true);
    super.addActionListener(view.getButtonPanel().nextButton, this::onNextButtonClick);

    // Cancel skips the base helper and passes the click straight to the view's "cancelDemo"
    // listener.
    view.getButtonPanel().cancelButton.addActionListener(
    e -> view.evtCtxt.getEventListener("cancelDemo", ActionListener.class)
        .actionPerformed(e));


    // Once the update succeeds, the service callback locks every input and navigation button.
    enrollmentService.residentUpdateInfoSuccessListener(this::disableAll);

  }

  /**
   * A grievance id counts as found only if it is non-null and non-empty, and the status colour
   * reflects that. Either way the linked EID field and verify button are disabled. Selecting Yes
   * re-enables the field, and editing it re-enables the button.
   */
  private void setGrievanceStatus() {
    boolean isSuccess = !(Strings.isNullOrEmpty(enrollmentService.getGrievanceId()));
    view.getResidentUpdateInfoPanel().whitelistTypePanel.status.setForeground(
        isSuccess? Color.decode("#27AE61"):Color.decode("#BEC3C7"));
    view.getResidentUpdateInfoPanel().whitelistTypePanel.linkedEid.setEnabled(false);
    view.getResidentUpdateInfoPanel().whitelistTypePanel.verifyBtn.setEnabled(false);
  }

  public void renderCountScreen() {
    view.getUpdateCountTab().prepare();
    view.getUpdateCountTab().renderUpdateCountTab();
    // Calls the base class's next handling, not this class's override, so the validation in
    // onNextButtonClick does not run again.
    super.onNextButtonClick(event);
  }

  /**
   * Copies the text into the model on each focus event, then revalidates so the field's error
   * matches the new value.
   */
  private void onUidChange(FocusEvent focusEvent) {
    String newUid = view.getResidentUpdateInfoPanel().uidUpdatePanel.uidField.getText();
    residentUpdateInfo.setUid(newUid);
    updateUidField();
  }

  private void onHofUidChange(FocusEvent focusEvent) {
    String hofUid = view.getResidentUpdateInfoPanel().uidUpdatePanel.hofUidField.getText();
    residentUpdateInfo.setHofUid(hofUid);
    updateHofUidField();
  }

  private void onWhitelistVerifyClick(ActionEvent actionEvent) {
    view.evtCtxt.getEventListener("get grievance id", ActionListener.class)
        .actionPerformed(actionEvent);
  }

  private void onLinkedEidChange(FocusEvent focusEvent) {
    // Temporary focus loss, for example to another window, is skipped so only a real focus move
    // commits the linked EID.
    if (focusEvent.isTemporary()) {
      return;
    }

    String newText = view.getResidentUpdateInfoPanel().whitelistTypePanel.linkedEid.getText()
        .trim();
    // Text is trimmed first, so an input of "  " stores "" and leaves the verify button disabled.
    enrollmentService.setLinkedEid(newText);
    view.getResidentUpdateInfoPanel().whitelistTypePanel.verifyBtn
        .setEnabled(!Objects.equals(newText, ""));
  }

  private void onWhitelistTypeChange(ActionEvent event) {
    WhitelistTypePanel whitelistTypePanel = view.getResidentUpdateInfoPanel().whitelistTypePanel;
    boolean isYesSelected = whitelistTypePanel.yesRadioBtn.isSelected();
    this.residentUpdateInfo.setWhitelist(isYesSelected);
    whitelistTypePanel.linkedEid.setEnabled(isYesSelected);
    // Choosing No clears the linked EID and grievance id in both the service and the field, so
    // validateGrievance passes without verification. Choosing Yes only enables the field; the
    // verify button waits for a non-blank EID.
    if (!isYesSelected) {
      enrollmentService.setLinkedEid("");
      enrollmentService.setGrievanceId(null);
      whitelistTypePanel.linkedEid.setText("");
      whitelistTypePanel.verifyBtn.setEnabled(false);
    }
  }

  private boolean validateGrievance() {
    // A null grievance id is treated as "". So Yes with no id gives false, and Next shows "Please
    // verify linked EID".
    String grievanceId = (enrollmentService.getGrievanceId() != null ? enrollmentService.getGrievanceId() : "");
    boolean isYesSelected = view.getResidentUpdateInfoPanel().whitelistTypePanel.yesRadioBtn.isSelected();

    return (!isYesSelected) || (!grievanceId.equals(""));
  }

  private void onBioExceptionTypeChange(ActionEvent event) {
    this.residentUpdateInfo
        .setBiometricException(
            view.getResidentUpdateInfoPanel().bioExceptionPanel.yes.isSelected());
  }

  private void updateUidField() {
    // The old error is cleared first so a fixed value loses its message. The model computes the
    // error, and it is shown only when non-null.
    clearFieldError(view.getResidentUpdateInfoPanel().uidUpdatePanel.uidField);
    residentUpdateInfo.validateUid();
    if (residentUpdateInfo.getUidError() != null) {
      super
          .showFieldError(view.getResidentUpdateInfoPanel().uidUpdatePanel.uidField,
              residentUpdateInfo.getUidError());
    }
  }

  private void updateHofUidField() {
    clearFieldError(view.getResidentUpdateInfoPanel().uidUpdatePanel.hofUidField);
    residentUpdateInfo.validateHOF();
    if (residentUpdateInfo.getHofUidError() != null) {
      super.showFieldError(view.getResidentUpdateInfoPanel().uidUpdatePanel.hofUidField,
              residentUpdateInfo.getHofUidError());
    }
  }

  @Override
  public void onNextButtonClick(ActionEvent event) {
    // Saved so that renderCountScreen can advance with the same event later.
    this.event = event;
    // Refreshes the UID and HOF UID errors read below. Only the first failing check is reported,
    // in the order grievance, UID, HOF UID.
    this.residentUpdateInfo.validateDetails();
    if (!validateGrievance()) {
      L10nOptionPaneBuilder.getInstance()
          .showSimpleErrorUC("Please verify linked EID", (JComponent) event.getSource());
      return;

    }
    else if (!Strings.isNullOrEmpty(this.residentUpdateInfo.getUidError())){
      L10nOptionPaneBuilder.getInstance()
          .showSimpleErrorUC("Please enter valid UID", (JComponent) event.getSource());
      return;
    }
    else if (!Strings.isNullOrEmpty(this.residentUpdateInfo.getHofUidError())){
      L10nOptionPaneBuilder.getInstance()
          .showSimpleErrorUC("Please enter valid HOF Uid", (JComponent) event.getSource());
      return;
    }

    // The hand-off to the service runs only while no sid exists. Once a sid is set, a click that
    // passes validation does nothing more here.
    if(Strings.isNullOrEmpty(enrollmentService.getSid())) {
      String residentUid = residentUpdateInfo.getUid();
      enrollmentService.getEnuState().setResidentUid(residentUid);

      // The grievance id goes into state only when a linked EID is present; otherwise null is
      // stored, even if an id was fetched earlier.
      boolean isLinkedEidPresent = !Strings.isNullOrEmpty(enrollmentService.getLinkedEid());
      String grievanceId = isLinkedEidPresent
          ? enrollmentService.getGrievanceId()
          : null;
      enrollmentService.getEnuState().setGrievanceId(grievanceId);

      String hofUid = this.residentUpdateInfo.getHofUid();
      // The service's HOF UID is set only for a non-empty value, so a blank entry leaves any
      // earlier value unchanged.
      if (!Strings.isNullOrEmpty(hofUid)) {
        enrollmentService.setHofUid(hofUid);
      }

      // The modal event runs on the common pool, while "initiate update" runs on the calling
      // thread, so the two are not ordered relative to each other.
      ThreadPool.commonPool().submit(() -> {
        HashMap<String, Object> evtParams = new HashMap<>();
        evtParams.put("residentUpdateInfo", residentUpdateInfo);
        view.evtCtxt.getEventListener("set resident update info modal", ActionListener.class, evtParams).actionPerformed(event);
      });

      view.evtCtxt.getEventListener("initiate update", ActionListener.class).actionPerformed(event);
    }
  }

  private void relationTypeChange(ItemEvent event) {
    // A combo change fires both DESELECTED and SELECTED events, so only the SELECTED one is
    // handled.
    if (event.getStateChange() != ItemEvent.SELECTED)
      return;
    RelationshipType currentRelation = (RelationshipType) event.getItem();

    JTextField hofUidField = view.getResidentUpdateInfoPanel().uidUpdatePanel.hofUidField;
    // NOT_GIVEN disables the HOF UID field. Any relation change also clears the HOF UID in the
    // field and the model and revalidates it, so a UID entered for the old relation is dropped.
    hofUidField.setEnabled(currentRelation != RelationshipType.NOT_GIVEN);
    hofUidField.setText("");

    residentUpdateInfo.setRelationshipType(currentRelation);
    residentUpdateInfo.setHofUid("");
    updateHofUidField();
  }

  /**
   * Called from the update-success listener. Nothing shown here re-enables these controls.
   */
  private void disableAll(){
    view.getResidentUpdateInfoPanel().uidUpdatePanel.uidField.setEnabled(false);
    view.getResidentUpdateInfoPanel().uidUpdatePanel.hofUidField.setEnabled(false);
    view.getResidentUpdateInfoPanel().whitelistTypePanel.yesRadioBtn.setEnabled(false);
    view.getResidentUpdateInfoPanel().whitelistTypePanel.noRadioBtn.setEnabled(false);
    view.getResidentUpdateInfoPanel().whitelistTypePanel.linkedEid.setEnabled(false);
    view.getResidentUpdateInfoPanel().whitelistTypePanel.verifyBtn.setEnabled(false);
    view.getResidentUpdateInfoPanel().bioExceptionPanel.yes.setEnabled(false);
    view.getResidentUpdateInfoPanel().bioExceptionPanel.no.setEnabled(false);
    view.getButtonPanel().nextButton.setEnabled(false);
    view.getButtonPanel().previousButton.setEnabled(false);
    view.getButtonPanel().cancelButton.setEnabled(false);
  }

}
