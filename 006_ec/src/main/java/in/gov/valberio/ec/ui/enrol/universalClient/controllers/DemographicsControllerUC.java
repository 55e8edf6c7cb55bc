/*
 * Wires the demographics tabs of the enrolment screen to the enrollment service's model, tracks
 * whether each stage is valid and, after the disclosure step, uploads the demographic data over
 * gRPC. The constructor picks one of two setups. The full setup sends field edits through
 * BasicDetailControllerUC, ContactDetailControllerUC and ForeignDetailControllerUC; the reduced
 * one wires only the foreign-document and disclosure handling. Both setups build the tabState map
 * in initialise, and enableNextButton, onTabChange and onDisclosureChange read and update it to
 * drive the Next button and the section indicator. A Next click dispatches on the selected panel's
 * stage. At disclosure the upload runs on a pool thread that waits up to 25 seconds, and the
 * following tabs are then rendered once.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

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
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.demographics.EnrollmentStages;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.PersonalDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.ResidentPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.contact.ContactDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.foreign.ForeignPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.DemographicsTabViewPeerUC;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for the demographics tab of the universal client.
 */
public class DemographicsControllerUC extends EnrollmentControllerBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(DemographicsControllerUC.class);
    /**
     * Supplies every panel, button and DAO this controller touches, and carries the
     * isDemoDataUploaded flag that handleDisclosure, the upload callback and onTabTransition
     * share.
     */
    private final DemographicsTabViewPeerUC viewPeerUC;
    /**
     * Taken from the view once. It is used only to show and cancel the progress bar around the
     * upload.
     */
    private final IVisualExecutionContext veCtxt;
    /**
     * Set after renderNextTab renders the references tab, so later disclosure passes do not render
     * that tab again.
     */
    private boolean isReferencesTabRendered;
    /**
     * Set after the review tab is rendered. That branch is reached only when references are not
     * required and the biometric pass has already run.
     */
    private boolean isReviewTabRendered;
    /**
     * Set on the first non-reference pass of renderNextTab, even if no photo, finger or iris tab
     * was required or enabled. This lets the next pass take the review branch.
     */
    private boolean isBiometricsTabRendered;
    /**
     * Guards handleBasicDetails. Contact details are seeded and pushed into the contact panel only
     * on the first successful Next from basic details, so going back later does not overwrite the
     * user's contact edits.
     */
    private boolean isContactPopulated;
    /**
     * Holds validity for each stage returned by EnrollmentStages for this enrolment type. It stays
     * null until initialise runs, and the model validity listeners are registered before that,
     * which is why enableNextButton checks it for null.
     */
    private Map<StagesUC, Boolean> tabState;
    /**
     * Built only in initView, so the reduced setup leaves it null.
     */
    private PopulateDemoUC populateDemoUC;

    /**
     * Constructor.
     *
     * @param viewElement The view element.
     */
    public DemographicsControllerUC(final DemographicsTabViewPeerUC viewElement) {
        // The base controller receives the view, the service, DEMO_TAB and this tab's index. The
        // view and enrollmentService fields used throughout come from it.
        super(viewElement.getLiteView(), viewElement.getEnrollmentService(), DEMO_TAB, viewElement.getTabIndex());
        this.viewPeerUC = viewElement;
        veCtxt = view.getVisualExecutionContext();
        // A new enrolment, or an update whose field configuration needs the demographics tab, gets
        // the full wiring. Any other update gets only the foreign-document and disclosure wiring.
        if (enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isDemographicTabRequired()) {
            initView();
        } else {//update flow and demographic tab not required
            initWithoutDemographics();
        }
    }

    /**
     * Initializes view when demographic tab is not required.
     *
     */
    private void initWithoutDemographics() {
        // Next and Previous go through this class's overrides. These validate the current stage
        // before the base class moves the tab.
        viewPeerUC.getButtonPanel().nextButton.addActionListener(this::onNextButtonClick);
        viewPeerUC.getButtonPanel().previousButton.addActionListener(this::onPrevButtonClick);
        // Cancel is forwarded to the "cancelDemo" listener held in the view's event context.
        viewPeerUC.getButtonPanel().cancelButton.addActionListener(e -> viewPeerUC.getEvtCtxt().getEventListener("cancelDemo", ActionListener.class).actionPerformed(e));
        // Transitions started outside this controller report the index of the tab being left.
        enrollmentService.addOnTabTransitionListeners(this::onTabTransition);
        // Each model validity change recomputes one stage's entry in tabState. Residential status
        // feeds BASIC_DETAILS because isBasicDetailValid reads it.
        enrollmentService.getDemoPersonalDetails().getForeignDetail().addValidityChangeListener(e -> enableNextButton(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS));
        enrollmentService.getDemoPersonalDetails().addValidityChangeListener(e -> enableNextButton(StagesUC.BASIC_DETAILS));
        enrollmentService.getDemoResidentialStatus().addValidityChangeListener(e -> enableNextButton(StagesUC.BASIC_DETAILS));

        // The foreign panel is wired only for a foreign resident whose POF field is enabled. The
        // resident panel's nationality and foreign-type combos are wired here as well, because
        // this setup creates no other basic-details listeners.
        if (enrollmentService.isForeignResident()) {
            if (FieldInfoUtils.isFieldEnabled(FieldInformation.POF)) {
                final ForeignDetailControllerUC foreignDetailControllerUC = new ForeignDetailControllerUC(viewPeerUC, enrollmentService, viewPeerUC.getLiteView());
                final ForeignPanel foreignPanel = viewPeerUC.getForeignPanel();
                // Document number, dates and visa number are captured when focus is lost. The POF
                // and visa combos report item changes instead.
                super.addFocusListener(foreignPanel.getDocNoTextField(), foreignDetailControllerUC::onDocNoChange);
                super.addFocusListener(foreignPanel.getIssueDateField(), foreignDetailControllerUC::onDateChange);
                super.addFocusListener(foreignPanel.getExpiryDateField(), foreignDetailControllerUC::onDateChange);
                super.addItemListener(foreignPanel.getPOFField(), foreignDetailControllerUC::onPOFChange);
                super.addFocusListener(foreignPanel.getVisaIssueField(), foreignDetailControllerUC::onDateChange);
                super.addFocusListener(foreignPanel.getVisaExpiryField(), foreignDetailControllerUC::onDateChange);
                super.addItemListener(foreignPanel.getVisaField(), foreignDetailControllerUC::onPOFChange);
                super.addFocusListener(foreignPanel.getVisaNumber(), foreignDetailControllerUC::onVisaNoChange);
                final ResidentPanel residentPanel = viewPeerUC.getBasicDetailPanel().getResidentPanel();
                final BasicDetailControllerUC controllerUC = new BasicDetailControllerUC(viewPeerUC, enrollmentService, viewPeerUC.getLiteView());
                super.addItemListener(residentPanel.getNationalityList(), controllerUC::onNationalityChange);
                super.addItemListener(residentPanel.getForeignType(), e -> onForeignTypeChange(e, controllerUC));
                // Fills the foreign-type combo now and again on every foreign-type event from the
                // service, so a list of nationality types that loads later still reaches the
                // combo.
                addForeignTypes(viewPeerUC.getBasicDetailPanel().getResidentPanel().getForeignType(), enrollmentService.getOnlineDocumentService().getNationalityTypes());
                super.enrollmentService.addForeignTypeListener(this::fetchForeignTypes);
                // Both refresh buttons fetch the proof documents again for the foreign type
                // currently stored in the residential status, not for the combo's selection.
                foreignPanel.getPoiRefresh().addActionListener(
                        e -> populateForeignDocuments(enrollmentService.getDemoResidentialStatus().getForeignType()));
                foreignPanel.getPofRefresh().addActionListener(
                        e -> populateForeignDocuments(enrollmentService.getDemoResidentialStatus().getForeignType()));
                // addTab appends, so call order sets tab order. Stage lookups elsewhere index
                // EnrollmentStages.getTabs() by the pane's selected index, so this order must
                // follow the stage order that method returns.
                addTab(viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.FOREIGN_TAB), viewPeerUC.getForeignPanel().getTab());
            }
        }
        // The disclosure tab is always the last tab added in this setup.
        addTab(viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.DISCLOSURE_TAB), viewPeerUC.getDisclosurePanel().getTab());
        super.addActionListener(viewPeerUC.getDisclosurePanel().checkBox, this::onDisclosureChange);
        // The change listener reads tabState, which initialise creates on the next line. The
        // panels are filled later, when the service reports that the view has finished loading.
        viewPeerUC.getDemoPanel().getTabbedPane().addChangeListener(this::onTabChange);
        initialise();
        enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
    }

    /**
     * Initializes view for a new enrolment or when demographic tab is required
     *
     */
    private void initView() {
        viewPeerUC.getButtonPanel().nextButton.addActionListener(this::onNextButtonClick);
        viewPeerUC.getButtonPanel().previousButton.addActionListener(this::onPrevButtonClick);
        viewPeerUC.getButtonPanel().cancelButton.addActionListener(e -> viewPeerUC.getEvtCtxt().getEventListener("cancelDemo", ActionListener.class).actionPerformed(e));
        enrollmentService.addOnTabTransitionListeners(this::onTabTransition);
        // Personal, contact, foreign and residential validity each refresh their stage entry.
        // Residential status maps to BASIC_DETAILS because isBasicDetailValid includes it.
        enrollmentService.getDemoPersonalDetails().addValidityChangeListener(e -> enableNextButton(StagesUC.BASIC_DETAILS));
        enrollmentService.getDemoContactDetails().addValidityChangeListener(e -> enableNextButton(StagesUC.CONTACT_DETAILS));
        enrollmentService.getDemoPersonalDetails().getForeignDetail().addValidityChangeListener(e -> enableNextButton(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS));
        enrollmentService.getDemoResidentialStatus().addValidityChangeListener(e -> enableNextButton(StagesUC.BASIC_DETAILS));

        final PersonalDetailPanel personalDetailPanel = viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel();
        final ResidentPanel residentPanel = viewPeerUC.getBasicDetailPanel().getResidentPanel();
        // One BasicDetailControllerUC serves every basic-details field. Text fields report on
        // focus loss, gender combos on item change, and the DOB and age radio options on action.
        final BasicDetailControllerUC controllerUC = new BasicDetailControllerUC(viewPeerUC, enrollmentService, viewPeerUC.getLiteView());
        super.addFocusListener(personalDetailPanel.getNameField(), controllerUC::nameFocusLost);
        super.addFocusListener(personalDetailPanel.getLocalName(), controllerUC::locNameFocusLost);
        super.addItemListener(personalDetailPanel.getGenderPanel().getGenderField(), controllerUC::onGenderChange);
        super.addItemListener(personalDetailPanel.getGenderPanel().getConfirmGenderField(), controllerUC::onConfirmGenderChange);
        super.addActionListener(personalDetailPanel.getDobOpt(), controllerUC::onDobOptSelected);
        super.addActionListener(personalDetailPanel.getConfirmDobOpt(), controllerUC::onDobOptSelected);
        super.addActionListener(personalDetailPanel.getAgeOpt(), controllerUC::onDobOptSelected);
        super.addActionListener(personalDetailPanel.getConfirmAgeOpt(), controllerUC::onDobOptSelected);
        super.addFocusListener(personalDetailPanel.getDobField(), controllerUC::onDobChange);
        super.addFocusListener(personalDetailPanel.getAgeField(), controllerUC::onDobChange);
        super.addFocusListener(personalDetailPanel.getConfirmDobField(), controllerUC::onConfirmDobChange);
        super.addFocusListener(personalDetailPanel.getConfirmAgeField(), controllerUC::onConfirmDobChange);
        super.addItemListener(residentPanel.getNationalityList(), controllerUC::onNationalityChange);
        // The foreign-type combo first starts a background fetch of foreign proof documents and
        // then is handled like a nationality change.
        super.addItemListener(residentPanel.getForeignType(), e -> onForeignTypeChange(e, controllerUC));

        // The new-name fields are wired only in the update flow.
        if (enrollmentService.isUpdateUC()) {
            super.addFocusListener(personalDetailPanel.getNewNameField(), controllerUC::newNameFocusLost);
            super.addFocusListener(personalDetailPanel.getNewLocalNameField(), controllerUC::newLocalNameFocusLost);
        }
        // When the stored age/DOB already has DOB selected, the age panel starts disabled.
        if (enrollmentService.getDemoPersonalDetails().getAgeDob().isDobSelected()) {
            personalDetailPanel.getAgePanel().setAgeEnable(false);
        }

        final ContactDetailControllerUC contactDetailControllerUC = new ContactDetailControllerUC(viewPeerUC, enrollmentService, viewPeerUC.getLiteView());
        final ContactDetailPanel contactDetailPanel = viewPeerUC.getContactDetailPanel();

        // PopulateDemoUC receives both sub-controllers. It fills the panels from the model later,
        // in onViewLoadComplete and handleBasicDetails.
        populateDemoUC = new PopulateDemoUC(viewPeerUC, controllerUC, contactDetailControllerUC);
        // The Indian-address fields are wired unless the NRI has a foreign address: care-of,
        // house, street, landmark and locality, each with a local-language twin. A foreign address
        // gets three free address lines, a zip code and a country combo instead.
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

            // The post-office text field has a focus listener only for a new head-of-family
            // enrolment.
            if (enrollmentService.isNewEnrollmentUC() && enrollmentService.isHofEnrollment()) {
                super.addFocusListener(contactDetailPanel.getPostOfficePanel().getPostOfficeTextField(), contactDetailControllerUC::postOfficeFocusLost);
            }

            // Pin-code and post-office list loads arrive from the service as events, and the
            // contact controller applies them to the panel.
            enrollmentService.addOnPinCodeLoadedListeners(contactDetailControllerUC::onPinCodeLoaded);
            enrollmentService.addOnPOListLoadedListeners(contactDetailControllerUC::onPOCodeLoaded);
        } else {
            super.addFocusListener(contactDetailPanel.getAddressPanelOne().getaddressTextField(), contactDetailControllerUC::addressOneFocuslost);
            super.addFocusListener(contactDetailPanel.getAddressPanelTwo().getaddressTextField(), contactDetailControllerUC::addressTwoFocuslost);
            super.addFocusListener(contactDetailPanel.getAddressPanelThree().getaddressTextField(), contactDetailControllerUC::addressThreeFocuslost);
            super.addFocusListener(contactDetailPanel.getZipCodePanel().getzipcodeTextField(), contactDetailControllerUC::zipcodeFocusLost);
            super.addItemListener(contactDetailPanel.getZipCodePanel().getCountryListComboBox(), contactDetailControllerUC::onCountryChange);
            // The country combo gets a "Select" entry followed by the active countries, excluding
            // India.
            addForeignCountriesForNRI(viewPeerUC.getContactDetailPanel().getZipCodePanel().getCountryListComboBox(), enrollmentService.getOnlineDocumentService().getCountryList());
        }

        // Mobile and email are wired in both address layouts.
        super.addFocusListener(contactDetailPanel.getMobilePanel().getMobileTextField(), contactDetailControllerUC::onMobileChange);
        super.addFocusListener(contactDetailPanel.getEmailPanel().getEmailTextField(), contactDetailControllerUC::onEmailChange);
        // These model change listeners report verification results. They are separate from the
        // focus listeners above, which capture the typed values.
        enrollmentService.getDemoContactDetails().getMobile().addChangeListener(contactDetailControllerUC::onMobileVerified);
        enrollmentService.getDemoContactDetails().getEmail().addChangeListener(contactDetailControllerUC::onEmailVerified);

        // A foreign resident gets the foreign-documents tab between contact and disclosure. The
        // addTab order below must match the stage order, because stages are looked up by tab
        // index.
        if (enrollmentService.isForeignResident()) {

            final ForeignDetailControllerUC foreignDetailControllerUC = new ForeignDetailControllerUC(viewPeerUC, enrollmentService, viewPeerUC.getLiteView());
            final ForeignPanel foreignPanel = viewPeerUC.getForeignPanel();
            super.addFocusListener(foreignPanel.getDocNoTextField(), foreignDetailControllerUC::onDocNoChange);
            super.addFocusListener(foreignPanel.getIssueDateField(), foreignDetailControllerUC::onDateChange);
            super.addFocusListener(foreignPanel.getExpiryDateField(), foreignDetailControllerUC::onDateChange);
            super.addItemListener(foreignPanel.getPOFField(), foreignDetailControllerUC::onPOFChange);
            super.addFocusListener(foreignPanel.getVisaIssueField(), foreignDetailControllerUC::onDateChange);
            super.addFocusListener(foreignPanel.getVisaExpiryField(), foreignDetailControllerUC::onDateChange);
            super.addItemListener(foreignPanel.getVisaField(), foreignDetailControllerUC::onPOFChange);
            super.addFocusListener(foreignPanel.getVisaNumber(), foreignDetailControllerUC::onVisaNoChange);
            addForeignTypes(viewPeerUC.getBasicDetailPanel().getResidentPanel().getForeignType(), enrollmentService.getOnlineDocumentService().getNationalityTypes());
            super.enrollmentService.addForeignTypeListener(this::fetchForeignTypes);
            foreignPanel.getPoiRefresh().addActionListener(
                    e -> populateForeignDocuments(enrollmentService.getDemoResidentialStatus().getForeignType()));
            foreignPanel.getPofRefresh().addActionListener(
                    e -> populateForeignDocuments(enrollmentService.getDemoResidentialStatus().getForeignType()));
            addTab(viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.CONTACT_TAB), viewPeerUC.getContactDetailPanel().getTab());
            addTab(viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.FOREIGN_TAB), viewPeerUC.getForeignPanel().getTab());
            addTab(viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.DISCLOSURE_TAB), viewPeerUC.getDisclosurePanel().getTab());
        } else {
            addTab(viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.CONTACT_TAB), viewPeerUC.getContactDetailPanel().getTab());
            addTab(viewPeerUC.getEnrolRbctx().getMessage(LabelKeysTab.DISCLOSURE_TAB), viewPeerUC.getDisclosurePanel().getTab());
        }
        // BRN details are present for a new, not document-based enrolment of a child or minor who
        // is not a foreign resident, but enabled only for a child. The BRN listeners need both
        // flags, so a minor gets none. isBRNPresent alone is still passed to populateRelatives.
        final boolean isBRNPresent = (enrollmentService.isNewEnrollmentUC()) && (!enrollmentService.isDocumentBasedEnrollment()) &&
                (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment()) && (!enrollmentService.isForeignResident());
        final boolean isBRNEnabled = (enrollmentService.isNewEnrollmentUC()) && enrollmentService.isChildEnrollment() && (!enrollmentService.isForeignResident());

        if (isBRNPresent && isBRNEnabled) {
            super.addActionListener(viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getHaveBRNNumberButton(), controllerUC::onBrnButtonChange);
            super.addActionListener(viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getNotHaveBRNNumberButton(), controllerUC::onBrnButtonChange);
            // Starts on "does not have BRN". The states combo is filled with a "Select" entry
            // followed by the online state names.
            viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getNotHaveBRNNumberButton().setSelected(true);
            final List<BrnState> statesLists = new ArrayList<>(StateData.onlineDocuments);
            addItems(viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getStateList(), statesLists, null);
            super.addItemListener(viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getStateList(), controllerUC::brnStateFocusLost);
            super.addFocusListener(viewPeerUC.getBasicDetailPanel().getBrnDetailsPanel().getBrnTextField(), controllerUC::brnFieldFocusLost);
        }

        // For head-of-family enrolment each relative's validity feeds BASIC_DETAILS, because
        // isBasicDetailValid requires at least one valid relative for a new enrolment.
        if (enrollmentService.isHofEnrollment()) {
            enrollmentService.getDemographics().getFatherDetail().addValidityChangeListener(e -> enableNextButton(StagesUC.BASIC_DETAILS));
            enrollmentService.getDemographics().getMotherDetail().addValidityChangeListener(e -> enableNextButton(StagesUC.BASIC_DETAILS));
            enrollmentService.getDemographics().getOtherDetail().addValidityChangeListener(e -> enableNextButton(StagesUC.BASIC_DETAILS));

            // The UID and name fields of father, mother and the third relative are routed with
            // their RelationshipType. The third slot is always reported as LEGAL_GUARDIAN here.
            super.addFocusListener(viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getFatherUID(), e -> controllerUC.onUidFocusLost(e, RelationshipType.FATHER));
            super.addFocusListener(viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getMotherUID(), e -> controllerUC.onUidFocusLost(e, RelationshipType.MOTHER));
            super.addFocusListener(viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getOtherUID(), e -> controllerUC.onUidFocusLost(e, RelationshipType.LEGAL_GUARDIAN));

            super.addFocusListener(viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getFatherName(), e -> controllerUC.onRelativeNameFocusLost(e, RelationshipType.FATHER));
            super.addFocusListener(viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getMotherName(), e -> controllerUC.onRelativeNameFocusLost(e, RelationshipType.MOTHER));
            super.addFocusListener(viewPeerUC.getBasicDetailPanel().getRelativeDetailsPanel().getOtherName(), e -> controllerUC.onRelativeNameFocusLost(e, RelationshipType.LEGAL_GUARDIAN));
            controllerUC.populateRelatives(enrollmentService.getDemographics().getOtherDetail().getRelationType(), isBRNPresent);
        }

        super.addActionListener(viewPeerUC.getDisclosurePanel().checkBox, this::onDisclosureChange);
        // Mandatory changes in the model switch the matching panel markers through
        // setMandatoryField. The Indian address and the foreign NRI address share the one
        // "address" key.
        enrollmentService.getDemoPersonalDetails().getAgeDob().addMandatoryChangeListener(e -> setMandatoryField(e, "age"));
        enrollmentService.getDemoPersonalDetails().getApplicantGender().addMandatoryChangeListener(e -> setMandatoryField(e, "gender"));
        enrollmentService.getDemoContactDetails().getAddress().addMandatoryChangeListener(e -> setMandatoryField(e, "address"));
        enrollmentService.getDemoContactDetails().getMobile().addMandatoryChangeListener(e -> setMandatoryField(e, "mobile"));
        enrollmentService.getDemoContactDetails().getEmail().addMandatoryChangeListener(e -> setMandatoryField(e, "email"));
        enrollmentService.getDemoContactDetails().getForeignNriAddress().addMandatoryChangeListener(e -> setMandatoryField(e, "address"));
        viewPeerUC.getDemoPanel().getTabbedPane().addChangeListener(this::onTabChange);
        // initialise must run after all tabs are added, since it reads the view peer's tab index
        // and the tabbed pane.
        initialise();
        enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
    }

    /**
     * Only a selected item other than the "Select" entry starts a proof-document fetch, and the
     * fetch runs on the common pool so the network call stays off the event thread. The
     * nationality handler is called for every event, selected or deselected.
     */
    private void onForeignTypeChange(final ItemEvent ie, final BasicDetailControllerUC controllerUC ) {
        final boolean selected = ie.getStateChange() == ItemEvent.SELECTED;
        final NationalityTypes type = (NationalityTypes) ie.getItem();
        if (enrollmentService.isForeignResident() && selected && (!type.getName().equals("Select"))) {
            LOGGER.info("Foreign Type changed to {}", type.getName());
            ThreadPool.commonPool().submit(() -> populateForeignDocuments(type));
        }
        controllerUC.onNationalityChange(ie);
    }

    /**
     * Replaces the combo contents with the options in their given order, then reselects the
     * earlier choice when one is given. Removing the items first may fire item events to listeners
     * already wired to the combo.
     */
    private void addItems(final JComboBox<ProofDocument> comboBox, final List<ProofDocument> options, final ProofDocument defaultSelect) {
        comboBox.removeAllItems();
        options.forEach(comboBox::addItem);
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
    }

    /**
     * Rebuilds the BRN state combo as "Select" followed by each state's name, and always leaves
     * "Select" chosen at the end.
     */
    private void addItems(final JComboBox<String> comboBox, final List<BrnState> options, final BrnState defaultSelect) {
        comboBox.removeAllItems();
        comboBox.addItem("Select");
        options.forEach(brnState -> comboBox.addItem(brnState.getStateName()));
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
        comboBox.setSelectedItem("Select");
    }

    /**
     * For a new enrolment, any document whose name contains "Nepalese / Bhutanese - Passport" is
     * left out; an update adds every document. For example, options [Visa, Nepalese / Bhutanese -
     * Passport] in a new enrolment leave only Visa in the combo.
     */
    private void addVisaItems(final JComboBox<ProofDocument> comboBox, final List<ProofDocument> options, final ProofDocument defaultSelect) {
        comboBox.removeAllItems();
        options.forEach(item -> {
            if (enrollmentService.isNewEnrollmentUC() && !item.getDocName().contains("Nepalese / Bhutanese - Passport")) {
                comboBox.addItem(item);
            } else if (!enrollmentService.isNewEnrollmentUC()) {
                comboBox.addItem(item);
            }
        });
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
    }

    /**
     * A null array leaves the combo empty, without even a "Select" entry. Otherwise a "Select"
     * entry with an empty code comes first, followed by every type whose code is not "INDIAN". The
     * empty code is what makes populateForeignDocuments ignore that entry.
     */
    private void addForeignTypes(final JComboBox<NationalityTypes> comboBox, final NationalityType[] nationalityTypes) {
        comboBox.removeAllItems();
        if (nationalityTypes != null) {
            comboBox.addItem(new NationalityTypes("", "Select"));
            final List<NationalityType> nationalityTypeList = Arrays.asList(nationalityTypes);
            nationalityTypeList.forEach(item -> {
                if (!item.getNationalityTypeCode().equals("INDIAN")) {
                    comboBox.addItem(
                            new NationalityTypes(item.getNationalityTypeCode(), item.getNationalityTypeName()));
                }
            });
            comboBox.setSelectedItem("Select");
        }
    }

    /**
     * Target of the service's foreign-type event. It reloads the combo from the service's current
     * nationality types.
     */
    private void fetchForeignTypes() {
        addForeignTypes(viewPeerUC.getBasicDetailPanel().getResidentPanel().getForeignType(), enrollmentService.getOnlineDocumentService().getNationalityTypes());
    }

    /**
     * The "Select" entry is added even when the country array is null, so the combo always has at
     * least one item. Inactive countries and India, matched case-insensitively, are skipped.
     */
    private void addForeignCountriesForNRI(final JComboBox<Country> comboBox, final CountryList[] countries) {
        comboBox.removeAllItems();
        comboBox.addItem(new Country("Select", ""));
        if (countries != null) {
            final List<CountryList> countryLists = Arrays.asList(countries);
            countryLists.forEach(item -> {
                if (item.isActive() && !item.getCountryName().equalsIgnoreCase("INDIA")) {
                    comboBox.addItem(new Country(item.getCountryName(), item.getCountryCode()));
                }
            });
        }
        comboBox.setSelectedItem("Select");
    }

    /**
     * Every stage starts invalid, so Next stays off until a validity listener reports otherwise.
     * The set of stages depends on whether this is a new enrolment and whether the resident is
     * foreign. The section indicator then marks the stage at the view peer's tab index as current.
     */
    private void initialise() {
        tabState = new HashMap<>();
        final StagesUC[] stages = EnrollmentStages.getTabs(enrollmentService.isNewEnrollmentUC(), enrollmentService.isForeignResident());
        for (final StagesUC stage : stages) {
            tabState.put(stage, false);
        }
        viewPeerUC.getDemoSections().setValid(tabState);
        final ShadowPanel currentPanel = (ShadowPanel) viewPeerUC.getDemoPanel().getTabbedPane().getSelectedComponent();
        viewPeerUC.getDemoSections().currentTab(EnrollmentStages.getTabs()[viewPeerUC.getTabIndex()]);
    }

    /**
     * Method to do on Next button click.
     *
     * @param event The event to track the Next button click.
     */
    @Override
    public void onNextButtonClick(final ActionEvent event) {
        // The stage comes from the selected ShadowPanel. The selected index is passed on so the
        // next stage can be looked up at index + 1.
        final ShadowPanel currentPanel = (ShadowPanel) viewPeerUC.getDemoPanel().getTabbedPane().getSelectedComponent();
        final int tabIndex = viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex();
        switch (currentPanel.getDemographicStage()) {

            case BASIC_DETAILS:
                // The packet summary is stored on a pool thread while validation and the tab move
                // continue on the event thread. The summary is therefore written even when basic
                // details turn out invalid.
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

        // After any handling, Previous is disabled only when the first tab is selected.
        viewPeerUC.getButtonPanel().previousButton.setEnabled(viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() != 0);
    }

    /**
     * Records session id, NRI flag, operator id and update type as a packet summary through the
     * view peer's DAO.
     */
    private void packetDetails() {

        final UCPacketSummary pktsum = new UCPacketSummary();
        pktsum.setSid(enrollmentService.getSid());
        pktsum.setNRI(enrollmentService.isNRIEnrolment());
        pktsum.setOpId(enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId());
        pktsum.setPktType(enrollmentService.getUpdateType().toString());
        viewPeerUC.getUCPacketDAO().putUCPacketSummary(pktsum);
    }

    /**
     * Needs both personal details and residential status to be valid. Otherwise both flags are
     * logged and a warning focuses the name field. An update where isAadhaarActive is false just
     * moves on. Other cases move on and, on the first pass only, seed the contact model and push
     * it into the contact panel.
     */
    private void handleBasicDetails(final ActionEvent event, final int tabIndex) {
        if (enrollmentService.getDemoPersonalDetails().isValid() && enrollmentService.getDemoResidentialStatus().isValid()) {
            if (enrollmentService.isUpdateUC() && !enrollmentService.isAadhaarActive() && enrollmentService.getDemoResidentialStatus().isValid()) {
                proceedToNextTab(event, tabIndex);
                return;
            }
            proceedToNextTab(event, tabIndex);
            // An update that does not need the demographics tab has no contact wiring, so it stops
            // after moving on.
            if (enrollmentService.isUpdateUC() && !FieldInfoUtils.isDemographicTabRequired()) {
                return;
            }
            // The address update flag goes to either the foreign NRI address or the Indian
            // address, never both, depending on doesNriHaveForeignAddress. For example, an address
            // up for update with a foreign address marks the foreign address updated and the
            // Indian address not updated.
            if (enrollmentService.isUpdateUC() && !isContactPopulated) {

                final boolean isAddressUpdate = enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated();
                final boolean isMobileUpdate = enrollmentService.getFieldsUpdateCount().getMobile().hasToBeUpdated();
                final boolean isEmailUpdate = enrollmentService.getFieldsUpdateCount().getEmail().hasToBeUpdated();
                final ForeignNRI foreignAddress = enrollmentService.getDemoContactDetails().getForeignNriAddress();
                final Address address = enrollmentService.getDemoContactDetails().getAddress();
                final Email email = enrollmentService.getDemoContactDetails().getEmail();
                final Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
                foreignAddress.setUpdated(isAddressUpdate && enrollmentService.doesNriHaveForeignAddress());
                address.setUpdated(isAddressUpdate && !enrollmentService.doesNriHaveForeignAddress());
                email.setUpdated(isEmailUpdate);
                mobile.setUpdated(isMobileUpdate);
                // Whichever address the model marks mandatory is reset to its existing value
                // before the panel is populated.
                if (foreignAddress.isMandatory()) {
                    foreignAddress.setToExistingAddress();
                } else {
                    address.setToExistingAddress();
                }
                // Email and mobile are preset to their existing values only when they are up for
                // update.
                if (isEmailUpdate) {
                    email.setEmail(email.getExistingEmail());
                }
                if (isMobileUpdate) {
                    mobile.setNumber(mobile.getExistingNumber());
                }
            } else if (enrollmentService.isHofEnrollment() && !isContactPopulated) {
                final boolean isForeignAddress = enrollmentService.doesNriHaveForeignAddress();
                final Address address = enrollmentService.getDemoContactDetails().getAddress();
                if (isForeignAddress) {
                    enrollmentService.getDemoContactDetails().getForeignNriAddress().setToExistingAddress();
                } else {
                    address.setToExistingAddress();
                }
                viewPeerUC.getContactDetailPanel().setEditable(false, isForeignAddress);
                if (!isForeignAddress && (Strings.isNullOrEmpty(address.getPoName()) || address.getPoName().equalsIgnoreCase("Select"))) {
                    viewPeerUC.getContactDetailPanel().setPostOfficeEditable();
                }
            }
            // Pushes the contact model into the panel once and sets the flag, so returning to
            // basic details later keeps contact edits.
            if (!isContactPopulated) {
                populateDemoUC.populateContactDetails(enrollmentService.getDemoContactDetails(), enrollmentService.doesNriHaveForeignAddress());
                isContactPopulated = true;
            }

            // The next stage's entry is recomputed right away when contact details are optional or
            // already valid, for example a prefilled head-of-family address. The stage is looked
            // up at tabIndex + 1.
            if (!enrollmentService.getDemoContactDetails().isMandatory() || enrollmentService.getDemoContactDetails().isValid()) {
                enableNextButton(EnrollmentStages.getTabs()[tabIndex + 1]);
            }
        } else {
            LOGGER.warn("Personal detail validity: {}", enrollmentService.getDemoPersonalDetails().isValid());
            LOGGER.warn("Residential status validity : {}", enrollmentService.getDemoResidentialStatus().isValid());
            showWarningUC("Please fill the mandatory fields.", viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNameField());
        }
    }

    /**
     * The contact stage passes only when the contact model is valid. Otherwise the warning focuses
     * the care-of field.
     */
    private void handleContactDetails(final ActionEvent event, final int tabIndex) {
        if (enrollmentService.getDemoContactDetails().isValid()) {
            proceedToNextTab(event, tabIndex);
        } else {
            showWarningUC("Please fill the mandatory fields.", viewPeerUC.getContactDetailPanel().getCareofPanel().getCareofTextField());
        }
    }

    /**
     * Passes only for a foreign resident whose foreign detail is valid. Otherwise the warning
     * focuses the document number field.
     */
    private void handleForeignDocumentsDetails(final ActionEvent event, final int tabIndex) {
        if (enrollmentService.isForeignResident() && enrollmentService.getDemoPersonalDetails().getForeignDetail().isValid()) {
            proceedToNextTab(event, tabIndex);
        } else {
            showWarningUC("Please fill the mandatory fields.", viewPeerUC.getForeignPanel().getDocNoTextField());
        }
    }

    /**
     * With the disclosure box ticked, a progress bar is shown and the rest runs on the common
     * pool. If the enrolment is new, or the demographics tab or POF is required, the data is
     * uploaded. Otherwise nothing is sent: the next tabs are rendered, the data counts as
     * uploaded, the bar is closed and the pane advances unless the event came from a tab
     * transition. An unticked box only shows a warning.
     */
    private void handleDisclosure(final ActionEvent event) {
        if (viewPeerUC.getDisclosurePanel().checkBox.isSelected()) {
            Utils.showProgressBar(veCtxt, "Uploading demographics data");
            ThreadPool.commonPool().submit(() -> {
                try {
                    if (enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isDemographicTabRequired() || FieldInfoUtils.isPOFRequired()) {
                        saveDemographicsToBackend(event);
                    } else {
                        renderNextTab();
                        viewPeerUC.isDemoDataUploaded = true;
                        Utils.cancelProgressBar(veCtxt);
                        // A "TabTransition" event comes from onTabTransition, and in that case the
                        // pane is not advanced again.
                        if (!event.getActionCommand().equals("TabTransition")) {
                            super.onNextButtonClickForeign(event, viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex(), tabState.size());
                        }
                    }
                } catch (OnlineGatewayException ex) {
                    // Gateway errors carry an error code, which is posted to telemetry before
                    // logging. Every failure path closes the progress bar.
                    TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
                    LOGGER.error("Error occurred while uploading demographic data to server", ex);
                    Utils.cancelProgressBar(veCtxt);
                } catch (RuntimeException ex) {
                    LOGGER.error("Error occurred while uploading demographic data to server", ex);
                    Utils.cancelProgressBar(veCtxt);
                }
            });
        } else {
            showWarningUC("Please fill the mandatory fields.", viewPeerUC.getDisclosurePanel().checkBox);
        }
    }

    /**
     * The transition listener passes the index of the tab being left as the payload. If index 0 is
     * left before the demographics were uploaded, the disclosure step is run with the "TabTransition"
     * command. That step still requires the disclosure checkbox, and it does not advance the tab
     * on success.
     */
    private void onTabTransition(final Object o) {
        // The payload must be a boxed Integer, or this cast throws.
        final int tabIndex = (int) o;
        if (tabIndex == 0 && !viewPeerUC.isDemoDataUploaded) {
            handleDisclosure(new ActionEvent(o, 1, "TabTransition"));
        }
    }

    /**
     * Adds tab, identified by its title and component, to the {@link JTabbedPane}.
     *
     * @param title     The title of the tab.
     * @param component The component to be added in the tab.
     */
    private void addTab(final String title, final JComponent component) {
        viewPeerUC.getDemoPanel().getTabbedPane().addTab(title, component);
    }

    /**
     * Refreshes the section validity, marks the stage at tabIndex + 1 as current and lets the base
     * class switch tabs, passing the total stage count. For example, leaving tab 0 marks the stage
     * at index 1. The caller must not be on the last stage, since tabIndex + 1 indexes the stage
     * array.
     */
    private void proceedToNextTab(final ActionEvent event, final int tabIndex) {
        viewPeerUC.getDemoSections().setValid(tabState);
        viewPeerUC.getDemoSections().currentTab(EnrollmentStages.getTabs()[tabIndex + 1]);
        super.onNextButtonClickForeign(event, tabIndex, tabState.size());
    }

    /**
     * Chooses which later tabs to render after the demographics step. When references are needed
     * (a new enrolment, or field info requires them), the references tab is rendered once if
     * enabled. Otherwise the first call renders each required and enabled biometric tab, and a
     * later call renders the review tab once, but only when no photo tab is required.
     */
    private void renderNextTab() {
        final boolean isrefScreenReq = enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isReferenceTabRequired() ;
        if (isrefScreenReq) {
            if (enrollmentService.isTabEnabled(REF_TAB) && !isReferencesTabRendered) {
                viewPeerUC.getRefTabUC().renderReferencesTab();
                isReferencesTabRendered = true;
            }
        } else {
            final boolean isPhotoTabReq = FieldInfoUtils.isPhotoTabRequired();
            final boolean isFingerTabReq = FieldInfoUtils.isFingerTabRequired();
            final boolean isIrisTabReq = FieldInfoUtils.isIrisTabRequired();

            // The flag below is set even when none of the three tabs qualified, so the next call
            // goes to the review branch.
            if (!isBiometricsTabRendered) {
                if (isPhotoTabReq && enrollmentService.isTabEnabled(PHOTO_TAB)) {
                    viewPeerUC.getPhotoTab().renderPhotoTab();
                }
                if (isFingerTabReq && enrollmentService.isTabEnabled(FINGER_TAB)) {
                    viewPeerUC.getFingerTab().renderFingerTab();
                }
                if (isIrisTabReq && enrollmentService.isTabEnabled(IRIS_TAB)) {
                    viewPeerUC.getIrisTab().renderIrisTab();
                }
                isBiometricsTabRendered = true;
            } else if (!isReviewTabRendered && !isPhotoTabReq) {
                viewPeerUC.getReviewTabUC().renderReviewTabUC();
                isReviewTabRendered = true;
            }
        }
    }

    /**
     * Method to do on Previous button click.
     *
     * @param event The event to track the Previous button click.
     */
    @Override
    public void onPrevButtonClick(final ActionEvent event) {
        // Moving back from tab 1 to tab 0 disables Previous. Next is enabled because the earlier
        // tab was already passed. The section indicator marks the stage before the current index,
        // then the base class moves back.
        viewPeerUC.getButtonPanel().previousButton.setEnabled(viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() != 1);
        viewPeerUC.getButtonPanel().nextButton.setEnabled(true);
        viewPeerUC.getDemoSections().setValid(tabState);
        viewPeerUC.getDemoSections().currentTab(EnrollmentStages.getTabs()[viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() - 1]);
        super.onPrevButtonClickForeign(event, viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex());
    }

    /**
     * Recomputes one stage's validity. Any stage other than the three named ones is set to false.
     * replace changes only stages that initialise already put in the map.
     */
    private void enableNextButton(final StagesUC stages) {
        if (tabState != null) {
            switch (stages) {

                case BASIC_DETAILS:
                    tabState.replace(stages, isBasicDetailValid());
                    break;
                case CONTACT_DETAILS:
                    tabState.replace(stages, enrollmentService.getDemoContactDetails().isValid());
                    break;
                case FE_FOREIGN_DOCUMENTS_DETAILS:
                    tabState.replace(stages, enrollmentService.getDemoPersonalDetails().getForeignDetail().isValid());
                    break;
                default:
                    tabState.replace(stages, false);
                    break;
            }
            // Next reflects the stage just recomputed, which may not be the tab currently
            // selected.
            viewPeerUC.getButtonPanel().nextButton.setEnabled(tabState.get(stages));
            viewPeerUC.getDemoSections().setValid(tabState);
            // Once no stage is false, the whole demographics tab is reported valid to the base
            // class. This class only ever passes true.
            if (!tabState.containsValue(false)) {
                updateTabValidityState(true);
            }
        }
    }

    /**
     * At least one of father, mother or the third relative must be valid.
     */
    private boolean isRelativeDetailsValid() {
        final RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
        final RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
        final RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();
        return fatherDetail.isValid() || motherDetail.isValid() || otherDetail.isValid();
    }

    /**
     * Next follows the stored validity of the newly selected stage, so returning to a stage that
     * already passed re-enables it. Previous is off only on the first tab.
     */
    private void onTabChange(final ChangeEvent event) {
        final int tabIndex = viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex();
        final StagesUC stage = EnrollmentStages.getTabs()[tabIndex];
        viewPeerUC.getButtonPanel().nextButton.setEnabled(tabState.get(stage));
        viewPeerUC.getButtonPanel().previousButton.setEnabled(viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex() != 0);
        if (!tabState.containsValue(false)) {
            updateTabValidityState(true);
        }
    }

    /**
     * When the demographics tab is shown, this fills the panels from the model and recomputes
     * basic-details validity. For updates it also disables fields not up for update and aligns the
     * updated flags. The foreign detail is then marked updated for any foreign resident in a new
     * enrolment; for other enrolments it is marked only when POI or POF is also enabled.
     */
    private void onViewLoadComplete(final Object o) {
        if (enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isDemographicTabRequired()) {
            populateView();
            enableNextButton(StagesUC.BASIC_DETAILS);
            if (enrollmentService.isUpdateUC()) {
                disableFields();
                setMandatoryBasedOnUpdate();
            }
        }
        if (enrollmentService.isNewEnrollmentUC()) {
            enrollmentService.getDemoPersonalDetails().getForeignDetail().setUpdated(enrollmentService.isForeignResident());
        } else {
            enrollmentService.getDemoPersonalDetails().getForeignDetail().setUpdated(
                    enrollmentService.isForeignResident() && (FieldInfoUtils.isFieldEnabled(FieldInformation.POI) || FieldInfoUtils.isFieldEnabled(FieldInformation.POF)));
        }
    }

    /**
     * In an update the existing name fields are always locked. New name, gender, DOB, address,
     * email and mobile are enabled only when the field-update counts mark them to be updated.
     */
    private void disableFields() {
        final FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNameField().setEnabled(false);
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getLocalName().setEnabled(false);
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewNameField().setEnabled(fieldsUpdateCount.getName().hasToBeUpdated());
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewLocalNameField().setEnabled(fieldsUpdateCount.getName().hasToBeUpdated());
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getGenderField().setEnabled(fieldsUpdateCount.getGender().hasToBeUpdated());
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setEnabled(fieldsUpdateCount.getGender().hasToBeUpdated());
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getDobField().setEnabled(fieldsUpdateCount.getDob().hasToBeUpdated());
        viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getConfirmDobField().setEnabled(fieldsUpdateCount.getDob().hasToBeUpdated());
        viewPeerUC.getContactDetailPanel().setEveryFieldEnabled(fieldsUpdateCount.getAddress().hasToBeUpdated(), enrollmentService.doesNriHaveForeignAddress());
        viewPeerUC.getContactDetailPanel().getEmailPanel().getEmailTextField().setEnabled(fieldsUpdateCount.getEmail().hasToBeUpdated());
        viewPeerUC.getContactDetailPanel().getMobilePanel().getMobileTextField().setEnabled(fieldsUpdateCount.getMobile().hasToBeUpdated());
    }

    /**
     * Marks name, DOB and gender as updated to match the field-update counts. When the name is not
     * updated, the new-name text fields and model values are cleared, so no leftover new name goes
     * into the update request.
     */
    private void setMandatoryBasedOnUpdate() {
        final FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
        final Name name = enrollmentService.getDemoPersonalDetails().getName();
        name.setUpdated(fieldsUpdateCount.getName().hasToBeUpdated());
        if (!fieldsUpdateCount.getName().hasToBeUpdated()) {
            viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewNameField().setText("");
            viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getNewLocalNameField().setText("");
            name.setNewName("");
            name.setNewNameLocal("");
        }
        final AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        ageDob.setUpdated(fieldsUpdateCount.getDob().hasToBeUpdated());
        final ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();
        confirmDob.setUpdated(fieldsUpdateCount.getDob().hasToBeUpdated());
        final ApplicantGender gender = enrollmentService.getDemoPersonalDetails().getApplicantGender();
        final ApplicantConfirmGender confirmGender = enrollmentService.getDemographics().getPersonalDetail().getApplicantConfirmGender();
        gender.setUpdated(fieldsUpdateCount.getGender().hasToBeUpdated());
        confirmGender.setUpdated(fieldsUpdateCount.getGender().hasToBeUpdated());

        // When gender is being updated, a NOT_GIVEN value in either the gender or its confirmation
        // is replaced with the existing gender.
        if (gender.isUpdated()) {
            if (gender.getGender() == Gender.NOT_GIVEN) {
                gender.setGender(gender.getExistingGender());
            }
            if (confirmGender.getGender() == Gender.NOT_GIVEN) {
                confirmGender.setGender(confirmGender.getExistingGender());
            }
        } else {
            // When gender is not updated, both model values become NOT_GIVEN with empty local
            // text, while the combos still show the display gender. If the display gender is
            // itself NOT_GIVEN, the combos show their first entry.
            gender.setGender(Gender.NOT_GIVEN);
            confirmGender.setGender(Gender.NOT_GIVEN);
            gender.setGenderLocal("");
            confirmGender.setGenderLocal("");
            final Gender displayGender = gender.getDisplayGender();
            if (displayGender == Gender.NOT_GIVEN) {
                viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getGenderField().setSelectedIndex(0);
                viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setSelectedIndex(0);
            } else {
                viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getGenderField().setSelectedItem(displayGender);
                viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setSelectedItem(displayGender);
            }
            // String.valueOf writes the display gender's string form into the local gender label.
            viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel().getLocalGender().setText(String.valueOf(displayGender));
        }
    }

    /**
     * Personal details and the appointment id are always filled. Foreign nationality is filled
     * only for foreign residents and relatives only for head of family. Mobile and email, with the
     * ISD service, come last.
     */
    private void populateView() {
        populateDemoUC.populatePersonalDetails(enrollmentService.getDemoPersonalDetails());
        populateDemoUC.populateAppointmentId(enrollmentService.getAppointment().getAppointmentId());
        if (enrollmentService.isForeignResident()) {
            populateDemoUC.populateForeignNationality(enrollmentService.getDemoResidentialStatus());
        }
        if (enrollmentService.isHofEnrollment()) {
            populateDemoUC.populateHofDetails(enrollmentService);
        }
        populateDemoUC.populateMobileEmailDetails(enrollmentService.getDemoContactDetails(), enrollmentService.getIsdService());
    }

    /**
     * Skips anyone who is not a foreign resident, and the "Select" entry with its empty code.
     * Loads the allowed documents for the type, the mode ("NEW" or "UPDATE") and the age group.
     * Combo changes are posted to the event thread because this usually runs on a pool thread. A
     * combo is rebuilt only when its current proof is still a "Select" entry or is no longer
     * allowed, so a valid earlier choice survives.
     */
    private void populateForeignDocuments(final NationalityTypes nationalityType) {
        if (enrollmentService.isForeignResident() && !nationalityType.getCode().isEmpty()) {
            final AgeGroup ageGroup = enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup();
            if (populateProofDocumentList(nationalityType.getCode(), enrollmentService.isNewEnrollmentUC() ? "NEW" : "UPDATE", ageGroup)) {
                final References references = enrollmentService.getReferences();
                final ReferenceAllowedDocuments allowedDocuments = references.getAllowedDocuments();
                SwingUtilities.invokeLater(() -> {
                    // The POI document list goes into the combo the panel calls the POF field, and
                    // the POF list goes into the visa combo.
                    if (references.getPoi().getProof().getDocName().contains("Select") || !allowedDocuments.getPoiDocs().contains(references.getPoi().getProof())) {
                        addItems(viewPeerUC.getForeignPanel().getPOFField(), allowedDocuments.getPoiDocs(), references.getPoi().getProof());
                    }
                    if (references.getPof().getProof().getDocName().contains("Select") || !allowedDocuments.getPofDocs().contains(references.getPof().getProof())) {
                        addVisaItems(viewPeerUC.getForeignPanel().getVisaField(), allowedDocuments.getPofDocs(), references.getPof().getProof());
                    }
                });
            }
        }
    }

    /**
     * Builds an enrol or update request, calls uploadDemo with success and error callbacks, then
     * blocks this pool thread on a latch until a callback counts it down or 25 seconds pass. The
     * error callback logs the message and shows it anchored to the event source when that is a
     * component, otherwise to the disclosure checkbox.
     */
    private void saveDemographicsToBackend(final ActionEvent event) {
        final GrpcService grpcService = GrpcService.getInst();
        final UcDemographicServiceProto.UpdateDemoRequest updateDemoRequest;
        if (enrollmentService.isNewEnrollmentUC()) {
            updateDemoRequest = createEnrolDemoRequest();
        } else {
            updateDemoRequest = createUpdateDemoRequest();
        }

        final CountDownLatch demoUploadCompleted  = new CountDownLatch(1);

        grpcService.uploadDemo(
                updateDemoRequest,
                // onSuccess callback
                updateDemoResponse -> {
                    LOGGER.info("Upload Demo Call Successful !");
                    // The latch is counted down before renderNextTab, so the waiting thread may
                    // close the progress bar and return while the tabs are still being rendered.
                    viewPeerUC.isDemoDataUploaded = true;
                    Utils.cancelProgressBar(veCtxt);
                    demoUploadCompleted.countDown();
                    renderNextTab();
                    // A tab transition has already left this tab, so only a Next click advances
                    // the pane.
                    if (!event.getActionCommand().equals("TabTransition")) {
                        super.onNextButtonClickForeign(event, viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex(), tabState.size());
                    }
                },
                // onError callback
                errorResponse -> {
                    LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
                    Utils.cancelProgressBar(veCtxt);
                    demoUploadCompleted.countDown();
                    showErrorUC(event.getSource() instanceof JComponent ? (JComponent) event.getSource() : viewPeerUC.getDisclosurePanel().checkBox,
                            CommonUtilsUC.getErrorMessage(errorResponse), errorResponse.getErrorCode(),
                            enrollmentService.getOauthGwApiService().getTransactionId());
                });
        try {
            // await returns after the timeout whether or not a callback arrived, and either way
            // the progress bar is closed here. A callback arriving later still runs.
            demoUploadCompleted.await(25, TimeUnit.SECONDS);
            Utils.cancelProgressBar(veCtxt);
        } catch (InterruptedException e) {
            // An interrupt during the wait is rethrown unchecked. The only caller is the pool task
            // in handleDisclosure, which logs it and closes the progress bar.
            throw new RuntimeException(e);
        }
    }

    /**
     * A field is set only when the field-update counts mark it and the model holds it valid;
     * mobile and email must also be verified and non-empty. The address counts as valid when
     * either the Indian or the foreign NRI address is valid. Foreign-resident data is added for
     * foreign residents, and the language code and sid are always set.
     */
    private UcDemographicServiceProto.UpdateDemoRequest createUpdateDemoRequest() {
        final var builder = UcDemographicServiceProto.UpdateDemoRequest.newBuilder();

        final Demographics demographics = enrollmentService.getDemographics();
        final PersonalDetail personalDetail = demographics.getPersonalDetail();
        final Contact contact = demographics.getContact();
        final FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

        if (fieldsUpdateCount.getName().hasToBeUpdated() && personalDetail.getName().isValid()) {
            builder.setName(personalDetail.getName().newEnglish()).setLocalName(personalDetail.getName().newNameLocal());
        }
        final boolean isAddressValid = contact.getAddress().isValid() || contact.getForeignNriAddress().isValid();
        if (fieldsUpdateCount.getAddress().hasToBeUpdated() && isAddressValid) {
            builder.setAddress(buildAddress(contact));
        }
        if (fieldsUpdateCount.getGender().hasToBeUpdated() && personalDetail.getApplicantGender().isValid()) {
            builder.setGender(personalDetail.getApplicantGender().getGender().toShorthand());
        }
        if (fieldsUpdateCount.getDob().hasToBeUpdated() && personalDetail.getAgeDob().isValid()) {
            // The DOB type constant is looked up by name from the age/DOB status value, so valueOf
            // throws if no constant has that name.
            builder.setDob(personalDetail.getAgeDob().getAgeDobFormattedUC()).setDobType(
                    UcDemographicServiceProto.DobType.valueOf(personalDetail.getAgeDob().getStatus().value()));
        }
        if (fieldsUpdateCount.getMobile().hasToBeUpdated() && contact.getMobile().isValid() && contact.getMobile().isMobileVerified() && !contact.getMobile().getNumberForDisplay().isEmpty()) {
            builder.setMobile(buildMobile(contact.getMobile()));
        }
        if (fieldsUpdateCount.getEmail().hasToBeUpdated() && contact.getEmail().isValid() &&  contact.getEmail().isEmailVerified() && !contact.getEmail().getEmailForDisplay().isEmpty()) {
            builder.setEmail(buildEmail(contact.getEmail()));
        }
        if (enrollmentService.isForeignResident()) {
            builder.setResidentForeigner(buildResidentForeigner());
        }

        builder.setLanguageCode(enrollmentService.getEnrollmentLangCode()).setSid(enrollmentService.getSid());
        return builder.build();
    }

    /**
     * A new enrolment always sends address, name, local name, gender, DOB, DOB type, language code
     * and sid. Mobile and email are sent only when verified and non-empty.
     */
    private UcDemographicServiceProto.UpdateDemoRequest createEnrolDemoRequest() {
        final var builder = UcDemographicServiceProto.UpdateDemoRequest.newBuilder();

        final Demographics demographics = enrollmentService.getDemographics();
        final PersonalDetail personalDetail = demographics.getPersonalDetail();
        final Contact contact = demographics.getContact();

        builder.setAddress(buildAddress(contact)).setName(personalDetail.getName().english()).setLocalName(personalDetail.getName().local())
                .setGender(personalDetail.getApplicantGender().getGender().toShorthand()).setDob(personalDetail.getAgeDob().getAgeDobFormattedUC())
                .setDobType(UcDemographicServiceProto.DobType.valueOf(personalDetail.getAgeDob().getStatus().value())).setLanguageCode(enrollmentService.getEnrollmentLangCode()).setSid(enrollmentService.getSid());

        if (contact.getMobile().isMobileVerified() && !contact.getMobile().getNumberForDisplay().isEmpty()) {
            builder.setMobile(buildMobile(contact.getMobile()));
        }
        if (contact.getEmail().isEmailVerified() && !contact.getEmail().getEmailForDisplay().isEmpty()) {
            builder.setEmail(buildEmail(contact.getEmail()));
        }
        if (enrollmentService.isForeignResident()) {
            builder.setResidentForeigner(buildResidentForeigner());
        }
        if (enrollmentService.isHofEnrollment()) {
            // Head-of-family requests add the relatives that have a usable UID, plus the BRN
            // details.
            builder.addAllRelations(createChildSaveRequest()).setBrnDetails(buildBrn(enrollmentService.getBrnDetails()));
        }
        return builder.build();
    }

    /**
     * The address form depends on doesNriHaveForeignAddress rather than on which address is valid.
     * The care-of name is written as "relation: name", or left empty when the name is blank;
     * relation R with name N gives "R: N".
     */
    private UcDemographicServiceProto.Address buildAddress(final Contact contact) {
        final var addressBuilder = UcDemographicServiceProto.Address.newBuilder();

        final Address address = contact.getAddress();
        final ForeignNRI foreignNRIAddress = contact.getForeignNriAddress();

        if (enrollmentService.doesNriHaveForeignAddress()) {
            // The foreign form takes care-of from the Indian address model and the three lines
            // from the NRI address. The third line gets ", zip" appended; for example, line "Block
            // 7" with zip "10001" becomes "Block 7, 10001".
            addressBuilder.setCareOf(StringUtils.isNotBlank(address.getCareOfNameForDisplay()) ? String.format("%s: %s", address.getCareOf(), address.getCareOfNameForDisplay()) : "")
                    .setLocalCo(StringUtils.isNotBlank(address.getCareOfNameLocaleForDisplay()) ? String.format("%s: %s", address.getCareOfLocal(), address.getCareOfNameLocaleForDisplay()) : "")
                    .setAddressL1(foreignNRIAddress.getDisplayAddressOne())
                    .setLocalAddressL1(foreignNRIAddress.getDisplayLocalAddressOne())
                    .setAddressL2(foreignNRIAddress.getDisplayAddressTwo())
                    .setLocalAddressL2(foreignNRIAddress.getDisplayLocalAddressTwo())
                    .setAddressL3(foreignNRIAddress.getDisplayAddressThree() + ", " + foreignNRIAddress.getZipcode())
                    .setLocalAddressL3(foreignNRIAddress.getDisplayLocalAddressThree() + ", " + foreignNRIAddress.getLocalZipcode())
                    .setCountry(foreignNRIAddress.getCountry().getCountryName()).setLocalCountry(foreignNRIAddress.getLocalCountry())
                    .setCountryCode(foreignNRIAddress.getCountry().getCountryCode());
        } else {
            // The Indian form sends names, codes and local-language twins. The local country is a
            // fixed literal, and the local care-of is built only when the English care-of name is
            // not blank.
            addressBuilder.setCareOf(StringUtils.isNotBlank(address.getCareOfName()) ? String.format("%s: %s", address.getCareOf(), address.getCareOfName()) : "")
                    .setHouse(address.getBuilding()).setStreet(address.getStreet()).setLandmark(address.getLandmark())
                    .setLocality(address.getLocality()).setVtc(address.getVTC()).setVillageCode(address.getVTCCode())
                    .setDistrict(address.getDistrict()).setSubDistrict(address.getSubDistrict()).setState(address.getState())
                    .setDistrictCode(address.getDistrictCode()).setSubDistrictCode(address.getSubDistrictCode()).setStateCode(address.getStateCode())
                    .setPincode(address.getPinCodeValue())
                    .setCountryCode(address.getCountryCode()).setPoType(address.getPoType().toString()).setCountry(address.getCountryName())
                    .setLocalCo(StringUtils.isNotBlank(address.getCareOfName()) ? String.format("%s: %s", address.getCareOfLocal(), address.getCareOfNameLocal()) : "")
                    .setLocalHouse(address.getBuildingLocal()).setLocalStreet(address.getStreetLocal()).setLocalLandmark(address.getLandmarkLocal())
                    .setLocalLocality(address.getLocalityLocal()).setLocalVtc(address.getVTCLocal()).setLocalDistrict(address.getDistrictLocal())
                    .setLocalSubDistrict(address.getSubDistrictLocal()).setLocalCountry("भारत").setLocalState(address.getStateLocal())
                    .setLocalPo(address.getPoNameLocal());
            // The post-office name is sent only when the Indian address is mandatory.
            if (address.isMandatory()) {
                addressBuilder.setPo(address.getPoName());
            }
        }
        return addressBuilder.build();
    }

    /**
     * validated is true only when the mobile is verified and the stored raw number is non-empty.
     */
    private UcDemographicServiceProto.Mobile buildMobile(final Mobile mobile) {
        return UcDemographicServiceProto.Mobile.newBuilder().setMobileNumber(mobile.getNumberForDisplay()).setIsdCode(mobile.isdCode())
                .setValidated(mobile.isMobileVerified() && !mobile.number().isEmpty())
                .build();
    }

    /**
     * A BRN state equal to "Select", in any case, is sent as an empty string, so an unchosen state
     * reaches the request empty.
     */
    private UcDemographicServiceProto.BrnDetails buildBrn(final Brn brn) {
        String brnState = brn.getBrnState();
        if (brnState.equalsIgnoreCase("Select")) {
            brnState = "";
        }
        return UcDemographicServiceProto.BrnDetails.newBuilder().setBrn(brn.getBrnNumber()).setBrnState(brnState).build();
    }

    /**
     * Sends the display email in the emailUpdated field, together with its verification flag.
     */
    private UcDemographicServiceProto.Email buildEmail(final Email email) {
        return UcDemographicServiceProto.Email.newBuilder().setEmailUpdated(email.getEmailForDisplay()).setValidated(email.isEmailVerified()).build();
    }

    /**
     * If a visa number is present, the visa number and visa dates are sent. Otherwise the document
     * number and its issue and expiry date strings are sent. Example: an empty visa number sends
     * the document number with the document's dates. For a resident who is not foreign, the dates
     * would be empty; both callers call this only for foreign residents.
     */
    private UcDemographicServiceProto.ResidentForeigner buildResidentForeigner() {
        final ForeignDetail foreignDetail = enrollmentService.getDemoPersonalDetails().getForeignDetail();
        final String documentIssueDate = enrollmentService.isForeignResident() ?  foreignDetail.getVisaNo().isEmpty() ? foreignDetail.getIssueDateString() : foreignDetail.getVisaIssueDate() : "";
        final String documentExpiryDate = enrollmentService.isForeignResident() ? foreignDetail.getVisaNo().isEmpty() ? foreignDetail.getExpiryDateString() : foreignDetail.getVisaExpiryDate() : "";

        return UcDemographicServiceProto.ResidentForeigner.newBuilder().setCountryCode(enrollmentService.getDemoResidentialStatus().getCountry().getCountryCode())
                .setNationalityType(foreignDetail.getForeignType()).setPofDocNumber(foreignDetail.getVisaNo().isEmpty()? foreignDetail.getDocNo() : foreignDetail.getVisaNo())
                .setDocumentIssueDate(documentIssueDate).setDocumentExpiryDate(documentExpiryDate)
                .build();
    }

    /**
     * Father, mother and the third relative are added in that order, each only when its UID is
     * non-empty and is not the twelve-zero string. The list may therefore be empty.
     */
    private List<UcDemographicServiceProto.Relation> createChildSaveRequest() {
        final List<UcDemographicServiceProto.Relation> relations = new ArrayList<>();
        final RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
        final RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
        final RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();
        if (!Strings.isNullOrEmpty(fatherDetail.getUid()) && !fatherDetail.getUid().equalsIgnoreCase("000000000000")) {
            relations.add(createRelationRequest(fatherDetail));
        }
        if (!Strings.isNullOrEmpty(motherDetail.getUid()) && !motherDetail.getUid().equalsIgnoreCase("000000000000")) {
            relations.add(createRelationRequest(motherDetail));
        }
        if (!Strings.isNullOrEmpty(otherDetail.getUid()) && !otherDetail.getUid().equalsIgnoreCase("000000000000")) {
            relations.add(createRelationRequest(otherDetail));
        }
        return relations;
    }

    /**
     * The relation type is sent as the enum constant's name.
     */
    private UcDemographicServiceProto.Relation createRelationRequest(final RelativeDetail relativeDetail) {
        return UcDemographicServiceProto.Relation.newBuilder().setRelationName(relativeDetail.getName()).setRelationType(relativeDetail.getRelationType().name()).setRelationUid(relativeDetail.getUid()).build();
    }

    /**
     * Stores the checkbox state as DISCLOSURE validity, enables Next to match and refreshes the
     * sections. Unticking sets the stage back to false.
     */
    private void onDisclosureChange(final ActionEvent event) {
        viewPeerUC.getDemoPanel().getTabbedPane().getSelectedIndex();
        tabState.replace(StagesUC.DISCLOSURE, viewPeerUC.getDisclosurePanel().checkBox.isSelected());
        viewPeerUC.getButtonPanel().nextButton.setEnabled(tabState.get(StagesUC.DISCLOSURE));
        viewPeerUC.getDemoSections().setValid(tabState);
        if (!tabState.containsValue(false)) {
            updateTabValidityState(true);
        }
    }

    /**
     * Maps a field key to the panel that shows its mandatory marker. "age" maps to the age panel,
     * and any unknown key is ignored.
     */
    private void setMandatoryField(final boolean isMandatory, final String field) {
        final PersonalDetailPanel personalDetailPanel = viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel();
        final ContactDetailPanel contactDetailPanel = viewPeerUC.getContactDetailPanel();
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
            default:
                break;
        }
    }

    /**
     * Works only when references are needed; otherwise it loads nothing and returns true. The
     * document list for the type and age group is fetched only if the service does not already
     * hold it. References are then re-evaluated for the NRI flag, age group and head-of-family
     * relation. A gateway failure shows an error dialog, posts telemetry and returns false, so the
     * caller leaves the combos as they are.
     */
    private boolean populateProofDocumentList( final String foreignType, final String modeType, final AgeGroup ageGroup) {
        final boolean isRefrequired = enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isReferenceTabRequired();
        if (isRefrequired) {
            try {
                if (!enrollmentService.isDocumentPresent(foreignType, ageGroup.name())) {
                    LOGGER.info("List of documents not present, populating...");
                    enrollmentService.populateProofDocuments(foreignType, modeType, ageGroup.name());
                }
                enrollmentService.getReferences().setAllowedDocuments(enrollmentService.getReferences().getAllowedDocuments());
                enrollmentService.getReferences().reEvaluateReferences(enrollmentService.isNRIEnrolment(), ageGroup, enrollmentService.getDemographics().getHofRelationType());
            } catch (final OnlineGatewayException ex) {
                L10nOptionPaneBuilder.getInstance().showErrorUC("Error fetching proof documents: " + ex.getDisplayMessage(),
                                    null, ex.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
                TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
                return false;
            }
        }
        return true;
    }

    /**
     * For a new enrolment, personal details and residential status must be valid, plus at least
     * one relative for head of family. If isAadhaarActive is false, a foreign resident needs only
     * valid residential status. An update with an active record needs only valid personal details.
     * Every other case is invalid.
     */
    private boolean isBasicDetailValid() {
        boolean isValid = false;
        if (enrollmentService.isNewEnrollmentUC()) {
            isValid = enrollmentService.getDemoPersonalDetails().isValid() && enrollmentService.getDemoResidentialStatus().isValid() &&
                    (!enrollmentService.isHofEnrollment() || isRelativeDetailsValid());
        } else if (!enrollmentService.isAadhaarActive() && enrollmentService.isForeignResident()) {
            isValid = enrollmentService.getDemoResidentialStatus().isValid();
        } else if (enrollmentService.isUpdateUC() && enrollmentService.isAadhaarActive()) {
            isValid = enrollmentService.getDemoPersonalDetails().isValid();
        }
        return isValid;
    }
}
