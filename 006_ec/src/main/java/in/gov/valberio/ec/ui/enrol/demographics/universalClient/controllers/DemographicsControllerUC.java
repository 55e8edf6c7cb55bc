/*
 * Runs the demographics step of an enrolment or update wizard: it wires each panel field to its
 * sub-controller, tracks per-tab validity, and finally builds and uploads a demographics request
 * over gRPC. initView registers listeners, adds the tabs for the applicant type, seeds tabState
 * through initialise, and defers populating fields until the view-load-complete callback. Next and
 * Previous move through the tabs by stage. Each move refreshes the section indicator from
 * tabState, which validity listeners keep current. The disclosure stage, or a transition back to
 * tab 0 before upload, uploads the data. It then waits up to 25 seconds for the reply before later
 * tabs are rendered.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.controllers;

import com.google.common.base.Strings;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.BrnState;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.StateData;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.NationalityType;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantConfirmGender;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.Brn;
import in.gov.valberio.ec.service.enrollment.model.ConfirmDob;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.ForeignDetail;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.NationalityTypes;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceAllowedDocuments;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.RelativeDetail;
import in.gov.valberio.ec.service.packet.UCPacketSummary;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.demographics.EnrollmentStages;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.PersonalDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.ResidentPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.contact.ContactDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.foreign.ForeignPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.viewPeer.DemographicsTabViewPeerUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives the demographics tabs, owning the per-tab validity map and the one-time rendering flags
 * for later wizard tabs.
 */
public class DemographicsControllerUC extends EnrollmentControllerBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(DemographicsControllerUC.class);

    /**
     * View peer that supplies every panel, button and tabbed pane this controller reads or
     * changes.
     */
    private final DemographicsTabViewPeerUC viewPeerUC;
    private final IVisualExecutionContext veCtxt;
    /**
     * Set once the references tab has been rendered, so renderNextTab never renders it twice.
     */
    private boolean isReferencesTabRendered;
    private boolean isReviewTabRendered;
    private boolean isBiometricsTabRendered;
    /**
     * Set after the contact tab is first prefilled in handleBasicDetails, so returning to the
     * basic tab and pressing Next again does not overwrite the contact data the operator has
     * edited.
     */
    private boolean isContactPopulated;
    /**
     * Maps tab index to whether that tab is currently valid. It stays null until initialise runs,
     * and every key is created there, so later replace calls only update existing indices.
     */
    private Map<Integer, Boolean> tabState;
    /**
     * Helper that copies model values into the panels. It is created in initView and used by
     * handleBasicDetails and populateView.
     */
    private PopulateDemoUC populateDemoUC;


    /**
     * Passes the view peer's tab index to the base class, then wires the whole view. No listener
     * exists before initView finishes.
     */
    public DemographicsControllerUC(final DemographicsTabViewPeerUC viewElement) {
        super(viewElement.getLiteView(), viewElement.getEnrollmentService(), 0, viewElement.getTabIndex());
        this.viewPeerUC = viewElement;
        this.veCtxt = view.getVisualExecutionContext();
        this.initView();
    }

    /**
     * The order matters here. Validity listeners are registered before initialise creates
     * tabState, and enableNextButton guards against that null. Tabs are added before initialise
     * reads the selected index. Field population waits for the view-load-complete callback.
     */
    private void initView() {

        this.viewPeerUC.getButtonPanel().nextButton.addActionListener(this::onNextButtonClick);
        this.viewPeerUC.getButtonPanel().previousButton.addActionListener(this::onPrevButtonClick);
        this.viewPeerUC.getButtonPanel().cancelButton.addActionListener(e -> this.viewPeerUC.getEvtCtxt().getEventListener("cancelDemo", ActionListener.class).actionPerformed(e));

        // A tab transition to index 0 before the upload has run triggers the upload through
        // onTabTransition.
        enrollmentService.addOnTabTransitionListeners(this::onTabTransition);

        // Each validity listener recomputes one fixed tab index: personal and residential status
        // map to 0, contact to 1, and foreign detail to 2.
        enrollmentService.getDemoPersonalDetails().addValidityChangeListener((e) -> this.enableNextButton(0));
        enrollmentService.getDemoContactDetails().addValidityChangeListener((e) -> this.enableNextButton(1));
        enrollmentService.getDemoPersonalDetails().getForeignDetail().addValidityChangeListener((e) -> this.enableNextButton(2));

        enrollmentService.getDemoResidentialStatus().addValidityChangeListener((e) -> this.enableNextButton(0));


        final PersonalDetailPanel personalDetailPanel = this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel();
        final ResidentPanel residentPanel = this.viewPeerUC.getBasicDetailPanel().getResidentPanel();

        // A single basic-detail sub-controller is shared by every personal, residence, BRN and
        // relative field listener below.
        final BasicDetailControllerUC controllerUC = new BasicDetailControllerUC(this.viewPeerUC, this.enrollmentService, this.viewPeerUC.getLiteView());

        /* Adding listeners to the fields */
        super.addFocusListener(personalDetailPanel.getNameField(), controllerUC::nameFocusLost);
        super.addFocusListener(personalDetailPanel.getLocalName(), controllerUC::locNameFocusLost);
        super.addItemListener(personalDetailPanel.getGenderPanel().getGenderField(), controllerUC::onGenderChange);
        super.addItemListener(personalDetailPanel.getGenderPanel().getConfirmGenderField(), controllerUC::onConfirmGenderChange);
        // All four age/DOB option buttons share one handler. The sub-controller decides which
        // option was chosen.
        super.addActionListener(personalDetailPanel.getDobOpt(), controllerUC::onDobOptSelected);
        super.addActionListener(personalDetailPanel.getConfirmDobOpt(), controllerUC::onDobOptSelected);
        super.addActionListener(personalDetailPanel.getAgeOpt(), controllerUC::onDobOptSelected);
        super.addActionListener(personalDetailPanel.getConfirmAgeOpt(), controllerUC::onDobOptSelected);
        super.addFocusListener(personalDetailPanel.getDobField(), controllerUC::onDobChange);
        super.addFocusListener(personalDetailPanel.getAgeField(), controllerUC::onDobChange);
        super.addFocusListener(personalDetailPanel.getConfirmDobField(), controllerUC::onConfirmDobChange);
        super.addFocusListener(personalDetailPanel.getConfirmAgeField(), controllerUC::onConfirmDobChange);
        super.addItemListener(residentPanel.getNationalityList(), controllerUC::onNationalityChange);
        // The foreign-type combo goes through onForeignTypeChange, which may load documents and
        // then still forwards the event to the nationality handler.
        super.addItemListener(residentPanel.getForeignType(), (ie) -> this.onForeignTypeChange(ie, controllerUC));

        // New-name fields are only listened to in update flows, where the old name stays read-only
        // and a new one is entered.
        if (this.enrollmentService.isUpdateUC()) {
            super.addFocusListener(personalDetailPanel.getNewNameField(), controllerUC::newNameFocusLost);
            super.addFocusListener(personalDetailPanel.getNewLocalNameField(), controllerUC::newLocalNameFocusLost);
        }

        // With DOB already chosen in the model, the age entry is disabled so only one of the two
        // can be filled in.
        if (this.enrollmentService.getDemoPersonalDetails().getAgeDob().isDobSelected()) {
            personalDetailPanel.getAgePanel().setAgeEnable(false);
        }


        final ContactDetailControllerUC contactDetailControllerUC = new ContactDetailControllerUC(this.viewPeerUC, this.enrollmentService, this.viewPeerUC.getLiteView());
        final ContactDetailPanel contactDetailPanel = this.viewPeerUC.getContactDetailPanel();

        // PopulateDemoUC receives both sub-controllers so that populated values go through the
        // same handlers as typed ones.
        populateDemoUC = new PopulateDemoUC(viewPeerUC, controllerUC, contactDetailControllerUC);

        // Domestic addresses use care-of/house/street/locality fields and pincode-driven lookups.
        // NRIs with a foreign address instead get three free-text lines, a zip code and a country
        // list.
        if (!enrollmentService.doesNriHaveForeignAddress()) {

            super.addFocusListener(contactDetailPanel.getCareofPanel().getCareofTextField(), contactDetailControllerUC::careOfNameFocusLost);
            super.addFocusListener(contactDetailPanel.getCareofPanel().getLocCareOf(), contactDetailControllerUC::locCareOfNameFocusLost);
            super.addFocusListener(contactDetailPanel.getHousePanel().getHouseTextField(), contactDetailControllerUC::houseFocusLost);
            super.addFocusListener(contactDetailPanel.getHousePanel().getLocalHouse(), contactDetailControllerUC::locHouseFocusLost);
            super.addFocusListener(contactDetailPanel.getStreetPanel().getStreetTextField(), contactDetailControllerUC::streetFocusLost);
            super.addFocusListener(contactDetailPanel.getStreetPanel().getLocalStreet(), contactDetailControllerUC::locStreetFocusLost);
            super.addFocusListener(contactDetailPanel.getLandmarkPanel().getLandmark(), contactDetailControllerUC::landmarkFocusLost);
            super.addFocusListener(contactDetailPanel.getLandmarkPanel().getLocalLandmark(), contactDetailControllerUC::locLandmarkFocusLost);
            super.addFocusListener(contactDetailPanel.getLocalityPanel().getLocalityTextField(), contactDetailControllerUC::localityFocusLost);
            super.addFocusListener(contactDetailPanel.getLocalityPanel().getLocalLocality(), contactDetailControllerUC::locLocalityFocusLost);

            // The post-office field is only wired for a new head-of-family enrolment.
            if (this.enrollmentService.isNewEnrollmentUC() && this.enrollmentService.isHofEnrollment())
                super.addFocusListener(contactDetailPanel.getPostOfficePanel().getPostOfficeTextField(), contactDetailControllerUC::postOfficeFocusLost);

            this.enrollmentService.addOnPinCodeLoadedListeners(contactDetailControllerUC::onPinCodeLoaded);
            this.enrollmentService.addOnPOListLoadedListeners(contactDetailControllerUC::onPOCodeLoaded);
        } else {
            super.addFocusListener(contactDetailPanel.getAddressPanelOne().getaddressTextField(), contactDetailControllerUC::addressOneFocuslost);
            super.addFocusListener(contactDetailPanel.getAddressPanelTwo().getaddressTextField(), contactDetailControllerUC::addressTwoFocuslost);
            super.addFocusListener(contactDetailPanel.getAddressPanelThree().getaddressTextField(), contactDetailControllerUC::addressThreeFocuslost);
            super.addFocusListener(contactDetailPanel.getZipCodePanel().getzipcodeTextField(), contactDetailControllerUC::zipcodeFocusLost);
            super.addItemListener(contactDetailPanel.getZipCodePanel().getCountryListComboBox(), contactDetailControllerUC::onCountryChange);
            // Fills the NRI country combo from the online document service's list, with India and
            // inactive countries left out.
            addForeignCountriesForNRI(this.viewPeerUC.getContactDetailPanel().getZipCodePanel().getCountryListComboBox(), this.enrollmentService.getOnlineDocumentService().getCountryList());
        }

        super.addFocusListener(contactDetailPanel.getMobilePanel().getMobileTextField(), contactDetailControllerUC::onMobileChange);
        super.addFocusListener(contactDetailPanel.getEmailPanel().getEmailTextField(), contactDetailControllerUC::onEmailChange);

        // Mobile and email model change listeners react to verification status, separate from the
        // focus-lost edits above.
        this.enrollmentService.getDemoContactDetails().getMobile().addChangeListener(contactDetailControllerUC::onMobileVerified);
        this.enrollmentService.getDemoContactDetails().getEmail().addChangeListener(contactDetailControllerUC::onEmailVerified);


        /* Adding Document related fields to the controller */
        if (this.enrollmentService.isForeignResident()) {

            final ForeignDetailControllerUC foreignDetailControllerUC = new ForeignDetailControllerUC(this.viewPeerUC, this.enrollmentService, this.viewPeerUC.getLiteView());
            final ForeignPanel foreignPanel = this.viewPeerUC.getForeignPanel();


            super.addFocusListener(foreignPanel.getDocNoTextField(), foreignDetailControllerUC::onDocNoChange);
            super.addFocusListener(foreignPanel.getIssueDateField(), foreignDetailControllerUC::onDateChange);
            super.addFocusListener(foreignPanel.getExpiryDateField(), foreignDetailControllerUC::onDateChange);
            // The document and visa combos share onPOFChange, while the date fields share
            // onDateChange.
            super.addItemListener(foreignPanel.getPOFField(), foreignDetailControllerUC::onPOFChange);
            super.addFocusListener(foreignPanel.getVisaIssueField(), foreignDetailControllerUC::onDateChange);
            super.addFocusListener(foreignPanel.getVisaExpiryField(), foreignDetailControllerUC::onDateChange);
            super.addItemListener(foreignPanel.getVisaField(), foreignDetailControllerUC::onPOFChange);
            super.addFocusListener(foreignPanel.getVisaNumber(), foreignDetailControllerUC::onVisaNoChange);


            addForeignTypes(this.viewPeerUC.getBasicDetailPanel().getResidentPanel().getForeignType(), this.enrollmentService.getOnlineDocumentService().getNationalityTypes());
            // The foreign-type combo is refilled whenever the service signals that nationality
            // types have been loaded again.
            this.enrollmentService.addForeignTypeListener(this::fetchForeignTypes);

            // Refresh reloads the allowed documents for the foreign type currently stored in the
            // residential status.
            foreignPanel.getRefresh().addActionListener((e) -> populateForeignDocuments(this.enrollmentService.getDemoResidentialStatus().getForeignType()));

            this.addTab(this.viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.CONTACT_TAB), this.viewPeerUC.getContactDetailPanel().getTab());
            this.addTab(this.viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.FOREIGN_TAB), this.viewPeerUC.getForeignPanel().getTab());
            this.addTab(this.viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.DISCLOSURE_TAB), this.viewPeerUC.getDisclosurePanel().getTab());
        } else {
            this.addTab(this.viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.CONTACT_TAB), this.viewPeerUC.getContactDetailPanel().getTab());
            this.addTab(this.viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.DISCLOSURE_TAB), this.viewPeerUC.getDisclosurePanel().getTab());
        }

        // The BRN section counts as present for a child or minor who is neither document-based nor
        // a foreign resident. Its listeners are only wired when the applicant is a child, so for a
        // minor isBRNPresent is true but nothing below is registered.
        boolean isBRNPresent = !this.enrollmentService.isDocumentBasedEnrollment() && (this.enrollmentService.isChildEnrollment() || this.enrollmentService.isMinorEnrollment()) && !this.enrollmentService.isForeignResident();
        boolean isBRNEnabled = this.enrollmentService.isChildEnrollment() && !this.enrollmentService.isForeignResident();


        if (isBRNPresent && isBRNEnabled) {
            super.addActionListener(this.viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getHaveBRNNumberButton(), controllerUC::onBrnButtonChange);
            super.addActionListener(this.viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getNotHaveBRNNumberButton(), controllerUC::onBrnButtonChange);

            // Selecting "no BRN" by default means a BRN is only requested once the operator opts
            // in.
            this.viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getNotHaveBRNNumberButton().setSelected(true);

            // Copies the shared state list so that adding it to the combo does not iterate the
            // static collection directly.
            List<BrnState> statesLists = new ArrayList<>(StateData.onlineDocuments);

            addItems(this.viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getStateList(), statesLists, null);
            super.addItemListener(this.viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getStateList(), controllerUC::brnStateFocusLost);
            super.addFocusListener(this.viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getBrnTextField(), controllerUC::brnFieldFocusLost);
        }

        // Head-of-family enrolments validate relatives. Any relative validity change recomputes
        // whichever tab is selected at that moment, not a fixed index.
        if (this.enrollmentService.isHofEnrollment()) {

            this.enrollmentService.getDemographics().getFatherDetail().addValidityChangeListener((e) -> this.enableNextButton(this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex()));
            this.enrollmentService.getDemographics().getMotherDetail().addValidityChangeListener((e) -> this.enableNextButton(this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex()));
            this.enrollmentService.getDemographics().getOtherDetail().addValidityChangeListener((e) -> this.enableNextButton(this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex()));

            super.addFocusListener(this.viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getFatherUID(), (ie) -> controllerUC.onUidFocusLost(ie, RelationshipType.FATHER));
            super.addFocusListener(this.viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getMotherUID(), (ie) -> controllerUC.onUidFocusLost(ie, RelationshipType.MOTHER));
            // The third relative slot is always treated as LEGAL_GUARDIAN for UID and name
            // handling.
            super.addFocusListener(this.viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getOtherUID(), (ie) -> controllerUC.onUidFocusLost(ie, RelationshipType.LEGAL_GUARDIAN));

            super.addFocusListener(this.viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getFatherName(), (ie) -> controllerUC.onRelativeNameFocusLost(ie, RelationshipType.FATHER));
            super.addFocusListener(this.viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getMotherName(), (ie) -> controllerUC.onRelativeNameFocusLost(ie, RelationshipType.MOTHER));
            super.addFocusListener(this.viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getOtherName(), (ie) -> controllerUC.onRelativeNameFocusLost(ie, RelationshipType.LEGAL_GUARDIAN));

            // Fills the relative panel from the stored other-relative type, passing whether the
            // BRN section is present.
            controllerUC.populateRelatives(this.enrollmentService.getDemographics().getOtherDetail().getRelationType(), isBRNPresent);
        }

        super.addActionListener(this.viewPeerUC.getDisclosurePanel().checkBox, this::onDisclosureChange);

        // The mandatory-change listeners map model fields to panel markers through
        // setMandatoryField's string keys. Both address models share the "address" key.
        this.enrollmentService.getDemoPersonalDetails().getAgeDob().addMandatoryChangeListener((e) -> this.setMandatoryField(e, "age"));
        this.enrollmentService.getDemoPersonalDetails().getApplicantGender().addMandatoryChangeListener((e) -> this.setMandatoryField(e, "gender"));
        this.enrollmentService.getDemoContactDetails().getAddress().addMandatoryChangeListener((e) -> this.setMandatoryField(e, "address"));
        this.enrollmentService.getDemoContactDetails().getMobile().addMandatoryChangeListener((e) -> this.setMandatoryField(e, "mobile"));
        this.enrollmentService.getDemoContactDetails().getEmail().addMandatoryChangeListener((e) -> this.setMandatoryField(e, "email"));
        this.enrollmentService.getDemoContactDetails().getForeignNriAddress().addMandatoryChangeListener((e) -> this.setMandatoryField(e, "address"));

        this.viewPeerUC.getDemoPanel().getTabbedPane().addChangeListener(this::onTabChange);

        // Must run after the tabs above are added, because it reads the selected tab index and
        // seeds tabState for every stage.
        this.initialise();
        this.enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);

    }

    /**
     * Filters item events. Only a SELECTED event for a real type (not the "Select" placeholder) of
     * a foreign resident starts a document load, and that load runs on the common pool so the
     * network call does not block the event thread.
     */
    private void onForeignTypeChange(ItemEvent ie, BasicDetailControllerUC controllerUC) {
        boolean selected = ie.getStateChange() == ItemEvent.SELECTED;
        NationalityTypes type = (NationalityTypes) ie.getItem();

        if (this.enrollmentService.isForeignResident() && selected && !type.getName().equals("Select")) {
            LOGGER.info("Foreign Type changed to {}", type.getName());

            ThreadPool.commonPool().submit(() -> {
                populateForeignDocuments(type);
            });
        }

        // Runs for every event, deselections included, so the nationality logic always sees the
        // change.
        controllerUC.onNationalityChange(ie);
    }

    /**
     * Replaces the combo's contents in list order. The previous selection is kept only if
     * defaultSelect is given, otherwise Swing picks its own selection after the additions.
     */
    private void addItems(JComboBox<ProofDocument> comboBox, List<ProofDocument> options, ProofDocument defaultSelect) {
        comboBox.removeAllItems();
        options.forEach(comboBox::addItem);
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
    }

    /**
     * Builds a string combo of state names headed by "Select". The final setSelectedItem always
     * leaves "Select" chosen, whatever defaultSelect was.
     */
    private void addItems(JComboBox<String> comboBox, List<BrnState> options, BrnState defaultSelect) {
        comboBox.removeAllItems();
        comboBox.addItem("Select");
        options.forEach(brnState -> comboBox.addItem(brnState.getStateName()));
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
        comboBox.setSelectedItem("Select");
    }

    /**
     * Like addItems, except that any document whose name contains the Nepalese/Bhutanese passport
     * text is skipped, so it cannot appear in the visa list.
     */
    private void addVisaItems(JComboBox<ProofDocument> comboBox, List<ProofDocument> options, ProofDocument defaultSelect) {
        comboBox.removeAllItems();
        options.forEach(item -> {
            if (!item.getDocName().contains("Nepalese / Bhutanese - Passport")) {
                comboBox.addItem(item);
            }
        });
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
    }

    /**
     * A null type array leaves the combo empty, with no placeholder. Otherwise it starts with a
     * "Select" entry whose code is empty, which populateForeignDocuments treats as "nothing
     * chosen". The INDIAN code is dropped because only foreign types belong here.
     */
    private void addForeignTypes(JComboBox<NationalityTypes> comboBox, NationalityType[] nationalityTypes) {
        comboBox.removeAllItems();
        if (nationalityTypes != null) {
            comboBox.addItem(new NationalityTypes("", "Select"));
            List<NationalityType> nationalityTypeList = Arrays.asList(nationalityTypes);
            nationalityTypeList.forEach(item -> {
                if (!item.getNationalityTypeCode().equals("INDIAN"))
                    comboBox.addItem(new NationalityTypes(item.getNationalityTypeCode(), item.getNationalityTypeName()));
            });
            comboBox.setSelectedItem("Select");
        }
    }

    /**
     * Callback for the service's foreign-type listener. It refills the residence panel's combo
     * from the latest nationality types.
     */
    private void fetchForeignTypes() {
        this.addForeignTypes(this.viewPeerUC.getBasicDetailPanel().getResidentPanel().getForeignType(),
                this.enrollmentService.getOnlineDocumentService().getNationalityTypes());
    }

    /**
     * The "Select" entry is always added first, even when countries is null. Entries are kept only
     * if active and not named India (ignoring case). For example, an inactive "Japan" and an
     * active "india" are both skipped.
     */
    private void addForeignCountriesForNRI(JComboBox<Country> comboBox, CountryList[] countries) {
        comboBox.removeAllItems();
        comboBox.addItem(new Country("Select", ""));
        if (countries != null) {
            List<CountryList> countryLists = Arrays.asList(countries);
            countryLists.forEach(item -> {
                if (item.isActive() && !item.getCountryName().equalsIgnoreCase("INDIA"))
                    comboBox.addItem(new Country(item.getCountryName(), item.getCountryCode()));
            });
        }
        comboBox.setSelectedItem("Select");
    }

    /**
     * Creates one false entry per enrolment stage, keyed from 0 in stage order. For example, a
     * list of four foreign stages yields keys 0–3, all invalid until validity listeners report
     * otherwise.
     */
    private void initialise() {
        this.tabState = new HashMap<>();

        int index = 0;
        // The stage list must match the tabs added in initView, since tab indices are used
        // directly as keys.
        for (StagesUC stage : this.enrollmentService.isForeignResident() ? EnrollmentStages.getForeignEnrollMentStages() : EnrollmentStages.getAdultEnrollMentStages())
            this.tabState.put(index++, false);

        viewPeerUC.getDemoSections().setValid(tabState);
        viewPeerUC.getDemoSections().currentTab(viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex());
    }

    /**
     * Dispatches on the stage of the selected panel, not its index, so the same handlers work
     * whichever tab layout initView built.
     */
    @Override
    public void onNextButtonClick(final ActionEvent event) {
        final ShadowPanel currentPanel = (ShadowPanel) this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedComponent();
        int tabIndex = this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex();

        switch (currentPanel.getDemographicStage()) {
            case BASIC_DETAILS:
                // The packet summary is written on a worker thread each time Next is pressed on
                // basic details, even when validation then fails.
                ThreadPool.commonPool().submit(this::packetDetails);
                handleBasicDetails(event, tabIndex);
                break;
            case CONTACT_DETAILS:
                handleContactDetails(event, tabIndex);
                break;
            case FE_FOREIGN_DOCUMENTS_DETAILS:
                handleForeignDocumentsDetails(event, tabIndex);
                break;
            case DISCLOSURE:
                handleDisclosure(event);
                break;
            default:
                break;
        }
        // Reads the index after the handler has run. Moving from tab 0 to 1 enables Previous,
        // while a failed validation on tab 0 keeps it disabled.
        this.viewPeerUC.getButtonPanel().previousButton.setEnabled(this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() != 0);
    }

    /**
     * Records session id, NRI flag, operator id and update type in a summary that the view peer's
     * packet DAO stores.
     */
    private void packetDetails() {
        UCPacketSummary pktsum = new UCPacketSummary();
        pktsum.setSid(this.enrollmentService.getSid());
        pktsum.setNRI(this.enrollmentService.isNRIEnrolment());
        pktsum.setOpId(this.enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId());
        pktsum.setPktType(this.enrollmentService.getUpdateType().toString());

        this.viewPeerUC.getUCPacketDAO().putUCPacketSummary(pktsum);
    }

    /**
     * Checks validity, starts the foreign-document load, advances to the contact tab, and then
     * prepares contact data once. In update flows, only fields flagged for update are marked
     * updated and reset to existing values. Head-of-family enrolments copy the existing address
     * and lock it.
     */
    private void handleBasicDetails(final ActionEvent event, final int tabIndex) {

        // Both personal and residential status must be valid. The warning focuses the name field
        // whichever one failed.
        if (!this.enrollmentService.getDemoPersonalDetails().isValid() || !this.enrollmentService.getDemoResidentialStatus().isValid()) {
            LOGGER.warn("Personal detail validity: {}", this.enrollmentService.getDemoPersonalDetails().isValid());
            LOGGER.warn("Residential status validity : {}", this.enrollmentService.getDemoResidentialStatus().isValid());
            this.showWarningUC("Please fill the mandatory fields.", this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNameField());
            return;
        }
        // Loads documents for the current foreign type in the background, so the foreign tab's
        // lists are ready when reached.
        if (this.enrollmentService.isForeignResident())
            ThreadPool.commonPool().submit(() -> {
                populateForeignDocuments(this.enrollmentService.getDemoResidentialStatus().getForeignType());
            });

        proceedToNextTab(event, tabIndex);

        if (this.enrollmentService.isUpdateUC() && !this.isContactPopulated) {
            boolean isAddressUpdate = this.enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated();
            boolean isMobileUpdate = this.enrollmentService.getFieldsUpdateCount().getMobile().hasToBeUpdated();
            boolean isEmailUpdate = this.enrollmentService.getFieldsUpdateCount().getEmail().hasToBeUpdated();

            ForeignNRI foreignAddress = this.enrollmentService.getDemoContactDetails().getForeignNriAddress();
            Address address = this.enrollmentService.getDemoContactDetails().getAddress();

            Email email = this.enrollmentService.getDemoContactDetails().getEmail();

            Mobile mobile = this.enrollmentService.getDemoContactDetails().getMobile();

            // UPDATION OF THE CONTACT
            foreignAddress.setUpdated(isAddressUpdate && this.enrollmentService.doesNriHaveForeignAddress());
            address.setUpdated(isAddressUpdate && !this.enrollmentService.doesNriHaveForeignAddress());
            email.setUpdated(isEmailUpdate);
            mobile.setUpdated(isMobileUpdate);

            // Mandatory status of the foreign address, not the NRI flag, picks which address is
            // reset to its existing value here.
            if (foreignAddress.isMandatory())
                foreignAddress.setToExistingAddress();
            else
                address.setToExistingAddress();
            if (isEmailUpdate)
                email.setEmail(email.getExistingEmail());
            if (isMobileUpdate)
                mobile.setNumber(mobile.getExistingNumber());

        } else if (this.enrollmentService.isHofEnrollment() && !this.isContactPopulated) {
            boolean isForeignAddress = this.enrollmentService.doesNriHaveForeignAddress();

            Address address = this.enrollmentService.getDemoContactDetails().getAddress();
            if (isForeignAddress)
                this.enrollmentService.getDemoContactDetails().getForeignNriAddress().setToExistingAddress();
            else address.setToExistingAddress();
            // The copied head-of-family address is read-only, apart from the exception just below.
            this.viewPeerUC.getContactDetailPanel().setEditable(false, isForeignAddress);


            // A blank or "Select" post office could not be copied, so the post-office field is
            // unlocked for the operator to fill in.
            if (Strings.isNullOrEmpty(address.getPoName()) || address.getPoName().equalsIgnoreCase("Select")) {
                this.viewPeerUC.getContactDetailPanel().setPostOfficeEditable();
            }
        }


        // When contact details are not mandatory, tab 1 is re-evaluated now, since no field edit
        // may follow to fire the validity listener.
        if (!this.enrollmentService.getDemoContactDetails().isMandatory())
            this.enableNextButton(1);


        // Prefills the contact panel only on the first pass, after the update or head-of-family
        // adjustments above have set the model.
        if (!this.isContactPopulated) {
            this.populateDemoUC.populateContactDetails(this.enrollmentService.getDemoContactDetails(), this.enrollmentService.doesNriHaveForeignAddress());
            this.isContactPopulated = true;
        }

    }


    /**
     * Blocks on invalid contact details and focuses the care-of field, otherwise advances one tab.
     */
    private void handleContactDetails(final ActionEvent event, final int tabIndex) {
        if (!this.enrollmentService.getDemoContactDetails().isValid()) {
            this.showWarningUC("Please fill the mandatory fields.", this.viewPeerUC.getContactDetailPanel().getCareofPanel().getCareofTextField());
            return;
        }
        proceedToNextTab(event, tabIndex);
    }

    /**
     * Fails for a non-foreign resident as well as for invalid foreign details, so this stage can
     * only be passed by foreign residents.
     */
    private void handleForeignDocumentsDetails(final ActionEvent event, final int tabIndex) {
        if (!this.enrollmentService.isForeignResident() || !this.enrollmentService.getDemoPersonalDetails().getForeignDetail().isValid()) {
            this.showWarningUC("Please fill the mandatory fields.", this.viewPeerUC.getForeignPanel().getDocNoTextField());
            return;
        }
        proceedToNextTab(event, tabIndex);
    }

    /**
     * Requires the disclosure checkbox. Work runs on the common pool behind a progress bar.
     * Demographic updates and new enrolments upload first, while other flows render the next
     * wizard tabs and advance directly.
     */
    private void handleDisclosure(final ActionEvent event) {
        if (this.viewPeerUC.getDisclosurePanel().checkBox.isSelected()) {
            Utils.showProgressBar(this.veCtxt, "Uploading demographics data");

            ThreadPool.commonPool().submit(() -> {
                try {
                    // saveDemographicsToBackend blocks this worker thread for up to 25 seconds
                    // waiting for the gRPC reply.
                    if (enrollmentService.isDemoUpdate() || enrollmentService.isNewEnrollmentUC()) {

                        saveDemographicsToBackend(event);
                    } else {
                        renderNextTab();
                        Utils.cancelProgressBar(this.veCtxt);
                        super.onNextButtonClickForeign(event, viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex(), tabState.size());
                    }
                } catch (OnlineGatewayException ex) {
                    TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
                    LOGGER.error("Error occurred while uploading demographic data to server", ex);
                    Utils.cancelProgressBar(this.veCtxt);
                } catch (RuntimeException ex) {
                    LOGGER.error("Error occurred while uploading demographic data to server", ex);
                    Utils.cancelProgressBar(this.veCtxt);
                }
            });

        } else {
            this.showWarningUC("Please fill the mandatory fields.", this.viewPeerUC.getDisclosurePanel().checkBox);
        }
    }

    /**
     * The transition value is the target wizard index. Going to index 0 before the upload has
     * happened runs the disclosure path with a synthetic "TabTransition" event, and the upload
     * callback then skips the extra Next navigation.
     */
    private void onTabTransition(final Object o) {

        final int tabIndex = (int) o;

        if (tabIndex == 0 && !this.viewPeerUC.isDemoDataUploaded)
            this.handleDisclosure(new ActionEvent(o, 1, "TabTransition"));
    }

    /**
     * Appends after existing tabs, so call order sets the tab indices that tabState relies on.
     */
    private void addTab(final String title, final JComponent component) {
        this.viewPeerUC.getDemoPanel().getTabbedPane().addTab(title, component);
    }

    /**
     * Refreshes the section indicator with the new current index (tabIndex + 1), then lets the
     * base class move, passing the total tab count.
     */
    private void proceedToNextTab(final ActionEvent event, final int tabIndex) {
        viewPeerUC.getDemoSections().setValid(tabState);
        viewPeerUC.getDemoSections().currentTab(tabIndex + 1);
        super.onNextButtonClickForeign(event, tabIndex, this.tabState.size());
    }

    /**
     * Each later wizard tab is rendered at most once, guarded by its flag. References are needed
     * for new enrolment or for name, address or DOB updates. The review tab is rendered only when
     * neither references nor a biometric update apply.
     */
    private void renderNextTab() {
        FieldsUpdateCount fieldUpdateCount = this.enrollmentService.getFieldsUpdateCount();
        // Same rule as isRefrequired in populateProofDocumentList. For example, an update changing
        // only mobile gives false, so references are skipped.
        boolean isrefScreenReq = this.enrollmentService.isNewEnrollmentUC() || fieldUpdateCount.getName().hasToBeUpdated() || fieldUpdateCount.getAddress().hasToBeUpdated() || fieldUpdateCount.getDob().hasToBeUpdated();
        if (isrefScreenReq && this.enrollmentService.isTabEnabled(1) && !this.isReferencesTabRendered) {
            this.viewPeerUC.getRefTabUC().renderReferencesTab();
            this.isReferencesTabRendered = true;
        }
        // Biometric tabs apply only to a pure biometric update (not a demographic one). Children
        // get the photo tab only, without finger and iris.
        if (this.enrollmentService.isBiometricUpdate() && this.enrollmentService.isUpdateUC() && !this.enrollmentService.isDemoUpdate() && this.enrollmentService.isTabEnabled(2) && !this.isBiometricsTabRendered) {
            this.viewPeerUC.getPhotoTab().renderPhotoTab();
            if (!this.enrollmentService.isChildEnrollment()) {
                this.viewPeerUC.getFingerTab().renderFingerTab();
                this.viewPeerUC.getIrisTab().renderIrisTab();
            }
            this.isBiometricsTabRendered = true;
        }
        if (this.enrollmentService.isTabEnabled(5) && !isrefScreenReq && !this.enrollmentService.isBiometricUpdate() && this.enrollmentService.isUpdateUC() && !this.isReviewTabRendered) {
            this.viewPeerUC.getReviewTabUC().renderReviewTabUC();
            this.isReviewTabRendered = true;
        }
    }

    /**
     * Previous is disabled when moving back from index 1, because the result is tab 0. Next is
     * re-enabled since the tab being returned to was already passed.
     */
    @Override
    public void onPrevButtonClick(final ActionEvent event) {
        this.viewPeerUC.getButtonPanel().previousButton.setEnabled(this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() != 1);
        this.viewPeerUC.getButtonPanel().nextButton.setEnabled(true);
        viewPeerUC.getDemoSections().setValid(tabState);
        // The indicator is set to the index the base class is about to move to: one less than the
        // current one.
        viewPeerUC.getDemoSections().currentTab(viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() - 1);

        super.onPrevButtonClickForeign(event, this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex());
    }

    /**
     * Recomputes one tab's validity, sets Next to match, and refreshes the indicator. Once no tab
     * is false, the overall validity state is raised. The null guard covers listeners firing
     * before initialise.
     */
    private void enableNextButton(final int tabIndex) {
        if (this.tabState != null) {
            switch (tabIndex) {
                case 0:
                    // Tab 0 needs personal and residential details. Head-of-family enrolments also
                    // need at least one valid relative.
                    this.tabState.replace(tabIndex, this.enrollmentService.getDemoPersonalDetails().isValid() && this.enrollmentService.getDemoResidentialStatus().isValid() && (!this.enrollmentService.isHofEnrollment() || this.isRelativeDetailsValid()));
                    break;
                case 1:
                    this.tabState.replace(tabIndex, this.enrollmentService.getDemoContactDetails().isValid());
                    break;
                case 2:
                    this.tabState.replace(tabIndex, this.enrollmentService.getDemoPersonalDetails().getForeignDetail().isValid());
                    break;
                default:
                    // Any other index (for example the disclosure tab) is forced invalid here,
                    // because its state is set only by onDisclosureChange.
                    this.tabState.replace(tabIndex, false);
                    break;
            }
            this.viewPeerUC.getButtonPanel().nextButton.setEnabled(this.tabState.get(tabIndex));
            viewPeerUC.getDemoSections().setValid(tabState);

            if (!this.tabState.containsValue(false)) {
                this.updateTabValidityState(true);
            }
        }
    }

    /**
     * True if any one of father, mother or other relative is valid. All three need not be filled
     * in.
     */
    private boolean isRelativeDetailsValid() {
        RelativeDetail fatherDetail = this.enrollmentService.getDemographics().getFatherDetail();
        RelativeDetail motherDetail = this.enrollmentService.getDemographics().getMotherDetail();
        RelativeDetail otherDetail = this.enrollmentService.getDemographics().getOtherDetail();

        return fatherDetail.isValid() || motherDetail.isValid() || otherDetail.isValid();
    }

    /**
     * Fires on any tab switch, including ones made by the base class, so Next and Previous always
     * reflect the newly selected tab's stored state.
     */
    private void onTabChange(final ChangeEvent event) {
        final int tabIndex = this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex();
        this.viewPeerUC.getButtonPanel().nextButton.setEnabled(this.tabState.get(tabIndex));
        this.viewPeerUC.getButtonPanel().previousButton.setEnabled(this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() != 0);
        if (!this.tabState.containsValue(false)) {
            this.updateTabValidityState(true);
        }
    }

    /**
     * Runs after the view has loaded. Population comes first so that update-mode disabling and
     * mandatory resets act on filled fields.
     */
    private void onViewLoadComplete(final Object o) {
        this.populateView();
        if (this.enrollmentService.isUpdateUC()) {
            this.enableNextButton(0);
            this.disableFields();
            this.setMandatoryBasedOnUpdate();
        }
    }

    /**
     * In updates, the old name is always locked. Each other field is editable only if its update
     * count says it has to be updated, and the contact panel applies the same rule to every
     * address field.
     */
    private void disableFields() {
        FieldsUpdateCount fieldsUpdateCount = this.enrollmentService.getFieldsUpdateCount();

        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNameField().setEnabled(false);
        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getLocalName().setEnabled(false);
        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewNameField().setEnabled(fieldsUpdateCount.getName().hasToBeUpdated());
        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewLocalNameField().setEnabled(fieldsUpdateCount.getName().hasToBeUpdated());

        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getGenderField().setEnabled(fieldsUpdateCount.getGender().hasToBeUpdated());
        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setEnabled(fieldsUpdateCount.getGender().hasToBeUpdated());

        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getDobField().setEnabled(fieldsUpdateCount.getDob().hasToBeUpdated());
        this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getConfirmDobField().setEnabled(fieldsUpdateCount.getDob().hasToBeUpdated());

        this.viewPeerUC.getContactDetailPanel().setEveryFieldEnabled(fieldsUpdateCount.getAddress().hasToBeUpdated(), this.enrollmentService.doesNriHaveForeignAddress());
        this.viewPeerUC.getContactDetailPanel().getEmailPanel().getEmailTextField().setEnabled(fieldsUpdateCount.getEmail().hasToBeUpdated());

        this.viewPeerUC.getContactDetailPanel().getMobilePanel().getMobileTextField().setEnabled(fieldsUpdateCount.getMobile().hasToBeUpdated());
    }

    /**
     * Marks model fields as updated to match the update counts. Values for fields not being
     * updated are cleared, so they are not sent as changes.
     */
    private void setMandatoryBasedOnUpdate() {
        FieldsUpdateCount fieldsUpdateCount = this.enrollmentService.getFieldsUpdateCount();
        Name name = this.enrollmentService.getDemoPersonalDetails().getName();

        name.setUpdated(fieldsUpdateCount.getName().hasToBeUpdated());
        if (!fieldsUpdateCount.getName().hasToBeUpdated()) {
            this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewNameField().setText("");
            this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewLocalNameField().setText("");
            name.setNewName("");
            name.setNewNameLocal("");
        }

        AgeDob ageDob = this.enrollmentService.getDemoPersonalDetails().getAgeDob();
        ageDob.setUpdated(fieldsUpdateCount.getDob().hasToBeUpdated());
        ConfirmDob confirmDob = this.enrollmentService.getDemoPersonalDetails().getConfirmDob();
        confirmDob.setUpdated(fieldsUpdateCount.getDob().hasToBeUpdated());

        ApplicantGender gender = this.enrollmentService.getDemoPersonalDetails().getApplicantGender();
        ApplicantConfirmGender confirmGender = this.enrollmentService.getDemographics().getPersonalDetail().getApplicantConfirmGender();

        gender.setUpdated(fieldsUpdateCount.getGender().hasToBeUpdated());
        confirmGender.setUpdated(fieldsUpdateCount.getGender().hasToBeUpdated());

        // When gender is being updated, a NOT_GIVEN value falls back to the existing gender, so
        // the combos start prefilled.
        if (gender.isUpdated()) {
            if (gender.getGender() == Gender.NOT_GIVEN)
                gender.setGender(gender.getExistingGender());
            if (confirmGender.getGender() == Gender.NOT_GIVEN)
                confirmGender.setGender(confirmGender.getExistingGender());
        } else {
            // When gender is not being updated, the values to send are cleared, but the panel
            // still shows the display gender. NOT_GIVEN selects the first combo entry instead of a
            // matching item.
            gender.setGender(Gender.NOT_GIVEN);
            confirmGender.setGender(Gender.NOT_GIVEN);
            gender.setGenderLocal("");
            confirmGender.setGenderLocal("");

            Gender displayGender = gender.getDisplayGender();
            if (displayGender == Gender.NOT_GIVEN) {
                this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getGenderField().setSelectedIndex(0);
                this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setSelectedIndex(0);
            } else {
                this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getGenderField().setSelectedItem(displayGender);
                this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setSelectedItem(displayGender);
            }
            this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getLocalGender().setText(String.valueOf(displayGender));
        }
    }


    /**
     * Fills personal details, then relatives for head-of-family enrolments, then mobile and email
     * with ISD codes.
     */
    private void populateView() {
        populateDemoUC.populatePersonalDetails(this.enrollmentService.getDemoPersonalDetails());
        if (this.enrollmentService.isHofEnrollment()) {
            populateDemoUC.populateHofDetails(this.enrollmentService);
        }
        populateDemoUC.populateMobileEmailDetails(this.enrollmentService.getDemoContactDetails(), this.enrollmentService.getIsdService());
    }

    /**
     * An empty code, as carried by the "Select" placeholder, skips the load. After a successful
     * load, each combo is refilled only when its current proof is the placeholder or no longer
     * allowed, so a still-valid choice is kept.
     */
    private void populateForeignDocuments(NationalityTypes nationalityType) {
        if (this.enrollmentService.isForeignResident() && !(nationalityType.getCode().isEmpty())) {
            AgeGroup ageGroup = this.enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup();
            // The mode string is "NEW" for a new enrolment and "UPDATE" otherwise.
            if (populateProofDocumentList(nationalityType.getCode(), this.enrollmentService.isNewEnrollmentUC() ? "NEW" : "UPDATE", ageGroup)) {
                References references = this.enrollmentService.getReferences();
                ReferenceAllowedDocuments allowedDocuments = references.getAllowedDocuments();

                if (references.getPoi().getProof().getDocName().contains("Select") || (!allowedDocuments.getPoiDocs().contains(references.getPoi().getProof())))
                    addItems(this.viewPeerUC.getForeignPanel().getPOFField(), allowedDocuments.getPoiDocs(), references.getPoi().getProof());
                if (references.getPof().getProof().getDocName().contains("Select") || (!allowedDocuments.getPofDocs().contains(references.getPof().getProof())))
                    addVisaItems(this.viewPeerUC.getForeignPanel().getVisaField(), allowedDocuments.getPofDocs(), references.getPof().getProof());

            }
        }
    }


    /**
     * Builds the enrolment or update request and uploads it. Success marks the data uploaded,
     * renders the next tabs and advances unless the event came from a tab transition. Failure
     * shows the gateway error. Either callback counts the latch down, and the caller waits up to
     * 25 seconds.
     */
    private void saveDemographicsToBackend(final ActionEvent event) {

        GrpcService grpcService = GrpcService.getInst();
        UcDemographicServiceProto.UpdateDemoRequest updateDemoRequest;
        if (this.enrollmentService.isNewEnrollmentUC()) {
            updateDemoRequest = createEnrolDemoRequest();
        } else {
            updateDemoRequest = createUpdateDemoRequest();
        }

        // The latch lets the calling worker thread block until one of the two callbacks has run.
        CountDownLatch demoUploadCompleted = new CountDownLatch(1);
        grpcService.uploadDemo(updateDemoRequest, updateDemoResponse -> {
            LOGGER.info("Upload Demo Call Successful !");
            this.viewPeerUC.isDemoDataUploaded = true;
            Utils.cancelProgressBar(this.veCtxt);
            demoUploadCompleted.countDown();

            this.renderNextTab();

            if (!event.getActionCommand().equals("TabTransition"))
                super.onNextButtonClickForeign(event, this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex(), this.tabState.size());
        }, (errorResponse) -> {

            LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), errorResponse);

            Utils.cancelProgressBar(this.veCtxt);

            demoUploadCompleted.countDown();

            // Errors are anchored to the event source when it is a component. Synthetic
            // tab-transition events fall back to the disclosure checkbox.
            JComponent errorSource = event.getSource() instanceof JComponent ? (JComponent) event.getSource() : this.viewPeerUC.getDisclosurePanel().checkBox;
            this.showErrorUC(errorSource, CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), errorResponse.getErrorCode(), this.enrollmentService.getOauthGwApiService().getTransactionId());
        });
        try {
            // The boolean result is ignored. After a timeout the progress bar is cleared and the
            // thread returns while the call may still finish later.
            demoUploadCompleted.await(25, TimeUnit.SECONDS);

            Utils.cancelProgressBar(this.veCtxt);
        } catch (InterruptedException e) {
            // Wrapped as unchecked so that handleDisclosure's RuntimeException handler logs it and
            // clears the progress bar.
            throw new RuntimeException(e);
        }

    }

    /**
     * Each field is included only when its update count says it has to be updated and its model is
     * valid. Mobile and email must also be verified and have a non-empty display value. Language
     * code and SID are always set.
     */
    private UcDemographicServiceProto.UpdateDemoRequest createUpdateDemoRequest() {
        UcDemographicServiceProto.UpdateDemoRequest.Builder builder = UcDemographicServiceProto.UpdateDemoRequest.newBuilder();

        Demographics demographics = this.enrollmentService.getDemographics();
        PersonalDetail personalDetail = demographics.getPersonalDetail();
        Contact contact = demographics.getContact();
        FieldsUpdateCount fieldsUpdateCount = this.enrollmentService.getFieldsUpdateCount();

        if (fieldsUpdateCount.getName().hasToBeUpdated() && personalDetail.getName().isValid()) {
            builder.setName(personalDetail.getName().newEnglish())
                    .setLocalName(personalDetail.getName().newNameLocal());
        }

        // Either address model being valid is enough, and buildAddress then picks the model
        // itself.
        boolean isAddressValid = contact.getAddress().isValid() || contact.getForeignNriAddress().isValid();

        if (fieldsUpdateCount.getAddress().hasToBeUpdated() && isAddressValid)
            builder.setAddress(buildAddress(contact));

        if (fieldsUpdateCount.getGender().hasToBeUpdated() && personalDetail.getApplicantGender().isValid()) {
            builder.setGender(personalDetail.getApplicantGender().getGender().toShorthand());
        }

        if (fieldsUpdateCount.getDob().hasToBeUpdated() && personalDetail.getAgeDob().isValid()) {
            // The DOB type enum is looked up by the status's value string, so the two must share
            // names.
            builder.setDob(personalDetail.getAgeDob().getAgeDobFormattedUC())
                    .setDobType(UcDemographicServiceProto.DobType.valueOf(personalDetail.getAgeDob().getStatus().value()));
        }

        if (fieldsUpdateCount.getMobile().hasToBeUpdated() && contact.getMobile().isValid() &&
                contact.getMobile().isMobileVerified() && !contact.getMobile().getNumberForDisplay().isEmpty()) {
            builder.setMobile(buildMobile(contact.getMobile()));
        }

        if (fieldsUpdateCount.getEmail().hasToBeUpdated() && contact.getEmail().isValid() &&
                contact.getEmail().isEmailVerified() && !contact.getEmail().getEmailForDisplay().isEmpty()) {
            builder.setEmail(buildEmail(contact.getEmail()));
        }

        if (this.enrollmentService.isForeignResident()) {
            builder.setResidentForeigner(buildResidentForeigner());
        }

        builder.setLanguageCode(this.enrollmentService.getEnrollmentLangCode())
                .setSid(this.enrollmentService.getSid());
        return builder.build();
    }

    /**
     * A new enrolment always sends address, name, gender and DOB. Mobile and email are sent only
     * if verified. Head-of-family enrolments add relative relations and BRN details.
     */
    private UcDemographicServiceProto.UpdateDemoRequest createEnrolDemoRequest() {
        UcDemographicServiceProto.UpdateDemoRequest.Builder builder = UcDemographicServiceProto.UpdateDemoRequest.newBuilder();

        Demographics demographics = this.enrollmentService.getDemographics();
        PersonalDetail personalDetail = demographics.getPersonalDetail();
        Contact contact = demographics.getContact();

        builder.setAddress(buildAddress(contact))
                .setName(personalDetail.getName().english()).setLocalName(personalDetail.getName().local())
                .setGender(personalDetail.getApplicantGender().getGender().toShorthand())
                .setDob(personalDetail.getAgeDob().getAgeDobFormattedUC())
                .setDobType(UcDemographicServiceProto.DobType.valueOf(personalDetail.getAgeDob().getStatus().value()))
                .setLanguageCode(this.enrollmentService.getEnrollmentLangCode())
                .setSid(this.enrollmentService.getSid());

        if (contact.getMobile().isMobileVerified() && !contact.getMobile().getNumberForDisplay().isEmpty()) {
            builder.setMobile(buildMobile(contact.getMobile()));
        }
        if (contact.getEmail().isEmailVerified() && !contact.getEmail().getEmailForDisplay().isEmpty()) {
            builder.setEmail(buildEmail(contact.getEmail()));
        }
        if (this.enrollmentService.isForeignResident()) {
            builder.setResidentForeigner(buildResidentForeigner());
        }

        if (this.enrollmentService.isHofEnrollment()) {
            builder.addAllRelations(createChildSaveRequest());
            builder.setBrnDetails(buildBrn(this.enrollmentService.getBrnDetails()));
        }
        return builder.build();
    }

    /**
     * NRIs with a foreign address send three free lines plus country. Everyone else sends the full
     * structured domestic address with codes and local-language copies.
     */
    private UcDemographicServiceProto.Address buildAddress(Contact contact) {
        UcDemographicServiceProto.Address.Builder addressBuilder = UcDemographicServiceProto.Address.newBuilder();
        Address address = contact.getAddress();
        ForeignNRI foreignNRIAddress = contact.getForeignNriAddress();

        if (this.enrollmentService.doesNriHaveForeignAddress()) {
            // Care-of is sent as "relation: name". For example, a relation of "X" and a name of
            // "Y" give "X: Y", and a blank name gives "".
            addressBuilder
                    .setCareOf(StringUtils.isNotBlank(address.getCareOfNameForDisplay()) ? String.format("%s: %s", address.getCareOf(), address.getCareOfNameForDisplay()) : "")
                    .setLocalCo(StringUtils.isNotBlank(address.getCareOfNameLocaleForDisplay()) ? String.format("%s: %s", address.getCareOfLocal(), address.getCareOfNameLocaleForDisplay()) : "")
                    .setAddressL1(foreignNRIAddress.getDisplayAddressOne())
                    .setLocalAddressL1(foreignNRIAddress.getDisplayLocalAddressOne())
                    .setAddressL2(foreignNRIAddress.getDisplayAddressTwo())
                    .setLocalAddressL2(foreignNRIAddress.getDisplayLocalAddressTwo())
                    .setAddressL3(foreignNRIAddress.getDisplayAddressThree() + ", " + foreignNRIAddress.getZipcode())
                    .setLocalAddressL3(foreignNRIAddress.getDisplayLocalAddressThree() + ", " + foreignNRIAddress.getLocalZipcode())
                    .setCountry(foreignNRIAddress.getCountry().getCountryName())
                    .setLocalCountry(foreignNRIAddress.getLocalCountry())
                    .setCountryCode(foreignNRIAddress.getCountry().getCountryCode());
        } else {
            addressBuilder.setCareOf(StringUtils.isNotBlank(address.getCareOfName()) ? String.format("%s: %s", address.getCareOf(), address.getCareOfName()) : "")
                    .setHouse(address.getBuilding())
                    .setStreet(address.getStreet())
                    .setLandmark(address.getLandmark())
                    .setLocality(address.getLocality())
                    .setVtc(address.getVTC())
                    .setVillageCode(address.getVTCCode())
                    .setDistrict(address.getDistrict())
                    .setSubDistrict(address.getSubDistrict())
                    .setState(address.getState())
                    .setDistrictCode(address.getDistrictCode())
                    .setSubDistrictCode(address.getSubDistrictCode())
                    .setStateCode(address.getStateCode())
                    .setPincode(address.getPinCodeValue())
                    .setCountryCode(address.getCountryCode())
                    .setPoType(address.getPoType().toString())
                    .setCountry(address.getCountryName())
                    .setLocalCo(StringUtils.isNotBlank(address.getCareOfName()) ? String.format("%s: %s", address.getCareOfLocal(), address.getCareOfNameLocal()) : "")
                    .setLocalHouse(address.getBuildingLocal())
                    .setLocalStreet(address.getStreetLocal())
                    .setLocalLandmark(address.getLandmarkLocal())
                    .setLocalLocality(address.getLocalityLocal())
                    .setLocalVtc(address.getVTCLocal())
                    .setLocalDistrict(address.getDistrictLocal())
                    .setLocalSubDistrict(address.getSubDistrictLocal())
                    .setLocalCountry("भारत")
                    .setLocalState(address.getStateLocal())
                    .setLocalPo(address.getPoNameLocal());

            // The post-office name is added only when the address is mandatory.
            if (address.isMandatory()) {
                addressBuilder.setPo(address.getPoName());
            }
        }
        return addressBuilder.build();
    }

    /**
     * The validated flag needs both verification and a non-empty raw number. The display number is
     * what gets sent.
     */
    private UcDemographicServiceProto.Mobile buildMobile(Mobile mobile) {
        return UcDemographicServiceProto.Mobile.newBuilder()
                .setMobileNumber(mobile.getNumberForDisplay())
                .setIsdCode(mobile.isdCode())
                .setValidated(mobile.isMobileVerified() && !mobile.number().isEmpty())
                .build();
    }

    /**
     * The "Select" placeholder from the state combo, in any case, is sent as an empty state.
     */
    private UcDemographicServiceProto.BrnDetails buildBrn(Brn brn) {
        String brnState = brn.getBrnState();
        if (brnState.equalsIgnoreCase("Select")) {
            brnState = "";
        }
        return UcDemographicServiceProto.BrnDetails.newBuilder()
                .setBrn(brn.getBrnNumber())
                .setBrnState(brnState)
                .build();
    }

    private UcDemographicServiceProto.Email buildEmail(Email email) {
        return UcDemographicServiceProto.Email.newBuilder()
                .setEmailUpdated(email.getEmailForDisplay())
                .setValidated(email.isEmailVerified())
                .build();
    }

    /**
     * A non-empty visa number takes precedence. The visa number and visa dates are sent, otherwise
     * the document number with its issue and expiry dates.
     */
    private UcDemographicServiceProto.ResidentForeigner buildResidentForeigner() {
        ForeignDetail foreignDetail = this.enrollmentService.getDemoPersonalDetails().getForeignDetail();
        String documentIssueDate = this.enrollmentService.isForeignResident() ? ((foreignDetail.getVisaNo().isEmpty()) ? foreignDetail.getIssueDateString() : foreignDetail.getVisaIssueDate()) : "";
        String documentExpiryDate = this.enrollmentService.isForeignResident() ? ((foreignDetail.getVisaNo().isEmpty()) ? foreignDetail.getExpiryDateString() : foreignDetail.getVisaExpiryDate()) : "";
        return UcDemographicServiceProto.ResidentForeigner.newBuilder()
                .setCountryCode(this.enrollmentService.getDemoResidentialStatus().getCountry().getCountryCode())
                .setNationalityType(foreignDetail.getForeignType())
                .setPofDocNumber(foreignDetail.getVisaNo().isEmpty() ? foreignDetail.getDocNo() : foreignDetail.getVisaNo())
                .setDocumentIssueDate(documentIssueDate)
                .setDocumentExpiryDate(documentExpiryDate)
                .build();
    }

    /**
     * Adds a relation for each of father, mother and other, in that order, when its UID is
     * non-empty. The list is empty when none has a UID.
     */
    private List<UcDemographicServiceProto.Relation> createChildSaveRequest() {
        List<UcDemographicServiceProto.Relation> relations = new ArrayList<>();

        RelativeDetail fatherDetail = this.enrollmentService.getDemographics().getFatherDetail();
        RelativeDetail motherDetail = this.enrollmentService.getDemographics().getMotherDetail();
        RelativeDetail otherDetail = this.enrollmentService.getDemographics().getOtherDetail();

        if (!Strings.isNullOrEmpty(fatherDetail.getUid()))
            relations.add(createRelationRequest(fatherDetail));
        if (!Strings.isNullOrEmpty(motherDetail.getUid()))
            relations.add(createRelationRequest(motherDetail));
        if (!Strings.isNullOrEmpty(otherDetail.getUid()))
            relations.add(createRelationRequest(otherDetail));

        return relations;
    }

    /**
     * The relation type is sent by its enum constant name.
     */
    private UcDemographicServiceProto.Relation createRelationRequest(RelativeDetail relativeDetail) {

        return UcDemographicServiceProto.Relation.newBuilder()
                .setRelationName(relativeDetail.getName())
                .setRelationType(relativeDetail.getRelationType().name())
                .setRelationUid(relativeDetail.getUid())
                .build();
    }

    /**
     * The disclosure tab's validity is exactly the checkbox state. Ticking it can complete
     * tabState and raise the overall validity state.
     */
    private void onDisclosureChange(final ActionEvent event) {
        int tabIndex = this.viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex();

        this.tabState.replace(tabIndex, this.viewPeerUC.getDisclosurePanel().checkBox.isSelected());
        this.viewPeerUC.getButtonPanel().nextButton.setEnabled(this.tabState.get(tabIndex));
        viewPeerUC.getDemoSections().setValid(tabState);
        if (!this.tabState.containsValue(false)) {
            this.updateTabValidityState(true);
        }
    }

    /**
     * Routes a mandatory flag to the panel for a field key. Unknown keys are ignored.
     */
    private void setMandatoryField(boolean isMandatory, String field) {
        PersonalDetailPanel personalDetailPanel = this.viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel();
        ContactDetailPanel contactDetailPanel = this.viewPeerUC.getContactDetailPanel();

        switch (field) {
            case "age":
                personalDetailPanel.getAgePanel().setMandatory(isMandatory);
                break;
            case "gender":
                personalDetailPanel.getGenderPanel().setMandatory(isMandatory);
                break;
            case "address":
                contactDetailPanel.setMandatory(isMandatory);
                break;
            case "mobile":
                contactDetailPanel.getMobilePanel().setMandatory(isMandatory);
                break;
            case "email":
                contactDetailPanel.getEmailPanel().setMandatory(isMandatory);
                break;
        }
    }

    /**
     * Returns false only when fetching documents fails, after showing the error and posting
     * telemetry. When references are not required it returns true without fetching.
     */
    private boolean populateProofDocumentList(String foreignType, String modeType, AgeGroup ageGroup) {

        FieldsUpdateCount fieldUpdateCount = this.enrollmentService.getFieldsUpdateCount();
        boolean isRefrequired = this.enrollmentService.isNewEnrollmentUC() || fieldUpdateCount.getName().hasToBeUpdated() || fieldUpdateCount.getAddress().hasToBeUpdated() || fieldUpdateCount.getDob().hasToBeUpdated();
        if (isRefrequired) {
            try {
                // Documents are fetched from the service only when none are cached for this
                // foreign type and age group.
                if (!this.enrollmentService.isDocumentPresent(foreignType, ageGroup.name())) {
                    LOGGER.info("List of documents not present, populating...");
                    this.enrollmentService.populateProofDocuments(foreignType, modeType, ageGroup.name());
                }
                this.enrollmentService.getReferences().setAllowedDocuments(this.enrollmentService.getReferences().getAllowedDocuments());
                // Re-evaluates the references for the NRI flag, age group and head-of-family
                // relation type, so the allowed document lists match the applicant.
                this.enrollmentService.getReferences().reEvaluateReferences(this.enrollmentService.isNRIEnrolment(), ageGroup, this.enrollmentService.getDemographics().getHofRelationType());
            } catch (OnlineGatewayException ex) {
                L10nOptionPaneBuilder.getInstance().showErrorUC("Error fetching proof documents: " + ex.getDisplayMessage(), null, ex.getErrorCode(), this.enrollmentService.getOauthGwApiService().getTransactionId());
                TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
                return false;
            }
        }
        return true;
    }

}
