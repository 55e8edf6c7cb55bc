/*
 * Binds the operator sync details dialog to OperatorSyncService. On construction it wires the
 * listeners, fills the fields from the service's OperatorDetails and shows the initial validation
 * errors. Each field edit or focus loss pushes the value into the service and then reads back that
 * field's error message. A validity listener keeps the OK button's enabled state equal to the sync
 * state's validity. Most field handlers return early while the operator details are null, and
 * errors are shown later on the Swing event thread and suppressed whenever the service reports the
 * details as valid.
 */
package in.gov.valberio.ec.ui.opsync;

import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.litef.devapi.IEventContext;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang.StringUtils;

public class OperatorSyncDetailsSubmitController extends ControllerBase implements IOpSyncFormConstants {


    private final OperatorSyncDetailsSubmitViewPeer viewPeer;
    private final IEventContext eventContext;
    private final OperatorSyncService operatorSyncService;

    public OperatorSyncDetailsSubmitController(OperatorSyncDetailsSubmitViewPeer viewPeer,
            IEventContext eventContext) {
        super(viewPeer.getView());
        this.viewPeer = viewPeer;
        this.eventContext = eventContext;
        // The service is taken from the view peer, so the controller and the peer share one
        // instance.
        this.operatorSyncService = viewPeer.operatorSyncService;
        initView();
    }

    private void initView() {
        addDialogBoxSwitchListeners();
        addEditableFieldListeners();
        // OK starts enabled only when the current sync state is valid, and onValidityChange keeps
        // it in step from then on.
        viewPeer.okBtn.setEnabled(operatorSyncService.getOperatorSyncState().isValid());
        operatorSyncService.getOperatorSyncState().addValidityChangeListener(this::onValidityChange);
        populateView();
        // Errors are computed and shown only after the fields have been filled from the operator
        // details.
        initViewErrors();
    }

    private void onValidityChange(boolean valid) {
        viewPeer.okBtn.setEnabled(valid);
    }

    private void addEditableFieldListeners() {
        viewPeer.centerTypeField.addItemListener(this::onCenterTypeFieldItemSelected);
        addFocusListener(viewPeer.centerNameField, this::onCenterNameFieldFocusLost);
        addFocusListener(viewPeer.centerAddrsField, this::onCenterAddressFieldFocusLost);
        addFocusListener(viewPeer.postOffField, this::onPostOffFieldFocusLost);
        addFocusListener(viewPeer.pinCodeField, this::onPinCodeFieldFocusLost);
        viewPeer.postOffField.addValueChangeListener(this::onPostOfficeValueChanged);
        viewPeer.pinCodeField.addValueChangeListener(this::onPinCodeValueChanged);
        viewPeer.isWhiteListed.addItemListener(this::onWhiteListedBEFieldItemSelected);
    }

    /**
     * When the typed pincode no longer matches the selected post office's pincode (compared
     * ignoring case), the service's post office is cleared and its error is shown. For example, a
     * selected office with pincode 560001 and a field now reading 560002 clears it. A null pincode
     * also clears it. A selection that is not a PostOffice leaves everything as it was.
     */
    private void onPinCodeValueChanged(DocumentEvent documentEvent) {
        String pinCode = viewPeer.pinCodeField.getText();
        Object poSelectedOption = viewPeer.postOffField.getSelectedOption();
        if (poSelectedOption instanceof PostOffice &&
                (pinCode == null || !pinCode.equalsIgnoreCase(((PostOffice) poSelectedOption).getPincode()))) {
            operatorSyncService.setPostOffice(null);
            showFieldErrorIfAny(operatorSyncService.getPostOfficeError(), viewPeer.postOffField);
        }
    }

    /**
     * This runs on every document change in the post office field, and unlike the focus handler it
     * has no null-details guard.
     */
    private void onPostOfficeValueChanged(DocumentEvent documentEvent) {
        updatePoDetails();
    }

    private void onWhiteListedBEFieldItemSelected(ItemEvent itemEvent) {
        if (areOpDetailsNull()) {
            return;
        }

        clearFieldError(viewPeer.isWhiteListed);
        // Item listeners fire for both deselection and selection, so the error is cleared on both,
        // but only the newly selected item is pushed to the service.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            operatorSyncService.setWhiteListedForBE(itemEvent.getItem().toString());
            showFieldErrorIfAny(operatorSyncService.getWhiteListedBEError(), viewPeer.isWhiteListed);
        }
    }

    private void onCenterTypeFieldItemSelected(ItemEvent itemEvent) {
        if (areOpDetailsNull()) {
            return;
        }

        clearFieldError(viewPeer.centerTypeField);
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            operatorSyncService.setCenterType(itemEvent.getItem().toString());
            showFieldErrorIfAny(operatorSyncService.getCenterTypeError(), viewPeer.centerTypeField);
        }
    }

    private void onCenterNameFieldFocusLost(FocusEvent focusEvent) {

        // A temporary focus loss, such as a window deactivation, is ignored, so the value is
        // committed only on a permanent focus change.
        if (areOpDetailsNull() || focusEvent.isTemporary()) {
            return;
        }

        clearFieldError(viewPeer.centerNameField);
        operatorSyncService.setCenterName(viewPeer.centerNameField.getText());
        showFieldErrorIfAny(operatorSyncService.getCenterNameError(), viewPeer.centerNameField);
    }

    private void onCenterAddressFieldFocusLost(FocusEvent focusEvent) {
        if (areOpDetailsNull() || focusEvent.isTemporary()) {
            return;
        }

        clearFieldError(viewPeer.centerAddrsField);
        operatorSyncService.setCenterAddress(viewPeer.centerAddrsField.getText());
        showFieldErrorIfAny(operatorSyncService.getCenterAddressError(), viewPeer.centerAddrsField);

    }

    private void onPostOffFieldFocusLost(FocusEvent focusEvent) {
        if (areOpDetailsNull() || focusEvent.isTemporary()) {
            return;
        }
        updatePoDetails();
    }

    /**
     * Typed text takes priority over the selected option. With blank text, the name of a selected
     * PostOffice is used, and otherwise null is sent to the service.
     */
    private void updatePoDetails() {
        String po = null;
        clearFieldError(viewPeer.postOffField);
        if (StringUtils.isNotBlank(viewPeer.postOffField.getText())) {
            po = viewPeer.postOffField.getText();
        } else if (viewPeer.postOffField.getSelectedOption() instanceof PostOffice) {
            PostOffice selectedOption = (PostOffice) viewPeer.postOffField.getSelectedOption();
            if (selectedOption != null) {
                po = selectedOption.getName();
            }
        }
        operatorSyncService.setPostOffice(po);
        showFieldErrorIfAny(operatorSyncService.getPostOfficeError(), viewPeer.postOffField);
    }

    private void onPinCodeFieldFocusLost(FocusEvent focusEvent) {

        // The handler returns when the selected option exists but is not a PostalAddress. A null
        // selection still goes on and sets all five address parts in the service to null.
        if (areOpDetailsNull() ||
                focusEvent.isTemporary() ||
                viewPeer.pinCodeField.getSelectedOption() != null &&
                        !(viewPeer.pinCodeField.getSelectedOption() instanceof PostalAddress)) {
            return;
        }

        PostalAddress selectedOption = (PostalAddress) viewPeer.pinCodeField.getSelectedOption();


        /*
         * Clearing the error fields for the current fields
         * */
        clearFieldError(viewPeer.pinCodeField);
        clearFieldError(viewPeer.vtcField);

        // Each part comes from the same selected address. Only the pincode and VTC errors are
        // shown here; sub district, district and state get no error check in this handler.
        operatorSyncService.setPincode(selectedOption != null ? selectedOption.getPinCode().getAddressValue() : null);
        operatorSyncService.setVtcDetails(selectedOption != null ? selectedOption.getVtc().getAddressValue() : null);
        operatorSyncService
                .setSubDistrict(selectedOption != null ? selectedOption.getSubDistrict().getAddressValue() : null);
        operatorSyncService
                .setDistrict(selectedOption != null ? selectedOption.getDistrict().getAddressValue() : null);
        operatorSyncService.setState(selectedOption != null ? selectedOption.getState().getAddressValue() : null);

        showFieldErrorIfAny(operatorSyncService.getPinCodeError(), viewPeer.pinCodeField);
        showFieldErrorIfAny(operatorSyncService.getVTCError(), viewPeer.vtcField);

    }

    /**
     * If the service reports the operator details as valid, nothing is shown even for a non-empty
     * message. invokeLater defers the display until the current event has been handled.
     */
    private void showFieldErrorIfAny(String errorMessage, JComponent field) {
        if (operatorSyncService.operatorDetailsValid()) {
            return;
        }
        if (StringUtils.isNotEmpty(errorMessage)) {
            SwingUtilities.invokeLater(() -> showFieldError(field, errorMessage));
        }
    }

    private boolean areOpDetailsNull() {
        return operatorSyncService.getOperatorDetails() == null;
    }

    /**
     * Adds the dialog-box switch listeners.
     */
    private void addDialogBoxSwitchListeners() {
        // The pin code field also feeds the popup and focus listeners that the event context
        // returns for these demo-tab names.
        viewPeer.pinCodeField
                .addPopupMenuListener(eventContext.getEventListener("hID_DemoTab_SPinCodePopup",
                        PopupMenuListener.class));
        viewPeer.pinCodeField
                .addFocusListener(
                        eventContext.getEventListener("hID_DemoTab_SPinCodePropagate_Operator",
                                FocusListener.class));
        // These names match the values of HID_ON_OPSYNC_OTP_DETAILS_SUBMIT and
        // HID_ON_OPERATOR_SYNC_ESCAPE, so OK submits the details and cancel escapes the sync.
        viewPeer.okBtn
                .addActionListener(eventContext
                        .getEventListener("hId_On_Operator_Sync_Otp_Details_Submit", ActionListener.class));
        viewPeer.cancelBtn.addActionListener(
                eventContext.getEventListener("hID_On_Operator_Sync_Escape", ActionListener.class));
    }

    private void populateView() {
        // The details are read before the null check. When they are null, the method returns and
        // every field is left as it is.
        OperatorDetails opDetails = viewPeer.operatorSyncService.getOperatorDetails();
        if (areOpDetailsNull()) {
            return;
        }

        viewPeer.registrarField.setText(opDetails.getRegistrarName());
        viewPeer.eaField.setText(opDetails.getEnrolmentAgencyName());
        viewPeer.stationIdField.setText(opDetails.getStationId());
        viewPeer.centerIdField.setText(opDetails.getCenterId());
        viewPeer.centerNameField.setText(opDetails.getCenterName());


        // indexOf gives -1 when the stored center type is not among the options, including when it
        // is null, and the first option is then selected. For example, options {A, B} with a
        // stored type of C select index 0. The white-listed field below follows the same rule.
        int centerIdx = Arrays.asList(viewPeer.centerOptions).indexOf((opDetails.getCenterType()));
        viewPeer.centerTypeField.setSelectedIndex(centerIdx == -1 ? 0 : centerIdx);

        viewPeer.centerAddrsField.setText(opDetails.getCenterAddress());

        viewPeer.vtcField.setText(opDetails.getVtcDetails());
        viewPeer.subDistField.setText(opDetails.getSubDistrict());
        viewPeer.districtField.setText(opDetails.getDistrict());
        viewPeer.stateField.setText(opDetails.getState());
        viewPeer.postOffField.setText(opDetails.getPostOffice());
        viewPeer.pinCodeField.setText(opDetails.getPincode());

        // The operator ID comes from the service itself rather than from the OperatorDetails.
        viewPeer.opIdField.setText(viewPeer.operatorSyncService.getOpId());
        viewPeer.opNameField.setText(opDetails.getOpName());
        viewPeer.opUIDField.setText(opDetails.getOpUid());
        viewPeer.opMobileField.setText(opDetails.getOpMobile());

        int whiteListedIdx = Arrays.asList(viewPeer.whiteListedOptions).indexOf(opDetails.getWhiteListedForBE());
        viewPeer.isWhiteListed.setSelectedIndex(whiteListedIdx == -1 ? 0 : whiteListedIdx);

        viewPeer.latitudeField.setText(opDetails.getLatitude());
        viewPeer.longitudeField.setText(opDetails.getLongitude());
        viewPeer.altitudeField.setText(opDetails.getAltitude());
    }

    /**
     * validateView first fills every error message in the service, and each one is then shown on
     * its field in this order.
     */
    private void initViewErrors() {
        operatorSyncService.validateView();
        showFieldErrorIfAny(operatorSyncService.getWhiteListedBEError(), viewPeer.isWhiteListed);
        showFieldErrorIfAny(operatorSyncService.getCenterTypeError(), viewPeer.centerTypeField);
        showFieldErrorIfAny(operatorSyncService.getCenterNameError(), viewPeer.centerNameField);
        showFieldErrorIfAny(operatorSyncService.getCenterAddressError(), viewPeer.centerAddrsField);
        showFieldErrorIfAny(operatorSyncService.getPostOfficeError(), viewPeer.postOffField);
        showFieldErrorIfAny(operatorSyncService.getPinCodeError(), viewPeer.pinCodeField);
        showFieldErrorIfAny(operatorSyncService.getVTCError(), viewPeer.vtcField);
    }
}
