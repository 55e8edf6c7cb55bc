/*
 * Runs the reference-documents tab of an enrollment flow. It wires the POB, POI, POA, POR and POF
 * panels to handlers and keeps each panel's combo box, scan, preview and digilocker buttons and
 * status label in step with the References model and the DocumentsManager. Choosing a document
 * clears any earlier pages and resets the status. Pressing scan either fires the scan event or,
 * for a verifiable document, opens the digilocker panel. When a reference turns valid while a
 * scanned document is saved but not uploaded, a pool thread sends a gRPC save-and-validate
 * request, and the response callbacks record the result in the DVS result map, refresh the icons
 * and let onDocumentChange decide whether Next is enabled.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.google.common.base.Strings;
import com.google.protobuf.ByteString;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.json.dvsapi.UploadType;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.ValuesDocumentModel;
import in.gov.valberio.ec.service.document.digilocker.VerifiableDocument;
import in.gov.valberio.ec.service.enrollment.model.ReferenceAllowedDocuments;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.RelativeDetail;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.enrollment.model.document.ScannedPage;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.references.IReferenceTabContants;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.reference.IdVerificationPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.reference.PobPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ReferenceTabViewPeerUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.notify.NotificationPopup;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance is bound to one ReferenceTabViewPeerUC, and the constructor registers every
 * listener on that view and on the shared enrollment model. A second instance on the same view
 * would therefore double every handler.
 */
public class ReferenceControllerUC extends EnrollmentControllerBase implements IReferenceTabContants, INavigationConstants {

    private final ReferenceTabViewPeerUC viewPeerUC;
    /**
     * The three tip texts are shown both as the status label tooltip and as the popup message from
     * setNotification.
     */
    private static final String DOC_VALIDATE_TIP = "Document validated";
    private static final String DOC_NOT_VALIDATE_TIP = "Document validation failed";
    private static final String DOC_UPLOAD_AGAIN = "Upload document again";
    /**
     * This text is also searched for in the DVS result values and is added as a mismatch label
     * when the passport check returns "N". When it is found, it wins over every other status
     * tooltip.
     */
    private static final String PASSPORT_NOT_VERIFIED_MESSAGE = "Passport Not verified";
    private static final Logger LOGGER = LoggerFactory.getLogger(ReferenceControllerUC.class);
    /**
     * Set by the first valid Next click and never reset in this class, so biometric tabs are
     * rendered at most once per controller.
     */
    private boolean isBiometricsTabRendered;
    private boolean isReviewTabRendered;
    /**
     * Captured at construction so that the error callbacks can cancel the progress bar without
     * reaching back through the view.
     */
    private final IVisualExecutionContext veCtxt;

    /**
     * The base constructor receives REF_TAB and the peer's tab index and supplies the inherited
     * view and enrollmentService fields. init must run after viewPeerUC is assigned, because every
     * listener it registers reads that field.
     */
    public ReferenceControllerUC(ReferenceTabViewPeerUC viewPeerUC) {
        super(viewPeerUC.getLiteView(), viewPeerUC.getEnrollmentService(), REF_TAB, viewPeerUC.getTabIndex());
        this.viewPeerUC = viewPeerUC;
        this.veCtxt = view.getVisualExecutionContext();
        init();
    }

    /**
     * The registration order matters. The mandatory listeners are added before
     * reEvaluateReferences and setMandatory run at the end, so the mandatory state those calls set
     * is pushed to the panels straight away.
     */
    private void init() {

        References references = enrollmentService.getReferences();
        addActionListener(viewPeerUC.getButtonPanel().nextButton, this::onNextButtonClick);
        addActionListener(viewPeerUC.getButtonPanel().previousButton, this::onPrevButtonClick);
        references.addValidityChangeListener(this::updateTabValidityState);
        // "digilocker" is the default fetch type. checkVerifyRequired later overwrites it with
        // "scan_document", and openDigilockerPanel sets it back.
        enrollmentService.setDocumentFetchType("digilocker");

        // Cancel is delegated to the "cancelDemo" listener held by the event context, so the
        // cancel logic is not in this class.
        viewPeerUC.getButtonPanel().cancelButton.addActionListener(e -> {
            viewPeerUC.getEvtCtxt().getEventListener("cancelDemo", ActionListener.class).actionPerformed(e);
        });

        PobPanel pobPanel = viewPeerUC.getReferencePanel().getPobPanel();
        // Combo item events go to documentSelection, which receives the combo itself so it can
        // refresh that field's error.
        addItemListener(pobPanel.pobList, (ItemEvent evt) -> documentSelection(evt, DocumentType.POB, viewPeerUC.getReferencePanel().getPobPanel().pobList));
        addActionListener(pobPanel.scan, (evt) -> checkVerifyRequired(evt, DocumentType.POB, "scan_document"));
        addActionListener(pobPanel.preview, (evt) -> previewDocument(evt, DocumentType.POB));
        addActionListener(pobPanel.digilocker, (evt) -> openDigilockerPanel(evt, DocumentType.POB));

        IdVerificationPanel verificationPanel = viewPeerUC.getReferencePanel().getIdVerificationPanel();

        addItemListener(verificationPanel.getPoiPanel().poiList, (ItemEvent evt) -> documentSelection(evt, DocumentType.POI, verificationPanel.getPoiPanel().poiList));
        addActionListener(verificationPanel.getPoiPanel().scan, (ActionEvent evt) -> checkVerifyRequired(evt, DocumentType.POI, "scan_document"));
        addActionListener(verificationPanel.getPoiPanel().preview, (evt) -> previewDocument(evt, DocumentType.POI));
        addActionListener(verificationPanel.getPoiPanel().digilocker, (evt) -> openDigilockerPanel(evt, DocumentType.POI));

        addItemListener(verificationPanel.getPoaPanel().poaList, (ItemEvent evt) -> documentSelection(evt, DocumentType.POA, verificationPanel.getPoaPanel().poaList));
        addActionListener(verificationPanel.getPoaPanel().scan, (ActionEvent evt) -> checkVerifyRequired(evt, DocumentType.POA, "scan_document"));
        addActionListener(verificationPanel.getPoaPanel().preview, (evt) -> previewDocument(evt, DocumentType.POA));
        addActionListener(verificationPanel.getPoaPanel().digilocker, (evt) -> openDigilockerPanel(evt, DocumentType.POA));

        // The POF panel gets only scan and preview handlers here. It has no combo listener and no
        // digilocker handler.
        addActionListener(verificationPanel.getPofPanel().scan, evt -> checkVerifyRequired(evt, DocumentType.POF, "scan_document"));
        addActionListener(verificationPanel.getPofPanel().preview, evt -> previewDocument(evt, DocumentType.POF));

        addItemListener(verificationPanel.getPorPanel().porList, ie -> documentSelection(ie, DocumentType.POR, verificationPanel.getPorPanel().porList));
        addActionListener(verificationPanel.getPorPanel().scan, evt -> checkVerifyRequired(evt, DocumentType.POR, "scan_document"));
        addActionListener(verificationPanel.getPorPanel().preview, evt -> previewDocument(evt, DocumentType.POR));
        addActionListener(verificationPanel.getPorPanel().digilocker, evt -> openDigilockerPanel(evt, DocumentType.POR));
        DocumentsManager documentsManager = enrollmentService.getDocManager();

        // Every document manager change runs onDocumentChange, which is the only place in this
        // class that enables Next after uploads.
        documentsManager.addChangeListener(this::onDocumentChange);

        // Refresh fires the generic "UC_Docs" event with the foreign type code and true. Any reply
        // that replaces the allowed documents reaches populateDocuments through the listener added
        // below.
        verificationPanel.getPorPanel().refresh.addActionListener(e -> viewPeerUC.getEvtCtxt().fireGenericEvent("UC_Docs", new Object[]{enrollmentService.getDemoResidentialStatus().getForeignType().getCode(), true}));

        viewPeerUC.getButtonPanel().previousButton.setEnabled(true);

        // A validity change on any reference can start an upload through copyDocumentIfSelected.
        // The upload acts on the doc manager's current operating type, not on the reference that
        // changed.
        references.getPof().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPoa().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPob().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPoi().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPor().addValidityChangeListener(this::copyDocumentIfSelected);

        // Mandatory changes switch both the combo's enabled state and the panel's mandatory
        // marker, except for POF, which has no combo.
        references.getPoa().addMandatoryChangeListener(e -> enableDocumentTypes(e, DocumentType.POA));
        references.getPob().addMandatoryChangeListener(e -> enableDocumentTypes(e, DocumentType.POB));
        references.getPoi().addMandatoryChangeListener(e -> enableDocumentTypes(e, DocumentType.POI));
        references.getPor().addMandatoryChangeListener(e -> enableDocumentTypes(e, DocumentType.POR));
        references.getPof().addMandatoryChangeListener(e -> enableDocumentTypes(e, DocumentType.POF));

        RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
        RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
        RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();

        // The first non-empty UID wins, in the order father, mother, other. For example, if the
        // father UID is empty and both mother and other UIDs are set, the type is MOTHER. If all
        // three are empty or null, the type is NOT_GIVEN.
        RelationshipType type;
        if (!Strings.isNullOrEmpty(fatherDetail.getUid()))
            type = RelationshipType.FATHER;
        else if (!Strings.isNullOrEmpty(motherDetail.getUid()))
            type = RelationshipType.MOTHER;
        else if (!Strings.isNullOrEmpty(otherDetail.getUid()))
            type = RelationshipType.LEGAL_GUARDIAN;
        else type = RelationshipType.NOT_GIVEN;
        // In the appointment flow the allowed documents are already loaded, so the combos are
        // filled at once. Otherwise they are filled only when the allowed-documents change
        // listener registered next fires.
        boolean isAppointmentFlow = !Strings.isNullOrEmpty(enrollmentService.getAppointment().getAppointmentId());
        if (isAppointmentFlow) {
            populateDocuments(enrollmentService.getReferences().getAllowedDocuments(), references);
        }
        references.getAllowedDocuments().addChangeListener(e -> populateDocuments(e, references));

        // References are re-evaluated only when a relative UID is given, in the update flow, or in
        // the appointment flow. A fresh enrolment with no relative UID keeps its current
        // references.
        if (type != RelationshipType.NOT_GIVEN || enrollmentService.isUpdateUC() || isAppointmentFlow)
            enrollmentService.getReferences().reEvaluateReferences(enrollmentService.isNRIEnrolment(), enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup(), type);

        // setMandatory runs after any re-evaluation, so its result is the last mandatory state the
        // listeners see during init.
        enrollmentService.getReferences().setMandatory(enrollmentService.isForeignResident(), enrollmentService.getIsPobRequired());

        // Only foreign residents get document-name listeners, and only on POF and POI.
        if (enrollmentService.isForeignResident()) {
            initForeignEnrollment(references);
        }
    }

    /**
     * Maps one mandatory flag to UI state. A mandatory reference gets an enabled combo and a
     * mandatory marker, and a non-mandatory one gets neither. POF changes only the marker.
     */
    private void enableDocumentTypes(boolean enable, DocumentType documentType) {
        switch (documentType) {
            case POA:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().setMandatory(enable);
                break;
            case POB:
                viewPeerUC.getReferencePanel().getPobPanel().pobList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getPobPanel().setMandatory(enable);
                break;
            case POI:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().setMandatory(enable);
                break;
            case POR:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().porList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().setMandatory(enable);
                break;
            case POF:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().setMandatory(enable);
            default:
                break;
        }
    }

    /**
     * Replaces the items of the POA, POB, POI and POR combos and reselects the proof already
     * stored in the model. The POF panel has no combo, so it is not touched.
     */
    private void populateDocuments(ReferenceAllowedDocuments referenceAllowedDocuments, References references) {
        addItems(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaList, referenceAllowedDocuments.getPoaDocs(), references.getPoa().getProof());
        addItems(viewPeerUC.getReferencePanel().getPobPanel().pobList, referenceAllowedDocuments.getPobDocs(), references.getPob().getProof());
        addItems(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiList, referenceAllowedDocuments.getPoiDocs(), references.getPoi().getProof());
        addItems(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().porList, referenceAllowedDocuments.getPorDocs(), references.getPor().getProof());

    }

    /**
     * The document-name listeners keep the POF and POI text fields showing the name held in the
     * model.
     */
    private void initForeignEnrollment(References references) {
        references.getPof().addDocNameChangeListener(this::loadDocumentName);
        references.getPoi().addDocNameChangeListener(this::loadDocumentName);
    }

    /**
     * Precondition: the selected proof's docId must be a key in the digilocker list.
     * documentSelection enables this button only when digilockerDocumentPresent confirms that, and
     * only for residents who are neither foreign nor NRI. The document's display name is copied
     * from the proof before it is wrapped in a new ValuesDocumentModel for the panel.
     */
    private void openDigilockerPanel(ActionEvent evt, DocumentType docType) {

        clearDocument(docType);

        DocumentsManager docMan = enrollmentService.getDocManager();
        docMan.setCurrentOperatingDocType(docType);
        enrollmentService.setDocumentFetchType("digilocker");
        References references = enrollmentService.getReferences();
        ProofDocument proofDocument = references.getReferenceDoc(docType).getProof();
        DigilockerDocument digilockerDocument = references.getAllowedDocuments().getDigilockerList().get(proofDocument.getDocId());
        digilockerDocument.setDocumentName(proofDocument.getDocName());
        enrollmentService.setValuesDocumentModel(new ValuesDocumentModel(digilockerDocument));
        viewPeerUC.getEvtCtxt().getEventListener("digilocker", ActionListener.class).actionPerformed(evt);

    }

    /**
     * Unlike openDigilockerPanel, this leaves the fetch type and the values model alone, because
     * isVerifiableDocument has just set the model for the matching verifiable document.
     */
    private void openDigilockerPanelForVerifiableDocuments(ActionEvent evt, DocumentType docType) {

        clearDocument(docType);

        DocumentsManager docMan = enrollmentService.getDocManager();
        docMan.setCurrentOperatingDocType(docType);

        viewPeerUC.getEvtCtxt().getEventListener("digilocker", ActionListener.class).actionPerformed(evt);

    }

    /**
     * Only the document type is taken from the event. The name shown comes from the proof
     * currently held in References, and the whole row is reset first, with its status set to
     * upload again. With no proof or an empty docId, scan is disabled. Otherwise the text field
     * and its tooltip show the name, scan is enabled and the field error is refreshed. POR is not
     * handled by the switch.
     */
    private void loadDocumentName(ReferenceDocument document) {
        ProofDocument pofDoc = enrollmentService.getReferences().getPof().getProof();
        ProofDocument poiDoc = enrollmentService.getReferences().getPoi().getProof();
        ProofDocument poaDoc = enrollmentService.getReferences().getPoa().getProof();
        ProofDocument pobDoc = enrollmentService.getReferences().getPob().getProof();
        enrollmentService.getReferences().getPor().getProof();

        ReferenceDocument referenceDocument = enrollmentService.getReferences().getReferenceDoc(document.getDocumentType());
        IdVerificationPanel verificationPanel = viewPeerUC.getReferencePanel().getIdVerificationPanel();
        PobPanel pobPanel = viewPeerUC.getReferencePanel().getPobPanel();
        clearDocument(document.getDocumentType());
        setStatusIcon(document.getDocumentType(), false, DOC_UPLOAD_AGAIN, true);
        switch (document.getDocumentType()) {
            case POA:
                if (poaDoc == null || Strings.isNullOrEmpty(poaDoc.getDocId())) {
                    verificationPanel.getPoaPanel().scan.setEnabled(false);
                } else {
                    verificationPanel.getPoaPanel().poaTextField.setText(poaDoc.getDocName());
                    verificationPanel.getPoaPanel().poaTextField.setToolTipText(poaDoc.getDocName());
                    verificationPanel.getPoaPanel().scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaTextField, referenceDocument);
                }
                break;
            case POB:
                if (pobDoc == null || Strings.isNullOrEmpty(pobDoc.getDocId())) {
                    pobPanel.scan.setEnabled(false);
                } else {
                    pobPanel.pobTextField.setText(pobDoc.getDocName());
                    pobPanel.pobTextField.setToolTipText(pobDoc.getDocName());
                    pobPanel.scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getPobPanel().pobTextField, referenceDocument);
                }
                break;
            case POI:
                if (poiDoc == null || Strings.isNullOrEmpty(poiDoc.getDocId())) {
                    verificationPanel.getPoiPanel().scan.setEnabled(false);
                } else {
                    verificationPanel.getPoiPanel().poiTextField.setText(poiDoc.getDocName());
                    verificationPanel.getPoiPanel().poiTextField.setToolTipText(poiDoc.getDocName());
                    verificationPanel.getPoiPanel().scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiTextField, referenceDocument);
                }
                break;
            case POF:
                if (pofDoc == null || Strings.isNullOrEmpty(pofDoc.getDocId())) {
                    verificationPanel.getPofPanel().scan.setEnabled(false);
                } else {
                    verificationPanel.getPofPanel().pofTextField.setText(pofDoc.getDocName());
                    verificationPanel.getPofPanel().pofTextField.setToolTipText(pofDoc.getDocName());
                    verificationPanel.getPofPanel().scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().pofTextField, referenceDocument);
                }
                break;

        }
    }

    /**
     * Returns true when every mandatory reference has an uploaded document, and references that
     * are not mandatory are ignored. For example, if POB is mandatory and not uploaded, the result
     * is false whatever the others hold. If no reference is mandatory, the result is true.
     */
    private boolean allDocumentsAttached(DocumentsManager documentsManager) {
        boolean documentsAttached = true;
        if (enrollmentService.getReferences().getPob().isMandatory() && !documentsManager.isDocumentUploaded(DocumentType.POB)) {
            documentsAttached = false;
        }
        if (enrollmentService.getReferences().getPoi().isMandatory() && !documentsManager.isDocumentUploaded(DocumentType.POI)) {
            documentsAttached = false;
        }
        if (enrollmentService.getReferences().getPof().isMandatory() && !documentsManager.isDocumentUploaded(DocumentType.POF)) {
            documentsAttached = false;
        }
        if (enrollmentService.getReferences().getPoa().isMandatory() && !documentsManager.isDocumentUploaded(DocumentType.POA)) {
            documentsAttached = false;
        }
        if (enrollmentService.getReferences().getPor().isMandatory() && !documentsManager.isDocumentUploaded(DocumentType.POR)) {
            documentsAttached = false;
        }
        return documentsAttached;
    }

    /**
     * This method only ever enables Next. Disabling happens in documentSelection when a selection
     * changes.
     */
    private void onDocumentChange(DocumentsManager documentsManager) {

        DocumentType currentDocType = documentsManager.getCurrentOperatingDocType();
        // Changes made while the acknowledgement slip or the enrolment form is being handled do
        // not affect this tab's Next button.
        if ((currentDocType == DocumentType.SIGNED_ACK_SLIP) || (currentDocType == DocumentType.ENROL_FORM)) {
            return;
        }

        boolean allDocsAttached = allDocumentsAttached(documentsManager);
        boolean docValidationOverride = documentsManager.isDocValidationOverride();

        // Next is enabled only when all mandatory documents are uploaded and the DVS result map is
        // completely empty, so one recorded entry for any type holds Next back.
        if (allDocsAttached && !docValidationOverride && documentsManager.getDvsResultMap().isEmpty()) {
            viewPeerUC.getButtonPanel().nextButton.setEnabled(true);
        }

        // The override enables Next even when documents are missing or mismatched, after resetting
        // the ROI state.
        if (docValidationOverride) {
            LOGGER.info("Demographics details did not match with the details for some documents, overriding mismatch details");
            enrollmentService.resetRoiEnabled();
            viewPeerUC.getButtonPanel().nextButton.setEnabled(true);
        }
    }

    /**
     * Validity comes from the References model, not from upload state. The next tab is rendered
     * before the base class navigates, so the target tab already exists when it is shown. If the
     * references are not valid, a warning is anchored at the clicked component.
     */
    @Override
    public void onNextButtonClick(ActionEvent event) {
        if (enrollmentService.getReferences().isValid()) {
            renderNextTab();
            super.onNextButtonClick(event);
        } else {
            showWarningUC("Please complete the process to continue", (JComponent) event.getSource());
        }
    }

    /**
     * Each valid Next click advances one stage. The first click renders the required biometric
     * tabs (with none required, the review tab), the second renders the review tab, and later
     * clicks render nothing. Tab indexes 2, 3
     * and 4 are checked with isTabEnabled so that a required but disabled tab is skipped.
     */
    private void renderNextTab() {
        // The requirement flags are read again on every call. A flag that changes between clicks
        // affects only the stage that has not been rendered yet.
        boolean isPhotoTabReq = FieldInfoUtils.isPhotoTabRequired();
        boolean isFingerTabReq = FieldInfoUtils.isFingerTabRequired();
        boolean isIrisTabReq = FieldInfoUtils.isIrisTabRequired();

        //Render the required and enabled biometrics tabs first, the review tab on a later call (at once when none is required)
        if (!isBiometricsTabRendered && (isPhotoTabReq || isFingerTabReq || isIrisTabReq)) {
            if (isPhotoTabReq && enrollmentService.isTabEnabled(PHOTO_TAB)) {
                viewPeerUC.getPhotoTab().renderPhotoTab();
            }
            if (isFingerTabReq && enrollmentService.isTabEnabled(FINGER_TAB)) {
                viewPeerUC.getFingerTab().renderFingerTab();
            }
            if (isIrisTabReq && enrollmentService.isTabEnabled(IRIS_TAB)) {
                viewPeerUC.getIrisTab().renderIrisTab();
            }
            // The flag is set even when every required tab was disabled and nothing was rendered,
            // so the next click goes straight to the review tab.
            isBiometricsTabRendered = true;
        } else if (!isReviewTabRendered) {
            viewPeerUC.getReviewTab().renderReviewTabUC();
            isReviewTabRendered = true;
        }
    }

    @Override
    public void onPrevButtonClick(ActionEvent event) {
        super.onPrevButtonClick(event);
    }

    /**
     * Membership is a plain key lookup on the selected proof's docId.
     */
    private boolean digilockerDocumentPresent(ProofDocument proofDocument) {
        Map<String, DigilockerDocument> digilockerDocuments = enrollmentService.getReferences().getAllowedDocuments().getDigilockerList();
        return digilockerDocuments.containsKey(proofDocument.getDocId());
    }

    /**
     * The first verifiable document whose code equals the proof's docId is used. Its name is taken
     * from the proof, and the enrollment service's values model is replaced with a new one for it.
     * A false result leaves the model untouched.
     */
    private boolean isVerifiableDocument(ProofDocument proofDocument) {

        java.util.Collection<VerifiableDocument> verifiableDocuments = enrollmentService.getReferences().getAllowedDocuments().getVerifiableDocumentsList().values();
        for (VerifiableDocument verifiableDocument : verifiableDocuments) {
            if (verifiableDocument.getDocumentCode().equals(proofDocument.getDocId())) {
                verifiableDocument.setDocumentName(proofDocument.getDocName());
                enrollmentService.setValuesDocumentModel(new ValuesDocumentModel(verifiableDocument));
                return true;
            }
        }
        return false;
    }

    /**
     * Only SELECTED events are handled, so each change is processed once and not again for the
     * item being deselected. The row is cleared and its status set to upload again before the new
     * choice is applied.
     */
    private void documentSelection(ItemEvent ie, DocumentType docType, JComboBox<ProofDocument> field) {
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        clearDocument(docType);
        setStatusIcon(docType, false, DOC_UPLOAD_AGAIN, true);

        ProofDocument proofDocument = (ProofDocument) ie.getItem();
        boolean isDigilockerDocument = !enrollmentService.isForeignResident() && !enrollmentService.isNRIEnrolment() && digilockerDocumentPresent(proofDocument);

        switch (docType) {
            case POA:
                // The "Select" entry, compared without regard to case, acts as a placeholder and
                // leaves scan disabled. Any real document enables it.
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().scan.setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                // The digilocker button is enabled only under the same condition that
                // openDigilockerPanel relies on, so that method can look up the docId directly.
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaList.setToolTipText(proofDocument.getDocName());
                break;
            case POB:
                viewPeerUC.getReferencePanel().getPobPanel().scan.setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getPobPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getPobPanel().pobList.setToolTipText(proofDocument.getDocName());
                break;
            case POI:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().scan.setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiList.setToolTipText(proofDocument.getDocName());
                break;
            case POR:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().scan.setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().porList.setToolTipText(proofDocument.getDocName());
                break;
            case POF:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().scan.setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().pofTextField.setToolTipText(proofDocument.getDocName());
                break;

        }
        // When every mandatory document was already uploaded, a new selection marks this type as
        // not uploaded and disables Next, forcing a new upload. If a mandatory document was
        // already missing, the Next state is left unchanged.
        if (allDocumentsAttached(enrollmentService.getDocManager())) {
            enrollmentService.getDocManager().setDocumentUploadSuccessFalse(docType);
            viewPeerUC.getButtonPanel().nextButton.setEnabled(false);
        }
        // getProof(docType) returns the ReferenceDocument for this type, which is then updated
        // from the event item.
        updateReferenceDocument(ie, enrollmentService.getReferences().getProof(docType), field);
    }

    /**
     * In the appointment flow the combo's selection is not written back to the model, because the
     * proof comes from the appointment data. Only the field's error display is refreshed.
     */
    private void updateReferenceDocument(ItemEvent ie, ReferenceDocument doc, JComponent field) {
        boolean isAppointmentFlow = !Strings.isNullOrEmpty(enrollmentService.getAppointment().getAppointmentId());
        if (!isAppointmentFlow) {
            ProofDocument item = (ProofDocument) ie.getItem();
            doc.setProofDocument(item);
        }
        updateDocumentFieldState(field, doc);
    }

    /**
     * The old error is cleared first, so a message that no longer applies does not stay on the
     * field.
     */
    private void updateDocumentFieldState(JComponent theComp, ReferenceDocument doc) {

        clearFieldError(theComp);
        showFieldError(theComp, doc.getProofDocumentError());
    }

    /**
     * With standard Swing combo boxes, adding to an empty combo selects the first item and fires a
     * SELECTED event. documentSelection therefore runs for the first option and then again if
     * defaultSelect is a different item.
     */
    private void addItems(JComboBox<ProofDocument> comboBox, List<ProofDocument> options, ProofDocument defaultSelect) {
        comboBox.removeAllItems();
        options.forEach(comboBox::addItem);
        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
    }

    /**
     * The upload starts only when a document type is being worked on, its pages are compressed and
     * saved, it is not uploaded yet, and the reference has just become valid. The work is sent to
     * the common pool so the gRPC call does not run on the listener's thread.
     */
    private void copyDocumentIfSelected(boolean isValid) {
        DocumentsManager docManager = enrollmentService.getDocManager();
        DocumentType currentDocumentType = docManager.getCurrentOperatingDocType();
        if (currentDocumentType == null)
            return;
        if (enrollmentService.getDocManager().isDocumentCompressAndSaved(currentDocumentType) && !enrollmentService.getDocManager().isDocumentUploaded(currentDocumentType) && isValid) {
            ExecutorService thread = ThreadPool.commonPool();
            thread.submit(() -> saveAndValidateDocument(viewPeerUC.toSwing(), currentDocumentType));
        }
    }

    /**
     * setDocumentAttached is called on the reference before any field is refreshed, so the errors
     * shown reflect the attachment state. The disable flag wins over icon, and the tooltip and
     * popup are always updated. POR refreshes only its combo and POF only its text field.
     */
    private void setStatusIcon(DocumentType docType, boolean icon, String tooltip, boolean disable) {
        JLabel docFieldLbl = null;
        ReferenceDocument referenceDoc = enrollmentService.getReferences().getReferenceDoc(docType);
        referenceDoc.setDocumentAttached();
        switch (docType) {
            case POA:
                docFieldLbl = viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().status;
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaList, referenceDoc);
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaTextField, referenceDoc);
                break;
            case POB:
                docFieldLbl = viewPeerUC.getReferencePanel().getPobPanel().status;
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getPobPanel().pobList, referenceDoc);
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getPobPanel().pobTextField, referenceDoc);
                break;
            case POI:
                docFieldLbl = viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().status;
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiList, referenceDoc);
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiTextField, referenceDoc);
                break;
            case POR:
                docFieldLbl = viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().status;
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().porList, referenceDoc);
                break;
            case POF:
                docFieldLbl = viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().status;
                updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().pofTextField, referenceDoc);
                break;
        }
        if (docFieldLbl != null) {
            if (disable) {
                // Disabled state: the first glyph in a neutral colour, whatever the icon flag
                // says.
                docFieldLbl.setText("\ue86c");
                docFieldLbl.setForeground(Color.decode("#BEC3C7"));
            } else {
                // When icon is true the first glyph is shown in the success colour. Otherwise the
                // second glyph is shown in the failure colour.
                docFieldLbl.setText(icon ? "\ue86c" : "\ue5c9");
                docFieldLbl.setForeground(icon ? Color.decode("#27AE61") : Color.decode("#B30202"));
            }
            docFieldLbl.setToolTipText(tooltip);
        }
        setNotification(docType, tooltip);
    }

    /**
     * Derives the icon and tooltip from the document's state. For example, a POA that is saved and
     * uploaded with no POA entry in the DVS map gives icon true and the validated tip. If it has
     * an entry, the result is icon false with the failed tip. If it is saved but not uploaded, or
     * not saved, the result is icon false with the upload-again tip. Two overrides then scan the
     * DVS values of all types, not just this one, and the passport message is applied last.
     */
    private void setStatusIcon(DocumentType docType) {
        boolean icon = enrollmentService.getDocManager().isDocumentCompressAndSaved(docType) &&
                enrollmentService.getDocManager().isDocumentUploaded(docType) &&
                enrollmentService.getDocManager().getDvsResultMap().get(docType.value()) == null;
        String tooltip = enrollmentService.getDocManager().isDocumentCompressAndSaved(docType) ?
                (enrollmentService.getDocManager().isDocumentUploaded(docType) ?
                        (enrollmentService.getDocManager().getDvsResultMap().get(docType.value()) == null ?
                                DOC_VALIDATE_TIP : DOC_NOT_VALIDATE_TIP) : DOC_UPLOAD_AGAIN)
                : DOC_UPLOAD_AGAIN;

        // If any value in the map contains "Technical Error", the tooltip becomes upload again,
        // even for a document that validated.
        boolean isDvsFail = enrollmentService.getDocManager().getDvsResultMap().values().stream()
                .anyMatch(error -> error.contains("Technical Error"));
        tooltip = isDvsFail ? DOC_UPLOAD_AGAIN : tooltip;

        boolean isPassportNotVerified = enrollmentService.getDocManager().getDvsResultMap().values().stream()
                .anyMatch(error -> error.contains(PASSPORT_NOT_VERIFIED_MESSAGE));
        tooltip = isPassportNotVerified ? PASSPORT_NOT_VERIFIED_MESSAGE : tooltip;

        setStatusIcon(docType, icon, tooltip, false);
    }

    /**
     * Preview is disabled while a row is cleared or re-scanned and enabled again only by a
     * successful upload response.
     */
    private void enablePreviewButton(DocumentType docType, boolean enable) {
        switch (docType) {
            case POA:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().preview.setEnabled(enable);
                break;
            case POB:
                viewPeerUC.getReferencePanel().getPobPanel().preview.setEnabled(enable);
                break;
            case POI:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().preview.setEnabled(enable);
                break;
            case POR:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().preview.setEnabled(enable);
                break;
            case POF:
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().preview.setEnabled(enable);
                break;
        }
    }

    /**
     * Shows the message as a popup next to the row's status label. setStatusIcon calls this every
     * time the status changes, so each status change is also announced.
     */
    private void setNotification(DocumentType docType, String message) {
        switch (docType) {
            case POA:
                NotificationPopup.getToolTip(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().status, message).showToolTip(message, true);
                break;
            case POB:
                NotificationPopup.getToolTip(viewPeerUC.getReferencePanel().getPobPanel().status).showToolTip(message, true);
                break;
            case POI:
                NotificationPopup.getToolTip(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().status, message).showToolTip(message, true);
                break;
            case POR:
                NotificationPopup.getToolTip(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().status, message).showToolTip(message, true);
                break;
            case POF:
                NotificationPopup.getToolTip(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().status, message).showToolTip(message, true);
            default:
                break;
        }

    }

    /**
     * This runs on a pool thread. The docId is read from the proof the reference holds when the
     * upload starts. Both branches are asynchronous, and the result reaches this class only
     * through the success and error callbacks passed in.
     */
    private void saveAndValidateDocument(JComponent parent, DocumentType documentType) {

        String docId = enrollmentService.getReferences().getReferenceDoc(documentType).getProof().getDocId();
        setNotification(documentType, "Uploading Document");
        // isVerifiableDocument sets a new, empty values document model as a side effect when it
        // matches; createPassportParams reads the values entered in the verify window, so that
        // window's model is put back before the passport request is built.
        ValuesDocumentModel entered = enrollmentService.getValuesDocumentModel();
        if (isVerifiableDocument(enrollmentService.getReferences().getReferenceDoc(documentType).getProof())) {
            enrollmentService.setValuesDocumentModel(entered);

            UcDocumentServiceProto.PassportRequest documentStoreRequest = createDocSaveAndValidateRequestForPassport(documentType, docId);
            GrpcService.getInst().saveDocumentWithPassportParams(documentStoreRequest,
                    (docUploadResponse) -> handleSaveAndValidateResponseForPassport(docUploadResponse, documentType),
                    (errorResponse -> handleErrorResponseForPassport(errorResponse, parent, documentType)));
        } else {
            UcDocumentServiceProto.DocumentStoreRequest documentStoreRequest = createDocSaveAndValidateRequest(documentType, docId);
            GrpcService.getInst().docSaveAndValidate(documentStoreRequest,
                    (docUploadResponse) -> handleSaveAndValidateResponse(docUploadResponse, documentType),
                    (errorResponse -> handleErrorResponse(errorResponse, parent, documentType)));
        }

    }

    /**
     * A save request and a validation request are sent together in one DocumentStoreRequest, so
     * the server can store and check the document in one call.
     */
    private UcDocumentServiceProto.DocumentStoreRequest createDocSaveAndValidateRequest(DocumentType documentType, String docId) {
        UcDocumentServiceProto.DocumentRequest documentRequest = createDocSaveRequest(documentType, docId);
        UcDocumentServiceProto.DocumentRoisRequestWrapper documentRoisRequestWrapper = createDocValidateRequest();
        return UcDocumentServiceProto.DocumentStoreRequest.newBuilder()
                .setDocumentRequest(documentRequest)
                .setValidateDocRequest(documentRoisRequestWrapper)
                .build();
    }

    /**
     * Only POI and POF carry a document number: the foreign detail's document number for POI and
     * its visa number for POF. Every other type sends an empty string. When there is no XML data
     * for the type, the upload is MANUAL. Otherwise it is DIGILOCKER_NMR and the XML is attached
     * as well.
     */
    private UcDocumentServiceProto.DocumentRequest createDocSaveRequest(DocumentType documentType, String docId) {
        String nationalityType = enrollmentService.getDemoResidentialStatus().getForeignTypeEnum();
        String documentNumber = "";
        if (documentType.equals(DocumentType.POI)) {
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getDocNo();
        } else if (documentType.equals(DocumentType.POF)) {
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getVisaNo();
        }
        boolean isManual = Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType));
        UcDocumentServiceProto.RequestHeader requestHeader = UcDocumentServiceProto.RequestHeader.newBuilder()
                .setSid(enrollmentService.getSid())
                .setRefId(enrollmentService.getRefId())
                .setDocumentFormatType("JP2000")
                .setDocType(documentType.value())
                .setUploadType(isManual ? UploadType.MANUAL.name() : UploadType.DIGILOCKER_NMR.name())
                .setDocNationalityType(nationalityType)
                .setDocId(docId)
                .setDocumentNumber(documentNumber)
                .build();
        // Precondition: the pages map holds a list for this type, because its size is read without
        // a null check. clearDocument empties that list in place, so it must be refilled by the
        // time this runs.
        List<byte[]> docPagesBytes = (List) enrollmentService.getDocPagesBytesMap().get(documentType);
        List<UcDocumentServiceProto.Page> pages = new ArrayList<>();
        // Page indexes start at 1. For example, a list of three pages is sent with indexes 1, 2
        // and 3, in list order.
        for (int i = 0; i < docPagesBytes.size(); i++) {
            UcDocumentServiceProto.Page docPage = UcDocumentServiceProto.Page.newBuilder()
                    .setData(ByteString.copyFrom(docPagesBytes.get(i)))
                    .setIndex(i + 1)
                    .build();
            pages.add(docPage);
        }
        UcDocumentServiceProto.DocumentRequest.Builder documentRequest = UcDocumentServiceProto.DocumentRequest.newBuilder();
        documentRequest.setRequestId(enrollmentService.getTransactionId())
                .setRequestHeader(requestHeader)
                .addAllPages(pages);
        // The stored XML data is a hex string and is decoded to bytes by ByteString.fromHex.
        // Invalid hex makes fromHex throw.
        if (!Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType))) {
            UcDocumentServiceProto.XmlDocument xmlDocument = UcDocumentServiceProto.XmlDocument.newBuilder()
                    .setData(ByteString.fromHex(enrollmentService.getXmlData().get(documentType)))
                    .build();
            documentRequest.setXmlDocument(xmlDocument);
        }
        return documentRequest.build();
    }

    /**
     * Every document type is validated against the same single ROI.
     */
    private UcDocumentServiceProto.DocumentRoisRequestWrapper createDocValidateRequest() {
        List<UcDocumentServiceProto.RoiRequest> roiRequests = new ArrayList<>();
        roiRequests.add(createRoiRequest());

        UcDocumentServiceProto.DocumentRoisRequest documentRoisRequest = UcDocumentServiceProto.DocumentRoisRequest.newBuilder().addAllRois(roiRequests).build();
        return UcDocumentServiceProto.DocumentRoisRequestWrapper.newBuilder()
                .setRoisRequest(documentRoisRequest)
                .build();
    }

    /**
     * A fixed rectangle on page 1 labelled "name", with the same coordinates for every document
     * type and every upload.
     */
    private UcDocumentServiceProto.RoiRequest createRoiRequest() {
        return UcDocumentServiceProto.RoiRequest.newBuilder()
                .setLabel("name")
                .setPageIndex(1)
                .setPartLabel("name")
                .setUserLeftX(426)
                .setUserTopY(1127)
                .setUserRightX(1118)
                .setUserBottomY(1574)
                .build();
    }

    /**
     * Same structure as the generic request, with an UploadPassportRequest that adds the passport
     * parameters.
     */
    private UcDocumentServiceProto.PassportRequest createDocSaveAndValidateRequestForPassport(DocumentType documentType, String docId) {
        UcDocumentServiceProto.UploadPassportRequest uploadPassportRequest = createDocSaveRequestForPassport(documentType, docId);
        UcDocumentServiceProto.DocumentRoisRequestWrapper documentRoisRequestWrapper = createDocValidateRequestForPassport();
        return UcDocumentServiceProto.PassportRequest.newBuilder()
                .setUploadPassportRequest(uploadPassportRequest)
                .setValidateDocRequest(documentRoisRequestWrapper)
                .build();
    }

    /**
     * The header, pages and XML handling match createDocSaveRequest exactly. The only addition is
     * the passport parameters, which are read from the values model at build time.
     */
    private UcDocumentServiceProto.UploadPassportRequest createDocSaveRequestForPassport(DocumentType documentType, String docId) {
        String nationalityType = enrollmentService.getDemoResidentialStatus().getForeignTypeEnum();
        String documentNumber = "";
        if (documentType.equals(DocumentType.POI)) {
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getDocNo();
        } else if (documentType.equals(DocumentType.POF)) {
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getVisaNo();
        }
        boolean isManual = Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType));
        UcDocumentServiceProto.RequestHeader requestHeader = UcDocumentServiceProto.RequestHeader.newBuilder()
                .setSid(enrollmentService.getSid())
                .setRefId(enrollmentService.getRefId())
                .setDocumentFormatType("JP2000")
                .setDocType(documentType.value())
                .setUploadType(isManual ? UploadType.MANUAL.name() : UploadType.DIGILOCKER_NMR.name())
                .setDocNationalityType(nationalityType)
                .setDocId(docId)
                .setDocumentNumber(documentNumber)
                .build();
        List<byte[]> docPagesBytes = (List) enrollmentService.getDocPagesBytesMap().get(documentType);
        List<UcDocumentServiceProto.Page> pages = new ArrayList<>();
        for (int i = 0; i < docPagesBytes.size(); i++) {
            UcDocumentServiceProto.Page docPage = UcDocumentServiceProto.Page.newBuilder()
                    .setData(ByteString.copyFrom(docPagesBytes.get(i)))
                    .setIndex(i + 1)
                    .build();
            pages.add(docPage);
        }
        UcDocumentServiceProto.UploadPassportRequest.Builder documentRequest = UcDocumentServiceProto.UploadPassportRequest.newBuilder();
        documentRequest.setRequestId(enrollmentService.getTransactionId())
                .setRequestHeader(requestHeader)
                .setPassportParams(createPassportParams())
                .addAllPages(pages);
        if (!Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType))) {
            UcDocumentServiceProto.XmlDocument xmlDocument = UcDocumentServiceProto.XmlDocument.newBuilder()
                    .setData(ByteString.fromHex(enrollmentService.getXmlData().get(documentType)))
                    .build();
            documentRequest.setXmlDocument(xmlDocument);
        }

        return documentRequest.build();
    }

    /**
     * Each field is copied from the verify window's form values by key, for example
     * "applFirstName" into setAppFirstNumber. Protobuf builder setters reject null, so every key
     * must be present in the map.
     */
    private UcDocumentServiceProto.PassportParams createPassportParams() {
        UcDocumentServiceProto.PassportParams.Builder passportParams = UcDocumentServiceProto.PassportParams.newBuilder();

        Map<String, String> formFieldValues = enrollmentService.getValuesDocumentModel().getFormFieldsValues();
        passportParams.setUseCase(formFieldValues.get("useCase"));
        passportParams.setPspNumber(formFieldValues.get("pspNumber"));
        passportParams.setAppFirstNumber(formFieldValues.get("applFirstName"));
        passportParams.setAppLastNumber(formFieldValues.get("applLastName"));
        passportParams.setDob(formFieldValues.get("dob"));
        passportParams.setPlaceOfIssue(formFieldValues.get("PlaceofIssue"));
        passportParams.setDateOfExpiry(formFieldValues.get("DateOfExpiry"));

        return passportParams.build();
    }

    /**
     * Builds the same one-ROI validation request as createDocValidateRequest.
     */
    private UcDocumentServiceProto.DocumentRoisRequestWrapper createDocValidateRequestForPassport() {
        List<UcDocumentServiceProto.RoiRequest> roiRequests = new ArrayList<>();
        roiRequests.add(createRoiRequest());

        UcDocumentServiceProto.DocumentRoisRequest documentRoisRequest = UcDocumentServiceProto.DocumentRoisRequest.newBuilder().addAllRois(roiRequests).build();
        return UcDocumentServiceProto.DocumentRoisRequestWrapper.newBuilder()
                .setRoisRequest(documentRoisRequest)
                .build();
    }

    /**
     * The progress bar is cancelled first. setStatusIcon then recomputes the status; because the
     * upload flag was not set, it shows upload again unless a DVS override applies. The error
     * dialog carries the error code and the gateway transaction id.
     */
    private void handleErrorResponse(UosResponse errorResponse, JComponent parent, DocumentType documentType) {
        Utils.cancelProgressBar(veCtxt);
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        setStatusIcon(documentType);
        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(errorResponse), parent, errorResponse.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
    }

    private void handleErrorResponseForPassport(UosResponse errorResponse, JComponent parent, DocumentType documentType) {
        Utils.cancelProgressBar(veCtxt);
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        setStatusIcon(documentType);
        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(errorResponse), parent, errorResponse.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
    }

    /**
     * The upload is marked successful before the status is computed, so setStatusIcon treats the
     * document as uploaded. For example, ROIs name REJECT and dob ACCEPT with pspMatch "N" give
     * ["name mismatch", "Passport Not verified"]. That list is stored for this type, and the
     * status then shows the passport message.
     */
    private void handleSaveAndValidateResponseForPassport(UcDocumentServiceProto.PassportValidityResponse response, DocumentType docType) {
        LOGGER.info("Upload document status is success for {}", docType.value());
        enrollmentService.getDocManager().setDocumentUploadSuccess(docType);
        boolean passportVerified = true;

        List<String> mismatchLabelList = new ArrayList<>();

        boolean isMisMatch = response.getRoiLabelResponseList().stream().anyMatch(roi -> roi.getDemoMatchStatus().equalsIgnoreCase("REJECT"));
        // Labels for ROIs that are not rejected become empty strings, and populateMismatchLabel
        // drops them.
        response.getRoiLabelResponseList().forEach(roi -> populateMismatchLabel(mismatchLabelList, roi.getDemoMatchStatus().equalsIgnoreCase("REJECT") ? roi.getLabel() + " mismatch" : ""));

        if (response.getPassportApiResponse().getPspMatch().equals("N")) {
            mismatchLabelList.add(PASSPORT_NOT_VERIFIED_MESSAGE);
            passportVerified = false;
        }
        enrollmentService.getDocManager().updateDvsResultMap(docType.value(), mismatchLabelList);
        enablePreviewButton(docType, true);
        setStatusIcon(docType);
        // In the log, a mismatch takes priority over an unverified passport.
        if (isMisMatch) {
            LOGGER.info("Demographics details did not match with the details in document for {}", docType.value());
        } else if (!passportVerified) {
            LOGGER.info("Passport not verified for {}", docType.value());
        } else {
            LOGGER.info("Demographics Details Matched and Passport verified !! for {}", docType.value());
        }
    }

    /**
     * An empty mismatch list is stored for this type. The status icon and onDocumentChange then
     * depend on how updateDvsResultMap records an empty list.
     */
    private void handleSaveAndValidateResponse(UcDocumentServiceProto.DocumentSaveResponse response, DocumentType docType) {
        LOGGER.info("Upload document status is success for {}", docType.value());
        enrollmentService.getDocManager().setDocumentUploadSuccess(docType);

        List<String> mismatchLabelList = new ArrayList<>();

        boolean isMisMatch = false;
        enrollmentService.getDocManager().updateDvsResultMap(docType.value(), mismatchLabelList);
        enablePreviewButton(docType, true);
        setStatusIcon(docType);

        if (isMisMatch) {
            LOGGER.info("Demographics details did not match with the details in document for {}", docType.value());
        } else {
            LOGGER.info("Demographics Details Matched !! for {}", docType.value());
        }
    }

    /**
     * Empty values are skipped so that only real mismatch labels reach the DVS result map.
     */
    private void populateMismatchLabel(List<String> labelList, String value) {
        if (value.isEmpty())
            return;
        labelList.add(value);
    }

    /**
     * Preview is disabled and the status refreshed before anything opens, so a stale success
     * cannot show while re-scanning. The isVerifiableDocument call also sets the values model for
     * the verify window when it matches. For other documents the row is cleared, the type becomes
     * the current operating type, and the attachOrScan event is fired with the visual execution
     * context and the click event.
     */
    private void checkVerifyRequired(ActionEvent evt, DocumentType documentType, String attachOrScan) {
        enablePreviewButton(documentType, false);
        setStatusIcon(documentType);
        boolean isVerifiableDocument = isVerifiableDocument(enrollmentService.getReferences().getReferenceDoc(documentType).getProof());
        enrollmentService.setDocumentFetchType(attachOrScan);
        if (isVerifiableDocument) {
            openDigilockerPanelForVerifiableDocuments(evt, documentType);
        } else {
            clearDocument(documentType);
            DocumentsManager docMan = enrollmentService.getDocManager();
            docMan.setCurrentOperatingDocType(documentType);
            viewPeerUC.getEvtCtxt().fireGenericEvent(attachOrScan, new Object[]{viewPeerUC.getLiteView().getVisualExecutionContext(), evt});
        }
    }

    /**
     * The preview type is stored on the doc manager before the event fires, so the handler can
     * read which document to show.
     */
    private void previewDocument(ActionEvent evt, DocumentType docType) {
        enrollmentService.getDocManager().setPreviewDocType(docType);
        viewPeerUC.getEvtCtxt().fireGenericEvent("preview", new Object[]{docType});
    }

    /**
     * The page list is emptied in place, so the list object in the map is kept and later refilled.
     * All pages of the shared scanned document are cleared, whatever its type, and preview is
     * disabled until a new upload succeeds.
     */
    private void clearDocument(DocumentType docType) {
        if (enrollmentService.getDocPagesBytesMap().get(docType) != null)
            ((List) enrollmentService.getDocPagesBytesMap().get(docType)).clear();
        if (enrollmentService.getDocManager().getDocumentBytes(docType) != null)
            enrollmentService.getDocManager().resetDocument(docType);
        if (enrollmentService.getDocManager().getScannedDoc() != null && enrollmentService.getDocManager().getScannedDoc().getPages() != null)
            enrollmentService.getDocManager().getScannedDoc().getPages().forEach(ScannedPage::clearScannedPage);
        enablePreviewButton(docType, false);
    }

}
