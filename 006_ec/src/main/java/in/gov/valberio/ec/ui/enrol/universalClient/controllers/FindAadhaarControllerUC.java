/*
 * Drives the find-by-ID-or-demographics tab: it copies what the user enters in the view's fields
 * into one shared FindAadhaarInfo model and redraws field errors from that model. init wires
 * focus, item, action and document listeners once, then forces ID-based mode. Each handler follows
 * the same path: store the field's text in the model, clear conflicting inputs where needed, then
 * call updateFields, which walks only the active group (ID-based or demographic) and sets or
 * clears each field's error. The pincode field also triggers a lookup that fills state and
 * district. The Next button checks the model, then operator and resident biometric captures,
 * before firing the search event.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.enrollment.model.FindAadhaarInfo;
import in.gov.valberio.ec.service.enrollment.model.MsgKeysILV;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.FindAadhaarTabViewPeerUC;
import in.gov.valberio.ec.ui.onlineupdate.start.OnlineUpdateStartControl;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindAadhaarControllerUC extends EnrollmentControllerBase {

    /**
     * Final, set once in the constructor; every handler reaches its widgets through it.
     */
    private final FindAadhaarTabViewPeerUC view;

    /**
     * Shared by all instances; used only for the ID-switch notices and the pincode lookup
     * failures.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FindAadhaarControllerUC.class);
    /**
     * The same object the view returns from getFindAadhaarInfo, so the view and this controller
     * read and write one model; it is handed on unchanged when the search event fires.
     */
    public FindAadhaarInfo findAadhaarInfo;

    public FindAadhaarControllerUC(FindAadhaarTabViewPeerUC view) {
        // The base controller gets the view's lite view, enrollment service and tab index; the
        // literal is passed through as is.
        super(view.getLiteView(),view.getEnrollmentService(), 7, view.getTabIndex());
        this.view = view;
        // Must be assigned before init runs, because init writes the PAC flag into it and
        // defaultType sets its mode.
        this.findAadhaarInfo = view.getFindAadhaarInfo();
        init();
    }

    private void init() {
        // Stored before any listener is attached, so the model's validity rules already know
        // whether PAC is needed when the first updateFields runs.
        findAadhaarInfo.setPacRequire(enrollmentService.isPACValidationRequired());
        // Both type radios share one handler, which reads the demo radio's state itself rather
        // than trusting which button fired.
        super.addActionListener(view.getFindAadhaarPanel().findAadhaarTypePanel.idBased, this::handleFindAadhaarTypeChange);
        super.addActionListener(view.getFindAadhaarPanel().findAadhaarTypePanel.demoBased, this::handleFindAadhaarTypeChange);
        // Focus listeners fire on focus loss, so a field's value reaches the model only when the
        // user leaves it, not on each keystroke.
        super.addFocusListener(view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart1, this::handleSrnChange);
        super.addFocusListener(view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2, this::handleSidEnrollmentTimeChange);
        super.addFocusListener(view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart1, this::handleEnoChange);
        super.addFocusListener(view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2, this::handleEnrollmentTimeChange);
        super.addFocusListener(view.getFindAadhaarPanel().idInfoPanel.aadhaarInfoPanel.uid, this::handleUidChange);

        // The PAC listener is attached only when the panel says PAC is required;
        // handlePacCodeChange also checks the service flag before storing anything.
        if (view.getFindAadhaarPanel().isPacRequired()) {
            super.addFocusListener(view.getFindAadhaarPanel().pacInfoPanel.pacPanel.getPacNumber(), this::handlePacCodeChange);
        }
        super.addFocusListener(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.nameField, this::handleNameChange);
        // Pincode is the only field watched through its document, so every insert or removal,
        // including a setText from code, reruns the lookup.
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.pincodeField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { handlePinCodeChange(); }
            @Override
            public void removeUpdate(DocumentEvent e) { handlePinCodeChange(); }
            @Override
            public void changedUpdate(DocumentEvent e) { handlePinCodeChange(); }
        });
        super.addFocusListener(view.getFindAadhaarPanel().demoInfoPanel.dobInfoPanel.yobField, this::handleYobChange);
        super.addFocusListener(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.careOfField, this::handleCareOfChange);
        super.addFocusListener(view.getFindAadhaarPanel().demoInfoPanel.contactInfoPanel.emailField, this::handleEmailChange);
        super.addFocusListener(view.getFindAadhaarPanel().demoInfoPanel.contactInfoPanel.mobileField, this::handleMobileChange);
        super.addItemListener(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.genderDropdown, this::handleGenderChange);
        super.addItemListener(view.getFindAadhaarPanel().demoInfoPanel.dobInfoPanel.dobTypeDropdown, this::handleDobTypeChange);
        // Next starts enabled; blocking happens inside onNextButtonClick rather than by disabling
        // the button.
        view.getButtonPanel().nextButton.setEnabled(true);
        view.getEnrollmentService().setFindAadhaar(true);
        super.addActionListener(view.getButtonPanel().nextButton, this::onNextButtonClick);

        // Cancel is forwarded to the listener registered under this name in the view's event
        // context; the lookup happens on each click, not once here.
        view.getButtonPanel().cancelButton.addActionListener(e ->
            view.evtCtxt.getEventListener("cancelFindAadhaar", ActionListener.class).actionPerformed(e));
        // Runs last so that every listener is in place before the first error pass.
        defaultType();
    }

    private void defaultType() {
        // Sets the model's mode only; updateFields chooses its branch from the idBased radio, not
        // from this flag.
        findAadhaarInfo.setIDBased(true);
        updateFields();
    }

    public void handleFindAadhaarTypeChange(ActionEvent evt) {
        // Reading the radio instead of the event source makes a click on either button give the
        // same result.
        boolean isDemo = view.getFindAadhaarPanel().findAadhaarTypePanel.demoBased.isSelected();
        findAadhaarInfo.setIDBased(!isDemo);
        if (isDemo) {
            // Demographic mode: the panel's fields are switched off through
            // setEnableFields(false), the ID values are wiped from model and screen, and name,
            // gender and pincode become mandatory.
            disableFields();
            findAadhaarInfo.clearidbasedfields();
            clearIdBasedUIfields();
            view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.setNameMandatory(true);
            view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.setGenderMandatory(true);
            view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.setPincodeMandatory(true);
        } else {
            // ID mode reverses the same steps: demographic values are wiped, fields re-enabled and
            // the three mandatory flags dropped.
            findAadhaarInfo.cleardemobasedfields();
            clearDemoBasedUIFields();
            view.getFindAadhaarPanel().setEnableFields(true);
            view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.setNameMandatory(false);
            view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.setGenderMandatory(false);
            view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.setPincodeMandatory(false);
        }
        // Runs after the clearing so the error pass sees the emptied model.
        updateFields();
    }

    /**
     * Only the screen is touched; callers clear the model separately, as
     * handleFindAadhaarTypeChange does with clearidbasedfields.
     */
    public void clearIdBasedUIfields() {
        view.getFindAadhaarPanel().idInfoPanel.aadhaarInfoPanel.uid.setText("");
        view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart1.setText("");
        view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2.setText("");
        view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart1.setText("");
        view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2.setText("");
    }

    public void clearDemoBasedUIFields() {
        view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.nameField.setText("");
        // Emptying a non-empty pincode fires the document listener, which sees a blank value and
        // clears state and district in the model too.
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.pincodeField.setText("");
        view.getFindAadhaarPanel().demoInfoPanel.dobInfoPanel.yobField.setText("");
        view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.careOfField.setText("");
        view.getFindAadhaarPanel().demoInfoPanel.contactInfoPanel.emailField.setText("");
        view.getFindAadhaarPanel().demoInfoPanel.contactInfoPanel.mobileField.setText("");
        // State and district are made editable only for the moment they are emptied and end
        // non-editable, so only the pincode lookup fills them.
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.stateField.setEditable(true);
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.stateField.setText("");
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.stateField.setEditable(false);
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.districtField.setEditable(true);
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.districtField.setText("");
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.districtField.setEditable(false);
        // Resetting a dropdown to index 0 can raise an item event, which sends the new selection
        // through handleGenderChange or handleDobTypeChange.
        view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.genderDropdown.setSelectedIndex(0);
        view.getFindAadhaarPanel().demoInfoPanel.dobInfoPanel.dobTypeDropdown.setSelectedIndex(0);
    }

    public void handleSrnChange(FocusEvent event) {
        // A temporary focus loss, such as switching windows, is ignored; only a real move to
        // another field stores the value.
        if (event.isTemporary()) return;

        String val = view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart1.getText();
        findAadhaarInfo.setSrn(val);

        // UID, ENO and SRN exclude each other: a non-blank SRN wipes UID and the enrolment number
        // with its time in both model and screen. A blank SRN leaves the others as they are.
        if(!StringUtils.isBlank(val))
        {
            findAadhaarInfo.setAadhaarNumber("");
            // setText does not fire focus events, so the model is cleared by hand alongside each
            // widget.
            view.getFindAadhaarPanel().idInfoPanel.aadhaarInfoPanel.uid.setText("");
            findAadhaarInfo.setEno("");
            findAadhaarInfo.setEnrolmentDateTime("");
            view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart1.setText("");
            view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2.setText("");

            LOGGER.info("User switched to SRN. UID and EID fields cleared.");
        }
         updateFields();
    }

    public void handleSidEnrollmentTimeChange(FocusEvent event) {
        if (event.isTemporary()) return;
        // The SRN time is stored as typed; updateSrnField blanks it again if the SRN itself is
        // empty.
        findAadhaarInfo.setSrnTimeStamp(view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2.getText());
        updateFields();
    }
    public void handleEnoChange(FocusEvent event) {
        if (event.isTemporary()) return;
        String val = view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart1.getText();
        findAadhaarInfo.setEno(val);

        // Same exclusion as handleSrnChange: a non-blank ENO clears UID and both SRN parts; blank
        // input clears nothing.
        if(!StringUtils.isBlank(val))
        {
            findAadhaarInfo.setAadhaarNumber("");
            view.getFindAadhaarPanel().idInfoPanel.aadhaarInfoPanel.uid.setText("");

            findAadhaarInfo.setSrn("");
            findAadhaarInfo.setSrnTimeStamp("");
            view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart1.setText("");
            view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2.setText("");

            LOGGER.info("User switched to ENO. UID and SID fields cleared.");
        }

        updateFields();
    }

    public void handleEnrollmentTimeChange(FocusEvent event) {
        if (event.isTemporary()) return;
        findAadhaarInfo.setEnrolmentDateTime(view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2.getText());
        updateFields();
    }

    private void handlePacCodeChange(FocusEvent event) {
        if (event.isTemporary()) return;
        // Rechecks the service, so the value is stored only while PAC validation is still
        // required.
        if (enrollmentService.isPACValidationRequired()) {
            findAadhaarInfo.setPacNumber(view.getFindAadhaarPanel().pacInfoPanel.pacPanel.getPacNumber().getText());
            updateFields();
        }
    }

    public void handleUidChange(FocusEvent event) {
        if (event.isTemporary()) return;

        String val = view.getFindAadhaarPanel().idInfoPanel.aadhaarInfoPanel.uid.getText();
        findAadhaarInfo.setAadhaarNumber(val);

        // A non-blank UID clears both ENO parts and both SRN parts, so at most one ID route stays
        // filled; for example, typing a UID after an SRN and tabbing away empties the SRN and its
        // time.
        if(!StringUtils.isBlank(val))
        {
            findAadhaarInfo.setEno("");
            findAadhaarInfo.setEnrolmentDateTime("");
            view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart1.setText("");
            view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2.setText("");

            findAadhaarInfo.setSrn("");
            findAadhaarInfo.setSrnTimeStamp("");
            view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart1.setText("");
            view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2.setText("");


            LOGGER.info("User switched to UID. EID and SID fields cleared.");
        }

        updateFields();
    }
    public void handleGenderChange(ItemEvent event) {
        // Item listeners get a DESELECTED event for the old item as well; only SELECTED is
        // handled, so the model is set once per change.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            Object selected = view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.genderDropdown.getSelectedItem();
            if (selected != null) {
                // A null selection is stored as an empty string so the model never holds null for
                // gender.
                findAadhaarInfo.setGender(selected.toString());
            } else {
                findAadhaarInfo.setGender("");
            }
            updateFields();
        }
    }
    public void handleDobTypeChange(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            Object selected = view.getFindAadhaarPanel().demoInfoPanel.dobInfoPanel.dobTypeDropdown.getSelectedItem();
            if (selected != null) {
                // Same rule as gender: the item's text is stored, or an empty string when nothing
                // is selected.
                findAadhaarInfo.setDobStatus(selected.toString());
            } else {
                findAadhaarInfo.setDobStatus("");
            }
            updateFields();
        }
    }
    public void handlePinCodeChange() {
        // Called on every edit of the pincode field, so the model and the lookup follow each
        // keystroke.
        String currentPin = view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.pincodeField.getText();
        findAadhaarInfo.setPincode(currentPin);
        performPincodeLookup(currentPin);
    }

    private void performPincodeLookup(String pinCodeStr) {
        // A blank pincode skips the service and empties state and district, then redraws errors
        // and stops.
        if (StringUtils.isBlank(pinCodeStr)) {
            clearLocationFields();
            updateFields();
            return;
        }
        try {
            // The lookup service comes from the model; when it is null no lookup happens and only
            // the final updateFields runs.
            IPinCodeService pinCodeService = findAadhaarInfo.getPinCodeService();
            if (pinCodeService != null) {
                List<PostalAddress> postAddrList =
                        pinCodeService.findByPinCode(Integer.parseInt(pinCodeStr), false);

                // No match leaves state and district empty and the error pass still runs at the
                // end.
                if (postAddrList == null || postAddrList.isEmpty()) {
                    clearLocationFields();
                    LOGGER.error("PinCode not found");
                } else {
                    // Only the first returned address is used; any further entries are ignored.
                    PostalAddress postAddr = postAddrList.get(0);
                    // A match without a state or district value is treated as an invalid pin: the
                    // pincode error is set, location cleared, errors redrawn, and the method
                    // returns early.
                    if (postAddr.getState().getAddressValue() == null || postAddr.getDistrict().getAddressValue() == null) {
                        findAadhaarInfo.setPincodeError(MsgKeysILV.INVALID_PIN);
                        clearLocationFields();
                        updateFields();
                        return;
                    }

                    // Model first, then screen, so both show the same state and district before
                    // others are notified through firePincodeLoaded.
                    findAadhaarInfo.setState(postAddr.getState().getAddressValue());
                    findAadhaarInfo.setDistrict(postAddr.getDistrict().getAddressValue());
                    view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.stateField.setText(findAadhaarInfo.getState());
                    view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.districtField.setText(findAadhaarInfo.getDistrict());
                    enrollmentService.firePincodeLoaded();
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error fetching pincode details", e);
            clearLocationFields();
        }
        // Reached after a match, an empty result, a missing service or a caught exception, so
        // errors are always redrawn except on the early-return paths that already did.
        updateFields();
    }
    private void clearLocationFields() {
        // Clears model and screen together so the two never disagree on location.
        findAadhaarInfo.setState("");
        findAadhaarInfo.setDistrict("");
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.stateField.setText("");
        view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.districtField.setText("");
    }
    public void handleYobChange(FocusEvent event) {
        if (event.isTemporary()) return;
        findAadhaarInfo.setYob(view.getFindAadhaarPanel().demoInfoPanel.dobInfoPanel.yobField.getText());
        updateFields();
    }

    public void handleCareOfChange(FocusEvent event) {
        if (event.isTemporary()) return;
        findAadhaarInfo.setCareOf(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.careOfField.getText());
        updateFields();
    }

    /**
     * Like the other text handlers, the name is stored on permanent focus loss only.
     */
    public void handleNameChange(FocusEvent event) {
        if (event.isTemporary()) {
            return;
        }
        findAadhaarInfo.setName(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.nameField.getText());
        updateFields();
    }

    public void handleEmailChange(FocusEvent event) {
        if (event.isTemporary()) {
            return;
        }
        findAadhaarInfo.setEmail(view.getFindAadhaarPanel().demoInfoPanel.contactInfoPanel.emailField.getText());
        updateFields();
    }

    public void handleMobileChange(FocusEvent event) {
        if (event.isTemporary()) {
            return;
        }
        findAadhaarInfo.setMobileNumber(view.getFindAadhaarPanel().demoInfoPanel.contactInfoPanel.mobileField.getText());
        updateFields();
    }

    /**
     * Branches on the idBased radio and visits only the active group's fields, so errors on the
     * hidden group are left as they were.
     */
    public void updateFields() {
        if (view.getFindAadhaarPanel().findAadhaarTypePanel.idBased.isSelected()) {
            // ENO is handled before its time so that a time blanked for a missing ENO is already
            // in the model when the time's error is computed; SRN and its time follow the same
            // order.
            updateEnoField();
            updateEnrollmentDateAndTime();
            updateSrnField();
            updateSrnTimeStamp();
            updateUid();
                                    }
        else {
            updateNameField();
            updateGenderField();
            updateDistrict();
            updatePinCode();
            updateStateField();
        }
        }

    private void updateEnoField() {
        // Each update step starts by clearing the field's error, so an error vanishes once the
        // model becomes valid.
        clearFieldError(view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart1);
        boolean hasEno = !StringUtils.isBlank(findAadhaarInfo.getEno());
        // The time part is usable only while an ENO is present; without one it is emptied in model
        // and screen.
        view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2.setEnabled(hasEno);

        if (!hasEno) {
            view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2.setText("");
            findAadhaarInfo.setEnrolmentDateTime("");
        }
        // isValid covers the whole model, so if any field is invalid every field in the active
        // group is passed to showFieldError with its own error getter.
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart1, findAadhaarInfo.getEnrolmentIdError());
        }
    }

    private void updateEnrollmentDateAndTime() {
        clearFieldError(view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2);

        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().idInfoPanel.eidInfoPanel.eidPart2, findAadhaarInfo.getEnrolmentDateTimeError());
        }
    }

    private void updateSrnField() {
        clearFieldError(view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart1);
        boolean hasSrn = !StringUtils.isBlank(findAadhaarInfo.getSrn());
        // Mirrors updateEnoField: no SRN disables and empties the SRN time.
        view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2.setEnabled(hasSrn);

        if (!hasSrn) {
            view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2.setText("");
            findAadhaarInfo.setSrnTimeStamp("");
        }
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart1, findAadhaarInfo.getSidNumberError());
        }
    }
    private void updateSrnTimeStamp() {
        clearFieldError(view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2);

        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().idInfoPanel.sidInfoPanel.sidPart2, findAadhaarInfo.getSrnTimeStampError());
        }
    }

    private void updateUid() {
        clearFieldError(view.getFindAadhaarPanel().idInfoPanel.aadhaarInfoPanel.uid);
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().idInfoPanel.aadhaarInfoPanel.uid, findAadhaarInfo.getAadhaarNumberError());
        }
    }

    private void updateNameField() {
        clearFieldError(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.nameField);
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.nameField, findAadhaarInfo.getNameError());
        }
    }

    private void updateCareOfField() {
        clearFieldError(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.careOfField);
        if (!findAadhaarInfo.isValid()) {
            // Passes an empty message rather than a model error.
            showFieldError(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.careOfField, "");
        }
    }
    private void updateGenderField() {
        clearFieldError(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.genderDropdown);
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().demoInfoPanel.basicInfoPanel.genderDropdown,
                    findAadhaarInfo.getGenderError());
        }
    }
    private void updateDistrict() {
        clearFieldError(view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.districtField);
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.districtField,
                    findAadhaarInfo.getDistrictError());
        }
    }

    private void updatePinCode() {
        clearFieldError(view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.pincodeField);
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.pincodeField,
                    findAadhaarInfo.getPincodeError());
        }
    }
    private void updateStateField() {
        clearFieldError(view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.stateField);
        if (!findAadhaarInfo.isValid()) {
            showFieldError(view.getFindAadhaarPanel().demoInfoPanel.addressInfoPanel.stateField,
                    findAadhaarInfo.getStateError());
        }
    }

    @Override
    public void onNextButtonClick(ActionEvent e) {

        // Checks run in order and stop at the first failure: mandatory fields, then validity, then
        // operator capture, then resident capture.
        boolean isMandatoryEmpty =  findAadhaarInfo.isMandatoryFieldsEmpty();
        if (isMandatoryEmpty) {
            // The warning is placed on the event source, which is cast to JComponent; the handler
            // is registered only on the Next button.
            L10nOptionPaneBuilder.
                getInstance().
                showWarningUC("Please enter ID or Demographic details to proceed.",(JComponent)e.getSource());
            return;
        }
        boolean isValidData = findAadhaarInfo.isValid();
        if(!isValidData) {
            L10nOptionPaneBuilder.
                getInstance().
                showWarningUC("Please enter valid details to proceed.", (JComponent)e.getSource());
            return;
        }

        // With no operator capture for finger or iris, the operator login popup is raised through
        // the event context and nothing else happens on this click.
        if (view.getBiometricsAuthService().getRdAuthBiometrics().
                getCapRdPid(AuthParamType.OPERATOR,DeviceType.FINGER_OR_IRIS) == null){
            view.evtCtxt.getEventListener("showBioLoginPopup", ActionListener.class).actionPerformed(e);
        }
        else if(view.getBiometricsAuthService().getRdAuthBiometrics().
                getCapRdPid(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS) == null){
            // Asked only once the operator capture exists; a missing resident capture raises the
            // resident popup instead.
            view.evtCtxt.getEventListener("showResBioLoginPopup", ActionListener.class).actionPerformed(e);
        }
        else{
            // Both captures exist, so the shared model and the click event are sent as the search
            // event's arguments.
            view.evtCtxt.fireGenericEvent("find aadhaar", new Object[]{findAadhaarInfo, e});
        }


    }

    private void disableFields() {

        // Delegates to the panel; which widgets go disabled is decided there.
        view.getFindAadhaarPanel().setEnableFields(false);
    }

}
