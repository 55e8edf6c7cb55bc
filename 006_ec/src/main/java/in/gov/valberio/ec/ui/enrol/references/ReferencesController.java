/*
 * Keeps the references tab of the enrolment screen in step with the References model held by
 * EnrollmentService. That model covers the proof-of-birth, identity, address, HOF and relationship
 * document pickers and the relative-details panel. The constructor first registers model and Swing
 * listeners, then fills the combo boxes from the allowed-document and allowed-relationship lists,
 * then copies model values into the widgets. User events write into the model: selected proofs,
 * mandatory flags, relative fields. State methods then read errors back from the model and paint
 * field errors, status icons and mandatory markers. The shared DocumentsManager holds a "current
 * operating" document type, so every scan, attach, copy and reset call depends on that type being
 * set just before it.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceAllowedDocuments;
import in.gov.valberio.ec.service.enrollment.model.ReferenceAllowedRelationship;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.enrollment.util.EnrolHelper;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.demographics.IDemoTabConstants;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysDocuments;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.bio.LabelAndMsgKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Package-private controller for the references tab. The base class receives REF_TAB and the tab
 * index. The helpers called here without a local definition (showError, showSimpleError,
 * showFieldError, clearFieldError, addItemListener, addActionListener, addFocusListener,
 * updateTabValidityState) come from the base class or the implemented interfaces.
 */
class ReferencesController extends EnrollmentControllerBase implements IDemoTabConstants, INavigationConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReferencesController.class);

    /**
     * Icon and tooltip pairs used by setStatusIcon: the OK icon with "Document attached" when the
     * DocumentsManager reports the type's document as saved, otherwise the error icon with
     * "Document not attached".
     */
    private static final String OK_ICON_PATH = "res/ecmp/images/compliance-ok.png";
    private static final String ERROR_ICON_PATH = "res/ecmp/images/compliance-error.png";
    private static final String DOC_ATTACH_TIP = "Document attached";
    private static final String DOC_NOT_ATTACH_TIP = "Document not attached";

    /**
     * View peer that owns every widget panel, the view, the event contexts, the resource context
     * and the initial data store used by this controller.
     */
    private final ReferenceTabViewPeer viewElements;
    /**
     * Looked up once, by the name "hID_ShowPreview", in the constructor. scanDocument fires it
     * with the button's event after an image has been captured and added.
     */
    private final ActionListener showPreviewListener;
    private final ActionListener showQcListener;
    private final IVisualExecutionContext veCtxt;
    /**
     * Starts as the peer's store and can be replaced through setOucDataStore. scanDocument reads
     * the scanner info from it at click time, so a replacement takes effect on the next scan.
     */
    private IOucDataStore oucDataStore;
    private boolean isReviewTabRendered;
    private boolean isBiometricsTabRendered;

    /**
     * Field assignment order matters. viewElements must be set before oucDataStore, veCtxt and the
     * two listeners are read from it, and all of them must be set before initView, which registers
     * handlers that use them.
     */
    ReferencesController(ILiteView view, ReferenceTabViewPeer viewElements,
                         EnrollmentService enrollmentService, int tabIndex) {
        // onTabTransition tests the pane index against 1, the value of REF_TAB; keep the two in step.
        super(view, enrollmentService, REF_TAB, tabIndex);
        this.viewElements = viewElements;
        this.oucDataStore = this.viewElements.oucDataStore;
        // Validity changes in either the references model or the demographics model re-run
        // updateTabValidityState, so the tab indicator reflects both.
        this.enrollmentService.getReferences().addValidityChangeListener(this::updateTabValidityState);
        this.enrollmentService.getDemographics().addValidityChangeListener(this::updateTabValidityState);
        this.veCtxt = this.viewElements.view.getVisualExecutionContext();
        this.showPreviewListener = this.viewElements.evtCtxt.getEventListener("hID_ShowPreview", ActionListener.class);
        this.showQcListener = this.viewElements.evtCtxt.getEventListener("showDvsQcResult", ActionListener.class);
        // Runs last so that every field it touches, directly or through the handlers it registers,
        // is already assigned.
        initView();
    }

    /**
     * Replaces the store used for scanner lookups. It does not rewire any listener, because the
     * store is read only inside scanDocument.
     */
    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    /**
     * Wires listeners first, then loads the combo contents, then populates from the model. Because
     * the item listeners are already attached when loadMasterDataList refills the combos, adding
     * items can fire SELECTED events into onProofDocumentChange. Those events write the
     * auto-selected proof into the model before populateView runs.
     */
    private void initView() {
        References references = enrollmentService.getReferences();
        enrollmentService.getDemoPersonalDetails().getAgeDob().addChangeListener(this::onAgeChange);
        enrollmentService.getDemographics().getResidentialStatus().addChangeListener(this::onResidentialStatusChange);
        references.addDocumentListRefreshListener(this::onDocumentListRefresh);
        references.getReferenceRelative().addRelationshipListRefreshListener(this::onRelationshipListRefresh);
        references.getReferenceRelative().addValidityChangeListener(this::onReferenceRelativeValidityChange);

        viewElements.verificationPanel.docOpt.addItemListener(this::onVerifyUsingSupportingDocOptSelected);
        viewElements.verificationPanel.hofOpt.addItemListener(this::onHofVerifyAddressOptSelected);
        // When the validity of a POB, POA or POI document changes, copyDocumentIfSelected tries to
        // reuse the attached file for other proofs that carry the same document name.
        references.getPob().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPoa().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPoi().addValidityChangeListener(this::copyDocumentIfSelected);
        // Only universal-client transactions also run the copy check on HOF and POR validity
        // changes.
        if(enrollmentService.isUniversalClientTrnx()){
        references.getHofDoc().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPor().addValidityChangeListener(this::copyDocumentIfSelected);
        }
        // Regardless of transaction type, a HOF validity change repaints the HOF status label and
        // field error.
        references.getHofDoc().addValidityChangeListener((doc)-> {setStatusIcon(DocumentType.HOF);});
        // Digilocker buttons are wired only for isUpdateUC. Each click looks up the "digilocker"
        // listener from the relevant event context at that moment and forwards the event to it.
        if(enrollmentService.isUpdateUC()){
            viewElements.verificationPanel.poiPanel.digilocker.addActionListener(e -> viewElements.verificationPanel.eventContext.getEventListener("digilocker", ActionListener.class).actionPerformed(e));
            viewElements.verificationPanel.poaPanel.digilocker.addActionListener(e -> viewElements.verificationPanel.eventContext.getEventListener("digilocker", ActionListener.class).actionPerformed(e));
            viewElements.pobPanel.digilocker.addActionListener(e -> viewElements.eventContext.getEventListener("digilocker", ActionListener.class).actionPerformed(e));
        }

        // Each proof combo sends its events to onProofDocumentChange with its own type and field.
        // The matching scan and attach buttons pass the same DocumentType, so all three act on one
        // slot of the DocumentsManager.
        addItemListener(viewElements.pobPanel.pobField,
                evt -> onProofDocumentChange(evt, DocumentType.POB, viewElements.pobPanel.pobField));
        addActionListener(viewElements.pobPanel.scanDoc, evt -> scanDocument(evt, DocumentType.POB));
        addActionListener(viewElements.pobPanel.attachDoc, evt -> attachDocument(evt, DocumentType.POB));

        addItemListener(viewElements.verificationPanel.poiPanel.poiField,
                evt -> onProofDocumentChange(evt, DocumentType.POI, viewElements.verificationPanel.poiPanel.poiField));
        addActionListener(viewElements.verificationPanel.poiPanel.attachDoc,
                evt -> attachDocument(evt, DocumentType.POI));
        addActionListener(viewElements.verificationPanel.poiPanel.scanDoc,
                evt -> scanDocument(evt, DocumentType.POI));

        addItemListener(viewElements.verificationPanel.poaPanel.poaField,
                evt -> onProofDocumentChange(evt, DocumentType.POA, viewElements.verificationPanel.poaPanel.poaField));
        addActionListener(viewElements.verificationPanel.poaPanel.attachDoc,
                evt -> attachDocument(evt, DocumentType.POA));
        addActionListener(viewElements.verificationPanel.poaPanel.scanDoc,
                evt -> scanDocument(evt, DocumentType.POA));

        // The HOF combo goes to onPHOFChange instead, which resets the HOF document and stores the
        // proof but never copies a file from another proof.
        addItemListener(viewElements.verificationPanel.hofPanel.hofDocField,
                evt -> onPHOFChange(evt, DocumentType.HOF, viewElements.verificationPanel.hofPanel.hofDocField));
        addActionListener(viewElements.verificationPanel.hofPanel.attachDoc,
                evt -> attachDocument(evt, DocumentType.HOF));
        addActionListener(viewElements.verificationPanel.hofPanel.scanDoc,
                evt -> scanDocument(evt, DocumentType.HOF));

        addItemListener(viewElements.verificationPanel.porPanel.porField,
                evt -> onProofDocumentChange(evt, DocumentType.POR, viewElements.verificationPanel.porPanel.porField));
        addActionListener(viewElements.verificationPanel.porPanel.attachDoc,
                evt -> attachDocument(evt, DocumentType.POR));
        addActionListener(viewElements.verificationPanel.porPanel.scanDoc,
                evt -> scanDocument(evt, DocumentType.POR));

        // Relative-details wiring. The check box and radio buttons update model flags at once,
        // while the text fields commit their text to the model only when focus is permanently
        // lost.
        viewElements.relativeHeaderPanel.relNotGivenOpt.addItemListener(this::onRelativeDetailsGivenChange);
        viewElements.relativePanel.relEnrolIdOpt.addItemListener(this::onRelativeEnrolmentIdSelected);
        viewElements.relativePanel.relUidOpt.addItemListener(this::onRelativeAadhaarNumberSelected);
        addItemListener(viewElements.relativePanel.relTypeField, this::onRelativeRelationTypeChange);
        addFocusListener(viewElements.relativePanel.relNameField, this::relativeNameFocusLost);
        addFocusListener(viewElements.relativePanel.locRelNameField, this::relativeNameLocalFocusLost);
        addFocusListener(viewElements.relativePanel.relEnrolId1Field, this::enrolmentIdFocusLost);
        addFocusListener(viewElements.relativePanel.relEnrolId2Field, this::enrolmentIdDateTimeFocusLost);
        addFocusListener(viewElements.relativePanel.relUidField, this::relativeUidFocusLost);
        // Service-level notifications: tab transitions recompute field errors, view-load
        // completion recomputes tab validity, and a disable-tab event turns the tab's interaction
        // off through the base class.
        enrollmentService.addOnTabTransitionListeners(this::onTabTransition);
        enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
        enrollmentService.addDisableTabListeners(e -> super.updateTabInteractionState(false));
        addEventListenersForUpdate();
        addActionListener(viewElements.navigationPanel.nextBut,this::onNextButtonClick);
        addActionListener(viewElements.navigationPanel.previousBut,this::onPrevButtonClick);
        loadMasterDataList();
        populateView();

        // Universal-client transactions compute tab validity right away, in addition to the
        // view-load-complete callback registered above.
        if(enrollmentService.isUniversalClientTrnx()){
            onViewLoadComplete(this);
        }
    }

    //Update Scenarios
    private void addEventListenersForUpdate() {
        // Registers update-only listeners, and only for an update that is neither an online
        // document update nor an offline document update. A language-only update listens for raw
        // value changes, and each change passes the current name and address together to
        // onNameAddressValueChange. Other updates use update-change listeners instead. Age/DOB and
        // resident-child listeners are added in both cases.
        boolean isUpdate = enrollmentService.isUpdateEnrollment();
        boolean isDocumentUpdate = enrollmentService.isDocumentUpdate();
        boolean isOffLineDocumentUpdate = enrollmentService.isOffLineDocumentUpdate();
        if ((isUpdate) && (!isDocumentUpdate) && (!isOffLineDocumentUpdate)) {
            PersonalDetail personalDetail = enrollmentService.getDemographics().getPersonalDetail();
            Address address = enrollmentService.getDemographics().getContact().getAddress();
            if (enrollmentService.isLanguageOnlyUpdate()) {
                personalDetail.getName().addChangeListener((name) -> this.onNameAddressValueChange(address, name));
                address.addChangeListener((addr) -> this.onNameAddressValueChange(addr, personalDetail.getName()));
            } else {
                personalDetail.getName().addUpdateChangeListener(this::onNameUpdate);
                address.addUpdateChangeListener(this::onAddressUpdate);
            }
            personalDetail.getAgeDob().addUpdateChangeListener(this::onAgeDobUpdate);
            enrollmentService.addResidentChildListeners(this::refreshReferenceRelative);
        }
    }

    /**
     * Recomputes the POI/POA mandatory flags and the enabled state of the two verification options
     * and their panels. A name or address counts as changed only when both isUpdated and
     * valueChanged are true.
     */
    private void onNameAddressValueChange(Address address, Name name) {
        boolean nriEnrolment = enrollmentService.isNRIEnrolment();
        References references = enrollmentService.getReferences();
        boolean isNameChanged = name.isUpdated() && name.valueChanged();
        boolean isAddressChanged = address.isUpdated() && address.valueChanged();
        boolean isAddressOrNameUpdated = isNameChanged || isAddressChanged;
        boolean isDocumentUpdate = enrollmentService.isDocumentUpdate();
        boolean isOffLineDocumentUpdate=enrollmentService.isOffLineDocumentUpdate();
        // POA becomes mandatory only for a changed address. POI becomes mandatory for a changed
        // name or for any NRI enrolment.
        references.getPoa().setMandatory(isAddressChanged);
        references.getPoi().setMandatory(isNameChanged || nriEnrolment);
        JRadioButton hofOpt = viewElements.verificationPanel.hofOpt;
        JRadioButton docOpt = viewElements.verificationPanel.docOpt;
        docOpt.setEnabled(isAddressOrNameUpdated || nriEnrolment||isDocumentUpdate||isOffLineDocumentUpdate);
        viewElements.verificationPanel.poaPanel.setEnabled(docOpt.isSelected() && isAddressOrNameUpdated);
        hofOpt.setEnabled(isAddressOrNameUpdated && !nriEnrolment||isOffLineDocumentUpdate);
        viewElements.verificationPanel.poiPanel.setEnabled(docOpt.isSelected() && (isAddressOrNameUpdated || nriEnrolment));
        hofOpt.setEnabled(isAddressOrNameUpdated && nriEnrolment||isOffLineDocumentUpdate);
        viewElements.verificationPanel.hofPanel.setEnabled(hofOpt.isSelected() && isAddressOrNameUpdated && nriEnrolment);


        // By Java precedence this reads as (adult && address updated) || NRI || document update ||
        // offline document update. So an NRI or any document update enters this branch whatever
        // the age category, and both options are enabled. Example: an NRI minor with nothing
        // changed still gets both options enabled here.
        if ((enrollmentService.isAdultEnrollment()) && (address.isUpdated())||(nriEnrolment)||(isDocumentUpdate)||(isOffLineDocumentUpdate)) {
            hofOpt.setEnabled(true);
            viewElements.verificationPanel.poaPanel.setEnabled( docOpt.isSelected() && isAddressOrNameUpdated);
            viewElements.verificationPanel.poiPanel.setEnabled(docOpt.isSelected() && (isAddressOrNameUpdated || nriEnrolment) );
            docOpt.setEnabled(true);
        } else if ((enrollmentService.isMinorEnrollment()) && (isAddressOrNameUpdated)&&(!nriEnrolment)) {
            viewElements.verificationPanel.poaPanel.setEnabled(docOpt.isSelected() && isAddressOrNameUpdated);
            viewElements.verificationPanel.poiPanel.setEnabled(docOpt.isSelected() && (isAddressOrNameUpdated || nriEnrolment) );
            hofOpt.setEnabled(true);
            docOpt.setEnabled(true);
        } else if ((enrollmentService.isChildEnrollment() && enrollmentService.isMinorEnrollment() && enrollmentService.isAdultEnrollment())
                || (!isAddressOrNameUpdated&&(!nriEnrolment))) {

            viewElements.verificationPanel.poaPanel.setEnabled(false);
            viewElements.verificationPanel.poiPanel.setEnabled(false);
            hofOpt.setEnabled(false);
            docOpt.setEnabled(false);
        } else {
            viewElements.verificationPanel.poaPanel.setEnabled(docOpt.isSelected() && isAddressOrNameUpdated);
            viewElements.verificationPanel.poiPanel.setEnabled(docOpt
                    .isSelected() && (isAddressOrNameUpdated || nriEnrolment) );
            hofOpt.setEnabled(false);
            docOpt.setEnabled(true);
        }
    }

    /**
     * The argument is cast to Integer and unboxed, so a non-Integer throws ClassCastException and
     * a null throws NullPointerException. Only a transition onto index 1 refreshes the field
     * errors.
     */
    private void onTabTransition(Object tabIdx) {
        int tabIndex = (int) tabIdx;

        if (tabIndex == 1) {
            updateReferenceUIState();
        }
    }

    //Population
    private void populateView() {
        // Order: proof of birth, then verification options, then relative details.
        populateProofOfBirth();
        populateVerificationDetails();
        populateRelativeDetails();
    }

    /**
     * The event argument is ignored; tab validity is taken from the references model as a whole.
     */
    private void onViewLoadComplete(Object o) {
        updateTabValidityState(enrollmentService.getReferences().isValid());
    }

    /**
     * Copies relative details from the model into the widgets when the tab is first built.
     */
    private void populateRelativeDetails() {
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        boolean isChild = enrollmentService.getDemographics().getPersonalDetail().getAgeDob().isChild();
        // For a child in a non-universal-client transaction, "relative not given" is unchecked and
        // locked, so relative details must be entered.
        if(!enrollmentService.isUniversalClientTrnx()&& isChild) {
            viewElements.relativeHeaderPanel.relNotGivenOpt.setSelected(false);
            viewElements.relativeHeaderPanel.relNotGivenOpt.setEnabled(false);
        }
        // Fields are filled only when the relative is mandatory. Because of the else-if, when both
        // identifiers are mandatory only the enrolment-id option and its fields are selected and
        // filled.
        if (!enrollmentService.isUniversalClientTrnx()&&referenceRelative.isMandatory()) {
            RelativePanel relativePanel = viewElements.relativePanel;
            relativePanel.relNameField.setText(referenceRelative.getName());
            // The local-name field starts with the model's local name, and that text is then
            // written back as the model's local name.
            relativePanel.locRelNameField.setText(referenceRelative.getNameLocal());
            referenceRelative.setNameLocal(relativePanel.locRelNameField.getText());
            relativePanel.relTypeField.setSelectedItem(referenceRelative.getDisplayRelationshipType());
            if (referenceRelative.isEnrolmentIdMandatory()) {
                relativePanel.relEnrolIdOpt.setSelected(true);
                relativePanel.relEnrolId1Field.setEnabled(true);
                relativePanel.relEnrolId1Field.setValue(referenceRelative.getDisplayEnrolmentId());
                relativePanel.relEnrolId2Field.setEnabled(true);
                relativePanel.relEnrolId2Field.setValue(referenceRelative.getDisplayEnrolmentDateTime());
            } else if (referenceRelative.isAadhaarNumberMandatory()) {
                relativePanel.relUidOpt.setSelected(true);
                relativePanel.relUidField.setEnabled(true);
                relativePanel.relUidField.setValue(referenceRelative.getDisplayAadhaarNumber());
            }
        }
    }

    /**
     * Chooses which verification path the widgets show at start. The document path wins whenever
     * POI or POA is mandatory, and HOF is selected only when neither is.
     */
    private void populateVerificationDetails() {
        ReferenceDocument hofDoc = enrollmentService.getReferences().getHofDoc();
        ReferenceDocument porDoc = enrollmentService.getReferences().getPor();
        boolean isPoiMandatory = enrollmentService.getReferences().getPoi().isMandatory();
        boolean isPoaMandatory = enrollmentService.getReferences().getPoa().isMandatory();
        boolean isHofMandatory = hofDoc.isMandatory();
        porDoc.isMandatory();
        VerificationPanel verificationPanel = viewElements.verificationPanel;

        // Each panel is enabled only for its own flag, yet both combos receive their stored proof.
        // Example: POI mandatory and POA not gives an enabled POI panel and a disabled POA panel
        // still showing the stored POA proof.
        if (isPoiMandatory || isPoaMandatory) {
            verificationPanel.docOpt.setSelected(true);
            verificationPanel.docOpt.setEnabled(true);
            verificationPanel.poiPanel.setEnabled(isPoiMandatory);
            verificationPanel.poiPanel.poiField.setSelectedItem(enrollmentService.getReferences().getPoi().getProof());
            verificationPanel.poaPanel.setEnabled(isPoaMandatory);
            verificationPanel.poaPanel.poaField.setSelectedItem(enrollmentService.getReferences().getPoa().getProof());
        } else if (isHofMandatory) {
            verificationPanel.hofOpt.setEnabled(true);
            verificationPanel.hofOpt.setSelected(true);
            verificationPanel.hofPanel.hofDocField.setEnabled(true);
            verificationPanel.hofPanel.hofDocField.setSelectedItem(hofDoc.getProof());
        }
    }

    /**
     * The POB controls are enabled exactly when the DOB is verified. An online update toggles the
     * whole panel, while other flows toggle only the combo and leave the panel's buttons as they
     * are.
     */
    private void populateProofOfBirth() {
        if (enrollmentService.isOnlineUpdate()){
            viewElements.pobPanel.setEnabled(enrollmentService.getDemoPersonalDetails().getAgeDob().isVerified());
        }else {
            viewElements.pobPanel.pobField.setEnabled(enrollmentService.getDemoPersonalDetails().getAgeDob().isVerified());
        }

    }

    private void loadMasterDataList() {
        loadDocumentsList();
        loadRelationsList();
    }

    /**
     * Called by the model when the allowed relationships change; the relationship combo is
     * refilled with no default selection.
     */
    private void onRelationshipListRefresh() {
        loadRelationsList();
    }

    /**
     * Handles a new selection in a POB, POI, POA or POR combo. Changing the selection stores the
     * new proof and discards this type's attached file, because copyDocumentIfAttached resets it.
     * A file is brought back only if another proof with the same name already has a saved
     * document.
     */
    private void onProofDocumentChange(ItemEvent ie, DocumentType documentType, JComboBox<ProofDocument> field) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
        // the SELECTED event is handled.
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        ProofDocument proof = (ProofDocument) field.getSelectedItem();
        if (enrollmentService.isUpdateEnrollment()) {
            References referenceDetails = enrollmentService.getReferences();
            Name name = enrollmentService.getDemographics().getPersonalDetail().getName();
            Address address = enrollmentService.getDemographics().getContact().getAddress();

            // In an update with a changed name or address, HOF enrolments clear both mandatory
            // flags. Otherwise, by precedence, POI is mandatory when the name is updated or this
            // event came from the POI combo with a real document, and POA likewise for the
            // address.
            if (name.isUpdated()||address.isUpdated()) {
                if (enrollmentService.isHofEnrollment()) {
                    referenceDetails.getPoi().setMandatory(false);
                    referenceDetails.getPoa().setMandatory(false);
                } else
                {
                    // Example: address-only update and the user picks a real document in the POA
                    // combo. POA becomes mandatory because the address is updated, and POI becomes
                    // false because the name is not updated and the event is not from POI.
                    referenceDetails.getPoi().setMandatory(name.isUpdated() || !proof.getDocName().equalsIgnoreCase("Select")&&documentType.equals(DocumentType.POI));
                    referenceDetails.getPoa().setMandatory(address.isUpdated() || !proof.getDocName().equalsIgnoreCase("Select")&&documentType.equals(DocumentType.POA));
                }
            }
        }
        // Scanning is disabled for a combo that is itself disabled, and re-enabled otherwise,
        // before any copy decision.
        disableScanFor(documentType,!field.isEnabled());

        // Writes the event's newly selected item into the model slot for this type and refreshes
        // that field's error.
        updateReferenceDocument(ie, enrollmentService.getReferences().getProof(documentType), field);
        // When a file is copied from another proof with the same document name, scanning stays
        // disabled for this type.
        if(copyDocumentIfAttached((ProofDocument) ie.getItem(), documentType))
        {   disableScanFor(documentType, true);

        }
        // The icon is painted last so that it reflects the copy or the reset just done.
        setStatusIcon(documentType);
    }

    /**
     * Handles a HOF combo selection. The HOF document is reset and the new proof stored, but no
     * file is copied from other proofs.
     */
    private void onPHOFChange(ItemEvent ie, DocumentType documentType, JComboBox<ProofDocument> field){
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        DocumentsManager docManager = enrollmentService.getDocManager();
        if (enrollmentService.isOnlineUpdate() && enrollmentService.isHofEnrollment()) {
            docManager.setCurrentOperatingDocType(DocumentType.POI);
        }
        docManager.setCurrentOperatingDocType(documentType);
        docManager.resetDocument();
        updateReferenceDocument(ie, enrollmentService.getReferences().getProof(documentType), field);

    }
    private void onPORChange(ItemEvent ie, DocumentType documentType, JComboBox<ProofDocument> field){
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        DocumentsManager docManager = enrollmentService.getDocManager();
        docManager.setCurrentOperatingDocType(documentType);
        docManager.resetDocument();
        updateReferenceDocument(ie, enrollmentService.getReferences().getProof(documentType), field);

    }

    /**
     * Called when a proof's validity changes. It acts on the DocumentsManager's current operating
     * type, which is the type last set by a scan, attach, combo change or age change, not
     * necessarily the document whose validity fired.
     */
    private void copyDocumentIfSelected(boolean isValid){
        DocumentsManager docManager = enrollmentService.getDocManager();
        DocumentType currentDocumentType = docManager.getCurrentOperatingDocType();
        if(currentDocumentType == null){
            return;
        }
        References references = enrollmentService.getReferences();
        ReferenceDocument referenceDoc = references.getProof(currentDocumentType);
        ProofDocument proofAttached = referenceDoc!=null?referenceDoc.getProof():null;
        setStatusIcon(currentDocumentType);
        // The copy runs only if the document is valid, its manager error is blank, and a real
        // proof (not "Select") is chosen for the current type.
        if( isValid && !StringUtils.isNotBlank(docManager.getError(currentDocumentType)) && proofAttached!=null && !proofAttached.getDocName().equalsIgnoreCase("Select"))
        {
            // Tries each of the five types as a destination. copyDocumentIfAttached switches the
            // current operating type to each destination it is called with, so after the loop the
            // current type can differ from the one read at the start.
            for( DocumentType destDocType:  Arrays.asList(DocumentType.POA,DocumentType.POI,DocumentType.POB,DocumentType.HOF,DocumentType.POR))
            {

                ProofDocument proof = references.getReferenceDoc(destDocType).getProof();
                // The byte check compares object references with !=, not contents. A destination
                // qualifies if it is another type, has a proof with the same name
                // (case-insensitive), and the transaction is not universal-client. Example: POI
                // and POA both set to the same document name, a valid file attached to POI, so POA
                // receives a copy and its scan button is locked.
                if(proof != null && docManager.getDocumentBytes(currentDocumentType) != docManager.getDocumentBytes(destDocType) && (destDocType!= currentDocumentType && proof.getDocName().equalsIgnoreCase(proofAttached.getDocName())) && !enrollmentService.isUniversalClientTrnx() && copyDocumentIfAttached(proof, destDocType))
                {
                    setStatusIcon(currentDocumentType);
                    disableScanFor(destDocType, true);
                }
            }
        }


    }

    /**
     * Locks or unlocks the scan button of the matching panel. HOF has no case, so calls for HOF
     * change nothing.
     */
    private void disableScanFor(DocumentType docType, boolean disabled){

        switch (docType){
            case POI: viewElements.verificationPanel.poiPanel.disableScan(disabled);
                break;
            case POA: viewElements.verificationPanel.poaPanel.disableScan(disabled);
                break;
            case POB: viewElements.pobPanel.disableScan(disabled);
                break;
            case POR:viewElements.verificationPanel.porPanel.disableScan(disabled);
                break;
        }
    }
    /**
     * Resets the target type's document first, so the target loses any existing file even when
     * nothing is copied. Sources are checked in the order POA, POI, POB, POR, and HOF is never a
     * source. The first source with a saved document and the same real document name is copied in,
     * and the method returns true.
     */
    private boolean copyDocumentIfAttached(ProofDocument proofSelected, DocumentType docType){
        DocumentsManager docManager = enrollmentService.getDocManager();
        docManager.setCurrentOperatingDocType(docType);
        docManager.resetDocument();
        References references = enrollmentService.getReferences();
        for( DocumentType documentType:  Arrays.asList(DocumentType.POA, DocumentType.POI, DocumentType.POB,DocumentType.POR))
        {
            ProofDocument proof = references.getReferenceDoc(documentType).getProof();
            // Stops at the first source whose proof is null, so later sources are never checked.
            // Example: with no POA proof the method returns false without looking at POI.
            if(proof == null){
                return false;
            }
            if(proofSelected != null && !proofSelected.getDocName().equalsIgnoreCase("Select") && proofSelected.getDocName().equalsIgnoreCase(proof.getDocName()) && docManager.isDocumentSaved(documentType) && !enrollmentService.isUniversalClientTrnx())
            {
                docManager.copyFrom(documentType);
                setStatusIcon(docType);
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the saved state of the type's document to an icon and tooltip, then delegates the
     * painting.
     */
    private void setStatusIcon(DocumentType docType)
    {
        String iconPath = enrollmentService.getDocManager().isDocumentSaved(docType)?OK_ICON_PATH:ERROR_ICON_PATH;
        String tooltip = enrollmentService.getDocManager().isDocumentSaved(docType)?DOC_ATTACH_TIP:DOC_NOT_ATTACH_TIP;
        setStatusIcon(docType, iconPath, tooltip);
    }
    /**
     * Marks the model's attachment state for the type before painting, then refreshes the matching
     * field's error. A type without a case leaves the label null, so only the model call happens.
     */
    private void setStatusIcon(DocumentType docType, String iconPath, String tooltip)
    {
        JLabel docFieldLbl = null;
        ReferenceDocument referenceDoc = enrollmentService.getReferences().getReferenceDoc(docType);
        referenceDoc.setDocumentAttached();
        switch (docType) {
            case POI:
                docFieldLbl = viewElements.verificationPanel.poiPanel.statusLbl;
                updateDocumentFieldState(viewElements.verificationPanel.poiPanel.poiField, referenceDoc);
                break;
            case POA:
                docFieldLbl = viewElements.verificationPanel.poaPanel.statusLbl;
                updateDocumentFieldState(viewElements.verificationPanel.poaPanel.poaField, referenceDoc);
                break;
            case POB:
                docFieldLbl = viewElements.pobPanel.statusLbl;
                updateDocumentFieldState(viewElements.pobPanel.pobField, referenceDoc);
                break;
            case POR:
                docFieldLbl = viewElements.verificationPanel.porPanel.statusLbl;
                updateDocumentFieldState(viewElements.verificationPanel.porPanel.porField, referenceDoc);
                break;
            case HOF:
                docFieldLbl = viewElements.verificationPanel.hofPanel.statusLbl;
                updateDocumentFieldState(viewElements.verificationPanel.hofPanel.hofDocField, referenceDoc);
                break;
        }
        if(docFieldLbl != null)
        {
            docFieldLbl.setIcon(ImageIconCache.getInst().getIcon(iconPath));
            docFieldLbl.setToolTipText(tooltip);
        }
    }

    /**
     * Attaches a PDF chosen in a file browser to the given proof type. The type's proof must
     * already be set, because its document name is read straight away.
     */
    private void attachDocument(ActionEvent evt, DocumentType docType) {
        String docName = enrollmentService.getReferences().getReferenceDoc(docType).getProof().getDocName();
        JButton parent = (JButton) evt.getSource();
        // The "Select" placeholder blocks attaching. Universal-client transactions get the simpler
        // error dialog.
        if ("Select".equalsIgnoreCase(docName)) {
            if (enrollmentService.isUniversalClientTrnx()) {
                showSimpleError(parent, "Document name selection is mandatory to attach the document");
            } else {
                showError(parent, "Document name selection is mandatory to attach the document");
            }
            return;
        }
        DocumentsManager docMan = enrollmentService.getDocManager();
        docMan.setCurrentOperatingDocType(docType);
        References referenceDetails = enrollmentService.getReferences();
        Name name = enrollmentService.getDemographics().getPersonalDetail().getName();
        Address address = enrollmentService.getDemographics().getContact().getAddress();
        DocumentsManager documentsManager = enrollmentService.getDocManager();
        // In a non-HOF update, attaching can raise mandatory flags. Name and address both updated
        // make both POI and POA mandatory. Only the name updated makes POA mandatory when
        // attaching to POA. Only the address updated makes POI mandatory when attaching to POI.
        if (enrollmentService.isUpdateEnrollment()) {
            if (!enrollmentService.isHofEnrollment()) {
                if (name.isUpdated() && address.isUpdated()) {
                    referenceDetails.getPoa().setMandatory(true);
                    referenceDetails.getPoi().setMandatory(true);
                } else if (name.isUpdated()) {
                    if (docType.equals(DocumentType.POA)) {
                        referenceDetails.getPoa().setMandatory(true);
                    }
                } else if (address.isUpdated())
                    if (docType.equals(DocumentType.POI)) {
                        referenceDetails.getPoi().setMandatory(true);
                    }
            }
        }
        try {
            File file = DocumentUtils.getInstance().selectPdfFileFromBrowser(parent);
            // A null file, meaning the browser was cancelled, changes nothing further.
            if (file != null) {
                docMan.setDocumentBytes(file);
                // The manager reports a bad file through the attached document's error text.
                // Throwing it routes the failure through the same catch path, which shows the
                // message and resets the slot.
                String error = docMan.getAttachedDoc().getError();
                if (StringUtils.isNotBlank(error)) {
                    throw new Exception(error);
                }
                // The confirmation popup appears only after a file loads without error.
                showDocAttachPopupInfoMessage(docType);
            }
        } catch (Exception e) {
            showError(parent, e.getMessage());
            // Clears whatever was loaded for the current operating type, so a failed attach leaves
            // no partial document.
            docMan.resetDocument();
            LOGGER.error("Failed to attach document. Exception:", e);
        }
    }

    /**
     * Builds an HTML warning naming the document type through its string form and shows it in an
     * information dialog with no parent component.
     */
    private void showDocAttachPopupInfoMessage(DocumentType docType) {
        StringBuilder message = new StringBuilder("<html><font size=3>");
        message.append("Please ensure/confirm that correct document has been <br>");
        message.append("scanned as ");
        message.append(docType);
        message.append(". Incorrect document upload shall lead to <br>");
        message.append(" imposing of penalty and rejection of request.");
        message.append("</font></html>").toString();
        JOptionPane.showMessageDialog(null, message, "Aadhaar",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Scans one page into the given proof type. The mandatory-flag rules match attachDocument
     * exactly, so a change to one normally needs the same change in the other.
     */
    private void scanDocument(ActionEvent evt, DocumentType docType) {
        DocumentsManager docMan = enrollmentService.getDocManager();
        docMan.setCurrentOperatingDocType(docType);
        References referenceDetails = enrollmentService.getReferences();
        Name name = enrollmentService.getDemographics().getPersonalDetail().getName();
        Address address = enrollmentService.getDemographics().getContact().getAddress();
        if (enrollmentService.isUpdateEnrollment()) {
            if (!enrollmentService.isHofEnrollment()) {
                if (name.isUpdated() && address.isUpdated()) {
                    referenceDetails.getPoa().setMandatory(true);
                    referenceDetails.getPoi().setMandatory(true);
                } else if (name.isUpdated()) {
                    if (docType.equals(DocumentType.POA)) {
                        referenceDetails.getPoa().setMandatory(true);
                    }
                } else if (address.isUpdated())
                    if (docType.equals(DocumentType.POI)) {
                        referenceDetails.getPoi().setMandatory(true);
                    }
            }
        }

        try {
            String docName = enrollmentService.getReferences().getReferenceDoc(docType).getProof().getDocName();
            // The last used scanner comes from the data store at click time. A blank scanner, a
            // scanner named "select" or the "select" document name shows an error and no scan
            // happens.
            ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
            String scanner = scannerInfo.getLastScanner();

            if (!StringUtils.isNotBlank(scanner) || "select".equalsIgnoreCase(scanner) || "select".equalsIgnoreCase(docName)) {
                showError((JButton) evt.getSource(), "Scanner and Document name selection is mandatory to scan the document");
            } else {
                // The elapsed time, from just before the current type is set and the image
                // acquired to just after it is added, is logged as the scan response time.
                long startTime = System.currentTimeMillis();
                // The current type is set again just before capture so that the new image lands in
                // this slot.
                enrollmentService.getDocManager().setCurrentOperatingDocType(docType);
                BufferedImage bufferedImage = DocumentUtils.getInstance().acquireImage(null, null, enrollmentService);
                // A null image is treated as a capture failure and goes to the catch path.
                if (bufferedImage == null) {
                    throw new Exception("Failed to capture image");
                }
                // Adds the image as the next page, tagged with the scanner's last mode, then opens
                // the preview through the listener fetched in the constructor.
                enrollmentService.getDocManager().addNextDocument(bufferedImage, scannerInfo.getLastMode());
                long responseTime = System.currentTimeMillis() - startTime;
                LOGGER.info("Time taken to scan in ECMP Reference Screen: " + responseTime);
                LOGGER.info("Starting Preview of Scan Document :");
                this.showPreviewListener.actionPerformed(evt);
            }
        } catch (Exception e) {
            // Any failure resets the current type's document and shows the generic scan error.
            enrollmentService.getDocManager().resetDocument();
            showError((JButton) evt.getSource(), MsgKeysDocuments.SCAN_ERROR);
            LOGGER.error("Error while Scanning document.", e);
        }
    }

    /**
     * Uses the event's item, the newly selected proof, rather than reading the combo again, then
     * refreshes the field's error from the updated model.
     */
    private void updateReferenceDocument(ItemEvent ie, ReferenceDocument doc, JComponent field) {
        ProofDocument item = (ProofDocument) ie.getItem();
        doc.setProofDocument(item);
        updateDocumentFieldState(field, doc);
    }

    /**
     * Clears before showing, so a stale message never remains next to a newly valid field.
     */
    private void updateDocumentFieldState(JComponent theComp, ReferenceDocument doc) {
        clearFieldError(theComp);
        showFieldError(theComp, doc.getProofDocumentError());
    }

    //Verification Details
    private void onVerifyUsingSupportingDocOptSelected(ItemEvent event) {
        boolean poiMandatory = false;
        boolean poaMandatory = false;
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            DocumentsManager docManager = enrollmentService.getDocManager();
            docManager.setCurrentOperatingDocType(DocumentType.POI);
            docManager.resetDocument();
            docManager.setCurrentOperatingDocType(DocumentType.POA);
            docManager.resetDocument();

        } else if (event.getStateChange() == ItemEvent.SELECTED && !enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate()||enrollmentService.isOffLineDocumentUpdate()) {
            poiMandatory = true;
            poaMandatory = true;
        } else if (event.getStateChange() == ItemEvent.SELECTED && enrollmentService.isUpdateEnrollment()) {
            poiMandatory = (enrollmentService.getDemographics().getPersonalDetail().getName().isMandatory() || enrollmentService.isNRIEnrolment());
            poaMandatory = enrollmentService.getDemographics().getContact().getAddress().isMandatory();
        }
        References referenceDetails = enrollmentService.getReferences();
        referenceDetails.getPoi().setMandatory(poiMandatory);
        referenceDetails.getPoa().setMandatory(poaMandatory);
        // Both panels end up enabled whether the option was selected or deselected.
        viewElements.verificationPanel.poiPanel.setEnabled(true);
        viewElements.verificationPanel.poaPanel.setEnabled(true);

    }

    private void populateMismatchLabel(List<String> labelList, String value) {
        if (value.length() == 0) {
            return;
        }
        labelList.add(value);
    }

    /**
     * The HOF option sets the HOF-enrolment flag and the HOF document requirement to its new
     * state, disables the POI and POA panels, and re-evaluates all document requirements in the
     * model.
     */
    private void onHofVerifyAddressOptSelected(ItemEvent event) {
        boolean mandatory = event.getStateChange() == ItemEvent.SELECTED;
        if (mandatory) {
            showHofDocAttachPopupInfoMessage();
            enrollmentService.setHofEnrollment(true);
        } else {
            enrollmentService.setHofEnrollment(false);
        }
        References references = enrollmentService.getReferences();
        viewElements.verificationPanel.hofPanel.setEnabled(mandatory);
        References referenceDetails = enrollmentService.getReferences();
        referenceDetails.getHofDoc().setMandatory(mandatory);

        viewElements.verificationPanel.poiPanel.setEnabled(false);
        viewElements.verificationPanel.poaPanel.setEnabled(false);
        references.evaluateDocumentMandatory();
        // Relative fields: universal-client transactions rebuild them from the model. Other
        // transactions enable them while HOF is selected and clear their text when it is
        // deselected.
        if(enrollmentService.isUniversalClientTrnx()){
            refreshReferenceRelative();
        }else {
            refreshReferenceRelative(mandatory);
        }

    }

    /**
     * Informs the operator that HOF-based transactions need the address to match the HOF's record;
     * shown only when the HOF option becomes selected.
     */
    private void showHofDocAttachPopupInfoMessage() {
        StringBuilder message = new StringBuilder("<html><font size=3>");
        message.append("For HOF-based transactions,<br> ");
        message.append("Please enter address same as mentioned in HOF's Aadhaar.");
        message.append("</font></html>").toString();
        JOptionPane.showMessageDialog(null, message, "Aadhaar",
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * Outside universal-client transactions, a verified DOB enables the POB panel, makes POB
     * mandatory and enables the relative fields. An unverified DOB disables both and clears the
     * relative fields.
     */
    private void onAgeChange(AgeDob ageDob) {
        boolean ageChange = ageDob.isVerified();
        if(enrollmentService.isUniversalClientTrnx()){
            viewElements.pobPanel.setEnabled(ageDob.isUpdated() || ageDob.isDobSelected());
            enrollmentService.getReferences().getPob().setMandatory(ageDob.isUpdated() || ageDob.isDobSelected());
            enrollmentService.getReferences().getPob().setMandatory(ageDob.isVerified());
            refreshReferenceRelative();
        }else {
            viewElements.pobPanel.setEnabled(ageDob.isVerified());
            enrollmentService.getReferences().getPob().setMandatory(ageDob.isVerified());
            refreshReferenceRelative(ageChange);
        }
        // POB becomes the current operating type after every age change, so the next
        // validity-driven copy check works on POB.
        enrollmentService.getDocManager().setCurrentOperatingDocType(DocumentType.POB);
    }

    /**
     * Called by the model when the allowed-document lists change; each combo is refilled and the
     * model's proof reselected.
     */
    private void onDocumentListRefresh() {
        loadDocumentsList();
    }

    //RelativeDetails
    private void onRelativeDetailsGivenChange(ItemEvent event) {
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        boolean notGiven = event.getStateChange() == ItemEvent.SELECTED;
        referenceRelative.setNotGiven(notGiven);
        refreshReferenceRelative();
    }

    /**
     * Deselecting the enrolment-id option blanks the stored enrolment id and date-time in the
     * model, so hidden values do not stay in it.
     */
    private void onRelativeEnrolmentIdSelected(ItemEvent event) {
        boolean selected = true;
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            referenceRelative.setEnrolmentId("");
            referenceRelative.setEnrolmentDateTime("");
            selected = false;
        }
        referenceRelative.setEnrolmentIdSelected(selected);
        updateReferenceRelativeUIState();
    }

    /**
     * Deselecting the UID option blanks the stored number in the model before the selection flag
     * is updated.
     */
    private void onRelativeAadhaarNumberSelected(ItemEvent event) {
        boolean selected = true;
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            referenceRelative.setAadhaarNumber("");
            selected = false;
        }
        referenceRelative.setAadhaarNumberSelected(selected);
        updateReferenceRelativeUIState();
    }

    /**
     * Returns without touching the model when the combo holds exactly one item or the event is not
     * a selection. This covers the DESELECTED event fired when refreshReferenceRelative(false)
     * sets a null selection.
     */
    private void onRelativeRelationTypeChange(ItemEvent event) {
        JComboBox<RelationshipType> comboBox = viewElements.relativePanel.relTypeField;
        if (comboBox.getItemCount() == 1 || event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        RelationshipType relationship = (RelationshipType) comboBox.getSelectedItem();
        referenceRelative.setRelationshipType(relationship);
        updateReferenceRelativeUIState();
    }

    /**
     * Clears, then shows the model's relationship-type error on the combo.
     */
    private void updateRelationshipTypeState() {
        clearFieldError(viewElements.relativePanel.relTypeField);
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        showFieldError(viewElements.relativePanel.relTypeField, referenceRelative.getRelationshipTypeError());
    }

    /**
     * Temporary focus loss, such as switching windows, is ignored. A permanent loss commits both
     * the English and the local name fields, because the name rules may depend on both.
     */
    private void relativeNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        enrollmentService.getReferences().getReferenceRelative().setName(viewElements.relativePanel.relNameField.getText());
        enrollmentService.getReferences().getReferenceRelative().setNameLocal(viewElements.relativePanel.locRelNameField.getText());
        updateReferenceRelativeUIState();
    }

    /**
     * Name errors are shown only when the relative as a whole is invalid; otherwise both fields
     * are left cleared.
     */
    private void updateRelativeNameFieldState() {
        clearFieldError(viewElements.relativePanel.relNameField);
        clearFieldError(viewElements.relativePanel.locRelNameField);
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        if (!referenceRelative.isValid()) {
            showFieldError(viewElements.relativePanel.relNameField, referenceRelative.getNameError());
            showFieldError(viewElements.relativePanel.locRelNameField, referenceRelative.getNameLocalError());
        }
    }

    private void relativeNameLocalFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        RelativePanel relativePanel = viewElements.relativePanel;
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        referenceRelative.setNameLocal(relativePanel.locRelNameField.getText());
        updateReferenceRelativeUIState();
    }

    /**
     * Strips the field's formatting against a fixed pattern string before storing the enrolment id
     * in the model.
     */
    private void enrolmentIdFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        RelativePanel relativePanel = viewElements.relativePanel;
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();

        String deformattedFieldValue = EnrolHelper.getDeformattedFieldValue(relativePanel.relEnrolId1Field, "00000000000000");
        referenceRelative.setEnrolmentId(deformattedFieldValue);
        updateReferenceRelativeUIState();
    }

    /**
     * The old error is cleared at once, but the new one is shown through invokeLater, after the
     * events already queued on the Swing event thread.
     */
    private void updateRelativeEnrolmentIdFieldState() {
        clearFieldError(viewElements.relativePanel.relEnrolId1Field);
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        SwingUtilities.invokeLater(
                () -> showFieldError(viewElements.relativePanel.relEnrolId1Field, referenceRelative.getEnrolmentIdError())
        );
    }

    /**
     * Same as the enrolment id, but stores the second formatted field as the enrolment date-time.
     */
    private void enrolmentIdDateTimeFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        RelativePanel relativePanel = viewElements.relativePanel;
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        String deformattedFieldValue = EnrolHelper.getDeformattedFieldValue(relativePanel.relEnrolId2Field, "00000000000000");
        referenceRelative.setEnrolmentDateTime(deformattedFieldValue);
        updateReferenceRelativeUIState();
    }

    private void updateRelativeEnrolmentDateTimeFieldState() {
        clearFieldError(viewElements.relativePanel.relEnrolId2Field);
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        SwingUtilities.invokeLater(() ->
                showFieldError(viewElements.relativePanel.relEnrolId2Field, referenceRelative.getEnrolmentDateTimeError())
        );
    }

    /**
     * Stores the deformatted UID field, using a shorter pattern string than the enrolment fields.
     */
    private void relativeUidFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        String deformattedFieldValue = EnrolHelper.getDeformattedFieldValue(viewElements.relativePanel.relUidField, "000000000000");
        referenceRelative.setAadhaarNumber(deformattedFieldValue);
        updateReferenceRelativeUIState();
    }

    private void updateRelativeUidFieldState() {
        clearFieldError(viewElements.relativePanel.relUidField);
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        SwingUtilities.invokeLater(() ->
                showFieldError(viewElements.relativePanel.relUidField, referenceRelative.getAadhaarNumberError())
        );
    }

    /**
     * The validity value is ignored; any relative validity change recomputes all document and
     * relative errors.
     */
    private void onReferenceRelativeValidityChange(boolean valid) {
        updateReferenceUIState();
    }

    /**
     * Errors are refreshed before leaving. A false result from the transliteration warning keeps
     * the user on this tab.
     */
    @Override
    protected void onPrevButtonClick(ActionEvent event) {
        updateReferenceUIState();
        if (!super.showTransliterationDiffWarning(
                viewElements.enrolRbctx.getMessage(LabelAndMsgKeys.MSG_TITLE), viewElements.verificationPanel.hofPanel.hofDocField)) return;
        super.onPrevButtonClick(event);
    }

    /**
     * Refreshes errors, shows the document-update confirmation with the resident's English name
     * when relevant, and then navigates only if the universal-client transliteration check passes.
     */
    @Override
    protected void onNextButtonClick(ActionEvent event) {
        updateReferenceUIState();
        if ((enrollmentService.isDocumentUpdate())||(enrollmentService.isOffLineDocumentUpdate())) {
            String rName = enrollmentService.getDemographics().getPersonalDetail().getName().english();
            showDocUpdatePopMsg(rName);
        }

        if (!super.showTransliterationDiffWarningUC(
                 viewElements.enrolRbctx.getMessage(LabelAndMsgKeys.MSG_TITLE), viewElements.verificationPanel.docOpt))
            return;
        super.onNextButtonClick(event);
    }

    /**
     * The resident name is joined into the HTML text as it is, and the message is shown as a plain
     * dialog with no parent component.
     */
    private void showDocUpdatePopMsg(String rName) {
        StringBuilder message = new StringBuilder("<html><font size=3>");
        message.append("Dear " + rName + ", Please confirm your demographic details in the documents <br>");
        message.append("exactly matches with your demographic details in Aadhaar.");
        message.append("</font></html>").toString();
        JOptionPane.showMessageDialog(null, message, "Document Update Message",
                JOptionPane.PLAIN_MESSAGE);
    }

    private void dvsResponse(DocumentsManager docManager, ActionEvent event) {
        if (!docManager.isDvsSuccess()) {
            cancelProgressBar(veCtxt);
            showWarningUC(String.format("Document Validation Service failed to connect"),
                  viewElements.verificationPanel.docOpt);
            return;
        }

        LOGGER.info("Doc Validation Successful !!");
        enrollmentService.resetRoiEnabled();
        renderNextTab();
        super.onNextButtonClick(event);

        if (!docManager.isDocValidationOverride()) {
            this.showQcListener.actionPerformed(event);
        } else {
            LOGGER.info("Demographics details did not match with the details for some documents..., overriding mismatch details");
            enrollmentService.resetRoiEnabled();
            renderNextTab();
            super.onNextButtonClick(event);
        }
    }
    private void renderNextTab() {
        // Render the review tab once
        if (!isReviewTabRendered) {
            viewElements.reviewTabViewPeer.renderReviewTab();
            isReviewTabRendered = true;
        }
    }

    private void showProgressBar(IVisualExecutionContext veCtxt, String message) {
        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(message);
        }
    }

    private void cancelProgressBar(IVisualExecutionContext veCtxt) {
        if (veCtxt != null) {
            veCtxt.cancel();
        }
    }

    /**
     * For any kind of update, a residential-status change selects the document option and
     * recomputes the dropdown state. For a new enrolment, NRI forces the document path, drops the
     * HOF option and its panel, and the HOF option stays enabled only for NRI.
     */
    private void onResidentialStatusChange(ResidentialStatus residentialStatus) {
        boolean nriEnrolment = residentialStatus.isNRI();
        VerificationPanel verificationPanel = viewElements.verificationPanel;
        if (enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate() ||enrollmentService.isOffLineDocumentUpdate()) {
            verificationPanel.docOpt.setSelected(true);
            updateDocumentDropdownState();
        } else {
            if (nriEnrolment) {
                verificationPanel.docOpt.setEnabled(true);
                verificationPanel.docOpt.setSelected(true);
                verificationPanel.hofOpt.setSelected(false);
                verificationPanel.hofPanel.setEnabled(false);
            }
            verificationPanel.hofOpt.setEnabled(nriEnrolment);
        }
    }

    /**
     * A name update and an address update both recompute the verification widgets through
     * updateDocumentDropdownState.
     */
    private void onNameUpdate(Name name) {
        updateDocumentDropdownState();
    }

    /**
     * Universal-client transactions toggle the whole POB panel on the update flag. Other
     * transactions toggle only the POB combo, and for child or minor enrolments they also toggle
     * the HOF option and panel.
     */
    private void onAgeDobUpdate(AgeDob ageDob) {
        if(enrollmentService.isUniversalClientTrnx()) {
            viewElements.pobPanel.setEnabled(ageDob.isUpdated());
        }else {viewElements.pobPanel.pobField.setEnabled(ageDob.isUpdated());
        if (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment()) {
            viewElements.verificationPanel.hofPanel.setEnabled(ageDob.isUpdated());
            viewElements.verificationPanel.hofOpt.setEnabled(ageDob.isUpdated());}
        }
    }

    private void onAddressUpdate(Address address) {
        updateDocumentDropdownState();
    }

    /**
     * Recomputes the verification widgets after a name, address or residential-status change in an
     * update flow.
     */
    private void updateDocumentDropdownState() {
        References references = enrollmentService.getReferences();
        Name name = enrollmentService.getDemographics().getPersonalDetail().getName();
        Address address = enrollmentService.getDemographics().getContact().getAddress();
        boolean isAddressOrNameUpdated = (address.isUpdated() || name.isUpdated());
        boolean isNriUpdate = enrollmentService.isNRIEnrolment();
        VerificationPanel verificationPanel = viewElements.verificationPanel;
        JRadioButton hofOpt = verificationPanel.hofOpt;
        JRadioButton docOpt = verificationPanel.docOpt;
        // The document option is enabled only while POI or POA is mandatory in the model.
        docOpt.setEnabled(references.getPoi().isMandatory() || references.getPoa().isMandatory());
        // By precedence, (document option selected && something changed) || NRI. So an NRI enables
        // both document panels even while the HOF option is chosen.
        verificationPanel.poiPanel.setEnabled(docOpt.isSelected() && isAddressOrNameUpdated || isNriUpdate);
        verificationPanel.poaPanel.setEnabled(docOpt.isSelected() && isAddressOrNameUpdated || isNriUpdate);
        // If HOF is selected but the HOF document is not mandatory, the document option is
        // selected instead.
        if((hofOpt.isSelected())){
            if (!references.getHofDoc().isMandatory()){
                docOpt.setSelected(true);
            }
        }
        // An adult with an updated address gets the HOF option and combo enabled. In the other
        // branches the HOF option follows "changed or HOF mandatory", and the combo is enabled
        // only when HOF is selected and mandatory.
        if ((enrollmentService.isAdultEnrollment()) && (address.isUpdated())) {
            hofOpt.setEnabled(true);
            verificationPanel.hofPanel.hofDocField.setEnabled(true);
        } else if ((enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment()) && (isAddressOrNameUpdated)) {
            hofOpt.setEnabled(isAddressOrNameUpdated || references.getHofDoc().isMandatory());
            verificationPanel.hofPanel.hofDocField.setEnabled(hofOpt.isSelected() && references.getHofDoc().isMandatory());
        } else {
            hofOpt.setEnabled(isAddressOrNameUpdated || references.getHofDoc().isMandatory());
            verificationPanel.hofPanel.hofDocField.setEnabled(hofOpt.isSelected() && references.getHofDoc().isMandatory());
        }
    }

    /**
     * Enables or disables every relative widget together. When disabling, only the widget text and
     * selection are cleared; the ReferenceRelative model keeps its values.
     */
    private void refreshReferenceRelative(boolean mandatory) {
        RelativePanel relativePanel = viewElements.relativePanel;
        relativePanel.relTypeField.setEnabled(mandatory);
        relativePanel.relNameField.setEnabled(mandatory);
        relativePanel.locRelNameField.setEnabled(mandatory);
        relativePanel.relEnrolIdOpt.setEnabled(mandatory);
        relativePanel.relEnrolId1Field.setEnabled(mandatory);
        relativePanel.relEnrolId2Field.setEnabled(mandatory);
        relativePanel.relUidOpt.setEnabled(mandatory);
        relativePanel.relUidField.setEnabled(mandatory);
        if (!mandatory) {
            relativePanel.relTypeField.setSelectedItem(null);
            relativePanel.relNameField.setText("");
            relativePanel.locRelNameField.setText("");
            relativePanel.relEnrolId1Field.setText("");
            relativePanel.relEnrolId2Field.setText("");
            relativePanel.relUidField.setText("");
        }
    }

    /**
     * Rebuilds the relative panel from the model: enabled states, selections and text, followed by
     * markers and errors.
     */
    private void refreshReferenceRelative() {
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        boolean child = enrollmentService.getDemoPersonalDetails().getAgeDob().isChild();
        boolean hofBased = enrollmentService.getReferences().getHofDoc().isMandatory();
        boolean provideRelDetails = !referenceRelative.isNotGiven();
        RelativePanel relativePanel = viewElements.relativePanel;
        JCheckBox relNotGivenOpt = viewElements.relativeHeaderPanel.relNotGivenOpt;
        // For a child or HOF-based enrolment outside universal-client transactions, a checked
        // not-given box is unchecked. The resulting item event runs onRelativeDetailsGivenChange,
        // which stores false and runs this method again nested. This outer call goes on with the
        // provideRelDetails value read earlier.
        if(!enrollmentService.isUniversalClientTrnx()&&((child || hofBased) && relNotGivenOpt.isSelected())){
            relNotGivenOpt.setSelected(false);
        }
        boolean aadhaarNumberMandatory = referenceRelative.isAadhaarNumberMandatory();
        boolean enrolmentIdMandatory = referenceRelative.isEnrolmentIdMandatory();

        // "Not given" can only be chosen for a non-child enrolment that is not HOF-based.
        relNotGivenOpt.setEnabled(!child && !hofBased);
        relativePanel.relTypeField.setEnabled(provideRelDetails);
        relativePanel.relTypeField.setSelectedItem(referenceRelative.getRelationshipType());
        relativePanel.relNameField.setEnabled(provideRelDetails);
        relativePanel.relNameField.setText(referenceRelative.getName());
        relativePanel.locRelNameField.setEnabled(provideRelDetails);
        relativePanel.locRelNameField.setText(referenceRelative.getNameLocal());
        relativePanel.relEnrolIdOpt.setEnabled(provideRelDetails);
        // The enrolment-id option is the default. It is selected when details are given and either
        // the enrolment id is mandatory or the UID is not. Example: neither mandatory, so
        // enrolment id is selected and UID is not.
        relativePanel.relEnrolIdOpt.setSelected(provideRelDetails &&
                (enrolmentIdMandatory || !aadhaarNumberMandatory));

        // The enrolment fields follow the radio state set just above, so this call must come after
        // setSelected.
        relativePanel.relEnrolId1Field.setEnabled(provideRelDetails && relativePanel.relEnrolIdOpt.isSelected());
        relativePanel.relEnrolId1Field.setText(referenceRelative.getEnrolmentId());
        relativePanel.relEnrolId2Field.setEnabled(provideRelDetails && relativePanel.relEnrolIdOpt.isSelected());
        relativePanel.relEnrolId2Field.setText(referenceRelative.getEnrolmentDateTime());
        relativePanel.relUidOpt.setEnabled(provideRelDetails);
        relativePanel.relUidOpt.setSelected(provideRelDetails && aadhaarNumberMandatory);

        relativePanel.relUidField.setEnabled(provideRelDetails && relativePanel.relUidOpt.isSelected());
        relativePanel.relUidField.setText(referenceRelative.getAadhaarNumber());
        updateReferenceRelativeUIState();
    }

    /**
     * Refills each proof combo from the allowed lists and reselects the model's current proof.
     */
    private void loadDocumentsList() {
        References references = enrollmentService.getReferences();
        ReferenceAllowedDocuments allowedDocuments = references.getAllowedDocuments();
        addItems(viewElements.pobPanel.pobField, allowedDocuments.getPobDocs(), references.getPob().getProof());
        addItems(viewElements.verificationPanel.poiPanel.poiField, allowedDocuments.getPoiDocs(), references.getPoi().getProof());
        addItems(viewElements.verificationPanel.poaPanel.poaField, allowedDocuments.getPoaDocs(), references.getPoa().getProof());
        addItems(viewElements.verificationPanel.hofPanel.hofDocField, allowedDocuments.getHofDocs(), references.getHofDoc().getProof());

        // For a universal-client HOF enrolment the HOF combo is refilled again, replacing the list
        // just loaded, with the POI documents and the POI proof. The POR combo is filled only in
        // this case.
        if(enrollmentService.isUniversalClientTrnx()&&enrollmentService.isHofEnrollment()){
            addItems(viewElements.verificationPanel.hofPanel.hofDocField, allowedDocuments.getPoiDocs(), references.getPoi().getProof());
            addItems(viewElements.verificationPanel.porPanel.porField, allowedDocuments.getPorDocs(), references.getPor().getProof());
            }
    }

    private void loadRelationsList() {
        References references = enrollmentService.getReferences();
        ReferenceAllowedRelationship allowedRelationship = references.getAllowedRelationship();
        List<RelationshipType> allowedRelationshipList = allowedRelationship.getAllowedRelationshipList();
        addItems(viewElements.relativePanel.relTypeField, allowedRelationshipList);
    }

    /**
     * Repaints the errors for all five proof fields and the relative panel from the current model
     * state.
     */
    private void updateReferenceUIState() {
        References references = enrollmentService.getReferences();
        updateDocumentFieldState(viewElements.pobPanel.pobField, references.getPob());
        updateDocumentFieldState(viewElements.verificationPanel.poiPanel.poiField, references.getPoi());
        updateDocumentFieldState(viewElements.verificationPanel.poaPanel.poaField, references.getPoa());
        updateDocumentFieldState(viewElements.verificationPanel.hofPanel.hofDocField, references.getHofDoc());
        updateDocumentFieldState(viewElements.verificationPanel.porPanel.porField, references.getPor());
        updateReferenceRelativeUIState();
    }

    /**
     * Shows or hides the mandatory markers from the model before repainting each relative field's
     * error.
     */
    private void updateReferenceRelativeUIState() {
        ReferenceRelative referenceRelative = enrollmentService.getReferences().getReferenceRelative();
        RelativePanel relativePanel = viewElements.relativePanel;
        boolean mandatory = referenceRelative.isMandatory();
        relativePanel.manRelType.setVisible(mandatory);
        relativePanel.manLocRelType.setVisible(mandatory);
        relativePanel.manEid.setVisible(referenceRelative.isEnrolmentIdMandatory());
        relativePanel.manUid.setVisible(referenceRelative.isAadhaarNumberMandatory());
        updateRelationshipTypeState();
        updateRelativeNameFieldState();
        updateRelativeEnrolmentIdFieldState();
        updateRelativeEnrolmentDateTimeFieldState();
        updateRelativeUidFieldState();
    }

    /**
     * Clearing and refilling fires selection events on listeners that are already attached. With a
     * null default, the first added option stays selected. For a non-editable combo, a default
     * that equals none of the options leaves the selection unchanged.
     */
    private void addItems(JComboBox<ProofDocument> comboBox, List<ProofDocument> options, ProofDocument defaultSelect) {
        comboBox.removeAllItems();
        options.forEach(comboBox::addItem);
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
    }

    /**
     * Relationship options are loaded with no default, so the first option added becomes the
     * selection.
     */
    private void addItems(JComboBox<RelationshipType> comboBox, List<RelationshipType> options) {
        comboBox.removeAllItems();
        options.forEach(comboBox::addItem);
    }

}
