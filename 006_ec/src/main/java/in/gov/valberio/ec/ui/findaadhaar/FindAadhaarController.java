/*
 * Runs a Swing search screen that finds an existing resident record, either by identifier (UID, or
 * enrolment ID plus date) or by demographics, with resident and operator biometrics captured as
 * well. Field listeners copy widget values into the ValidatableModel parts of one shared
 * AadhaarSearch on focus loss or item change. Validation callbacks draw the field errors. A
 * validity listener and capture-attempt listeners enable the search button only when the search is
 * valid and neither biometric field reports an auth error. A click runs the request on a new
 * thread, which then either copies the returned record into the enrollment demographics and fires
 * the online-enrol listener, or stores a PDF and records the attempt.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.AadhaarInfo;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRes;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.biometricsauth.model.RDAuthBiometrics;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.PinCodeDetail;
import in.gov.valberio.ec.service.findaadhaar.FindAadhaarException;
import in.gov.valberio.ec.service.findaadhaar.model.AadhaarSearch;
import in.gov.valberio.ec.service.findaadhaar.model.AfterValidationCallBack;
import in.gov.valberio.ec.service.findaadhaar.model.ValidatableModel;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostOfficeType;
import in.gov.valberio.ec.service.pincode.PostalAddressElement;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.shared.IFocusLostListener;
import in.gov.valberio.ec.ui.shared.IdentifierBasedSearchArea;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysPrintAadhaarTab;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets every widget and service from the view peer passed to the constructor, and keeps only the
 * search model, the online-enrol listener and the error-display flag as its own state.
 */
public class FindAadhaarController extends ControllerBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(FindAadhaarController.class);
    /**
     * Button labels, chosen by the same session test that onFindAadhaarClick uses to pick its
     * branch.
     */
    private static final String FIND_AADHAAR = "Find Aadhaar";
    private static final String PRINT_AADHAAR = "Print Aadhaar";
    private final FetchAadhaarDetailsViewPeer viewElements;
    private final IPinCodeService postOfficeDataService;
    private final EnrollmentService enrollmentService;
    private final BiometricsAuthService biometricsAuthService;
    /**
     * Created once per controller from the find-Aadhaar service. Every field listener writes into
     * its parts, and its validity drives the search button.
     */
    private final AadhaarSearch search;
    /**
     * Looked up by event name from the view's event context, and invoked only after a successful
     * find in find mode.
     */
    private final ActionListener onlineEnrolListener;
    /**
     * Read by errorMessageIfValidationFailed. Each toggle handler clears it while fields are reset
     * and the mode changes, then sets it again, so that resets made by code show no error
     * overlays.
     */
    private boolean displayErrorMessages = false;

    /**
     * Order matters: the services and the search must be assigned before initView, because
     * initView binds listeners to the search's parts and reads the enrollment session.
     */
    public FindAadhaarController(FetchAadhaarDetailsViewPeer view) {
        super(view.getView());
        this.enrollmentService = view.enrollmentService;
        this.postOfficeDataService = view.postOfficeDataService;
        this.search = view.findAadhaarService.newSearch(view.rbCtxt);
        this.viewElements = view;
        this.biometricsAuthService = view.biometricsAuthService;
        initView();
        this.onlineEnrolListener = viewElements.eventContext.getEventListener("eID_Online_Enrol", ActionListener.class);
    }

    /**
     * Binds the field listeners first, so that the radio-button clicks below run the toggle
     * handlers against bound models. The error callbacks are added afterwards in initModel, so the
     * resets caused by these clicks reach no error callback.
     */
    private void initView() {
        initIdentifierSearchArea();
        initDemographicsSearchArea();
        addActionListener(viewElements.demoSearchSelectionRbt, this::toggleOnDemographicsSearchSelection);
        addActionListener(viewElements.identifierSearchSelectionRbt, this::toggleOnIdentifierSearchSelection);
        // doClick runs toggleOnIdentifierSearchSelection at once. That handler clicks enrolIdRbt,
        // so the screen starts in identifier mode with enrol ID type selected, even though
        // initIdentifierSearchArea had clicked uidRbt first.
        viewElements.identifierSearchSelectionRbt.doClick();
        // In document-update or online-update sessions, demographics search can't be chosen, and
        // only identifier search stays available.
        if (enrollmentService.isDocumentUpdate() || enrollmentService.isOnlineUpdate()) {
            viewElements.demoSearchSelectionRbt.setEnabled(false);
        }
        else {
            viewElements.demoSearchSelectionRbt.setEnabled(true);
        }
        initFindAadhaarButton();
        initModel();
        BiometricsRDField residentRDBioField = viewElements.bioPanel.getRDBioField(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS);
        BiometricsRDField operatorRDBioField = viewElements.bioPanel.getRDBioField(AuthParamType.OPERATOR, DeviceType.FINGER_OR_IRIS);
        // Capture attempts change the auth error state without changing the search model's
        // validity, so each attempt on either field re-checks the button.
        residentRDBioField.addCaptureAttemptChangeListeners(this::OnCaptureAttempt);
        operatorRDBioField.addCaptureAttemptChangeListeners(this::OnCaptureAttempt);
    }

    /**
     * Binds each model part to the widget that shows its error, subscribes the button logic to
     * validity changes, and only then turns error display on.
     */
    private void initModel() {
        DemoBasedSearchArea searchArea = viewElements.demoBasedSearchArea;
        IdentifierBasedSearchArea identifierBasedSearchArea = viewElements.identifierBasedSearchArea;
        addErrorValidationCallBack(search.getDemographicsSearch().getName(), searchArea.nameField);
        addErrorValidationCallBack(search.getDemographicsSearch().getGender(), searchArea.genderField);
        addErrorValidationCallBack(search.getDemographicsSearch().getDistrict(), searchArea.districtField);
        addErrorValidationCallBack(search.getDemographicsSearch().getPinCode(), searchArea.pincodeField);
        addErrorValidationCallBack(search.getDemographicsSearch().getState(), searchArea.stateField);
        addErrorValidationCallBack(search.getDemographicsSearch().getCareOf(), searchArea.cofField);
        addErrorValidationCallBack(search.getDemographicsSearch().getMobile(), searchArea.mobField);
        addErrorValidationCallBack(search.getDemographicsSearch().getEmail(), searchArea.emailField);
        addErrorValidationCallBack(search.getDemographicsSearch().getYob(), searchArea.yobField);
        addErrorValidationCallBack(search.getDemographicsSearch().getYobType(), searchArea.yobPanelBuilder.yobType);
        addErrorValidationCallBack(search.getIdentifierSearch().getEnrolId(), identifierBasedSearchArea.enrolId);
        addErrorValidationCallBack(search.getIdentifierSearch().getEnrolmentDate(), identifierBasedSearchArea.enrolDate);
        addErrorValidationCallBack(search.getIdentifierSearch().getUid(), identifierBasedSearchArea.uidField);
        search.addValidityChangeListener(this::ifValidThenEnableSearchButton);
        displayErrorMessages = true;
    }

    /**
     * The model's validity is necessary but not sufficient: a non-null auth error string from
     * either the resident or the operator field forces the button off. For example, with a valid
     * search and a resident error present, isValid becomes false and the button is disabled. It is
     * called by the validity listener and by OnCaptureAttempt.
     */
    public void ifValidThenEnableSearchButton(boolean isValid) {
        if (isValid) {
            RDAuthBiometrics authBiometrics = biometricsAuthService.getRdAuthBiometrics();
            String residentAuthError = authBiometrics.getAuthError(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS);
            String operatorAuthError = authBiometrics.getAuthError(AuthParamType.OPERATOR, DeviceType.FINGER_OR_IRIS);
            if (residentAuthError != null || operatorAuthError != null) {
                isValid = false;
            }
        }
        viewElements.searchBtn.setEnabled(isValid);
    }

    private void initFindAadhaarButton() {
        // Shows "Find Aadhaar" only when the session is initialised and in find-Aadhaar mode, and
        // "Print Aadhaar" otherwise.
        viewElements.searchBtn.setText((enrollmentService.isSessionInitialed() && enrollmentService.isFindAadhaar()) ? FIND_AADHAAR : PRINT_AADHAAR);
        viewElements.searchBtn.addActionListener(this::onFindAadhaarClick);
        JComponent component = viewElements.searchBtn;
        // Initial enabled state comes straight from search.isValid(). Biometric auth errors are
        // not consulted here.
        component.setEnabled(search.isValid());
    }

    /**
     * Name and pin code get document listeners that reset their overlays on edit. The state combo
     * repopulates the district list, and the pin code and district listeners each re-validate the
     * other. Both combo lists are loaded from the pin code service.
     */
    private void initDemographicsSearchArea() {
        DemoBasedSearchArea demoSearchArea = viewElements.demoBasedSearchArea;
        demoSearchArea.nameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(demoSearchArea.nameField));
        updateModelOnFocusOut(demoSearchArea.genderField, search.getDemographicsSearch().getGender());
        updateModelOnFocusOut(demoSearchArea.nameField, search.getDemographicsSearch().getName());
        addItemListener(demoSearchArea.stateField, this::onStateFocusLost);
        demoSearchArea.pincodeField.getDocument().addDocumentListener(new OverlayResetDocumentListener(demoSearchArea.pincodeField));
        updateModelOnPinCodeFocusOut(demoSearchArea.pincodeField, search.getDemographicsSearch().getPinCode());
        updateModelOnDistrictFocusOut(demoSearchArea.districtField, search.getDemographicsSearch().getDistrict());
        // setPaeList receives every district, before any state is chosen.
        demoSearchArea.setPaeList(postOfficeDataService.findAllDistricts());
        demoSearchArea.setStateList(postOfficeDataService.findAllStates());
        updateModelOnFocusOut(demoSearchArea.cofField, search.getDemographicsSearch().getCareOf());
        updateModelOnFocusOut(demoSearchArea.emailField, search.getDemographicsSearch().getEmail());
        updateModelOnFocusOut(demoSearchArea.mobField, search.getDemographicsSearch().getMobile());
        updateModelOnFocusOut(demoSearchArea.yobField, search.getDemographicsSearch().getYob());
        updateModelOnFocusOut(demoSearchArea.yobPanelBuilder.yobType, search.getDemographicsSearch().getYobType());
    }


    /**
     * The enrolment date uses its own focus-out handler, which also moves focus once the date is
     * entered. The final uidRbt click sets the identifier type, which the later identifier-mode
     * click then replaces.
     */
    private void initIdentifierSearchArea() {
        IdentifierBasedSearchArea identifierSearchArea = viewElements.identifierBasedSearchArea;
        updateModelOnFocusOut(identifierSearchArea.enrolId, search.getIdentifierSearch().getEnrolId());
        updateModelOnEnrolDateFocusOut(identifierSearchArea.enrolDate, search.getIdentifierSearch().getEnrolmentDate());
        updateModelOnFocusOut(identifierSearchArea.uidField, search.getIdentifierSearch().getUid());
        addActionListener(identifierSearchArea.enrolIdRbt, this::toggleOnIdentifierTypeEnrolIdSelection);
        addActionListener(identifierSearchArea.uidRbt, this::toggleOnIdentifierTypeUidSelection);
        identifierSearchArea.uidRbt.doClick();
    }

    /**
     * Shows the identifier panel, hides the demographics panel and clears both biometric captures
     * through clear. It then selects identifier search in the model and switches to enrol ID type
     * through a synchronous click.
     */
    public void toggleOnIdentifierSearchSelection(ActionEvent evt) {
        displayErrorMessages = false;
        viewElements.identifierBasedSearchArea.resetAllFields();
        clear(true, false);
        search.selectIdentifier();
        viewElements.identifierBasedSearchArea.enrolIdRbt.doClick();
        displayErrorMessages = true;
    }

    /**
     * After the reset, the yob type combo's current selection is copied into the model directly,
     * so the model holds what is shown even when no item event fired for it.
     */
    public void toggleOnDemographicsSearchSelection(ActionEvent evt) {
        displayErrorMessages = false;
        viewElements.demoBasedSearchArea.resetAllFields();
        clear(false, true);
        search.selectDemoGraphics();
        String yobType = (String) viewElements.demoBasedSearchArea.yobPanelBuilder.yobType.getSelectedItem();
        search.getDemographicsSearch().getYobType().setValue(yobType);
        displayErrorMessages = true;
    }

    /**
     * Enables and shows exactly the panel whose flag is true. It also clears captures, so that a
     * capture made in one mode never carries into the other.
     */
    private void clear(boolean isIdSearch, boolean isDemoSearch) {
        JComponent idSearch = viewElements.identifierBasedSearchArea.getBasePanel();
        idSearch.setEnabled(isIdSearch);
        idSearch.setVisible(isIdSearch);
        JComponent demoGraphicSearch = viewElements.demoBasedSearchArea.getBasePanel();
        demoGraphicSearch.setEnabled(isDemoSearch);
        demoGraphicSearch.setVisible(isDemoSearch);
        resetBiometrics();
    }

    /**
     * Clears the capture attempts in both fields. Runs on every mode switch and after every find
     * request, so each request needs a fresh capture.
     */
    private void resetBiometrics() {
        viewElements.bioPanel.getRDBioField(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS).clearCaptureAttempt();
        viewElements.bioPanel.getRDBioField(AuthParamType.OPERATOR, DeviceType.FINGER_OR_IRIS).clearCaptureAttempt();
    }

    /**
     * UID type disables the enrol ID and date fields, enables the UID field, clears all identifier
     * fields and switches the identifier model to UID.
     */
    public void toggleOnIdentifierTypeUidSelection(ActionEvent evt) {
        displayErrorMessages = false;
        IdentifierBasedSearchArea identifierBasedSearchArea = viewElements.identifierBasedSearchArea;
        identifierBasedSearchArea.enrolId.setEnabled(false);
        identifierBasedSearchArea.enrolDate.setEnabled(false);
        identifierBasedSearchArea.uidField.setEnabled(true);
        identifierBasedSearchArea.uidField.setEditable(true);
        identifierBasedSearchArea.getBasePanel().setEnabled(true);
        identifierBasedSearchArea.resetAllFields();
        search.getIdentifierSearch().selectUid();
        displayErrorMessages = true;

    }

    /**
     * Enrol ID type enables the ID and date fields, disables UID, clears the fields and switches
     * the identifier model to enrol ID.
     */
    public void toggleOnIdentifierTypeEnrolIdSelection(ActionEvent evt) {
        displayErrorMessages = false;
        IdentifierBasedSearchArea identifierBasedSearchArea = viewElements.identifierBasedSearchArea;
        identifierBasedSearchArea.enrolId.setEnabled(true);
        identifierBasedSearchArea.enrolId.setEditable(true);
        identifierBasedSearchArea.enrolDate.setEnabled(true);
        identifierBasedSearchArea.enrolDate.setEditable(true);
        identifierBasedSearchArea.uidField.setEnabled(false);
        identifierBasedSearchArea.resetAllFields();
        search.getIdentifierSearch().selectEnrolId();
        search.getIdentifierSearch().getEnrolmentDate().setValue("00000000000000");
        displayErrorMessages = true;
    }

    /**
     * Registered as an item listener on the state combo. With "Select" (any case), the district
     * list becomes every district. Otherwise the state name is mapped to a code and only that
     * state's districts are listed. Both lists start with "Select". For example, picking a state
     * gives ["Select", district1, district2, …].
     */
    public void onStateFocusLost(ItemEvent evt) {
        JComboBox<String> districtField = viewElements.demoBasedSearchArea.districtField;
        JComboBox<String> stateField = viewElements.demoBasedSearchArea.stateField;
        String stateName = (String) stateField.getSelectedItem();
        if (StringUtils.isNotBlank(stateName) && stateName.equalsIgnoreCase("Select")) {
            List<String> allDistrictList = new ArrayList<>(Collections.singletonList("Select"));
            postOfficeDataService.findAllDistricts().stream()
                    .map(PostalAddressElement::getAddressValue)
                    .forEach(allDistrictList::add);
            clearComboBoxAndInsertItems(districtField, allDistrictList);
        } else {
            String stateCode = postOfficeDataService.findStateCode(stateName);
            ArrayList<String> filterDistrictList = new ArrayList<>(Collections.singletonList("Select"));
            postOfficeDataService.findDistrictNames(stateCode).stream()
                    .map(PostalAddressElement::getAddressValue)
                    .forEach(filterDistrictList::add);
            clearComboBoxAndInsertItems(districtField, filterDistrictList);
        }
        // "Select" is stored as null, so the state model sees no choice rather than the literal
        // text.
        if (stateName != null && stateName.equalsIgnoreCase("Select")) {
            search.getDemographicsSearch().getState().setValue(null);
        } else {
            search.getDemographicsSearch().getState().setValue(stateName);
        }
    }

    // Helper method to clear and repopulate combo box items
    private void clearComboBoxAndInsertItems(JComboBox<String> districtField, List<String> items) {
        // Swing fires item events on the district combo both when its items are removed and when
        // the first item is added, which then becomes selected. Through the district listener,
        // this leaves the district model null, since "Select" is first, and re-validates the pin
        // code.
        districtField.removeAllItems();
        items.forEach(districtField::addItem);
    }

    /**
     * Overloads are picked at compile time: a JFormattedTextField argument binds to the formatted
     * overload below, not to this JTextField one.
     */
    private void updateModelOnFocusOut(JTextField field, ValidatableModel model) {
        addFocusListener(field, setModelOnFocusLost(field, model));
    }

    /**
     * Combo boxes update on every item event, select and deselect alike, rather than on focus
     * loss.
     */
    private void updateModelOnFocusOut(JComboBox<String> field, ValidatableModel model) {
        addItemListener(field, setModelOnFocusLost(field, model));
    }

    private void updateModelOnFocusOut(JFormattedTextField field, ValidatableModel model) {
        addFocusListener(field, setModelOnFocusLost(field, model));
    }

    private void updateModelOnEnrolDateFocusOut(JFormattedTextField field, ValidatableModel model) {
        addFocusListener(field, setModelOnFocusLostEnrolDate(field, model));
    }

    /**
     * Temporary focus loss, such as switching windows, is ignored. Only a permanent loss copies
     * the raw text into the model.
     */
    public IFocusLostListener setModelOnFocusLost(JTextField field, ValidatableModel model) {
        return event -> {
            if (!event.isTemporary()) {
                model.setValue(field.getText());
            }
        };
    }

    /**
     * Reads the current selection rather than the event's item, so a deselect event also stores
     * whatever is selected now. "Select" in any case is stored as null.
     */
    public ItemListener setModelOnFocusLost(JComboBox<String> field, ValidatableModel model) {
        return event -> {
            String data = (String) field.getSelectedItem();
            if (data != null && data.equalsIgnoreCase("Select")) {
                model.setValue(null);
            } else {
                model.setValue(data);
            }
        };
    }

    /**
     * The text goes through the field's formatter first. On a ParseException, the model keeps its
     * previous value and only a debug line is logged.
     */
    public IFocusLostListener setModelOnFocusLost(JFormattedTextField field, ValidatableModel model) {
        return event -> {
            if (event.isTemporary()) {
                return;
            }
            try {
                String data = (String) field.getFormatter().stringToValue(field.getText());
                model.setValue(data);
            } catch (ParseException e) {
                LOGGER.debug("Data parsing error: " + e.getMessage());
            }
        };
    }

    /**
     * Same conversion as the formatted handler. After storing the date, focus goes back to the
     * enrol ID field if its model is invalid, and otherwise on to the resident biometric field.
     */
    public IFocusLostListener setModelOnFocusLostEnrolDate(JFormattedTextField field, ValidatableModel model) {
        return event -> {
            if (event.isTemporary()) {
                return;
            }
            try {
                String data = (String) field.getFormatter().stringToValue(field.getText());
                model.setValue(data);
                if (!search.getIdentifierSearch().getEnrolId().isValid()) {
                    viewElements.identifierBasedSearchArea.enrolId.requestFocus();
                } else {
                    viewElements.bioPanel.getRDBioField(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS)
                            .requestFocus();
                }
            } catch (ParseException e) {
                LOGGER.debug("Data parsing error: " + e.getMessage());
            }
        };
    }

    /**
     * Both arguments are ignored. It simply re-runs the button check with the search's current
     * validity.
     */
    private void OnCaptureAttempt(CaptureAttempt captureAttempt, String captureId) {
        ifValidThenEnableSearchButton(search.isValid());
    }

    private void addErrorValidationCallBack(ValidatableModel model, JComponent field) {
        model.addValidationCallBack(errorMessageIfValidationFailed(field));
    }

    /**
     * Same "Select"-to-null mapping as the generic combo handler. It then re-runs validation of
     * the pin code model, because a district change must refresh the pin code's error state.
     */
    private void updateModelOnDistrictFocusOut(JComboBox<String> field, ValidatableModel model) {
        addItemListener(field, event -> {
            String data = (String) field.getSelectedItem();
            if (data != null && data.equalsIgnoreCase("Select")) {
                model.setValue(null);
            } else {
                model.setValue(data);
            }
            ValidatableModel pinCode = search.getDemographicsSearch().getPinCode();
            triggerValidation(pinCode);
        });
    }

    /**
     * Mirror of the district handler: on a permanent focus loss, it stores the text and then
     * re-runs validation of the district model.
     */
    private void updateModelOnPinCodeFocusOut(JTextField field, ValidatableModel model) {
        addFocusListener(field, event -> {
            if (!event.isTemporary()) {
                model.setValue(field.getText());
                ValidatableModel district = search.getDemographicsSearch().getDistrict();
                triggerValidation(district);
            }
        });
    }

    /**
     * Gives the model back its own current value. This is how the district and pin code listeners
     * re-run validation on the paired field.
     */
    private void triggerValidation(ValidatableModel model) {
        model.setValue(model.getValue());
    }


    /**
     * Each callback first clears the component's error. With display on, ordinary components show
     * the message only when the model is invalid. Formatted fields show it at once and again after
     * a later event-queue turn, so the final overlay is set after the current event ends. With
     * display off, formatted fields also get a clear queued for later.
     */
    public AfterValidationCallBack errorMessageIfValidationFailed(JComponent component) {
        return model -> {
            clearFieldError(component);
            if (displayErrorMessages) {
                if (!(component instanceof JFormattedTextField)) {
                    if (!model.isValid()) {
                        showFieldError(component, model.getErrorMessage());
                    }
                } else {
                    showFieldError(component, model.getErrorMessage());
                    SwingUtilities.invokeLater(() -> {
                        clearFieldError(component);
                        showFieldError(component, model.getErrorMessage());
                    });
                }
            } else if (component instanceof JFormattedTextField) {
                SwingUtilities.invokeLater(() -> clearFieldError(component));
            }

        };
    }

    /**
     * The UI thread only sets up the progress message. The request, the result handling and the
     * error display run on a new thread, so the click returns at once. veCtxt may be null, and
     * each use of it is guarded.
     */
    private void onFindAadhaarClick(ActionEvent evt) {
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
        JComponent viewContentPane = viewElements.getContentPane();
        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(viewElements.rbCtxt.getMessage(MsgKeysPrintAadhaarTab.FIND_AADHAAR));
        }
        new Thread(() -> {
            // Evaluated on the worker thread at request time, using the same test as the button
            // label.
            boolean isFindAadhaar = enrollmentService.isSessionInitialed() && enrollmentService.isFindAadhaar();
            try {
                // FindAadhaarException from here and from the steps below is caught and shown as
                // an error. The finally block always clears captures and cancels progress.
                FindAadhaarRes findAadhaarResponse = viewElements.findAadhaarService.makeFindAadhaarRequest();
                if (isFindAadhaar) {
                    // A language mismatch only shows a notice. The record is still copied into the
                    // enrollment afterwards.
                    if (!enrollmentService.getEnrollmentLangCode().equals(findAadhaarResponse.getPrintData().getLangCode())) {
                        displayErrorIfLanguageMismatch(viewContentPane, findAadhaarResponse);
                    }
                    updateDemographicsDetailsInEnrolment(findAadhaarResponse);
                    if (veCtxt != null) {
                        veCtxt.cancel();
                    }
                    // The original click event is forwarded to the online-enrol listener once the
                    // demographics are filled in.
                    onlineEnrolListener.actionPerformed(evt);
                } else {
                    if (veCtxt != null) {
                        veCtxt.reset();
                        veCtxt.setMessage(viewElements.rbCtxt.getMessage(MsgKeysPrintAadhaarTab.GENERATING_PDF));
                    }
                    // storePdf reports success as a boolean, not an exception, so failure is shown
                    // through the else branch.
                    boolean success = viewElements.findAadhaarService.storePdf(findAadhaarResponse);
                    if (veCtxt != null) {
                        veCtxt.cancel();
                    }
                    if (success) {
                        try {
                            // If storing the attempt throws, the exception is only logged, and the
                            // success message and the reset click inside this block are skipped.
                            viewElements.findAadhaarService.storeAttemptInfo();
                            showInfo(viewContentPane, viewElements.rbCtxt.getMessage(MsgKeysPrintAadhaarTab.PDF_GENERATE_SUCCESS));
                            SwingUtilities.invokeLater(viewElements.identifierSearchSelectionRbt::doClick);
                        } catch (Exception e) {
                            LOGGER.error("exception occurred while generating pdf", e);
                        }
                    } else {
                        showError(viewContentPane, viewElements.rbCtxt.getMessage(MsgKeysPrintAadhaarTab.PDF_GENERATE_FAILED));
                    }
                    // Switches back to identifier search on the event thread, which resets the
                    // fields and captures for the next request.
                    SwingUtilities.invokeLater(viewElements.identifierSearchSelectionRbt::doClick);
                }
            } catch (FindAadhaarException e) {
                if (veCtxt != null) {
                    veCtxt.cancel();
                }
                // The message comes from the exception type. The error dialog adds " Please try
                // again." to it.
                String errorMsg = getErrorMessage(e);
                // Logs the full stack trace only at debug level, and otherwise one info line with
                // the mapped and raw messages.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("FindAadhaar request failed", e);
                } else {
                    LOGGER.info(errorMsg + " " + e.getMessage());
                }
                showError(viewContentPane, errorMsg + " Please try again.");
            } finally {
                resetBiometrics();
                if (veCtxt != null) {
                    veCtxt.cancel();
                }
            }
        }).start();
    }

    /**
     * Both language codes are parsed as integers to look up locales. The notice names the display
     * language of the returned record and of the client enrollment.
     */
    private void displayErrorIfLanguageMismatch(JComponent viewContentPane, FindAadhaarRes findAadhaarResponse) {
        int enrolLangCode = Integer.parseInt(enrollmentService.getEnrollmentLangCode());
        String currentEnrolLanguage = UidLocaleUtils.getLocaleFromLangCode(enrolLangCode).getDisplayLanguage();
        int existingEnrolLangCode = Integer.parseInt(findAadhaarResponse.getPrintData().getLangCode());
        String existingEnrolLanguage = UidLocaleUtils.getLocaleFromLangCode(existingEnrolLangCode).getDisplayLanguage();
        showInfo(viewContentPane, "Resident's enrolment language is in " + existingEnrolLanguage + " and the client language is in " + currentEnrolLanguage);
    }

    /**
     * Six exception types map to fixed texts. Any other type falls back to the exception's own
     * message.
     */
    private String getErrorMessage(FindAadhaarException e) {
        String errorMsg;
        switch (e.getExceptionType()) {
            case NetworkError:
                errorMsg = "FindAadhaar request failed due to internet connectivity.";
                break;
            case ServerError:
                errorMsg = "Failed to process Find Aadhaar Request due to Server error.";
                break;
            case InternalError:
                errorMsg = "Failed to process Find Aadhaar Request due to Internal Error.";
                break;
            case InternalServerError:
                errorMsg = "Failed to process Find Aadhaar Request due to Internal Server Error.";
                break;
            case EnrolServiceClientConnectionError:
                errorMsg = "Failed to connect to Enrol Service Client.";
                break;
            case EnrolServiceClientError:
                errorMsg = "Failed to store/retrieve information from Enrol Service Client.";
                break;
            default:
                errorMsg = e.getMessage();
        }
        return errorMsg;
    }

    /**
     * Copies the returned print data into the enrollment's "existing" fields. The enrollment
     * locale is switched to the record's language code, and the name is made non-mandatory.
     * Address parts are copied only when their English and local values (plus the code, where
     * there is one) are all non-blank, so a partial part leaves the enrollment's value untouched.
     */
    private void updateDemographicsDetailsInEnrolment(FindAadhaarRes findAadhaarResponse) {
        AadhaarInfo residentData = findAadhaarResponse.getPrintData();
        Demographics demoGraphics = enrollmentService.getDemographics();
        enrollmentService.setEnrollmentLocale(residentData.getLangCode());
        PersonalDetail personalDetail = demoGraphics.getPersonalDetail();
        personalDetail.setFullName(residentData.getName());
        personalDetail.setFullNameLocal(residentData.getLocalResName());
        personalDetail.getName().setMandatory(false);
        personalDetail.setAadhaarNumber(String.valueOf(residentData.getUid()));
        if (StringUtils.isNotBlank(residentData.getGender())) {
            personalDetail.getApplicantGender().setExistingGender(residentData.getGender());
        }
        if (StringUtils.isNotBlank(residentData.getDob())) {
            // The date is split on "-" and its parts are passed in reverse order. For example,
            // "1990-05-17" is passed as "17", "05", "1990".
            personalDetail.getAgeDob().setExistingDob(residentData.getDob().split("-")[2], residentData.getDob().split("-")[1], residentData.getDob().split("-")[0]);
        }

        Address address = demoGraphics.getContact().getAddress();
        // Care-of is copied only when it starts with "C/O", taking the text between the first and
        // second colon, trimmed. For example, "C/O: A B" gives "A B". A null local value is
        // defaulted by defaultString before splitting, and each side is set only if it has a
        // second part.
        if (StringUtils.isNotBlank(residentData.getCareof()) && residentData.getCareof().startsWith("C/O")) {
            String[] englishValue = residentData.getCareof().split(":");
            String[] translatedValue = StringUtils.defaultString(residentData.getLocalCareof()).split(":");
            if (englishValue.length > 1) {
                address.setExistingCareOfName(englishValue[1].trim());
            }
            if (translatedValue.length > 1) {
                address.setExistingCareOfNameLocal(translatedValue[1].trim());
            }
        }
        if (StringUtils.isNotBlank(residentData.getBuilding()) && StringUtils.isNotBlank(residentData.getLocalBuilding())) {
            address.setExistingBuilding(residentData.getBuilding());
            address.setExistingBuildingLocal(residentData.getLocalBuilding());
        }
        if (StringUtils.isNotBlank(residentData.getStreet()) && StringUtils.isNotBlank(residentData.getLocalStreet())) {
            address.setExistingStreet(residentData.getStreet());
            address.setExistingStreetLocal(residentData.getLocalStreet());
        }
        if (StringUtils.isNotBlank(residentData.getLandmark()) && StringUtils.isNotBlank(residentData.getLocalLandmark())) {
            address.setExistingLandmark(residentData.getLandmark());
            address.setExistingLandmarkLocal(residentData.getLocalLandmark());
        }
        if (StringUtils.isNotBlank(residentData.getLocality()) && StringUtils.isNotBlank(residentData.getLocalLocality())) {
            address.setExistingLocality(residentData.getLocality());
            address.setExistingLocalityLocal(residentData.getLocalLocality());
        }
        PinCodeDetail pinCodeDetail = address.getPinCodeDetail();
        if (StringUtils.isNotBlank(residentData.getState()) && StringUtils.isNotBlank(residentData.getStateName()) && StringUtils.isNotBlank(residentData.getLocalState())) {
            pinCodeDetail.getState().setExistingAddressCode(residentData.getState());
            pinCodeDetail.getState().setExistingAddressValue(residentData.getStateName());
            pinCodeDetail.getState().setExistingAddressValueLocal(residentData.getLocalState());
        }
        if (StringUtils.isNotBlank(residentData.getDistrict()) && StringUtils.isNotBlank(residentData.getDistrictName()) && StringUtils.isNotBlank(residentData.getLocalDistrict())) {
            pinCodeDetail.getDistrict().setExistingAddressCode(residentData.getDistrict());
            pinCodeDetail.getDistrict().setExistingAddressValue(residentData.getDistrictName());
            pinCodeDetail.getDistrict().setExistingAddressValueLocal(residentData.getLocalDistrict());
        }
        if (StringUtils.isNotBlank(residentData.getSubDistrict()) && StringUtils.isNotBlank(residentData.getSubDistrictName()) && StringUtils.isNotBlank(residentData.getSubDistrictLocalName())) {
            pinCodeDetail.getSubDistrict().setExistingAddressCode(residentData.getSubDistrict());
            pinCodeDetail.getSubDistrict().setExistingAddressValue(residentData.getSubDistrictName());
            pinCodeDetail.getSubDistrict().setExistingAddressValueLocal(residentData.getSubDistrictLocalName());
        }
        if (StringUtils.isNotBlank(residentData.getVtc()) && StringUtils.isNotBlank(residentData.getVtcName()) && StringUtils.isNotBlank(residentData.getLocalVtc())) {
            pinCodeDetail.getVtc().setExistingAddressCode(residentData.getVtc());
            pinCodeDetail.getVtc().setExistingAddressValue(residentData.getVtcName());
            pinCodeDetail.getVtc().setExistingAddressValueLocal(residentData.getLocalVtc());
        }

        // All three pin code values (code, value and local value) are set to the pin code string
        // itself. The post office type comes from a lookup by pin code, VTC and post office name,
        // and SUB_OFFICE is used when the lookup returns null.
        if (StringUtils.isNotBlank(residentData.getPincode())
                && StringUtils.isNotBlank(residentData.getPoName())
                && StringUtils.isNotBlank(residentData.getPoNameLocal())) {
            pinCodeDetail.getPinCode().setExistingAddressCode(residentData.getPincode());
            pinCodeDetail.getPinCode().setExistingAddressValue(residentData.getPincode());
            pinCodeDetail.getPinCode().setExistingAddressValueLocal(residentData.getPincode());
            pinCodeDetail.setExistingPoName(residentData.getPoName());
            pinCodeDetail.setExistingDefaultPoName(residentData.getPoName());
            pinCodeDetail.setExistingPoNameLocal(residentData.getPoNameLocal());
            pinCodeDetail.setExistingPoPinCode(residentData.getPincode());
            PostOffice postOffice = postOfficeDataService.findPostOffice(residentData.getPincode(), residentData.getVtc(), residentData.getPoName());
            pinCodeDetail.setExistingPoType(postOffice != null ? postOffice.getType() : PostOfficeType.SUB_OFFICE);
        }

        // Mobile and email are copied only when non-blank, leaving the enrollment's existing
        // values otherwise.
        if (StringUtils.isNotBlank(residentData.getMobile())) {
            demoGraphics.getContact().getMobile().setExistingNumber(residentData.getMobile());
        }
        if (StringUtils.isNotBlank(residentData.getEmail())) {
            demoGraphics.getContact().getEmail().setExistingEmail(residentData.getEmail());
        }
    }

}
