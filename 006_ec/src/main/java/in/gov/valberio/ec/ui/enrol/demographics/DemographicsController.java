/*
 * Binds the demographics tab's Swing widgets to the enrollment service's demographic model and
 * keeps the two in step. The constructor wires listeners through initView, which also decides,
 * from the update mode and session flags, which edit toggles and update-type options get handlers
 * or are locked. When the service reports the view loaded, onViewLoadComplete copies the model
 * into the widgets. From then on, focus-lost and item handlers write each field back into the
 * model and call the matching update…FieldState method, which clears that field's error and
 * redraws it from the model's validation. For update enrollments a background thread asks the
 * server for mandatory biometric status and update counts and applies the answer on the event
 * thread, while onNextButtonClick revalidates every field and, for universal-client demographic
 * updates, uploads the changes before moving on.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck.MandatoryBiometricCheckResponse;
import in.gov.valberio.ec.ecmpapi.json.statuscheck.Id;
import in.gov.valberio.ec.ecmpapi.json.statuscheck.UidStatusCheckResponse;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.updateapi.UpdateDemographicsRequest;
import in.gov.valberio.ec.service.appointment.model.UpdateEnrolAppointment;
import in.gov.valberio.ec.service.appointment.model.UpdateEnrolment;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantConfirmGender;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.ConfirmDob;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.MsgKeysILV;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.service.enrollment.util.EnrolHelper;
import in.gov.valberio.ec.service.isd.ISD;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.IEnrolConstants;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysEnrol;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.bio.LabelAndMsgKeys;
import in.gov.valberio.swing.combo.DropDownItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DemographicsController extends EnrollmentControllerBase implements IDemoTabConstants, IEnrolConstants, INavigationConstants {

    /**
     * Shared by the background biometric-check thread and the upload task, so log calls here can
     * come from threads other than the event thread.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DemographicsController.class);

    /**
     * The tab's view peer, which owns every panel and widget this controller reads or writes; all
     * panels are reached through it.
     */
    private final DemographicsTabViewPeer view;
    /**
     * Execution context used for the progress message of a manual biometric check and for the
     * upload progress bar; the manual check tests it for null before use.
     */
    private final IVisualExecutionContext veCtxt;
    /**
     * The update-mode flags are read once from the service at construction. Handlers that test
     * these fields keep the startup mode even if the service changes later, while branches that
     * call the service's own is… methods see its current state.
     */
    private final boolean isUpdateEnrollment;
    private final boolean isDocumentUpdate;
    private final boolean isOffLineDocUpdate;
    private final boolean isOnlineUpdate;
    /**
     * Cached by onGenderChange after every gender pick and read by onConfirmGenderChange; it stays
     * null until the first gender change, and until then confirm-gender picks change nothing.
     */
    private PersonalDetail personalDetail;
    /**
     * Source of named listeners such as the mobile verify action, looked up by string id instead
     * of being methods here.
     */
    private IEventContext eventContext;
    /**
     * Guards renderNextTab so the review tab is rendered at most once for the life of this
     * controller, however often Next succeeds.
     */
    private boolean isReviewTabRendered;

    /**
     * The base class receives the view's lite view and service with the DEMO_TAB id and the tab
     * index. initView runs last because its branches test the mode flags and use eventContext,
     * which must already be assigned.
     */
    DemographicsController(DemographicsTabViewPeer view, IEventContext eventContext, int tabIndex) {
        super(view.liteView, view.enrollmentService, DEMO_TAB, tabIndex);
        this.view = view;
        // Any change in the whole demographics model's validity is pushed to the base class, which
        // updates the tab's validity state without a field event here.
        this.enrollmentService.getDemographics().addValidityChangeListener(this::updateTabValidityState);
        this.veCtxt = view.liteView.getVisualExecutionContext();
        this.isUpdateEnrollment = this.enrollmentService.isUpdateEnrollment();
        this.isDocumentUpdate = this.enrollmentService.isDocumentUpdate();
        this.isOffLineDocUpdate = this.enrollmentService.isOffLineDocumentUpdate();
        this.isOnlineUpdate = this.enrollmentService.isOnlineUpdate();
        this.eventContext = eventContext;
        initView();
    }

    /**
     * Wires every widget to its handler, registers the service callbacks, then sets the
     * mode-dependent enablement and the initial resident-type and disclaimer text. Listeners are
     * added before any setSelected call below so that those calls run the same handlers a user
     * click would.
     */
    private void initView() {
        // Both resident radio buttons share one handler; it ignores deselection events, so
        // switching from one button to the other acts only once, on the newly selected button.
        view.residentTypePanel.isIndianOpt.addItemListener(this::residentTypeSelected);
        view.residentTypePanel.isNRIOpt.addItemListener(this::residentTypeSelected);
        // The appointment id field is editable only in the appointment-based flow; otherwise it
        // only shows the id filled in by populateAppointmentDetails.
        view.appointmentPanel.appointmentIdField.setEnabled(enrollmentService.isAppointmentBasedFlow());
        // Focus listeners added through the base class receive the FocusEvent; every handler below
        // returns early on temporary focus loss, such as focus moving to another window.
        super.addFocusListener(view.appointmentPanel.appointmentIdField, this::appointmentIdFocusLost);
        super.addFocusListener(view.namePanel.fullNameField, this::nameFocusLost);
        super.addFocusListener(view.namePanel.locFullNameField, this::locNameFocusLost);
        super.addPopupMenuListener(view.genderPanel.genderField, this::onGenderChange);
        // The gender combo reacts both to its popup closing and to the listed key characters, so a
        // choice made by keyboard updates the model just as a mouse pick does.
        super.addKeyListener(view.genderPanel.genderField, Arrays.asList('S', 'F', 'M', 'T'), this::onGenderChange);
        super.addPopupMenuListener(view.confirmGenderPanel.genderField,this::onConfirmGenderChange);
        super.addKeyListener(view.confirmGenderPanel.genderField,Arrays.asList('S', 'F', 'M', 'T'),this::onConfirmGenderChange);
        // Both age/DOB radio buttons pass themselves to ageDobOptChanged, which acts only for the
        // button that became selected; the deselected one returns at once.
        super.addActionListener(view.ageDobPanel.ageOpt, e -> ageDobOptChanged(view.ageDobPanel.ageOpt));
        super.addActionListener(view.ageDobPanel.dobOpt, e -> ageDobOptChanged(view.ageDobPanel.dobOpt));
        super.addFocusListener(view.ageDobPanel.ageField, this::ageDobFocusLost);
        super.addFocusListener(view.ageDobPanel.dobDayField, this::ageDobFocusLost);
        super.addFocusListener(view.ageDobPanel.dobMonthField, this::ageDobFocusLost);
        super.addFocusListener(view.ageDobPanel.dobYearField, this::ageDobFocusLost);
        super.addFocusListener(view.confirmDOBPanel.dobDayField, this::confirmDobFocusLost);
        super.addFocusListener(view.confirmDOBPanel.dobMonthField, this::confirmDobFocusLost);
        super.addFocusListener(view.confirmDOBPanel.dobYearField, this::confirmDobFocusLost);
        // The verified checkbox writes straight into the model on every change event, not only on
        // focus loss.
        view.ageDobPanel.verifiedOptField.addChangeListener(this::ageVerifiedChanged);
        super.addFocusListener(view.nprPanel.nprField, this::nprNumberFocusLost);
        super.addFocusListener(view.careOfPanel.careOfField, this::careOfNameFocusLost);
        super.addFocusListener(view.careOfPanel.locCareOfField, this::careOfNameLocFocusLost);
        AddressPanel addressComposite = view.addressPanel;
        // Clicking the address-type list stores the key of its current selection;
        // onViewLoadComplete calls setAddressType too, so a preselected type is stored without any
        // click.
        super.addMouseListener(view.contactHeaderPanel.tplList, new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                setAddressType();
            }
        });
        // The service fires these callbacks once the pin-code and post-office lists are loaded;
        // the handlers then copy the chosen entries into the address model.
        enrollmentService.addOnPinCodeLoadedListeners(this::onPinCodeLoaded);
        enrollmentService.addOnPOListLoadedListeners(this::onPOCodeLoaded);
        super.addFocusListener(addressComposite.houseField, this::houseFocusLost);
        super.addFocusListener(addressComposite.locHouseField, this::locHouseFocusLost);
        super.addFocusListener(addressComposite.streetField, this::streetFocusLost);
        super.addFocusListener(addressComposite.locStreetField, this::streetLocalFocusLost);
        super.addFocusListener(addressComposite.landmarkField, this::landmarkFocusLost);
        super.addFocusListener(addressComposite.locLandmarkField, this::landmarkLocalFocusLost);
        super.addFocusListener(addressComposite.localityField, this::localityFocusLost);
        super.addFocusListener(addressComposite.locLocalityField, this::localityLocalFocusLost);
        // The English post-office field is wired to a listener fetched from the event context by
        // id, not to a method of this class.
        addressComposite.postOffField.addFocusListener(view.evtCtxt.getEventListener("hID_DemoTab_PostOfficePropagate",FocusListener.class));
        super.addFocusListener(addressComposite.locPostOffField, this::postOfficeLocalFocusLost);
        super.addFocusListener(addressComposite.locVtcField, this::vtcLocalFocusLost);
        super.addFocusListener(addressComposite.locDistrictField, this::districtLocalFocusLost);
        super.addFocusListener(addressComposite.locSubDistField, this::subDistrictLocalFocusLost);
        super.addFocusListener(addressComposite.locStateField, this::stateLocalFocusLost);
        MobilePanel mobilePanel = view.mobilePanel;
        // mobileField and isdCodeComboBox are static members of MobilePanel and are reached
        // through the class name; the mobilePanel local variables here and in later methods are
        // not read.
        super.addFocusListener(MobilePanel.mobileField, this::mobileFocusLost);
        MobilePanel mobilePanel1 = view.mobilePanel;
        super.addItemListener(MobilePanel.isdCodeComboBox, this::onIsdCodeChange);
        super.addFocusListener(view.emailPanel.emailField, this::emailFocusLost);
        // Next is routed to the override below, which validates the tab and, for universal-client
        // demographic updates, uploads before calling the base handler.
        super.addActionListener(view.consentPanel.nextBut, this::onNextButtonClick);
        enrollmentService.addOnTabTransitionListeners(this::onTabTransition);
        enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
        // When the service disables tabs, this tab's interaction state is switched off through the
        // base class; nothing in this class turns it back on.
        enrollmentService.addDisableTabListeners(e -> super.updateTabInteractionState(false));
        // Update-enrollment listeners and lock states are set up before the resident-type label
        // and disclaimer text, which both read the service's current residential status.
        addEventListenersForUpdateEnrollment();
        updateLocalResidentType();
        updateDisclaimer();
        // For an online demographic update each edit toggle starts both selected and enabled when
        // its field count says it has to be updated, and unselected and locked otherwise. If
        // addEventListenersForUpdateEnrollment registered the item handlers, selecting a toggle
        // here also runs its edit handler and fills the field from existing data.
        if (enrollmentService.isOnlineUpdate() && this.enrollmentService.isDemoUpdate()) {
            FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
            nameUpdateEnabled(fieldsUpdateCount.getName().hasToBeUpdated());
            addressUpdateEnabled(fieldsUpdateCount.getAddress().hasToBeUpdated());
            genderUpdateEnabled(fieldsUpdateCount.getGender().hasToBeUpdated());
            dobUpdateEnabled(fieldsUpdateCount.getDob().hasToBeUpdated());
            emailUpdateEnabled(fieldsUpdateCount.getEmail().hasToBeUpdated());
            mobileUpdateEnabled(fieldsUpdateCount.getMobile().hasToBeUpdated());
        }
    }

    /**
     * Selects and enables the name toggle together: true opens the new-name fields through
     * newNameEdit, false clears them and locks the toggle.
     */
    private void nameUpdateEnabled(boolean b) {
        view.namePanel.nameCorrOpt.setSelected(b);
        view.namePanel.nameCorrOpt.setEnabled(b);
    }

    /**
     * Drives the address edit toggle the same way; selecting it runs addressEdit, which marks the
     * address updated.
     */
    private void addressUpdateEnabled(boolean b) {
        view.contactHeaderPanel.contactEditBut.setSelected(b);
        view.contactHeaderPanel.contactEditBut.setEnabled(b);
        view.contactHeaderPanel.contactEditBut.setEnabled(b);
    }

    /**
     * Drives the DOB and confirm-DOB toggles as one pair, so both date blocks open or close
     * together.
     */
    private void dobUpdateEnabled(boolean b) {
        view.ageDobPanel.adobEditOpt.setEnabled(b);
        view.ageDobPanel.adobEditOpt.setSelected(b);
        view.confirmDOBPanel.cdobEditOpt.setSelected(b);
        view.confirmDOBPanel.cdobEditOpt.setEnabled(b);
    }

    /**
     * Drives the gender and confirm-gender edit toggles as one pair, keeping the two gender blocks
     * in the same state.
     */
    private void genderUpdateEnabled(boolean b) {
        view.genderPanel.genderEditOpt.setSelected(b);
        view.genderPanel.genderEditOpt.setEnabled(b);
        view.confirmGenderPanel.genderEditOpt.setSelected(b);
        view.confirmGenderPanel.genderEditOpt.setEnabled(b);
    }

    /**
     * Selects and enables the mobile toggle; selecting it runs mobileEdit, which fills a blank
     * number from the existing one.
     */
    private void mobileUpdateEnabled(boolean b) {
        view.mobilePanel.mobileEditOpt.setSelected(b);
        view.mobilePanel.mobileEditOpt.setEnabled(b);
    }

    /**
     * Selects and enables the email toggle; selecting it runs emailEdit, which fills a blank email
     * from the existing one.
     */
    private void emailUpdateEnabled(boolean b) {
        view.emailPanel.emailEditOpt.setSelected(b);
        view.emailPanel.emailEditOpt.setEnabled(b);
    }

    /**
     * Only update enrollments get edit toggles. A document update locks every toggle and
     * update-type option and wires nothing. An offline document update also locks the
     * biometric-check button but still records the local new name and the number. Every other
     * update wires all edit and update-type handlers and then narrows enablement by online-update
     * and session validation flags; those narrowing steps come after the wiring so their
     * setEnabled calls have the last word.
     */
    private void addEventListenersForUpdateEnrollment() {
        if (!isUpdateEnrollment)
            return;
        if (isDocumentUpdate) {
            view.namePanel.nameCorrOpt.setEnabled(false);
            view.genderPanel.genderEditOpt.setEnabled(false);
            view.confirmGenderPanel.confirmGenderOpt.setEnabled(false);
            view.ageDobPanel.adobEditOpt.setEnabled(false);
            view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
            view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
            view.contactHeaderPanel.contactEditBut.setEnabled(false);
            // In document updates the care-of field itself is locked, since it has no separate
            // edit toggle.
            view.careOfPanel.careOfField.setEnabled(false);
            view.mobilePanel.mobileEditOpt.setEnabled(false);
            view.emailPanel.emailEditOpt.setEnabled(false);
            view.updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.bioUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.mandatoryBioUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.minorUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.adultUpdateOption.setEnabled(false);
        } else if (isOffLineDocUpdate) {
            view.namePanel.nameCorrOpt.setEnabled(false);
            view.genderPanel.genderEditOpt.setEnabled(false);
            view.confirmGenderPanel.confirmGenderOpt.setEnabled(false);
            view.ageDobPanel.adobEditOpt.setEnabled(false);
            view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
            view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
            view.contactHeaderPanel.contactEditBut.setEnabled(false);
            view.careOfPanel.careOfField.setEnabled(false);
            view.mobilePanel.mobileEditOpt.setEnabled(false);
            view.emailPanel.emailEditOpt.setEnabled(false);
            view.consentPanel.mandatoryBioCheckButton.setEnabled(false);
            view.updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.bioUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.minorUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.adultUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.mandatoryBioUpdateOption.setEnabled(false);
            // Although the offline document update locks everything else, the local new name and
            // the number still write into the model on focus loss.
            super.addFocusListener(view.namePanel.locNewNameField, this::locNewNameFocusLost);
            super.addFocusListener(view.aadhaarNoPanel.aadhaarNoField, this::aadhaarNoFocusLost);
            view.updateTypeSelectionPanel.adultUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.minorUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
            view.updateTypeSelectionPanel.bioUpdateOption.setEnabled(false);
        } else {
            // Regular update path: every edit toggle and update-type option gets its handler, and
            // the steps below adjust enablement afterwards.
            super.addItemListener(view.namePanel.nameCorrOpt, this::newNameEdit);
            super.addFocusListener(view.namePanel.newNameField, this::newNameFocusLost);
            super.addFocusListener(view.namePanel.locNewNameField, this::locNewNameFocusLost);
            super.addFocusListener(view.aadhaarNoPanel.aadhaarNoField, this::aadhaarNoFocusLost);
            // A click passes true, which turns on the progress message and the error dialogs that
            // the automatic check skips.
            super.addActionListener(view.consentPanel.mandatoryBioCheckButton, ae -> performMandatoryBiometricCheck(true));
            // Each age-type option gets a listener only when the service is not already in that
            // age mode, so toggling the option matching the current mode never runs
            // updateTypeAgeChangeListener.
            if (!enrollmentService.isChildEnrollment())
                super.addChangeListener(view.updateTypeSelectionPanel.childUpdateOption, ie -> updateTypeAgeChangeListener(ie, true, false, false));
            if (!enrollmentService.isMinorEnrollment())
                super.addChangeListener(view.updateTypeSelectionPanel.minorUpdateOption, ie -> updateTypeAgeChangeListener(ie, false, true, false));
            if (!enrollmentService.isAdultEnrollment())
                super.addChangeListener(view.updateTypeSelectionPanel.adultUpdateOption, ie -> updateTypeAgeChangeListener(ie, false, false, true));
            // The biometric options pass exactly one true flag; for example, checking
            // bioUpdateOption calls updateTypeChangeListener with child false, bio true and
            // mandatory false.
            super.addChangeListener(view.updateTypeSelectionPanel.bioUpdateOption, ie -> updateTypeChangeListener(ie, false, true, false));
            super.addChangeListener(view.updateTypeSelectionPanel.mandatoryBioUpdateOption, ie -> updateTypeChangeListener(ie, false, false, true));
            super.addItemListener(view.genderPanel.genderEditOpt, this::genderEdit);
            super.addItemListener(view.confirmGenderPanel.genderEditOpt, this::confirmGenderEdit);
            super.addItemListener(view.ageDobPanel.adobEditOpt, this::ageDobEdit);
            super.addItemListener(view.confirmDOBPanel.cdobEditOpt, this::confirmDobEdit);
            super.addItemListener(view.contactHeaderPanel.contactEditBut, this::addressEdit);
            super.addItemListener(view.mobilePanel.mobileEditOpt, this::mobileEdit);
            super.addItemListener(view.emailPanel.emailEditOpt, this::emailEdit);
            enrollmentService.addBiometricUpdateChangeListener(this::onBiometricUpdateChange);
            // Validity changes of the DOB and confirm-DOB models redraw their field errors even
            // when no focus event happened, for example after a handler resets a date.
            enrollmentService.getDemoPersonalDetails().getAgeDob().addValidityChangeListener(this::onAgeDobValidityChange);
            enrollmentService.getDemoPersonalDetails().getConfirmDob().addValidityChangeListener(this::onConfirmDobValidityChange);
            // For online updates outside a new universal-client enrollment, the verify-mobile
            // button gets its listener from the event context and each field count's change
            // listener re-applies its toggle state. Optional.ofNullable skips the block when there
            // is no count object, and each map skips a missing part.
            if(this.enrollmentService.isOnlineUpdate() && !this.enrollmentService.isNewEnrollmentUC()) {
                MobilePanel mobilePanel = view.mobilePanel;
                if(MobilePanel.verifyMobileBtn!=null) {
                    MobilePanel mobilePanel1 = view.mobilePanel;
                    MobilePanel.verifyMobileBtn.addActionListener(eventContext.getEventListener("residentMobileVerifyButton", ActionListener.class));
                }
                Optional<FieldsUpdateCount> fieldsUpdateCountOptional = Optional.ofNullable(this.enrollmentService.getFieldsUpdateCount());
                fieldsUpdateCountOptional.map(FieldsUpdateCount::getName).ifPresent(fuc ->
                        fuc.addChangeListener(__ -> nameUpdateEnabled(fuc.hasToBeUpdated())));

                fieldsUpdateCountOptional.map(FieldsUpdateCount::getAddress).ifPresent(fuc ->
                        fuc.addChangeListener(__ -> addressUpdateEnabled(fuc.hasToBeUpdated())));

                fieldsUpdateCountOptional.map(FieldsUpdateCount::getGender).ifPresent(fuc ->
                        fuc.addChangeListener(__ -> genderUpdateEnabled(fuc.hasToBeUpdated())));

                fieldsUpdateCountOptional.map(FieldsUpdateCount::getDob).ifPresent(fuc ->
                        fuc.addChangeListener(__ -> dobUpdateEnabled(fuc.hasToBeUpdated())));

                fieldsUpdateCountOptional.map(FieldsUpdateCount::getEmail).ifPresent(fuc ->
                        fuc.addChangeListener(__ -> emailUpdateEnabled(fuc.hasToBeUpdated())));

                fieldsUpdateCountOptional.map(FieldsUpdateCount::getMobile).ifPresent(fuc ->
                        fuc.addChangeListener(__ -> mobileUpdateEnabled(fuc.hasToBeUpdated())));
            }
            // Head-of-family online updates keep the address toggle unchecked and locked, since
            // populateAddressOnlineUpdate copies the existing address into the model instead.
            if(this.enrollmentService.isOnlineUpdate() && this.enrollmentService.isHofEnrollment()) {
                addressUpdateEnabled(false);
            }

            // Online updates lock child, biometric and mandatory options and choose the age option
            // from the online age group: ABOVE18 enables only adult, and any other group, such as
            // BETWEEN5TO18, enables only minor.
            if (enrollmentService.isOnlineUpdate()) {
                view.updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                view.updateTypeSelectionPanel.bioUpdateOption.setEnabled(false);
                view.updateTypeSelectionPanel.mandatoryBioUpdateOption.setEnabled(false);

                AgeDob ageDob = this.enrollmentService.getDemographics().getPersonalDetail().getAgeDob();
                AgeGroup ageGroup =ageDob.getOnlineAgeGroup();
                if(ageGroup.equals(AgeGroup.ABOVE18)){
                    view.updateTypeSelectionPanel.adultUpdateOption.setEnabled(true);
                    view.updateTypeSelectionPanel.minorUpdateOption.setEnabled(false);
                }else{
                    view.updateTypeSelectionPanel.minorUpdateOption.setEnabled(true);
                    view.updateTypeSelectionPanel.adultUpdateOption.setEnabled(false);
                }

            }
            // Universal-client transactions lock both adult and minor, overriding whatever the
            // online block above enabled.
            if (enrollmentService.isUniversalClientTrnx()) {
                view.updateTypeSelectionPanel.adultUpdateOption.setEnabled(false);
                view.updateTypeSelectionPanel.minorUpdateOption.setEnabled(false);

            }
            // Each session validation flag, in an online update, locks the matching toggle; gender
            // and DOB each lock both their main and confirm toggles.
            if(enrollmentService.getSessionService().isNameValidationEnabled() && enrollmentService.isOnlineUpdate()){
                view.namePanel.nameCorrOpt.setEnabled(false);
            }
            if(enrollmentService.getSessionService().isGenderValidationEnabled() && enrollmentService.isOnlineUpdate() ) {
                view.genderPanel.genderEditOpt.setEnabled(false);
                view.confirmGenderPanel.genderEditOpt.setEnabled(false);
            }
            if(enrollmentService.getSessionService().isDobValidationEnabled() && enrollmentService.isOnlineUpdate() ) {
                view.ageDobPanel.adobEditOpt.setEnabled(false);
                view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
            }
        }
    }

    /**
     * Runs once the service reports the view loaded. Widgets are filled first so the update-type
     * selection, biometric state and check that follow see the populated model. The check returns
     * at once if the stored number is invalid, and universal-client transactions skip it. The
     * address type and tab validity are refreshed last.
     */
    private void onViewLoadComplete(Object o) {
        populateView();
        if (isUpdateEnrollment) {
            populateUpdateEnrollmentType();
            onBiometricUpdateChange(enrollmentService.isBiometricUpdate());
            if (!enrollmentService.isUniversalClientTrnx()) {
                performMandatoryBiometricCheck(false);
            }
        }

        setAddressType();
        updateTabValidityState(enrollmentService.getDemographics().isValid());
    }

    /**
     * Fills the four sections in order; each reads the service model and only writes widgets,
     * apart from the local-value copies done inside the age and confirm-DOB helpers.
     */
    private void populateView() {
        populateResidentialDetails();
        populateAppointmentDetails();
        populatePersonalDetails();
        populateContactDetails();
    }

    /**
     * Field errors are refreshed only when the transition leaves tab 0.
     */
    private void onTabTransition(Object o) {
        // The service passes the tab index as an Object; it is cast to int, so anything other than
        // an Integer would throw here.
        int tabIndex = (int) o;
        if (tabIndex == 0)
            updateFieldState();
    }

    /**
     * The argument is unboxed, so a null would throw. The biometric exception button is usable
     * only during a biometric update; turning the update off also fires the generic reset event
     * for its listeners elsewhere.
     */
    private void onBiometricUpdateChange(Boolean biometricUpdate) {
        view.consentPanel.bioExpBut.setEnabled(biometricUpdate);
        if (!biometricUpdate)
            view.evtCtxt.fireGenericEvent("eID_Biox_Reset");
    }

    /**
     * Checking the toggle marks the address updated; in an online update it also copies the
     * existing address into the model and, when that address has a care-of name, locks both
     * care-of fields and keeps the flag set. Unchecking resets the model, redraws the care-of and
     * address fields from the reset values and locks the care-of fields.
     */
    private void addressEdit(ItemEvent ie) {
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        address.setUpdated(edited);
        if(this.enrollmentService.isOnlineUpdate() && edited) {
            address.setToExistingAddress();
            if(StringUtils.isNotBlank(address.getCareOfNameForDisplay())) {
                view.careOfPanel.careOfField.setEnabled(false);
                view.careOfPanel.locCareOfField.setEnabled(false);
                address.setUpdated(true);
            }
        }
        if(!edited) {
            address.reset();
            view.careOfPanel.careOfField.setText(address.getCareOfNameForDisplay());
            view.careOfPanel.locCareOfField.setText(address.getCareOfNameLocaleForDisplay());
            view.careOfPanel.careOfField.setEnabled(false);
            view.careOfPanel.locCareOfField.setEnabled(false);
            view.addressPanel.setAddressFields(address);
        }
    }

    /**
     * The updated flag follows the toggle, and a blank number is first filled from the existing
     * number. The ISD combo is editable only outside demographic updates. Unchecking clears the
     * number, resets the combo to the "+91" entry from the ISD service and redraws the field from
     * the model.
     */
    private void mobileEdit(ItemEvent ie) {
        MobilePanel mobilePanel = view.mobilePanel;
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        Mobile mobile = enrollmentService.getDemographics().getContact().getMobile();
        mobile.setUpdated(edited);
        if(StringUtils.isBlank(mobile.number()))
            mobile.setNumber(mobile.getExistingNumber());

        // The ISD combo's state depends on the update kind, not on the toggle, so it is set the
        // same way on both check and uncheck.
        MobilePanel.isdCodeComboBox.setEnabled(!enrollmentService.isDemoUpdate());
        MobilePanel.mobileField.setEnabled(edited);
        if(!edited) {
            mobile.setNumber("");
            MobilePanel.isdCodeComboBox.setSelectedItem(enrollmentService.getIsdService().getISDByCode("+91"));
            MobilePanel.mobileField.setText(mobile.getNumberForDisplay());
        }
    }

    /**
     * Mirrors mobileEdit: a blank email is seeded from the existing one when the toggle changes,
     * the field is editable only while checked, and unchecking blanks the model and redraws the
     * field.
     */
    private void emailEdit(ItemEvent ie) {
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        Email email = enrollmentService.getDemoContactDetails().getEmail();
        email.setUpdated(edited);
        if(StringUtils.isBlank(email.email()))
            email.setEmail(email.getExistingEmail());
        view.emailPanel.emailField.setEnabled(edited);
        if(!edited) {
            email.setEmail("");
            view.emailPanel.emailField.setText(email.getEmailForDisplay());
        }
    }

    /**
     * Any date part that is zero or less, for example day 0 with month 5 and year 1990, makes the
     * model fall back to the existing date before the fields are drawn. The verified checkbox is
     * locked and its selection follows the toggle. Unchecking clears all three parts and redraws
     * the empty fields.
     */
    private void ageDobEdit(ItemEvent ie) {
        AgeDob ageDob = enrollmentService.getDemographics().getPersonalDetail().getAgeDob();
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        ageDob.setUpdated(edited);
        if (ageDob.getDay() <= 0 || ageDob.getMonth() <= 0|| ageDob.getYear() <= 0)
            ageDob.resetToExistingDate();
        view.ageDobPanel.setDobEnabled(edited);
        view.ageDobPanel.verifiedOptField.setEnabled(false);
        view.ageDobPanel.verifiedOptField.setSelected(edited);
        view.ageDobPanel.setDobFields(ageDob.getDayForDisplay(),
                ageDob.getMonthForDisplay(),
                ageDob.getYearForDisplay());
        if (!edited) {
            ageDob.setDob("", "", "");
            view.ageDobPanel.setDobFields(ageDob.getDayForDisplay(),
                    ageDob.getMonthForDisplay(),
                    ageDob.getYearForDisplay());
        }
    }

    /**
     * Same steps as ageDobEdit, applied to the confirm-DOB model and panel.
     */
    private void confirmDobEdit(ItemEvent ie) {
        ConfirmDob confirmDob = enrollmentService.getDemographics().getPersonalDetail().getConfirmDob();
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        confirmDob.setUpdated(edited);
        if (confirmDob.getDay() <= 0 || confirmDob.getMonth() <= 0|| confirmDob.getYear() <= 0)
            confirmDob.resetToExistingDate();
        view.confirmDOBPanel.setDobEnabled(edited);
        view.confirmDOBPanel.verifiedOptField.setEnabled(false);
        view.confirmDOBPanel.verifiedOptField.setSelected(edited);
        view.confirmDOBPanel.setDobFields(confirmDob.getDayForDisplay(),
                confirmDob.getMonthForDisplay(),
                confirmDob.getYearForDisplay());
        if (!edited) {
            confirmDob.setDob("", "", "");
            view.confirmDOBPanel.setDobFields(confirmDob.getDayForDisplay(),
                    confirmDob.getMonthForDisplay(),
                    confirmDob.getYearForDisplay());
        }
    }

    /**
     * Checking with no gender set seeds the model from the existing gender and opens the combo.
     * Unchecking sets NOT_GIVEN with an empty local value, then shows the model's display gender:
     * the placeholder at index 0 when that is NOT_GIVEN, the gender itself otherwise. The local
     * field shows String.valueOf of that display gender.
     */
    private void genderEdit(ItemEvent ie) {
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        ApplicantGender gender = enrollmentService.getDemographics().getPersonalDetail().getApplicantGender();
        gender.setUpdated(edited);
        if (gender.getGender() == Gender.NOT_GIVEN)
            gender.setGender(gender.getExistingGender());
        JComboBox<Object> genderField = view.genderPanel.genderField;
        genderField.setEnabled(edited);
        if (!edited) {
            gender.setGender(Gender.NOT_GIVEN);
            gender.setGenderLocal("");
            Gender displayGender = gender.getDisplayGender();
            if(displayGender == Gender.NOT_GIVEN)
                genderField.setSelectedIndex(0);
            else
                genderField.setSelectedItem(displayGender);

            view.genderPanel.locGenderField.setText(String.valueOf(displayGender));

        }
    }

    /**
     * Same steps as genderEdit for the confirm panel, but any confirm-gender field error is
     * cleared first, on both check and uncheck.
     */
    private void confirmGenderEdit(ItemEvent ie) {
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        ApplicantConfirmGender gender = enrollmentService.getDemographics().getPersonalDetail().getApplicantConfirmGender();
        gender.setUpdated(edited);
        if (gender.getGender() == Gender.NOT_GIVEN)
            gender.setGender(gender.getExistingGender());
        JComboBox<Object> genderField = view.confirmGenderPanel.genderField;
        genderField.setEnabled(edited);
        clearFieldError(view.confirmGenderPanel.genderField);
        if (!edited) {
            gender.setGender(Gender.NOT_GIVEN);
            gender.setGenderLocal("");
            Gender displayGender = gender.getDisplayGender();
            if(displayGender == Gender.NOT_GIVEN)
                genderField.setSelectedIndex(0);
            else
                genderField.setSelectedItem(displayGender);

            view.confirmGenderPanel.locGenderField.setText(String.valueOf(displayGender));

        }
    }

    /**
     * Checking an option sets the child, biometric and mandatory flags straight from the
     * arguments, so only the clicked kind stays on; a biometric update also locks the child
     * option. Unchecking rebuilds all three flags from the checkboxes and unlocks child once no
     * biometric update remains. refreshUpdateTypeUIState then pushes the flags back onto the
     * checkboxes, unchecking the options not chosen.
     */
    private void updateTypeChangeListener(ItemEvent ie, boolean childEnrolOptSelected, boolean bioUpdateOptSelected, boolean mandatoryBioUpdateOptSelected) {
        UpdateTypeSelectionPanel updateTypeSelectionPanel = view.updateTypeSelectionPanel;
        boolean selected = ie.getStateChange() == ItemEvent.SELECTED;
        if (selected) {
            enrollmentService.setChildEnrollment(childEnrolOptSelected);
            enrollmentService.setBiometricUpdate(bioUpdateOptSelected);
            // This reads the flag just set above, so the child option is locked exactly when the
            // bioUpdateOption call passed true.
            if (enrollmentService.isBiometricUpdate())
                view.updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
            enrollmentService.setMandatoryBiometricUpdate(mandatoryBioUpdateOptSelected);
        } else {
            enrollmentService.setChildEnrollment(updateTypeSelectionPanel.childUpdateOption.isSelected());
            enrollmentService.setBiometricUpdate(updateTypeSelectionPanel.bioUpdateOption.isSelected());
            enrollmentService.setMandatoryBiometricUpdate(updateTypeSelectionPanel.mandatoryBioUpdateOption.isSelected());
            if (!enrollmentService.isBiometricUpdate())
                view.updateTypeSelectionPanel.childUpdateOption.setEnabled(true);

        }
        refreshUpdateTypeUIState();
    }

    /**
     * Checking an age option first sets child, minor and adult flags from the arguments, then each
     * branch locks or clears the competing options and re-evaluates document references for that
     * age group. Unchecking restores flags and toggles according to online or offline mode.
     * refreshUpdateAgeTypeUIState at the end makes the three checkboxes match the final flags.
     */
    private void updateTypeAgeChangeListener(ItemEvent ie, boolean childEnrolOptSelected, boolean minorOptSelected, boolean adultOptSelected) {
        UpdateTypeSelectionPanel updateTypeSelectionPanel = view.updateTypeSelectionPanel;
        References references = enrollmentService.getReferences();
        boolean selected = ie.getStateChange() == ItemEvent.SELECTED;
        if (selected) {

            enrollmentService.setChildEnrollment(childEnrolOptSelected);
            enrollmentService.setMinorEnrollment(minorOptSelected);
            enrollmentService.setAdultEnrollment(adultOptSelected);
            // Child update: both biometric options are locked, bio, minor and adult are unchecked,
            // and references are re-evaluated for BELOW5 using the current NRI status.
            if (childEnrolOptSelected) {
                updateTypeSelectionPanel.mandatoryBioUpdateOption.setEnabled(false);
                updateTypeSelectionPanel.bioUpdateOption.setSelected(false);
                updateTypeSelectionPanel.bioUpdateOption.setEnabled(false);
                updateTypeSelectionPanel.minorUpdateOption.setSelected(false);
                updateTypeSelectionPanel.adultUpdateOption.setSelected(false);
                enrollmentService.setMinorEnrollment(false);
                enrollmentService.setAdultEnrollment(false);
                references.reEvaluateReferences(enrollmentService.isNRIEnrolment(), AgeGroup.BELOW5);
            }
            // Minor update: references switch to BETWEEN5TO18, the adult and child flags are
            // cleared and those options locked. If a biometric option is already checked, its flag
            // is set again and child stays unchecked, because the flag reset above does not touch
            // the biometric flags.
            if (minorOptSelected) {

                if (!enrollmentService.isOnlineUpdate()) {
                    updateTypeSelectionPanel.bioUpdateOption.setEnabled(true);
                }
                references.reEvaluateReferences(enrollmentService.isNRIEnrolment(), AgeGroup.BETWEEN5TO18);
                enrollmentService.setAdultEnrollment(false);
                enrollmentService.setChildEnrollment(false);
                updateTypeSelectionPanel.adultUpdateOption.setEnabled(false);
                updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                if (view.updateTypeSelectionPanel.mandatoryBioUpdateOption.isSelected()) {
                    updateTypeSelectionPanel.childUpdateOption.setSelected(false);
                    updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                    enrollmentService.setMandatoryBiometricUpdate(true);

                }
                if (view.updateTypeSelectionPanel.bioUpdateOption.isSelected()) {
                    updateTypeSelectionPanel.childUpdateOption.setSelected(false);
                    updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                    enrollmentService.setBiometricUpdate(true);

                }
                // Offline keeps the biometric option open and unchecks adult; online locks
                // biometric, adult and child. adultUpdateOption is then unchecked in both cases.
                if(!enrollmentService.isOnlineUpdate()) {

                    updateTypeSelectionPanel.bioUpdateOption.setEnabled(true);
                    updateTypeSelectionPanel.adultUpdateOption.setSelected(false);

                }else{
                    updateTypeSelectionPanel.bioUpdateOption.setEnabled(false);
                    updateTypeSelectionPanel.adultUpdateOption.setEnabled(false);
                    updateTypeSelectionPanel.childUpdateOption.setEnabled(false);

                }updateTypeSelectionPanel.adultUpdateOption.setSelected(false);



                // Online, the name, gender and DOB toggles are locked only when all three session
                // validations are on; if any is off they keep their current state. Offline they
                // are all re-enabled.
                if(enrollmentService.isOnlineUpdate()){
                    if(enrollmentService.getSessionService().isNameValidationEnabled() && enrollmentService.getSessionService().isGenderValidationEnabled() && enrollmentService.getSessionService().isDobValidationEnabled()) {
                        view.namePanel.nameCorrOpt.setEnabled(false);
                        view.genderPanel.genderEditOpt.setEnabled(false);
                        view.confirmGenderPanel.genderEditOpt.setEnabled(false);
                        view.ageDobPanel.adobEditOpt.setEnabled(false);
                        view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
                    }
                }else {
                    view.namePanel.nameCorrOpt.setEnabled(true);
                    view.genderPanel.genderEditOpt.setEnabled(true);
                    view.confirmGenderPanel.genderEditOpt.setEnabled(true);
                    view.ageDobPanel.adobEditOpt.setEnabled(true);
                    view.confirmDOBPanel.cdobEditOpt.setEnabled(true);
                }

            }
            // Adult update: the name, gender and DOB toggles are locked and the DOB toggles
            // unchecked. When they were checked, unchecking fires ageDobEdit and confirmDobEdit,
            // which clear the dates before the fields are redrawn further down.
            if (adultOptSelected) {

                view.namePanel.newNameField.setEnabled(false);
                view.namePanel.nameCorrOpt.setEnabled(false);
                view.namePanel.locNewNameField.setEnabled(false);

                view.genderPanel.genderEditOpt.setEnabled(false);
                view.confirmGenderPanel.genderEditOpt.setEnabled(false);
                view.ageDobPanel.adobEditOpt.setEnabled(false);
                view.ageDobPanel.adobEditOpt.setSelected(false);
                view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
                view.confirmDOBPanel.cdobEditOpt.setSelected(false);
                // Offline, an adult choice reopens the biometric option and clears any minor
                // choice, both checkbox and flag; online it locks biometric, minor and child
                // instead.
                if(!enrollmentService.isOnlineUpdate()) {

                    updateTypeSelectionPanel.bioUpdateOption.setEnabled(true);
                    updateTypeSelectionPanel.minorUpdateOption.setSelected(false);
                    enrollmentService.setMinorEnrollment(false);


                }else{
                    updateTypeSelectionPanel.bioUpdateOption.setEnabled(false);
                    updateTypeSelectionPanel.minorUpdateOption.setEnabled(false);
                    updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                }

                // Gender is reset to NOT_GIVEN with an empty local value, so the combo falls back
                // to the placeholder at index 0 that populatePersonalDetails inserted.
                JComboBox<Object> genderField = view.genderPanel.genderField;
                ApplicantGender gender = enrollmentService.getDemographics().getPersonalDetail().getApplicantGender();
                gender.setGender(Gender.NOT_GIVEN);
                gender.setGenderLocal("");
                Gender displayGender = gender.getDisplayGender();
                if(displayGender == Gender.NOT_GIVEN)
                    genderField.setSelectedIndex(0);
                else
                    genderField.setSelectedItem(displayGender);
                // biometric if selected for adult case
                if (view.updateTypeSelectionPanel.mandatoryBioUpdateOption.isSelected()) {
                    updateTypeSelectionPanel.childUpdateOption.setSelected(false);
                    updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                    enrollmentService.setMandatoryBiometricUpdate(true);

                }
                if (view.updateTypeSelectionPanel.bioUpdateOption.isSelected()) {
                    updateTypeSelectionPanel.childUpdateOption.setSelected(false);
                    updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                    enrollmentService.setBiometricUpdate(true);

                }
                // The gender combo is locked after being reset, so an adult update cannot enter a
                // gender on this panel.
                view.genderPanel.genderField.setEnabled(false);

                view.genderPanel.locGenderField.setText(String.valueOf(displayGender));
                updateTypeSelectionPanel.minorUpdateOption.setEnabled(false);
                updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
                // Any new name is wiped from both widgets and the model, matching the locked name
                // toggle.
                Name name = enrollmentService.getDemoPersonalDetails().getName();
                view.namePanel.newNameField.setText("");
                view.namePanel.locNewNameField.setText("");
                name.setNewName("");
                name.setNewNameLocal("");

                // The confirm gender is reset the same way as the main gender and its combo
                // locked.
                JComboBox<Object> confirmGenderField = view.confirmGenderPanel.genderField;
                ApplicantConfirmGender confirmGender = enrollmentService.getDemographics().getPersonalDetail().getApplicantConfirmGender();
                confirmGender.setGender(Gender.NOT_GIVEN);
                confirmGender.setGenderLocal("");
                Gender displayConfirmGender = confirmGender.getDisplayGender();
                if(displayConfirmGender == Gender.NOT_GIVEN)
                    confirmGenderField.setSelectedIndex(0);
                else
                    confirmGenderField.setSelectedItem(displayConfirmGender);

                view.confirmGenderPanel.locGenderField.setText(String.valueOf(displayConfirmGender));
                view.confirmGenderPanel.genderField.setEnabled(false);

                // The DOB and confirm-DOB fields are redrawn from the models, which the unchecked
                // DOB toggles may have just cleared.
                AgeDob ageDob = enrollmentService.getDemographics().getPersonalDetail().getAgeDob();
                view.ageDobPanel.setDobFields(ageDob.getDayForDisplay(),
                        ageDob.getMonthForDisplay(),
                        ageDob.getYearForDisplay());
                ConfirmDob confirmDob = enrollmentService.getDemographics().getPersonalDetail().getConfirmDob();
                view.confirmDOBPanel.setDobFields(confirmDob.getDayForDisplay(),
                        confirmDob.getMonthForDisplay(),
                        confirmDob.getYearForDisplay());

                // References are re-evaluated last for ABOVE18, after all model resets, using the
                // current NRI status.
                references.reEvaluateReferences(enrollmentService.isNRIEnrolment(), AgeGroup.ABOVE18);

            }
        } else {

            // Online uncheck: a minor option unchecked for a resident whose online age group is
            // BETWEEN5TO18 clears the minor flag and sets the toggles by the validation flags.
            // Otherwise, if adult is unchecked, toggles follow the same flags and the adult flag
            // follows its checkbox.
            if(enrollmentService.isOnlineUpdate()) {
                AgeDob ageDob = enrollmentService.getDemographics().getPersonalDetail().getAgeDob();
                AgeGroup ageGroup =ageDob.getOnlineAgeGroup();
                // For example, an online resident aged between 5 and 18 who unchecks minor takes
                // this branch, which writes false into the minor flag.
                if(!updateTypeSelectionPanel.minorUpdateOption.isSelected() && enrollmentService.isOnlineUpdate() && ageGroup.equals(AgeGroup.BETWEEN5TO18)){

                    enrollmentService.setMinorEnrollment(updateTypeSelectionPanel.minorUpdateOption.isSelected());
                    if(enrollmentService.getSessionService().isNameValidationEnabled() && enrollmentService.getSessionService().isGenderValidationEnabled() && enrollmentService.getSessionService().isDobValidationEnabled() && enrollmentService.isOnlineUpdate()) {
                        view.namePanel.nameCorrOpt.setEnabled(false);
                        view.genderPanel.genderEditOpt.setEnabled(false);
                        view.confirmGenderPanel.genderEditOpt.setEnabled(false);
                        view.ageDobPanel.adobEditOpt.setEnabled(false);
                        view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
                    }else {
                        view.namePanel.nameCorrOpt.setEnabled(true);
                        view.genderPanel.genderEditOpt.setEnabled(true);
                        view.confirmGenderPanel.genderEditOpt.setEnabled(true);
                        view.ageDobPanel.adobEditOpt.setEnabled(true);
                        view.confirmDOBPanel.cdobEditOpt.setEnabled(true);
                    }

                }else if (!updateTypeSelectionPanel.adultUpdateOption.isSelected()){

                    if (enrollmentService.getSessionService().isNameValidationEnabled() && enrollmentService.getSessionService().isGenderValidationEnabled() && enrollmentService.getSessionService().isDobValidationEnabled() && enrollmentService.isOnlineUpdate()) {
                        view.namePanel.nameCorrOpt.setEnabled(false);
                        view.genderPanel.genderEditOpt.setEnabled(false);
                        view.confirmGenderPanel.genderEditOpt.setEnabled(false);
                        view.ageDobPanel.adobEditOpt.setEnabled(false);
                        view.confirmDOBPanel.cdobEditOpt.setEnabled(false);
                    } else {
                        // Enabling also checks both DOB toggles, which fires ageDobEdit and
                        // confirmDobEdit with SELECTED and reseeds empty dates from the existing
                        // date.
                        view.namePanel.newNameField.setEnabled(true);
                        view.namePanel.nameCorrOpt.setEnabled(true);
                        view.namePanel.locNewNameField.setEnabled(true);
                        view.genderPanel.genderEditOpt.setEnabled(true);
                        view.confirmGenderPanel.genderEditOpt.setEnabled(true);
                        view.ageDobPanel.adobEditOpt.setEnabled(true);

                        view.ageDobPanel.adobEditOpt.setSelected(true);
                        view.confirmDOBPanel.cdobEditOpt.setEnabled(true);
                        view.confirmDOBPanel.cdobEditOpt.setSelected(true);

                    }
                    enrollmentService.setAdultEnrollment(updateTypeSelectionPanel.adultUpdateOption.isSelected());


                }
            }else {
                // Offline uncheck: every age flag follows its checkbox, every age option and name,
                // gender and DOB toggle is unlocked, and child is locked again if a biometric
                // option is checked.
                enrollmentService.setMinorEnrollment(updateTypeSelectionPanel.minorUpdateOption.isSelected());
                updateTypeSelectionPanel.minorUpdateOption.setEnabled(true);
                enrollmentService.setAdultEnrollment(updateTypeSelectionPanel.adultUpdateOption.isSelected());
                updateTypeSelectionPanel.adultUpdateOption.setEnabled(true);
                enrollmentService.setChildEnrollment(updateTypeSelectionPanel.childUpdateOption.isSelected());
                updateTypeSelectionPanel.childUpdateOption.setEnabled(true);
                view.namePanel.nameCorrOpt.setEnabled(true);
                view.genderPanel.genderEditOpt.setEnabled(true);
                view.confirmGenderPanel.genderEditOpt.setEnabled(true);
                view.ageDobPanel.adobEditOpt.setEnabled(true);
                view.confirmDOBPanel.cdobEditOpt.setEnabled(true);
                if (updateTypeSelectionPanel.bioUpdateOption.isSelected() || updateTypeSelectionPanel.mandatoryBioUpdateOption.isSelected())
                    updateTypeSelectionPanel.childUpdateOption.setEnabled(false);
            }
        }
        // Checkbox selection is rebuilt from the service flags, so options cleared in code above,
        // such as adult after a minor choice, show the same state as the model.
        refreshUpdateAgeTypeUIState();
    }



    /**
     * bioUpdateOption shows checked only for a plain biometric update; for example, biometric and
     * mandatory both on gives bio unchecked and mandatory checked.
     */
    private void refreshUpdateTypeUIState() {
        UpdateTypeSelectionPanel updateTypeSelectionPanel = view.updateTypeSelectionPanel;
        updateTypeSelectionPanel.childUpdateOption.setSelected(enrollmentService.isChildEnrollment());
        updateTypeSelectionPanel.bioUpdateOption.setSelected(enrollmentService.isBiometricUpdate() && !enrollmentService.isMandatoryBiometricUpdate());
        updateTypeSelectionPanel.mandatoryBioUpdateOption.setSelected(enrollmentService.isMandatoryBiometricUpdate());
    }

    /**
     * Pushes the three age flags onto their checkboxes; a flag set to false unchecks its box even
     * if the user had just checked it.
     */
    private void refreshUpdateAgeTypeUIState() {
        UpdateTypeSelectionPanel updateTypeSelectionPanel = view.updateTypeSelectionPanel;
        updateTypeSelectionPanel.childUpdateOption.setSelected(enrollmentService.isChildEnrollment());
        updateTypeSelectionPanel.adultUpdateOption.setSelected(enrollmentService.isAdultEnrollment());
        updateTypeSelectionPanel.minorUpdateOption.setSelected(enrollmentService.isMinorEnrollment());
    }

    /**
     * Shows at most one stored update kind, in priority child, then mandatory biometric, then
     * biometric; nothing is unchecked here, and when none is set every checkbox keeps its state.
     */
    private void populateUpdateEnrollmentType() {
        if (enrollmentService.isChildEnrollment())
            view.updateTypeSelectionPanel.childUpdateOption.setSelected(true);
        else if (enrollmentService.isMandatoryBiometricUpdate())
            view.updateTypeSelectionPanel.mandatoryBioUpdateOption.setSelected(true);
        else if (enrollmentService.isBiometricUpdate())
            view.updateTypeSelectionPanel.bioUpdateOption.setSelected(true);
    }

    /**
     * Selects the NRI or resident radio button from the model; that selection runs
     * residentTypeSelected, and the local label is refreshed again afterwards.
     */
    private void populateResidentialDetails() {
        ResidentialStatus demoResidentialStatus = enrollmentService.getDemoResidentialStatus();
        view.residentTypePanel.setResidentTypeSelection(demoResidentialStatus.isNRI());
        updateLocalResidentType();
    }

    private void populateAppointmentDetails() {
        // trimToEmpty makes a null appointment id show as an empty field and drops surrounding
        // spaces.
        String appointmentId = StringUtils.trimToEmpty(enrollmentService.getAppointmentId());
        view.appointmentPanel.appointmentIdField.setText(appointmentId);
    }

    /**
     * Fills name, gender, confirm gender and both date blocks, then for update enrollments the new
     * name and number. Edit toggles are selected only when the model says the part was updated, so
     * their edit handlers run with the model already holding the values.
     */
    private void populatePersonalDetails() {
        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();

        Name name = demoPersonalDetails.getName();
        view.namePanel.fullNameField.setText(name.english());
        view.namePanel.locFullNameField.setText(name.local());

        ApplicantGender gender = demoPersonalDetails.getApplicantGender();
        // The default-select entry is inserted at index 0; every setSelectedIndex(0) in this class
        // relies on that placeholder meaning no gender chosen.
        view.genderPanel.genderField.insertItemAt(Gender.getDefaultSelect(), 0);
        if (gender.getDisplayGender() == Gender.NOT_GIVEN)
            view.genderPanel.genderField.setSelectedIndex(0);
        else {
            view.genderPanel.genderField.setSelectedItem(gender.getDisplayGender());
            view.genderPanel.locGenderField.setText(gender.getDisplayGender().toString());

        }
        // Selecting the toggle runs genderEdit, which opens the combo and keeps the stored gender
        // because it is not NOT_GIVEN.
        if (gender.isUpdated())
            view.genderPanel.genderEditOpt.setSelected(true);

        // The confirm-gender combo gets its own placeholder and value only in update or
        // online-update mode.
        if(isUpdateEnrollment || enrollmentService.isOnlineUpdate()) {
            ApplicantConfirmGender confirmGender = demoPersonalDetails.getApplicantConfirmGender();
            view.confirmGenderPanel.genderField.insertItemAt(Gender.getDefaultSelect(), 0);
            if (confirmGender.getDisplayGender() == Gender.NOT_GIVEN)
                view.confirmGenderPanel.genderField.setSelectedIndex(0);
            else {
                view.confirmGenderPanel.genderField.setSelectedItem(confirmGender.getDisplayGender());
                view.confirmGenderPanel.locGenderField.setText(confirmGender.getDisplayGender().toString());
            }
            if(confirmGender.isUpdated())
                view.confirmGenderPanel.genderEditOpt.setSelected(true);

        }
        populateAgeDob();
        populateConfirmDob();



        // Only update enrollments show the new name and number; the local new name is written back
        // to the model whether or not a new name was found.
        if (isUpdateEnrollment) {
            if (StringUtils.isNotBlank(name.getNewNameForDisplay())) {
                view.namePanel.newNameField.setText(name.getNewNameForDisplay());
                // The local new-name field receives the stored local new name. The next
                // line then stores whatever the local field holds as the new local name.
                view.namePanel.locNewNameField.setText(name.newNameLocal());
            }
            enrollmentService.getDemoPersonalDetails().getName().setNewNameLocal(view.namePanel.locNewNameField.getText());
            String aadhaarNumber = demoPersonalDetails.getAadhaarNumber().getAadhaarNumber();
            // A blank stored number gives the formatted field a null value instead of an empty
            // string.
            view.aadhaarNoPanel.aadhaarNoField.setValue(StringUtils.isBlank(aadhaarNumber) ? null :aadhaarNumber);

            // Selecting the toggle runs newNameEdit, which only enables the new-name fields, so
            // the texts set just above stay in place.
            if (name.isUpdated())
                view.namePanel.nameCorrOpt.setSelected(true);
        }
    }

    /**
     * In DOB mode the verified state and three parts are drawn, and the part fields stay editable
     * only when the model's date is not empty; in age mode only the age is drawn. The verified
     * checkbox is enabled only for an already verified date, and the local text is rebuilt last.
     */
    private void populateAgeDob() {
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        AgeDobPanel adob = view.ageDobPanel;
        if(ageDob.isUpdated())
            view.ageDobPanel.adobEditOpt.setSelected(true);

        if (ageDob.isDobSelected()) {
            adob.setDobVerified(ageDob.isVerified());
            adob.setDobFields(ageDob.getDayForDisplay(),
                    ageDob.getMonthForDisplay(),
                    ageDob.getYearForDisplay());

            boolean isValidDoB = !ageDob.isEmpty();
            adob.dobDayField.setEnabled(isValidDoB);
            adob.dobMonthField.setEnabled(isValidDoB);
            adob.dobYearField.setEnabled(isValidDoB);
        } else
            adob.setAgeField(ageDob.getAge());
        view.ageDobPanel.verifiedOptField.setEnabled(enrollmentService.getDemoPersonalDetails().getAgeDob().isVerified());
        updateLocalAgeField();
    }

    /**
     * Confirm DOB exists only in update enrollments; otherwise nothing is drawn and its local text
     * is not set.
     */
    private void populateConfirmDob() {
        if(isUpdateEnrollment) {
            ConfirmDob confirmDob= enrollmentService.getDemoPersonalDetails().getConfirmDob();
            ConfirmDOBPanel cdob = view.confirmDOBPanel;
            if(confirmDob.isUpdated())
                view.confirmDOBPanel.cdobEditOpt.setSelected(true);

            // Outside DOB mode the confirm panel is left untouched apart from the verified
            // checkbox and its local text.
            if(confirmDob.isDobSelected()) {
                cdob.setDobVerified(confirmDob.isVerified());
                cdob.setDobFields(confirmDob.getDayForDisplay(),
                        confirmDob.getMonthForDisplay(),
                        confirmDob.getYearForDisplay());

                boolean isValidDoB = !confirmDob.isEmpty();
                cdob.dobDayField.setEnabled(isValidDoB);
                cdob.dobMonthField.setEnabled(isValidDoB);
                cdob.dobYearField.setEnabled(isValidDoB);
            }
            view.confirmDOBPanel.verifiedOptField.setEnabled(enrollmentService.getDemoPersonalDetails().getConfirmDob().isVerified());
            updateLocalConfirmField();
        }
    }

    /**
     * The classic address path runs unless the update type is UC_UPDATE or the enrollment is
     * head-of-family; those use the online path, which locks the address panel unless the address
     * is marked updated.
     */
    private void populateContactDetails() {
        if(!this.enrollmentService.getUpdateType().equals(UpdateType.UC_UPDATE) && !this.enrollmentService.isHofEnrollment()) {
            populateAddress();
        }else{
            populateAddressOnlineUpdate();
        }
        populateMobile();
        populateEmail();
    }

    /**
     * The toggle is selected before the field is set; mobileEdit then fills a blank number from
     * the existing one. The ISD entry is looked up from the stored code, so the combo shows the
     * model's code.
     */
    private void populateMobile() {
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        if(mobile.isUpdated())
            view.mobilePanel.mobileEditOpt.setSelected(true);

        MobilePanel mobilePanel = view.mobilePanel;
        MobilePanel.mobileField.setText(mobile.getNumberForDisplay());
        ISD isd = enrollmentService.getIsdService().getISDByCode(mobile.isdCode());
        MobilePanel mobilePanel1 = view.mobilePanel;
        MobilePanel.isdCodeComboBox.setSelectedItem(isd);
    }

    /**
     * The field is filled before the toggle is selected, so emailEdit sees the model value and
     * does not need to seed it.
     */
    private void populateEmail() {
        Contact demoContactDetails = enrollmentService.getDemoContactDetails();
        Email email = demoContactDetails.getEmail();
        view.emailPanel.emailField.setText(email.getEmailForDisplay());
        if(email.isUpdated())
            view.emailPanel.emailEditOpt.setSelected(true);
    }

    /**
     * The care-of fields are always locked here and only display the model's values. The address
     * panel is editable for new enrollments, or for updates only when the address is already
     * marked updated.
     */
    private void populateAddress() {
        Contact demoContactDetails = enrollmentService.getDemoContactDetails();
        Address address = demoContactDetails.getAddress();
        if(address.isUpdated())
            view.contactHeaderPanel.contactEditBut.setSelected(true);

        boolean enabledCareOf = !isUpdateEnrollment || StringUtils.isNotBlank(address.getCareOfNameForDisplay());
        view.careOfPanel.careOfField.setEnabled(false);
        view.careOfPanel.locCareOfField.setEnabled(false);
        view.careOfPanel.careOfField.setText(address.getCareOfNameForDisplay());
        view.careOfPanel.locCareOfField.setText(address.getCareOfNameLocaleForDisplay());
        view.addressPanel.setEnabled(!isUpdateEnrollment || address.isUpdated());
        view.addressPanel.setAddressFields(address);
    }

    /**
     * Same drawing as populateAddress but the panel follows only the updated flag; head-of-family
     * enrollments then copy the existing address into the model after the fields are drawn.
     */
    private void populateAddressOnlineUpdate() {
        Contact demoContactDetails = enrollmentService.getDemoContactDetails();
        Address address = demoContactDetails.getAddress();
        if(address.isUpdated())
            view.contactHeaderPanel.contactEditBut.setSelected(true);

        view.careOfPanel.careOfField.setEnabled(false);
        view.careOfPanel.locCareOfField.setEnabled(false);
        view.careOfPanel.careOfField.setText(address.getCareOfNameForDisplay());
        view.careOfPanel.locCareOfField.setText(address.getCareOfNameLocaleForDisplay());
        view.addressPanel.setEnabled(address.isUpdated());
        view.addressPanel.setAddressFields(address);

        if(enrollmentService.isHofEnrollment()) {
            enrollmentService.getDemographics().getContact().getAddress().setToExistingAddress();
        }
    }

    /**
     * Acts only on the selected event of the pair, so one switch runs once. Update enrollments
     * with NRI selected force the email toggle checked and locked; choosing resident unchecks it
     * and unlocks it. The email error, local label and disclaimer are then refreshed from the new
     * status.
     */
    private void residentTypeSelected(ItemEvent ie) {
        if (ie.getStateChange() != ItemEvent.SELECTED)
            return;
        boolean isNriSelected = view.residentTypePanel.isNRIOpt.isSelected();
        enrollmentService.setIsNRIEnrolment(isNriSelected);
        if (isUpdateEnrollment) {
            view.emailPanel.emailEditOpt.setEnabled(!isNriSelected);
            view.emailPanel.emailEditOpt.setSelected(isNriSelected);
        }
        updateEmailFieldState();
        updateLocalResidentType();
        updateDisclaimer();
    }

    /**
     * The local resident-type label is set from one of two resource keys, chosen by the model's
     * NRI flag, through the enrollment resource bundle.
     */
    private void updateLocalResidentType() {
        IResourceBundleContext resourceBundleContext = view.enrolRbctx;
        if (enrollmentService.getDemoResidentialStatus().isNRI())
            view.residentTypePanel.locResidentTypeField.setText(resourceBundleContext, "label-tlit:demotab.non.resident.indian");
        else
            view.residentTypePanel.locResidentTypeField.setText(resourceBundleContext, "label-tlit:demotab.indian.resident");
    }

    /**
     * Picks the consent text by NRI status and update mode: NRI with update gives NRI_DISCLAIMER,
     * NRI without gives NRI_DISCLAIMER_UPDATE, and the resident cases use DISCLAIMER and
     * DISCLAIMER_UPDATE the same way.
     */
    private void updateDisclaimer(){
        IResourceBundleContext resourceBundleContext = view.enrolRbctx;
        LabelKeysDemoTab consentKey;
        if (enrollmentService.getDemoResidentialStatus().isNRI()) 
            consentKey = isUpdateEnrollment ? LabelKeysDemoTab.NRI_DISCLAIMER : LabelKeysDemoTab.NRI_DISCLAIMER_UPDATE;
        else 
            consentKey = isUpdateEnrollment ? LabelKeysDemoTab.DISCLAIMER : LabelKeysDemoTab.DISCLAIMER_UPDATE;
        view.consentPanel.consentOpt.setText(resourceBundleContext.getMessage(consentKey));
    }

    /**
     * Unlike the other focus handlers, a null event is accepted and treated as a permanent focus
     * loss. Each call builds a fresh appointment entity around the field text and hands it to the
     * service.
     */
    private void appointmentIdFocusLost(FocusEvent focusEvent) {
        if (focusEvent != null && focusEvent.isTemporary())
            return;
        UpdateEnrolment updateEnrolment = new UpdateEnrolment();
        updateEnrolment.setAppointmentId(view.appointmentPanel.appointmentIdField.getText());
        UpdateEnrolAppointment appointmentUpdateEntity = new UpdateEnrolAppointment();
        appointmentUpdateEntity.setUpdateEnrolment(updateEnrolment);
        enrollmentService.setAppointment(appointmentUpdateEntity);
    }

    /**
     * Both the English and local name are saved when the English field loses focus, so a local
     * value filled in without ever focusing that field still reaches the model.
     */
    private void nameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary())
            return;
        enrollmentService.getDemoPersonalDetails().setFullName(view.namePanel.fullNameField.getText());
        enrollmentService.getDemoPersonalDetails().setFullNameLocal(view.namePanel.locFullNameField.getText());
        updateNameFieldState();
    }

    /**
     * The name toggle opens both new-name fields; unchecking blanks both fields and both model
     * values so no stale new name remains.
     */
    private void newNameEdit(ItemEvent ie) {
        boolean edited = ie.getStateChange() == ItemEvent.SELECTED;
        Name name = enrollmentService.getDemoPersonalDetails().getName();
        name.setUpdated(edited);
        view.namePanel.newNameField.setEnabled(edited);
        view.namePanel.locNewNameField.setEnabled(edited);
        if (!edited) {
            view.namePanel.newNameField.setText("");
            view.namePanel.locNewNameField.setText("");
            name.setNewName("");
            name.setNewNameLocal("");
        }
    }

    /**
     * Saves both new-name values from their fields and redraws only the new-name errors.
     */
    private void newNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary())
            return;
        enrollmentService.getDemoPersonalDetails().setNewName(view.namePanel.newNameField.getText());
        enrollmentService.getDemoPersonalDetails().setNewNameLocal(view.namePanel.locNewNameField.getText());
        updateNewNameFieldState();
    }

    /**
     * Saves only the local full name; the English value is left as the model already holds it.
     */
    private void locNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary())
            return;
        PersonalDetail demoPersonalDetails =  enrollmentService.getDemoPersonalDetails();
        demoPersonalDetails.setFullNameLocal(view.namePanel.locFullNameField.getText());
        updateNameFieldState();
    }

    private void locNewNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary())
            return;
        PersonalDetail demoPersonalDetails =  enrollmentService.getDemoPersonalDetails();
        demoPersonalDetails.setNewNameLocal(view.namePanel.locNewNameField.getText());
        updateNewNameFieldState();
    }

    /**
     * Both name fields are cleared first, so a now valid name loses any old error. When invalid,
     * each field shows its own error, and an English error whose text equals the too-short warning
     * message is also shown as a warning; the match is by message text.
     */
    private void updateNameFieldState() {
        clearFieldError(view.namePanel.fullNameField);
        clearFieldError(view.namePanel.locFullNameField);
        PersonalDetail demoPersonalDetails =  enrollmentService.getDemoPersonalDetails();
        Name name = demoPersonalDetails.getName();
        if (!name.isValid()) {
            showFieldError(view.namePanel.fullNameField, name.nameError());
            showFieldError(view.namePanel.locFullNameField, name.nameLocalError());

            if(name.nameError()!=null
                    && name.nameError().equals(view.enrolRbctx.getMessage(MsgKeysEnrol.NAME_TOOSHORT_WARNING)))
                showWarning(view.namePanel.fullNameField, name.nameError());
        }
    }

    /**
     * Same checks as updateNameFieldState for the new-name fields, comparing the English error
     * against the new-name too-short message.
     */
    private void updateNewNameFieldState() {
        clearFieldError(view.namePanel.newNameField);
        clearFieldError(view.namePanel.locNewNameField);
        PersonalDetail demoPersonalDetails =  enrollmentService.getDemoPersonalDetails();
        Name name = demoPersonalDetails.getName();
        if (!name.isValid()) {
            showFieldError(view.namePanel.newNameField, name.newNameError());
            showFieldError(view.namePanel.locNewNameField, name.newNameLocalError());

            if(name.newNameError()!=null
                    && name.newNameError().equals(view.enrolRbctx.getMessage(MsgKeysEnrol.NEWNAME_TOOSHORT_WARNING)))
                showWarning(view.namePanel.newNameField, name.newNameError());
        }
    }

    /**
     * The number is read with the field's formatting stripped and stored, then its error redrawn.
     * Offline document updates lock the check button; any other non-universal-client flow runs the
     * automatic check, which shows no progress message or error dialogs.
     */
    private void aadhaarNoFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        PersonalDetail demoPersonalDetails =  enrollmentService.getDemoPersonalDetails();
        String uid = EnrolHelper.getDeformattedFieldValue(view.aadhaarNoPanel.aadhaarNoField, "000000000000");
        demoPersonalDetails.setAadhaarNumber(uid);
        updateAadhaarFieldState();
        if (this.enrollmentService.isOffLineDocumentUpdate()) {
            view.consentPanel.mandatoryBioCheckButton.setEnabled(false);
        } else if(!this.enrollmentService.isUniversalClientTrnx()) {
            performMandatoryBiometricCheck(false);
        }
    }



    /**
     * Returns at once when the stored number is invalid. A manual click resets the execution
     * context and shows a waiting message. If biometric update is allowed, the mandatory option is
     * unchecked before the server answers. The two server calls then run on a new thread so the
     * event thread stays free.
     */
    private void performMandatoryBiometricCheck(boolean isButtonClickedManually) {
        if(!enrollmentService.getDemoPersonalDetails().getAadhaarNumber().isValid())
            return;
        if (isButtonClickedManually && veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage("Performing Mandatory Biometric Check. Please wait.");
        }
        JCheckBox mandatoryBioUpdateOption = view.updateTypeSelectionPanel.mandatoryBioUpdateOption;
        JCheckBox childUpdateOption = view.updateTypeSelectionPanel.childUpdateOption;
        JButton checkButton = view.consentPanel.mandatoryBioCheckButton;
        String uid = enrollmentService.getDemoPersonalDetails().getAadhaarNumber().getAadhaarNumber();

        if(enrollmentService.isBiometricUpdateAllowed())
            mandatoryBioUpdateOption.setSelected(false);
        // Both server checks run off the UI thread
        new Thread(() -> {
        	try {

                // The status query takes an Id of type "uid"; the biometric query gets the same
                // type and number as separate arguments, and the two requests run one after the
                // other.
                Id id=new Id();
				id.setType("uid");
				id.setValue(uid);
	            Integer residentName = null;
	            Integer dob = null;
	            Integer gender = null;

				MandatoryBiometricCheckResponse response = this.enrollmentService.performMandatoryBiometricCheck("uid", uid);

				UidStatusCheckResponse statusCountResponse=this.enrollmentService.performMandatoryCountCheck(id);
				// A missing counts map leaves all three counts null, which the count dialog then
				// shows as the text null.
				Map<String,Integer> updateCounts=statusCountResponse.getUpdateCounts();
				if(updateCounts!=null) {
					 residentName = updateCounts.get("residentName");
					 dob = updateCounts.get("dob");
					 gender = updateCounts.get("gender");
				}else {
					LOGGER.info("updateCounts is null.");
				}
	            String status = response.getStatus();
	            LOGGER.info("MBU Response From the APi:-" + response.getStatus()+" .. "+response.getFreeUpdate() +" .. "+response.getErrorMessage());

                // A status of "NO" in any case, or "NA" with no free-update value, stores "No" as
                // the free-update value, so the first dialog shows it instead of null.
                if((response.getFreeUpdate() == null && StringUtils.equalsIgnoreCase(status, "NA"))
                        || StringUtils.equalsIgnoreCase(status, "NO")) {
                    response.setFreeUpdate("No");
                }

                // Both dialogs are modal. They and the status handling below run on the event
                // thread, and this background thread waits until that work is done. The dialogs
                // appear even when the status later turns out blank.
                final Integer nameCount = residentName;
                final Integer dobCount = dob;
                final Integer genderCount = gender;
                // invokeAndWait throws checked exceptions, so an interruption or an exception from
                // the dialog code lands in the catch below together with network and response
                // errors.
                SwingUtilities.invokeAndWait(() -> {
                showPopupMessageForMBU(response.getMbu(), response.getFreeUpdate(), response.getBioCapture());
                showPopupMessageForNameGendeDobUpdate(nameCount, dobCount, genderCount);


	            // A blank status is treated as a server-side error: only a manual check shows the
	            // dialog and cancels the context; the check button and options are left as they
	            // are.
	            if(StringUtils.isBlank(status)) {
	            	if (isButtonClickedManually) 
	            		showError(checkButton, "Mandatory biometric check failed due to server side error. Please retry.");
	                LOGGER.error("Mandatory biometric check failed due to server side error. " + response);
	                if (isButtonClickedManually && veCtxt != null) 
	                    veCtxt.cancel();
	                return;
	            }
	                
				// Any non-blank status locks the check button, so each number gets one successful
				// check from this screen.
				checkButton.setEnabled(false);
			
				// "yes", matched ignoring case, means a biometric update is due. Stations that
				// disallow biometric update show one of two errors chosen by the session flag;
				// otherwise the mandatory option is enabled and checked and child is unchecked and
				// locked. Any other status locks the mandatory option.
				if(status.equalsIgnoreCase("yes")) {
					if (!enrollmentService.isBiometricUpdateAllowed()) {
	                    if (enrollmentService.getSessionService().isBiometricUpdateDisabledForStation()) 
	                    	showError(checkButton, "This Aadhaar is due for mandatory biometric update. Please request the resident/NRI to visit a nearby center where biometric update is possible.");
	                    else 
	                    	showError(checkButton, "This Aadhaar is due for mandatory biometric update. Please switch to offline update to perform mandatory biometric update.");
	                } else {
	                	showInfo(checkButton, "This Aadhaar is due for mandatory biometric update");
						mandatoryBioUpdateOption.setEnabled(true);
						mandatoryBioUpdateOption.setSelected(true);
						childUpdateOption.setEnabled(false);
						childUpdateOption.setSelected(false);
	                    view.updateTypeSelectionPanel.childUpdateOption.setSelected(false);
                    }

				} else {
					view.updateTypeSelectionPanel.mandatoryBioUpdateOption.setEnabled(false);
				}
				
				});
			} catch(Exception e) {
				// On any failure both the mandatory option and the check button are locked on the
				// event thread; the full stack trace is logged only when debug logging is on.
				SwingUtilities.invokeLater(() -> {
					view.updateTypeSelectionPanel.mandatoryBioUpdateOption.setEnabled(false);
					checkButton.setEnabled(false);
				});
                String message = "Mandatory biometric check failed due to network issue. ";
                if (LOGGER.isDebugEnabled()) 
                	LOGGER.error(message, e);
                else
                	LOGGER.error(message + e.getMessage());
                if (isButtonClickedManually)  
                	SwingUtilities.invokeLater(() -> showError(checkButton, "Mandatory Biometric Check failed. Please check your internet connectivity and try again."));
			}finally {
				// Runs on every path, including the blank-status return, so the progress context
				// of a manual check is always cancelled.
				if (isButtonClickedManually && veCtxt != null) 
                    veCtxt.cancel();
			}
        }).start();
    }

    /**
     * Builds a small HTML message with the three response values and shows it in a modal
     * information dialog with no parent; a null value appears as the text null.
     */
    private void showPopupMessageForMBU(String mbu , String freeUpdate, String bioCapture) {
        StringBuilder message = new StringBuilder("<html><font size=3>");
        message.append("Please consider the Mandatory Biometric Response for Resident. <br>");
        message.append("MBU: ").append(mbu).append("<br>");
        message.append("FreeUpdate: ").append(freeUpdate).append("<br>");
        message.append("BioCapture: ").append(bioCapture).append("<br>");
        String dialogMessage = message.append("</font></html>").toString();


        JOptionPane.showMessageDialog(null,dialogMessage,"Aadhaar Message", JOptionPane.INFORMATION_MESSAGE);

    }

    /**
     * Shows the update-limit notice and the three counts in a modal warning dialog; counts missing
     * from the server answer appear as null.
     */
    private void showPopupMessageForNameGendeDobUpdate(Integer residentName, Integer dob, Integer gender ) {
        StringBuilder message = new StringBuilder("<html><font size=3>");
        message.append("Please consider the restrictions on updating Name, Gender, and Date of Birth (DOB). <br>");
        message.append("Residents can update their Name twice, but DOB and Gender can only be updated once. <br>");
        message.append("If the limit is exceeded, the packet may be rejected. <br>");
        message.append("In such cases, you may reach out to the Regional Office (RO) for guidance");
        message.append("<br>");
        message.append("<br>");
        message.append("Dear resident your Updated count for Name,Gender and DOB as follow <br>");
        message.append("Name: ").append(residentName).append("<br>");
        message.append("DOB: ").append(dob).append("<br>");
        message.append("Gender: ").append(gender).append("<br>");
        String dialogMessage = message.append("</font></html>").toString();


        JOptionPane.showMessageDialog(null,dialogMessage,"Aadhaar Message", JOptionPane.WARNING_MESSAGE);

    }

    /**
     * Clears and then redraws the gender combo's error from the model's English gender error when
     * the gender is invalid.
     */
    private void updateGenderFieldState() {
        clearFieldError(view.genderPanel.genderField);
        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        ApplicantGender applicantGender = demoPersonalDetails.getApplicantGender();
        if (!demoPersonalDetails.getApplicantGender().isValid()) {
            showFieldError(view.genderPanel.genderField, applicantGender.englishError());
        }
    }

    /**
     * Same as updateGenderFieldState for the confirm-gender combo and model.
     */
    private void updateConfirmGenderFieldState() {
        clearFieldError(view.confirmGenderPanel.genderField);
        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        ApplicantConfirmGender applicantConfirmGender = demoPersonalDetails.getApplicantConfirmGender();
        if (!demoPersonalDetails.getApplicantConfirmGender().isValid()) {
            showFieldError(view.confirmGenderPanel.genderField, applicantConfirmGender.englishError());
        }
    }

    /**
     * A non-Gender selection, such as the placeholder, counts as NOT_GIVEN. An info popup names a
     * gender that differs from both the model and the existing value. In update enrollment a
     * confirm gender that no longer matches is cleared in model and combo. The model gender is
     * written only while its toggle is on or outside update enrollment, and the PersonalDetail is
     * cached for onConfirmGenderChange.
     */
    private void onGenderChange(Object event) {
        PersonalDetail personalDetails = enrollmentService.getDemoPersonalDetails();
        ApplicantConfirmGender applicantConfirmGender = personalDetails.getApplicantConfirmGender();
        Gender gender = view.genderPanel.genderField.getSelectedItem() instanceof Gender
                ? (Gender) view.genderPanel.genderField.getSelectedItem() : Gender.NOT_GIVEN;
        if(hasGenderChanged(personalDetails,gender)) {
            String msg = String.format("You have selected %s as gender for resident",gender.toString().toUpperCase());
            showInfo(view.genderPanel.genderField.getRootPane(),msg);
        }
        if(isUpdateEnrollment && !gender.equals(view.confirmGenderPanel.genderField.getSelectedItem())){
            String msg = String.format("Please enter Confirm Gender");
            showError(view.confirmGenderPanel.genderField.getRootPane(),msg);
            JComboBox<Object> genderField = view.confirmGenderPanel.genderField;
            applicantConfirmGender.setGender(Gender.NOT_GIVEN);
            applicantConfirmGender.setGenderLocal("");
            showFieldError(view.confirmGenderPanel.genderField, applicantConfirmGender.englishError());
            Gender displayGender = applicantConfirmGender.getDisplayGender();
            if(displayGender == Gender.NOT_GIVEN){
                genderField.setSelectedIndex(0);
                genderField.setSelectedItem("");
                applicantConfirmGender.setGenderLocal("");
            }
            updateConfirmGenderFieldState();

        }
        // The local field mirrors the chosen gender's text and is blank for NOT_GIVEN;
        // setGenderLocal below copies this text into the model.
        view.genderPanel.locGenderField.setText(gender != Gender.NOT_GIVEN ? gender.toString() : "");
        if(personalDetails.getApplicantGender().isUpdated() || !isUpdateEnrollment){
            personalDetails.setApplicantGender(gender.toShorthand());
            personalDetails.setGenderLocal(view.genderPanel.locGenderField.getText());
            // the classic new enrolment shows no confirm-gender panel: the gender chosen is the one confirmed
            if (!isUpdateEnrollment && !enrollmentService.isNewEnrollmentUC()) {
                personalDetails.setApplicantConfirmGender(gender.toShorthand());
            }
        }
        
        updateGenderFieldState();
        setPersonalDetail(personalDetails);
    }
    
    /**
     * Does nothing until onGenderChange has cached the PersonalDetail. A confirm choice that
     * differs from the gender combo in update enrollment is rejected: the model value is cleared
     * and the local gender variable becomes NOT_GIVEN, so the writes below store NOT_GIVEN. The
     * applicant gender is also written from the confirm selection when its own update rules allow.
     */
    private void onConfirmGenderChange(Object event) {
        PersonalDetail personalDetails = getPersonalDetail();
        if(personalDetails!=null){
            ApplicantConfirmGender applicantConfirmGender = personalDetails.getApplicantConfirmGender();
            Gender gender = view.confirmGenderPanel.genderField.getSelectedItem() instanceof Gender
                    ? (Gender) view.confirmGenderPanel.genderField.getSelectedItem() : Gender.NOT_GIVEN;
            if(hasConfirmGenderChanged(personalDetails,gender)) {
                String msg = String.format("You have selected %s as gender for resident",gender.toString().toUpperCase());
                showInfo(view.confirmGenderPanel.genderField.getRootPane(),msg);
            }
            if(isUpdateEnrollment && !gender.equals(view.genderPanel.genderField.getSelectedItem())){
                String msg = String.format("Both Gender and Confirm Gender should be same");
                showError(view.confirmGenderPanel.genderField.getRootPane(),msg);
                JComboBox<Object> genderField = view.confirmGenderPanel.genderField;
                applicantConfirmGender.setGender(Gender.NOT_GIVEN);
                applicantConfirmGender.setGenderLocal("");
                gender = Gender.NOT_GIVEN;
                showFieldError(view.confirmGenderPanel.genderField, applicantConfirmGender.englishError());
                Gender displayGender = applicantConfirmGender.getDisplayGender();
                if(displayGender == Gender.NOT_GIVEN){
                    genderField.setSelectedIndex(0);
                    genderField.setSelectedItem("");
                    applicantConfirmGender.setGenderLocal("");
                }
            }
            view.confirmGenderPanel.locGenderField.setText(gender!= Gender.NOT_GIVEN ? gender.toString():"");
            if(personalDetails!=null){
                if(personalDetails.getApplicantGender().isUpdated() || !isUpdateEnrollment){
                    personalDetails.setApplicantGender(gender.toShorthand());
                    personalDetails.setGenderLocal(view.genderPanel.locGenderField.getText());
                }
                if(personalDetails.getApplicantConfirmGender().isUpdated() || !isUpdateEnrollment){
                    personalDetails.setApplicantConfirmGender(gender.toShorthand());
                    personalDetails.setConfirmGenderLocal(view.confirmGenderPanel.locGenderField.getText());
                }

                updateConfirmGenderFieldState();
                updateGenderFieldState();
            }
        }
    }

    /**
     * True only for a real gender that differs from both the model value and the existing one; for
     * example, model M and existing F with T selected gives true, while picking M or F gives
     * false.
     */
    private boolean hasGenderChanged(PersonalDetail personalDetails , Gender gender) {
        return (gender!=Gender.NOT_GIVEN && gender!=personalDetails.getApplicantGender().getGender() && gender!=personalDetails.getApplicantGender().getExistingGender());
    }

    /**
     * Same test against the confirm-gender model, deciding whether the confirm pick shows the info
     * popup.
     */
    private boolean hasConfirmGenderChanged(PersonalDetail personalDetails , Gender gender) {
        return (gender!=Gender.NOT_GIVEN && gender!=personalDetails.getApplicantConfirmGender().getGender() && gender!=personalDetails.getApplicantConfirmGender().getExistingGender());
    }

    
    /**
     * Stores the field text as typed and redraws only the NPR error.
     */
    private void nprNumberFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        demoPersonalDetails.setNpr(view.nprPanel.nprField.getText());
        updateNprFieldState();
    }

    /**
     * Clears the NPR error, then shows the model's NPR error only when the number is invalid.
     */
    private void updateNprFieldState() {
        clearFieldError(view.nprPanel.nprField);
        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        if (!demoPersonalDetails.getNpr().isValid()) 
            showFieldError(view.nprPanel.nprField, demoPersonalDetails.getNpr().getNprError());
    }

    /**
     * The model's DOB mode follows dobOpt, so selecting ageOpt sets it to false; the local text is
     * rebuilt for the new mode.
     */
    private void ageDobOptChanged(JRadioButton opt) {
        if (!opt.isSelected()) {
            return;
        }
        enrollmentService.getDemoPersonalDetails().getAgeDob().setDobSelected(view.ageDobPanel.dobOpt.isSelected());
        updateLocalAgeField();
    }

    /**
     * Age mode shows "N years" for a valid age, for example age 34 gives "34 years", and plain
     * "years" otherwise. DOB mode joins the display parts with slashes when the date is valid,
     * mandatory and non-empty, and clears the text when invalid; a valid date failing the other
     * checks keeps the old text. Whatever text results is stored as the local value.
     */
    private void updateLocalAgeField() {
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        if (!ageDob.isDobSelected()) {
            int age = ageDob.getAge();
            String locText = ageDob.isValid() ? age + " years" : "years";
            view.ageDobPanel.locAgeDobField.setText(locText);
        } else if (ageDob.isValid() && ageDob.isMandatory() && !ageDob.isEmpty()){
            String locText = (ageDob.getDayForDisplay()+"/")+(ageDob.getMonthForDisplay()+"/")+(ageDob.getYearForDisplay());
            view.ageDobPanel.locAgeDobField.setText(locText);
        } else if (!ageDob.isValid()){
            view.ageDobPanel.locAgeDobField.setText("");
        }

        ageDob.setAgeDobLocal(view.ageDobPanel.locAgeDobField.getText());
    }

    /**
     * Runs only for update enrollments; a valid, mandatory, non-empty date is shown as
     * day/month/year, an invalid one blanks the text, and the field text is then stored as the
     * confirm date's local value.
     */
    private void updateLocalConfirmField() {
        if(isUpdateEnrollment) {
            ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();
            if (confirmDob.isValid() && confirmDob.isMandatory() && !confirmDob.isEmpty()) {
                String locText = (confirmDob.getDayForDisplay() + "/") + (confirmDob.getMonthForDisplay() + "/") + (confirmDob.getYearForDisplay());
                view.confirmDOBPanel.locConfirmDobField.setText(locText);
            } else if (!confirmDob.isValid()) {
                view.confirmDOBPanel.locConfirmDobField.setText("");
            }

            confirmDob.setAgeDobLocal(view.confirmDOBPanel.locConfirmDobField.getText());
        }
    }

    /**
     * In DOB mode the three parts are stored. Update enrollments with a year entered show the
     * confirm-DOB reminder on every such focus loss, and clear the confirm date when any part
     * differs. New enrollments show the verified-DOB popup for the BELOW5 group. In age mode the
     * age text is stored. Errors and warnings follow, then the local text and field states.
     */
    private void ageDobFocusLost(FocusEvent e) {
        if (e.isTemporary()) 
            return;
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();
        if (ageDob.isDobSelected()) {
            String day = view.ageDobPanel.dobDayField.getText();
            String month = view.ageDobPanel.dobMonthField.getText();
            String year = view.ageDobPanel.dobYearField.getText();
            ageDob.setDob(day, month, year);
            if(isUpdateEnrollment){
                if(!year.isEmpty()) {
                    String msg = String.format("Please enter Confirm Dob");
                    showError(view.ageDobPanel.dobYearField.getRootPane(), msg);
                    // Parts are compared with equals, so DOB 12/3/1990 against confirm 12/3/1991
                    // differs only in the year and still clears the confirm date.
                    if(!ageDob.getDay().equals(confirmDob.getDay()) || !ageDob.getMonth().equals(confirmDob.getMonth()) || !ageDob.getYear().equals(confirmDob.getYear())){
                        confirmDob.setDob("", "", "");
                        view.confirmDOBPanel.setDobFields(confirmDob.getDayForDisplay(),
                                confirmDob.getMonthForDisplay(),
                                confirmDob.getYearForDisplay());
                        updateConfirmDobFieldState();

                    }

                }
            }else {
                if (ageDob.getAgeGroup().equals(AgeGroup.BELOW5)) {
                    showDocUpdatePopMsg();

                }
            }


        } else {
            ageDob.setAge(view.ageDobPanel.ageField.getText());
        }
        // The mandatory-field message is shown as an error on the age field; any other age error
        // only as a warning on the age/DOB box.
        if(!ageDob.isValid()) {
            String ageError = ageDob.getAgeError();
            if (ageError != null && ageError.equals(view.enrolRbctx.getMessage(MsgKeysILV.MANDATORY)))
                showFieldError(view.ageDobPanel.ageField, ageError);
            else if (ageError != null) 
                showWarning(view.ageDobPanel.ageDobBox, ageError);
        }

        if(ageDob.hasAgeWarning()){
            showWarning(view.ageDobPanel.ageDobBox,ageDob.getAgeWarning());
        }
        updateLocalAgeField();
        updateAgeDobFieldState();
    }

    /**
     * Shows a modal information dialog, with no parent, asking for the DOB to be marked verified.
     */
    private void showDocUpdatePopMsg() {

        StringBuilder message = new StringBuilder("<html><font size=3>");
        message.append("Please select DOB as Verified.");
        String dialogMessage = message.append("</font></html>").toString();


        JOptionPane.showMessageDialog(null,dialogMessage,"DOB VERIFIED", JOptionPane.INFORMATION_MESSAGE);
    }


    /**
     * Confirm parts are stored and compared with the DOB parts; once a year is entered, any
     * difference shows an error and clears the confirm date, for example DOB 12/3/1990 against
     * confirm 12/3/1991. The local text and field errors are refreshed on every permanent focus
     * loss.
     */
    private void  confirmDobFocusLost(FocusEvent e) {
        if(e.isTemporary())
            return;
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();
        if(confirmDob.isDobSelected()){
            String day = view.confirmDOBPanel.dobDayField.getText();
            String month = view.confirmDOBPanel.dobMonthField.getText();
            String year =  view.confirmDOBPanel.dobYearField.getText();
            confirmDob.setDob(day,month,year);
            if(!year.isEmpty() && ( !ageDob.getDay().equals(confirmDob.getDay()) || !ageDob.getMonth().equals(confirmDob.getMonth()) || !ageDob.getYear().equals(confirmDob.getYear())) ){
                String msg = String.format("Confirm Dob should match with Dob");
                showError(view.confirmDOBPanel.dobYearField.getRootPane(), msg);
                confirmDob.setDob("","","");
                view.confirmDOBPanel.setDobFields(confirmDob.getDayForDisplay(),
                        confirmDob.getMonthForDisplay(),
                        confirmDob.getYearForDisplay());
            }
        }
        updateLocalConfirmField();
        updateConfirmDobFieldState();
    }

    /**
     * Both validity callbacks ignore the new flag and redraw the errors from the model's current
     * state.
     */
    private void onAgeDobValidityChange(boolean valid) {
        updateAgeDobFieldState();
    }

    private void onConfirmDobValidityChange(boolean valid) {
        updateConfirmDobFieldState();
    }

    /**
     * All four fields are cleared first so switching between age and DOB mode drops errors left
     * from the other mode; only the fields of the current mode get new errors.
     */
    private void updateAgeDobFieldState() {
        clearFieldError(view.ageDobPanel.dobDayField);
        clearFieldError(view.ageDobPanel.dobMonthField);
        clearFieldError(view.ageDobPanel.dobYearField);
        clearFieldError(view.ageDobPanel.ageField);
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        if (!ageDob.isValid()) {
            if (ageDob.isDobSelected()) {
                showFieldError(view.ageDobPanel.dobDayField, ageDob.getDayError());
                showFieldError(view.ageDobPanel.dobMonthField, ageDob.getMonthError());
                showFieldError(view.ageDobPanel.dobYearField, ageDob.getYearError());
            } else {
                showFieldError(view.ageDobPanel.ageField, ageDob.getAgeError());
            }
        }
    }

    /**
     * Confirm-date errors appear only in DOB mode; in age mode the cleared fields stay blank.
     */
    private void updateConfirmDobFieldState() {
        clearFieldError(view.confirmDOBPanel.dobDayField);
        clearFieldError(view.confirmDOBPanel.dobMonthField);
        clearFieldError(view.confirmDOBPanel.dobYearField);
        ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();
        if(!confirmDob.isValid() &&confirmDob.isDobSelected()){
            showFieldError(view.confirmDOBPanel.dobDayField,confirmDob.getDayError());
            showFieldError(view.confirmDOBPanel.dobMonthField,confirmDob.getMonthError());
            showFieldError(view.confirmDOBPanel.dobYearField,confirmDob.getYearError());
        }
    }

    /**
     * Stores the checkbox's current selection on every change event, including programmatic ones
     * such as those from ageDobEdit.
     */
    private void ageVerifiedChanged(ChangeEvent changeEvent) {
        boolean verified = view.ageDobPanel.verifiedOptField.isSelected();
        enrollmentService.getDemoPersonalDetails().getAgeDob().setVerified(verified);
    }

    /**
     * The list's selected value is cast to DropDownItem and its key stored as the address type;
     * with nothing selected the model keeps its previous type.
     */
    private void setAddressType() {
        DropDownItem addressTypeList = (DropDownItem) view.contactHeaderPanel.tplList.getSelectedValue();
        if (addressTypeList != null) {
            Address address = enrollmentService.getDemoContactDetails().getAddress();
            address.setAddressType(addressTypeList.getKey());
        }
    }

    /**
     * Saves both care-of values and redraws every address error, since one address validation
     * covers all parts.
     */
    private void careOfNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        address.setCareOfName(view.careOfPanel.careOfField.getText());
        address.setCareOfNameLocal(view.careOfPanel.locCareOfField.getText());
        updateAddressFieldState();
    }
    
    /**
     * Saves only the local care-of name, then redraws every address error.
     */
    private void careOfNameLocFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        address.setCareOfNameLocal(view.careOfPanel.locCareOfField.getText());
        updateAddressFieldState();
    }

    /**
     * Care-of errors are shown only when the whole address is invalid; the other part checks below
     * pass their errors on without this test.
     */
    private void updateCareOfNameFieldState() {
        clearFieldError(view.careOfPanel.careOfField);
        clearFieldError(view.careOfPanel.locCareOfField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        if (!address.isValid()) {
            showFieldError(view.careOfPanel.careOfField, address.getCareOfNameError());
            showFieldError(view.careOfPanel.locCareOfField, address.getCareOfNameLocalError());
        }
    }

    /**
     * Each address focus handler saves its English value together with the paired local field,
     * then redraws every address error.
     */
    private void houseFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        String houseBuilding = addressComposite.houseField.getText();
        contact.getAddress().setBuilding(houseBuilding);
        contact.getAddress().setBuildingLocal(addressComposite.locHouseField.getText());
        updateAddressFieldState();
    }
    
    /**
     * Local-only handlers save just the local value; the English value stays as last stored.
     */
    private void locHouseFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setBuildingLocal(addressComposite.locHouseField.getText());
        updateAddressFieldState();
    }

    /**
     * Shows whatever building errors the model reports for both fields, without first testing
     * address validity.
     */
    private void updateHouseFieldState() {
        Contact contact = enrollmentService.getDemoContactDetails();
        clearFieldError(view.addressPanel.houseField);
        clearFieldError(view.addressPanel.locHouseField);
        showFieldError(view.addressPanel.houseField, contact.getAddress().getBuildingError());
        showFieldError(view.addressPanel.locHouseField, contact.getAddress().getBuildingLocalError());
    }

    /**
     * Street and its local value are saved together, then all address errors are redrawn.
     */
    private void streetFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        String street = addressComposite.streetField.getText();
        contact.getAddress().setStreet(street);
        contact.getAddress().setStreetLocal(addressComposite.locStreetField.getText());
        updateAddressFieldState();
    }

    private void streetLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setStreetLocal(addressComposite.locStreetField.getText());
        updateAddressFieldState();
    }

    /**
     * Shows the model's street errors for both fields after clearing them.
     */
    private void updateStreetFieldState() {
        clearFieldError(view.addressPanel.streetField);
        clearFieldError(view.addressPanel.locStreetField);
        Contact contact = enrollmentService.getDemoContactDetails();
        showFieldError(view.addressPanel.streetField, contact.getAddress().getStreetError());
        showFieldError(view.addressPanel.locStreetField, contact.getAddress().getStreetLocalError());

    }

    /**
     * Landmark and its local value are saved together, then all address errors are redrawn.
     */
    private void landmarkFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        String landmark = addressComposite.landmarkField.getText();
        contact.getAddress().setLandmark(landmark); 
        contact.getAddress().setLandmarkLocal(addressComposite.locLandmarkField.getText());
        updateAddressFieldState();
    }
    private void landmarkLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        String landmarkLocal = addressComposite.locLandmarkField.getText();
        contact.getAddress().setLandmarkLocal(landmarkLocal);
        updateAddressFieldState();
    }
    /**
     * Shows the model's landmark errors for both fields after clearing them.
     */
    private void updateLandmarkFieldState() {
        clearFieldError(view.addressPanel.landmarkField);
        clearFieldError(view.addressPanel.locLandmarkField);
        Contact contact = enrollmentService.getDemoContactDetails();
        showFieldError(view.addressPanel.landmarkField, contact.getAddress().getLandmarkError());
        showFieldError(view.addressPanel.locLandmarkField, contact.getAddress().getLandmarkLocalError());
    }

    /**
     * Locality and its local value are saved together, then all address errors are redrawn.
     */
    private void localityFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        String areaLocality = addressComposite.localityField.getText();
        contact.getAddress().setLocality(areaLocality);
        contact.getAddress().setLocalityLocal(addressComposite.locLocalityField.getText());
        updateAddressFieldState();
    }

    private void localityLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setLocalityLocal(addressComposite.locLocalityField.getText());
        updateAddressFieldState();
    }

    /**
     * Shows the model's locality errors for both fields after clearing them.
     */
    private void updateLocalityFieldState() {
        super.clearFieldError(view.addressPanel.localityField);
        super.clearFieldError(view.addressPanel.locLocalityField);
        Contact contact = enrollmentService.getDemoContactDetails();
        super.showFieldError(view.addressPanel.localityField, contact.getAddress().getLocalityError());
        super.showFieldError(view.addressPanel.locLocalityField, contact.getAddress().getLocalityLocalError());
    }

    /**
     * Synchronized with onPinCodeLoaded on this controller, so the two callbacks never write the
     * address at once. A PostOffice selection gets the local field text as its locale name before
     * it is stored. The default post office is the only entry's name for a one-entry list and the
     * second entry's name otherwise; for example options [X, A, B] give A.
     */
    private synchronized void onPOCodeLoaded(Object o) {
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        if (addressComposite.postOffField.getSelectedOption() instanceof PostOffice) {
            PostOffice postOffice = (PostOffice) addressComposite.postOffField.getSelectedOption();
            postOffice.setLocaleName(addressComposite.locPostOffField.getText());
            contact.getAddress().setPostOffice(postOffice);
            contact.getAddress().setPostOfficeLocal(postOffice.getLocaleName());
            List<Object> poListOptions = addressComposite.postOffField.getOptions();
            long poListCount = poListOptions.size();
            contact.getAddress().setDefaultPo(
                    poListCount == 1
                            ? ((PostOffice) poListOptions.get(0)).getName()
                            : ((PostOffice) poListOptions.get(1)).getName());

        } else {
            // A non-PostOffice selection clears the post office and its local name.
            contact.getAddress().setPostOffice(null);
            contact.getAddress().setPostOfficeLocal(null);
        }
        updateAddressFieldState();
    }
    
    /**
     * Saves only the local post-office text and redraws just the post-office local error.
     */
    private void postOfficeLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setPostOfficeLocal(addressComposite.locPostOffField.getText());
        updatePostOfficeLocalFieldState();
    }

    /**
     * The local post-office error is shown on the English post-office field.
     */
    private void updatePostOfficeLocalFieldState() {
        super.clearFieldError(view.addressPanel.postOffField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        super.showFieldError(view.addressPanel.postOffField, address.getPostOfficeLocalError());
    }

    /**
     * A PostalAddress selection is stored with the pin code as its local pin code and the four
     * local place names read from their fields; a PostOffice selection, if present, is stored with
     * the same default-post-office rule as onPOCodeLoaded. Any other selection clears the post
     * office, postal address and all five local values.
     */
    private synchronized void onPinCodeLoaded(Object o) {
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        // The address is filled whenever the pin code selection is a real model object. The post
        // office is filled only when its selection is one too.
        if (addressComposite.sPinCodeField.getSelectedOption() instanceof PostalAddress) {
            PostalAddress postalAddress = (PostalAddress) addressComposite.sPinCodeField.getSelectedOption();
            contact.getAddress().setPostalAddress(postalAddress);

            contact.getAddress().setPinCodeLocal(postalAddress.getPincode());
            contact.getAddress().setStateLocal(addressComposite.locStateField.getText());
            contact.getAddress().setDistrictLocal(addressComposite.locDistrictField.getText());
            contact.getAddress().setSubDistrictLocal(addressComposite.locSubDistField.getText());
            contact.getAddress().setVTCLocal(addressComposite.locVtcField.getText());
            if (addressComposite.postOffField.getSelectedOption() instanceof PostOffice) {
                PostOffice postOffice = (PostOffice) addressComposite.postOffField.getSelectedOption();
                postOffice.setLocaleName(addressComposite.locPostOffField.getText());
                contact.getAddress().setPostOffice(postOffice);

                List<Object> poListOptions = addressComposite.postOffField.getOptions();
                long poListCount = poListOptions.size();
                contact.getAddress().setDefaultPo(
                        poListCount == 1
                                ? ((PostOffice) poListOptions.get(0)).getName()
                                : ((PostOffice) poListOptions.get(1)).getName());
            }
        } else {
            contact.getAddress().setPostOffice(null);
            contact.getAddress().setPostalAddress(null);

            contact.getAddress().setPinCodeLocal("");
            contact.getAddress().setStateLocal("");
            contact.getAddress().setDistrictLocal("");
            contact.getAddress().setSubDistrictLocal("");
            contact.getAddress().setVTCLocal("");
        }
        updateAddressFieldState();
    }

    /**
     * Saves the local state name, then redraws every address error.
     */
    private void stateLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setStateLocal(addressComposite.locStateField.getText());
        updateAddressFieldState();
    }

    /**
     * Clears and redraws the local state error from the model.
     */
    private void updateStateLocalFieldState() {
        super.clearFieldError(view.addressPanel.locStateField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        super.showFieldError(view.addressPanel.locStateField, address.getStateLocalError());
    }

    /**
     * Saves the local sub-district name, then redraws every address error.
     */
    private void subDistrictLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setSubDistrictLocal(addressComposite.locSubDistField.getText());
        updateAddressFieldState();
    }

    /**
     * Clears and redraws the local district error from the model.
     */
    private void updateDistrictLocalFieldState() {
        super.clearFieldError(view.addressPanel.locDistrictField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        showFieldError(view.addressPanel.locDistrictField, address.getDistrictLocalError());
    }

    /**
     * Saves the local district name, then redraws every address error.
     */
    private void districtLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setDistrictLocal(addressComposite.locDistrictField.getText());
        updateAddressFieldState();
    }

    /**
     * Clears and redraws the local sub-district error from the model.
     */
    private void updateSubDistrictFieldLocalState() {
        super.clearFieldError(view.addressPanel.locSubDistField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        super.showFieldError(view.addressPanel.locSubDistField, address.getSubDistrictLocalError());
    }

    /**
     * Saves the local VTC name, then redraws every address error.
     */
    private void vtcLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        AddressPanel addressComposite = view.addressPanel;
        Contact contact = enrollmentService.getDemoContactDetails();
        contact.getAddress().setVTCLocal(addressComposite.locVtcField.getText());
        updateAddressFieldState();
    }

    /**
     * Clears and redraws the local VTC error from the model.
     */
    private void updateVTCLocalFieldState() {
        super.clearFieldError(view.addressPanel.locVtcField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        super.showFieldError(view.addressPanel.locVtcField, address.getVTCLocalError());
    }
    
    /**
     * The number and the selected ISD code are stored; a non-ISD selection leaves the old code. In
     * universal-client updates each focus loss also clears the verified flag, so an edited number
     * has to be verified again.
     */
    private void mobileFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        MobilePanel mobilePanel = view.mobilePanel;
        mobile.setNumber(MobilePanel.mobileField.getText());
        MobilePanel mobilePanel1 = view.mobilePanel;
        Object isd = MobilePanel.isdCodeComboBox.getSelectedItem();
        if (isd instanceof ISD)
            mobile.setIsdCode(((ISD) isd).getISDCode());
        if (enrollmentService.isUpdateUC()) {
            mobile.setMobileVerified(false);
            updateMobileFieldStateUC();
        }else
            updateMobileFieldState();
    }

    /**
     * Only the selecting event acts. Changing the code wipes the number from field and model
     * before storing the new code, so a number is never kept under a different code. Online
     * updates use the UC state check, which can enable the verify button.
     */
    private void onIsdCodeChange(ItemEvent itemEvent) {
        if (itemEvent.getStateChange() == ItemEvent.DESELECTED)
            return;
        MobilePanel mobilePanel = view.mobilePanel;
        MobilePanel.mobileField.setText("");
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        mobile.setNumber("");
        MobilePanel mobilePanel1 = view.mobilePanel;
        Object isd = MobilePanel.isdCodeComboBox.getSelectedItem();
        if (isd instanceof ISD)
            mobile.setIsdCode(((ISD) isd).getISDCode());
        if(enrollmentService.isOnlineUpdate())
            updateMobileFieldStateUC();
        else
            updateMobileFieldState();
    }

    /**
     * Used by updateFieldState; clears the mobile error and shows the model's number error when
     * the number is invalid.
     */
    private void updateMobileFieldStateNext() {
        MobilePanel mobilePanel = view.mobilePanel;
        clearFieldError(MobilePanel.mobileField);
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        if (!mobile.isValid()) {
            MobilePanel mobilePanel1 = view.mobilePanel;
            super.showFieldError(MobilePanel.mobileField, mobile.numberError());
        }
    }

    /**
     * Offline counterpart of the UC check: clears the error and shows the number error when
     * invalid, without touching the verify button.
     */
    private void updateMobileFieldState() {
        MobilePanel mobilePanel = view.mobilePanel;
        clearFieldError(MobilePanel.mobileField);
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        if (!mobile.isValid()) {
            MobilePanel mobilePanel1 = view.mobilePanel;
            super.showFieldError(MobilePanel.mobileField, mobile.numberError());
        }
    }

    /**
     * A valid number enables the verify button; nothing in this method locks it again when the
     * number becomes invalid.
     */
    private void updateMobileFieldStateUC() {
        MobilePanel mobilePanel = view.mobilePanel;
        clearFieldError(MobilePanel.mobileField);
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        if (!mobile.isValid()) {
            MobilePanel mobilePanel1 = view.mobilePanel;
            super.showFieldError(MobilePanel.mobileField, mobile.numberError());
        }else{
            MobilePanel mobilePanel1 = view.mobilePanel;
            MobilePanel.verifyMobileBtn.setEnabled(true);

        }
    }

    /**
     * Stores the field text as typed and redraws the email error.
     */
    private void emailFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) 
            return;
        enrollmentService.getDemoContactDetails().getEmail().setEmail(view.emailPanel.emailField.getText());
        updateEmailFieldState();
    }

    /**
     * Clears the email error, then shows the model's error only when the email is invalid.
     */
    private void updateEmailFieldState() {
        super.clearFieldError(view.emailPanel.emailField);
        Email email = enrollmentService.getDemoContactDetails().getEmail();
        if (!email.isValid()) 
            super.showFieldError(view.emailPanel.emailField, email.getEmailError());
    }

    /**
     * Every field is revalidated first, and the transliteration warning can stop the click.
     * Outside universal-client transactions the base handler runs directly. For a universal-client
     * new enrollment neither inner branch runs, so the click ends after validation. A demographic
     * update with valid personal and contact data is uploaded on the common pool; other
     * universal-client updates go straight to the review tab.
     */
    @Override
    public void onNextButtonClick(ActionEvent e) {
        updateFieldState();
        if(!super.showTransliterationDiffWarning(view.enrolRbctx.getMessage(LabelAndMsgKeys.MSG_TITLE), view.addressPanel.houseField))
            return;
        Demographics demographics = this.enrollmentService.getDemographics();
        PersonalDetail personalDetail = demographics.getPersonalDetail();
        Contact contact = demographics.getContact();
        if (this.enrollmentService.isUniversalClientTrnx()) {
            if(!this.enrollmentService.isNewEnrollmentUC()) {
                if (this.enrollmentService.isDemoUpdate()) {
                    if (personalDetail.isValid() && contact.isValid()) {
                        Utils.showProgressBar(veCtxt, "Uploading demographics data");
                        // The upload and the following steps run on a pool thread, not the event
                        // thread; only OnlineGatewayException is caught, and its message decides
                        // the retry hint: text containing "New Mobile number" points to Verify,
                        // anything else to Next.
                        ThreadPool.commonPool().submit(() -> {
                            try {
                                saveDemographicsToBackend();
                                Utils.cancelProgressBar(veCtxt);
                                renderNextTab();
                                super.onNextButtonClick(e);
                            } catch (OnlineGatewayException ex) {
                                LOGGER.error("Error occurred while uploading demographic data to server", ex);
                                Utils.cancelProgressBar(veCtxt);
                                if(ex.getMessage()!=null && ex.getMessage().contains("New Mobile number"))
                                    showErrorUC( (JComponent) e.getSource(), ex.getMessage(), ex.getErrorCode(),this.enrollmentService.getOauthGwApiService().getTransactionId(),". Please retry by clicking on the 'Verify' button");
                                else
                                    showErrorUC((JComponent) e.getSource(), ex.getMessage(), ex.getErrorCode(), this.enrollmentService.getOauthGwApiService().getTransactionId(), ". Please retry by clicking on the 'Next' button");
                            }
                        });
                    } else {
                        showWarningUC(String.format("Please fill the missing field(s)."), view.addressPanel.houseField);
                    }
                } else {
                    renderNextTab();
                    super.onNextButtonClick(e);
                }
            }
        } else {
            super.onNextButtonClick(e);
        }
    }

    /**
     * Renders the review tab on the first successful Next and sets the flag so later clicks skip
     * it.
     */
    private void renderNextTab() {
        if(!this.isReviewTabRendered) {
            view.reviewTab.renderReviewTab();
            this.isReviewTabRendered = true;
        }
    }

    /**
     * Sends the update only when the service is in demographic-update mode; a gateway failure
     * propagates to the Next handler.
     */
    private void saveDemographicsToBackend() throws OnlineGatewayException {
        if (this.enrollmentService.isDemoUpdate()) {
            UpdateDemographicsRequest updateDemoRequest = createUpdateDemoRequest();
            this.enrollmentService.getOauthGwApiService().updateDemographics(updateDemoRequest);
        }
    }

    /**
     * Name, address, gender and DOB are sent only when both the field count says they have to be
     * updated and the model marks them updated; mobile and email need only the count. Care-of
     * becomes "type: name", for example "C: N", or empty when the name is blank. The post office
     * is sent only for a mandatory address, and email is always sent as not validated.
     */
    private UpdateDemographicsRequest createUpdateDemoRequest() {
        UpdateDemographicsRequest.Builder builder = UpdateDemographicsRequest.Builder.anUpdateDemographicsRequest();
        FieldsUpdateCount fieldsUpdateCount = this.enrollmentService.getFieldsUpdateCount();
        Demographics demographics = this.enrollmentService.getDemographics();
        PersonalDetail personalDetail = demographics.getPersonalDetail();
        Contact contact = demographics.getContact();
        Address address = contact.getAddress();
        if (fieldsUpdateCount.getName().hasToBeUpdated() && personalDetail.getName().isUpdated())
            builder.name(personalDetail.getName().newEnglish()).localName(personalDetail.getName().newNameLocal());
        if (fieldsUpdateCount.getAddress().hasToBeUpdated() && address.isUpdated()) {
            in.gov.valberio.ec.oauthapi.json.updateapi.Address.Builder addressBuilder = in.gov.valberio.ec.oauthapi.json.updateapi.Address.Builder.anAddress();
            addressBuilder.careof(StringUtils.isNotBlank(address.getCareOfName()) ? String.format("%s: %s", address.getCareOf(), address.getCareOfName()) : "")
                    .house(address.getBuilding()).street(address.getStreet()).landmark(address.getLandmark()).locality(address.getLocality())
                    .vtc(address.getVTC()).villageCode(address.getVTCCode()).district(address.getDistrict()).districtCode(address.getDistrictCode())
                    .state(address.getState()).stateCode(address.getStateCode()).pincode(address.getPinCodeValue())
                    .po(address.isMandatory() ? address.getPoName() : null)
                    .localCo(StringUtils.isNotBlank(address.getCareOfName()) ? String.format("%s: %s", address.getCareOfLocal(), address.getCareOfNameLocal()) : "")
                    .localHouse(address.getBuildingLocal()).localStreet(address.getStreetLocal()).localLandmark(address.getLandmarkLocal())
                    .localLocality(address.getLocalityLocal()).localVtc(address.getVTCLocal()).localDistrict(address.getDistrictLocal())
                    .localState(address.getStateLocal()).localPo(address.getPoNameLocal()).languageCode(this.enrollmentService.getEnrollmentLangCode());
            builder.address(addressBuilder.build());
        }
        if (fieldsUpdateCount.getGender().hasToBeUpdated() && personalDetail.getApplicantGender().isUpdated())
            builder.gender(personalDetail.getApplicantGender().getGender().toShorthand());
        if (fieldsUpdateCount.getDob().hasToBeUpdated() && personalDetail.getAgeDob().isUpdated())
            builder.dob(personalDetail.getAgeDob().getAgeDobFormattedUC());
        if (fieldsUpdateCount.getMobile().hasToBeUpdated()) {
            in.gov.valberio.ec.oauthapi.json.updateapi.Mobile.Builder mobileBuilder = in.gov.valberio.ec.oauthapi.json.updateapi.Mobile.Builder.aMobile();
            mobileBuilder.mobileNumber(contact.getMobile().number()).isdCode(contact.getMobile().isdCode()).validated(contact.getMobile().isMobileVerified());
            builder.mobile(mobileBuilder.build());
        }
        if (fieldsUpdateCount.getEmail().hasToBeUpdated()) {
            in.gov.valberio.ec.oauthapi.json.updateapi.Email.Builder emailBuilder = in.gov.valberio.ec.oauthapi.json.updateapi.Email.Builder.anEmail();
            emailBuilder.emailUpdated(contact.getEmail().email()).validated(false);
            builder.email(emailBuilder.build());
        }
        // The language code must be numeric, since it is parsed as an int for the request; isChild
        // is sent as the string "true" or "false".
        builder.languageCode(Integer.parseInt(this.enrollmentService.getEnrollmentLangCode())).isChild(Boolean.toString(personalDetail.getAgeDob().isChild())).sid(this.enrollmentService.getSid());
        return builder.build();
    }

    /**
     * Every address handler calls this, so any change redraws all parts, from care-of through post
     * office and pin code.
     */
    private void updateAddressFieldState() {
        updateCareOfNameFieldState();
        updateHouseFieldState();
        updateStreetFieldState();
        updateLandmarkFieldState();
        updateLocalityFieldState();
        updateVTCLocalFieldState();
        updateDistrictLocalFieldState();
        updateSubDistrictFieldLocalState();
        updateStateLocalFieldState();
        updatePOCodeFieldState();
        updatePincodeFieldState();
    }

    /**
     * Full validation pass used by Next and by leaving tab 0; the number is checked only in update
     * enrollments.
     */
    private void updateFieldState() {
        if (isUpdateEnrollment) 
            updateAadhaarFieldState();
        updateNameFieldState();
        updateNprFieldState();
        updateNewNameFieldState();
        updateGenderFieldState();
        updateConfirmGenderFieldState();
        updateAgeDobFieldState();
        updateConfirmDobFieldState();
        updateAddressFieldState();
        updateMobileFieldStateNext();
        updateEmailFieldState();
    }

    /**
     * The error is cleared now but shown later on the event queue, after pending events such as
     * the field's own focus handling.
     */
    private void updateAadhaarFieldState() {
        clearFieldError(view.aadhaarNoPanel.aadhaarNoField);
        SwingUtilities.invokeLater(() -> showFieldError(view.aadhaarNoPanel.aadhaarNoField, enrollmentService.getDemoPersonalDetails().getAadhaarNumber().getAadhaarNumberError()));
    }

    /**
     * Shows the pin-code error taken from the address's pin-code detail after clearing the field.
     */
    private void updatePincodeFieldState() {
        super.clearFieldError(view.addressPanel.sPinCodeField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        super.showFieldError(view.addressPanel.sPinCodeField, address.getPinCodeDetail().getPinCode().getAddressValueError());
    }

    /**
     * Falls back to the default-post-office errors when the direct ones are null; for example, no
     * post-office error but a default-post-office error shows the latter.
     */
    private void updatePOCodeFieldState() {
        super.clearFieldError(view.addressPanel.postOffField);
        super.clearFieldError(view.addressPanel.locPostOffField);
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        String error = (String) ObjectUtils.defaultIfNull(address.getPostOfficeError(), address.getDefaultPostOfficeError());
        String localError = (String) ObjectUtils.defaultIfNull(address.getPostOfficeLocalError(), address.getDefaultPostOfficeLocalError());
        super.showFieldError(view.addressPanel.postOffField, error);
        super.showFieldError(view.addressPanel.locPostOffField, localError);
    }

    /**
     * Returns the PersonalDetail cached by onGenderChange, or null before any gender change.
     */
    public PersonalDetail getPersonalDetail() {
        return personalDetail;
    }

    public void setPersonalDetail(PersonalDetail personalDetail){
        this.personalDetail=personalDetail;
    }
}
