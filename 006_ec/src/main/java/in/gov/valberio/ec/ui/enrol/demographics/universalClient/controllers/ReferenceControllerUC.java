/*
 * Runs the reference-documents step of an enrolment flow. It wires the POA, POB, POI, POR and POF
 * panels to handlers, keeps their lists, buttons and status icons in step with the shared
 * References model and DocumentsManager, and sends captured pages to a gRPC document service to be
 * saved and validated. Control starts in init, which registers listeners on both model and view. A
 * list selection drops the type's captured pages. A scan or attach click sets the current
 * operating type and fires an event for other handlers, and a later validity change starts the
 * upload on a pool thread. Upload responses write mismatch labels into the document manager's DVS
 * result map, which the status icon and the Next button both read.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.controllers;

import com.google.common.base.Strings;
import com.google.protobuf.ByteString;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.json.dvsapi.UploadType;
import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.ValuesDocumentModel;
import in.gov.valberio.ec.service.document.digilocker.VerifiableDocument;
import in.gov.valberio.ec.service.document.roi.RoiCoordinate;
import in.gov.valberio.ec.service.enrollment.model.ReferenceAllowedDocuments;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.RelativeDetail;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.enrollment.model.document.ScannedPage;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.reference.IdVerificationPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.reference.PobPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.viewPeer.ReferenceTabViewPeerUC;
import in.gov.valberio.ec.ui.enrol.references.IReferenceTabContants;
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
 * Keeps only tab-render flags of its own; document and reference state is read from and written to
 * enrollmentService, inherited from EnrollmentControllerBase, and to the view peer.
 */
public class ReferenceControllerUC extends EnrollmentControllerBase implements IReferenceTabContants,
        INavigationConstants {

    /**
     * View peer that supplies every panel, button and the event context; all UI lookups in this
     * class go through it.
     */
    private final ReferenceTabViewPeerUC viewPeerUC;

    /**
     * Tooltip texts chosen by setStatusIcon(DocumentType) for three states: validated with no DVS
     * entry, uploaded with a DVS entry, or not yet uploaded.
     */
    private static final String DOC_VALIDATE_TIP = "Document validated";
    private static final String DOC_NOT_VALIDATE_TIP = "Document validation failed";
    private static final String DOC_UPLOAD_AGAIN = "Upload document again";

    /**
     * Added to the DVS mismatch list when the passport response reports no PSP match;
     * setStatusIcon then shows it as the tooltip ahead of every other state.
     */
    private static final String PASSPORT_NOT_VERIFIED_MESSAGE = "Passport Not verified";

    private static final Logger LOGGER = LoggerFactory
            .getLogger(ReferenceControllerUC.class);
    /**
     * Looked up from the event context in init under "showDvsQcResult" and kept for the
     * controller's life.
     */
    private ActionListener showQcListener;
    /**
     * Set once the photo tab, and for non-child enrolments the finger and iris tabs, have been
     * rendered, so renderNextTab renders them only on the first successful Next.
     */
    private boolean isBiometricsTabRendered;
    private boolean isReviewTabRendered;
    /**
     * Execution context taken from the view in the constructor; both gRPC error handlers pass it
     * to Utils.cancelProgressBar.
     */
    private final IVisualExecutionContext veCtxt;
    private ActionEvent actionEvent;

    public ReferenceControllerUC(ReferenceTabViewPeerUC viewPeerUC) {
        super(viewPeerUC.getLiteView(), viewPeerUC.getEnrollmentService(), 1, viewPeerUC.getTabIndex());
        this.viewPeerUC = viewPeerUC;
        // Read after super() because the base class sets view; init runs last because it reads
        // viewPeerUC and enrollmentService.
        this.veCtxt=view.getVisualExecutionContext();
        init();
    }

    private void init() {

        // The References model whose validity, mandatory and allowed-document events drive most of
        // the panel updates registered below.
        References references = enrollmentService.getReferences();

        // Next and Previous route through the overrides in this class; the inherited
        // updateTabValidityState receives every References validity change.
        addActionListener(viewPeerUC.getButtonPanel().nextButton, this::onNextButtonClick);
        addActionListener(viewPeerUC.getButtonPanel().previousButton, this::onPrevButtonClick);
        references.addValidityChangeListener(this::updateTabValidityState);

        // Default fetch type before any button is pressed; checkVerifyRequired overwrites it with
        // "scan_document" or "attach_document".
        enrollmentService.setDocumentFetchType("digilocker");

        // Cancel delegates to the listener registered under "cancelDemo" and passes on the
        // original event.
        viewPeerUC.getButtonPanel().cancelButton.addActionListener(e -> {
            ActionListener cancelListener = viewPeerUC.getEvtCtxt().getEventListener("cancelDemo", ActionListener.class);
            cancelListener.actionPerformed(e);
        });

        PobPanel pobPanel = viewPeerUC.getReferencePanel().getPobPanel();

        // POB wiring: a list selection resets the document, scan and attach go through
        // checkVerifyRequired with the event name fired later, and preview and digilocker open
        // their flows for POB.
        addItemListener(pobPanel.pobList, evt -> documentSelection(evt, DocumentType.POB, viewPeerUC.getReferencePanel().getPobPanel().pobList));
        addActionListener(pobPanel.scan, evt -> checkVerifyRequired(evt, DocumentType.POB, "scan_document"));
        addActionListener(pobPanel.attach, evt -> checkVerifyRequired(evt, DocumentType.POB, "attach_document"));
        addActionListener(pobPanel.preview, (e) -> previewDocument(e, DocumentType.POB));

        addActionListener(pobPanel.digilocker, (e) -> openDigilockerPanel(e, DocumentType.POB));

        // The ID verification panel holds POI, POA, POF and POR, and the handlers differ by type:
        // POF gets no list or digilocker listener, and POR gets no attach listener.
        IdVerificationPanel verificationPanel = viewPeerUC.getReferencePanel().getIdVerificationPanel();

        addItemListener(verificationPanel.getPoiPanel().poiList, evt -> documentSelection(evt, DocumentType.POI, verificationPanel.getPoiPanel().poiList));
        addActionListener(verificationPanel.getPoiPanel().scan, evt -> checkVerifyRequired(evt, DocumentType.POI, "scan_document"));
        addActionListener(verificationPanel.getPoiPanel().attach, evt -> checkVerifyRequired(evt, DocumentType.POI, "attach_document"));
        addActionListener(verificationPanel.getPoiPanel().preview, (e) -> previewDocument(e, DocumentType.POI));


        addActionListener(verificationPanel.getPoiPanel().digilocker, (e) -> openDigilockerPanel(e, DocumentType.POI));

        addItemListener(verificationPanel.getPoaPanel().poaList, evt -> documentSelection(evt, DocumentType.POA, verificationPanel.getPoaPanel().poaList));
        addActionListener(verificationPanel.getPoaPanel().scan, evt -> checkVerifyRequired(evt, DocumentType.POA, "scan_document"));
        addActionListener(verificationPanel.getPoaPanel().attach, evt -> checkVerifyRequired(evt, DocumentType.POA, "attach_document"));
        addActionListener(verificationPanel.getPoaPanel().preview, (e) -> previewDocument(e, DocumentType.POA));

        addActionListener(verificationPanel.getPoaPanel().digilocker, (e) -> openDigilockerPanel(e, DocumentType.POA));

        // POF gets only scan, attach and preview. Its list is not wired, so its proof comes from
        // the References model rather than from documentSelection.
        addActionListener(verificationPanel.getPofPanel().scan, evt -> checkVerifyRequired(evt, DocumentType.POF, "scan_document"));
        addActionListener(verificationPanel.getPofPanel().attach, evt -> checkVerifyRequired(evt, DocumentType.POF, "attach_document"));
        addActionListener(verificationPanel.getPofPanel().preview, (e) -> previewDocument(e, DocumentType.POF));

        // POR gets selection, scan, preview and digilocker handlers but no attach.
        addItemListener(verificationPanel.getPorPanel().porList, evt -> documentSelection(evt, DocumentType.POR, verificationPanel.getPorPanel().porList));
        addActionListener(verificationPanel.getPorPanel().scan, evt -> checkVerifyRequired(evt, DocumentType.POR, "scan_document"));
        addActionListener(verificationPanel.getPorPanel().preview, (e) -> previewDocument(e, DocumentType.POR));

        addActionListener(verificationPanel.getPorPanel().digilocker, (e) -> openDigilockerPanel(e, DocumentType.POR));

        DocumentsManager documentsManager = enrollmentService.getDocManager();

        // Every DocumentsManager change runs onDocumentChange, which decides whether Next can be
        // enabled.
        documentsManager.addChangeListener(this::onDocumentChange);

        showQcListener = viewPeerUC.getEvtCtxt().getEventListener("showDvsQcResult", ActionListener.class);


//        Refresh the EC pages
        verificationPanel.getPorPanel().refresh.addActionListener(e -> {
            // Refresh fires the "UC_Docs" event so other handlers reload documents for the
            // resident's foreign type code; the second element is a fixed true flag.
            viewPeerUC.getEvtCtxt().fireGenericEvent("UC_Docs", new Object[]{enrollmentService.getDemoResidentialStatus().getForeignType().getCode(), true});
        });

//        Make previousButton enabled if user moved to the reference screen
        viewPeerUC.getButtonPanel().previousButton.setEnabled(true);

        // A validity change on any of the five references may start an upload.
        // copyDocumentIfSelected acts on the document manager's current operating type, not on the
        // reference that fired.
        references.getPof().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPoa().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPob().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPoi().addValidityChangeListener(this::copyDocumentIfSelected);
        references.getPor().addValidityChangeListener(this::copyDocumentIfSelected);

        // Mandatory changes enable or disable that type's list and mandatory marker. These
        // listeners are registered before setMandatory below, so its changes reach the view.
        references.getPoa().addMandatoryChangeListener((e)->enableDocumentTypes(e, DocumentType.POA));
        references.getPob().addMandatoryChangeListener((e)->enableDocumentTypes(e, DocumentType.POB));
        references.getPoi().addMandatoryChangeListener((e)->enableDocumentTypes(e, DocumentType.POI));
        references.getPor().addMandatoryChangeListener((e)->enableDocumentTypes(e, DocumentType.POR));
        references.getPof().addMandatoryChangeListener((e)->enableDocumentTypes(e, DocumentType.POF));

        // The relationship type comes from the first relative with a non-empty UID, checked in the
        // order father, mother, other. For example, an empty father UID with a set mother UID
        // gives MOTHER even when other also has one; no UID at all gives NOT_GIVEN.
        RelativeDetail fatherDetail= enrollmentService.getDemographics().getFatherDetail();
        RelativeDetail motherDetail= enrollmentService.getDemographics().getMotherDetail();
        RelativeDetail otherDetail= enrollmentService.getDemographics().getOtherDetail();
        RelationshipType type;
        if(!Strings.isNullOrEmpty(fatherDetail.getUid())){
            type= RelationshipType.FATHER;
        } else if(!Strings.isNullOrEmpty(motherDetail.getUid())){
            type=RelationshipType.MOTHER;
        }else if(!Strings.isNullOrEmpty(otherDetail.getUid())){
            type= RelationshipType.LEGAL_GUARDIAN;
        }else{
            type= RelationshipType.NOT_GIVEN;
        }
        // Registered before reEvaluateReferences, so any allowed-document change that the
        // re-evaluation raises refills the combo boxes.
        references.getAllowedDocuments().addChangeListener((referenceAllowedDocuments) ->{
            populateDocuments(referenceAllowedDocuments, references);
        });

        // Re-evaluation runs only when a relative UID exists or this is an update; a fresh
        // enrolment with no relative keeps the current references.
        if (type!=RelationshipType.NOT_GIVEN || enrollmentService.isUpdateUC()) {
            enrollmentService.getReferences().reEvaluateReferences(enrollmentService.isNRIEnrolment(),
                    enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup(), type);
        }
        // Mandatory flags depend on foreign residence and on whether POB is required; the
        // mandatory listeners registered above carry the result to the panels.
        enrollmentService.getReferences().setMandatory(enrollmentService.isForeignResident(), enrollmentService.getIsPobRequired());
        // Foreign residents also get POF and POI name-change listeners, which redisplay the chosen
        // document name.
        if (enrollmentService.isForeignResident()) {
            initForeignEnrollment(references);
        }

    }

    /**
     * Sets the selection list's enabled state and the panel's mandatory marker from one flag; POF
     * has no list here, so only its marker changes.
     */
    private void enableDocumentTypes(boolean enable, DocumentType documentType) {
        switch (documentType){
            case POA -> {
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().setMandatory(enable);
            }
            case POB -> {
                viewPeerUC.getReferencePanel().getPobPanel().pobList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getPobPanel().setMandatory(enable);
            }
            case POI -> {
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().setMandatory(enable);
            }
            case POR -> {
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().porList.setEnabled(enable);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().setMandatory(enable);
            }
            case POF -> {
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().setMandatory(enable);
            }
        }
    }

    /**
     * Refills the POA, POB, POI and POR lists from the allowed documents and reselects each
     * reference's current proof; POF is not refilled.
     */
    private void populateDocuments(ReferenceAllowedDocuments referenceAllowedDocuments, References references) {
        addItems(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaList, referenceAllowedDocuments.getPoaDocs(), references.getPoa().getProof());
        addItems(viewPeerUC.getReferencePanel().getPobPanel().pobList, referenceAllowedDocuments.getPobDocs(), references.getPob().getProof());
        addItems(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiList, referenceAllowedDocuments.getPoiDocs(), references.getPoi().getProof());
        addItems(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().porList, referenceAllowedDocuments.getPorDocs(), references.getPor().getProof());
    }

    private void initForeignEnrollment(References references) {
        references.getPof().addDocNameChangeListener(this::loadDocumentName);
        references.getPoi().addDocNameChangeListener(this::loadDocumentName);
    }

    /**
     * Clears any earlier pages for the type and records it as the current operating type before
     * the "digilocker" listener runs, so later DocumentsManager callbacks apply to this type.
     */
    private void openDigilockerPanel(ActionEvent evt, DocumentType docType) {
        clearDocument(docType);
        DocumentsManager docMan = enrollmentService.getDocManager();
        docMan.setCurrentOperatingDocType(docType);
        ActionListener scanListener = viewPeerUC.getEvtCtxt().getEventListener("digilocker", ActionListener.class);
        scanListener.actionPerformed(evt);
    }

    /**
     * Runs when a POI or POF document name changes. It resets the captured document and marks the
     * status icon as needing an upload. It then shows the proof's name in the text field and
     * enables scan only when the proof has a non-empty doc id.
     */
    private void loadDocumentName(ReferenceDocument document) {
        ProofDocument pofDoc = enrollmentService.getReferences().getPof().getProof();
        ProofDocument poiDoc = enrollmentService.getReferences().getPoi().getProof();
        ProofDocument poaDoc = enrollmentService.getReferences().getPoa().getProof();
        ProofDocument pobDoc = enrollmentService.getReferences().getPob().getProof();
        enrollmentService.getReferences().getPor().getProof();
        // Used only to refresh the field error on the text field after the name is shown.
        ReferenceDocument referenceDocument = enrollmentService.getReferences().getReferenceDoc(document.getDocumentType());
        IdVerificationPanel verificationPanel = viewPeerUC.getReferencePanel().getIdVerificationPanel();
        PobPanel pobPanel = viewPeerUC.getReferencePanel().getPobPanel();

        // The reset comes first, so whatever was captured for the previous document is dropped
        // before the new name appears.
        clearDocument(document.getDocumentType());
        setStatusIcon(document.getDocumentType(), false, "Upload document again", true);

        switch (document.getDocumentType()) {
            case POA: {
                // A null proof, or one with an empty doc id, leaves scan disabled and the text
                // field unchanged.
                if (null != poaDoc && !Strings.isNullOrEmpty(poaDoc.getDocId())) {
                    verificationPanel.getPoaPanel().poaTextField.setText(poaDoc.getDocName());
                    verificationPanel.getPoaPanel().poaTextField.setToolTipText(poaDoc.getDocName());
                    verificationPanel.getPoaPanel().scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaTextField, referenceDocument);
                } else {
                    verificationPanel.getPoaPanel().scan.setEnabled(false);
                }
                break;
            }
            case POB: {
                if (null != pobDoc && !Strings.isNullOrEmpty(pobDoc.getDocId())) {
                    pobPanel.pobTextField.setText(pobDoc.getDocName());
                    pobPanel.pobTextField.setToolTipText(pobDoc.getDocName());
                    pobPanel.scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getPobPanel().pobTextField, referenceDocument);
                } else {
                    pobPanel.scan.setEnabled(false);
                }

                break;
            }
            case POI: {
                if (null != poiDoc && !Strings.isNullOrEmpty(poiDoc.getDocId())) {
                    verificationPanel.getPoiPanel().poiTextField.setText(poiDoc.getDocName());
                    verificationPanel.getPoiPanel().poiTextField.setToolTipText(poiDoc.getDocName());
                    verificationPanel.getPoiPanel().scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiTextField, referenceDocument);
                } else {
                    verificationPanel.getPoiPanel().scan.setEnabled(false);
                }

                break;
            }
            case POF: {
                if (null != pofDoc && !Strings.isNullOrEmpty(pofDoc.getDocId())) {
                    verificationPanel.getPofPanel().pofTextField.setText(pofDoc.getDocName());
                    verificationPanel.getPofPanel().pofTextField.setToolTipText(pofDoc.getDocName());
                    verificationPanel.getPofPanel().scan.setEnabled(true);
                    updateDocumentFieldState(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().pofTextField, referenceDocument);
                } else {
                    verificationPanel.getPofPanel().scan.setEnabled(false);
                }
                break;
            }
        }
    }

    /**
     * Returns true when every mandatory reference has an uploaded document. Non-mandatory types
     * are ignored, so with nothing mandatory the result is true; each check can only clear the
     * flag, so one missing upload is enough for false.
     */
    private boolean allDocumentsAttached(DocumentsManager documentsManager) {
        boolean documentsAttached = true;

        if (enrollmentService.getReferences().getPob().isMandatory()) {
            if (!documentsManager.isDocumentUploaded(DocumentType.POB)) {
                documentsAttached = false;
            }
        }

        if (enrollmentService.getReferences().getPoi().isMandatory()) {
            if (!documentsManager.isDocumentUploaded(DocumentType.POI)) {
                documentsAttached = false;
            }
        }

        if (enrollmentService.getReferences().getPof().isMandatory()) {
            if (!documentsManager.isDocumentUploaded(DocumentType.POF)) {
                documentsAttached = false;
            }
        }

        if (enrollmentService.getReferences().getPoa().isMandatory()) {
            if (!documentsManager.isDocumentUploaded(DocumentType.POA)) {
                documentsAttached = false;
            }
        }

        if (enrollmentService.getReferences().getPor().isMandatory()) {
            if (!documentsManager.isDocumentUploaded(DocumentType.POR)) {
                documentsAttached = false;
            }
        }
        return documentsAttached;
    }

    /**
     * Ignores changes while the signed ack slip or the enrol form is the operating type. Next is
     * enabled when all mandatory uploads are done, no override is set and the DVS result map is
     * empty; a validation override enables Next regardless and resets ROI state. This method never
     * disables Next.
     */
    private void onDocumentChange(DocumentsManager documentsManager) {
        DocumentType currentDocType = documentsManager.getCurrentOperatingDocType();
        if (currentDocType != DocumentType.SIGNED_ACK_SLIP && currentDocType != DocumentType.ENROL_FORM) {
            boolean allDocsAttached = allDocumentsAttached(documentsManager);
            boolean docValidationOverride = documentsManager.isDocValidationOverride();

            if (allDocsAttached && !docValidationOverride) {
                // Any entry in the DVS result map, for any type, leaves Next as it was.
                if (documentsManager.getDvsResultMap().isEmpty()) {
                    viewPeerUC.getButtonPanel().nextButton.setEnabled(true);
                }
            }

            if (docValidationOverride) {
                LOGGER.info("Demographics details did not match with the details for some documents, overriding mismatch details");
                enrollmentService.resetRoiEnabled();
                viewPeerUC.getButtonPanel().nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Renders the next tab before the base navigation so it has content when shown; if References
     * is invalid, the user stays here and sees a warning anchored on the clicked button.
     */
    @Override
    public void onNextButtonClick(ActionEvent event) {
        if (enrollmentService.getReferences().isValid()) {
            renderNextTab();
            super.onNextButtonClick(event);
        } else {
            showWarningUC("Please complete the process to continue",(JComponent)	event.getSource());
        }
    }

    /**
     * When tab index 2 is enabled, the photo tab renders once, plus the finger and iris tabs for
     * non-child enrolments; otherwise the review tab at index 5 renders once if that tab is
     * enabled. The flags prevent re-rendering on later Next clicks.
     */
    private void renderNextTab() {
        if (enrollmentService.isTabEnabled(2)) {
            if (!isBiometricsTabRendered) {
                viewPeerUC.getPhotoTab().renderPhotoTab();
                if(!enrollmentService.isChildEnrollment()){
                    viewPeerUC.getFingerTab().renderFingerTab();
                    viewPeerUC.getIrisTab().renderIrisTab();
                }

                isBiometricsTabRendered = true;
            }
        }else {
            if(enrollmentService.isTabEnabled(5) && !isReviewTabRendered) {
                viewPeerUC.getReviewTab().renderReviewTabUC();
                isReviewTabRendered = true;
            }
        }
    }

    @Override
    public void onPrevButtonClick(ActionEvent event) {
        super.onPrevButtonClick(event);
    }

    /**
     * Matches the proof's doc id against the allowed DigiLocker list. On the first match it copies
     * the proof's name onto that entry and stores the entry, and a ValuesDocumentModel built from
     * it, in enrollmentService; a match therefore changes service state as well as returning true.
     */
    private boolean digilockerDocumentPresent(ProofDocument proofDocument) {
        List<DigilockerDocument> digilockerDocuments = enrollmentService.getReferences().getAllowedDocuments().getDigilockerList();
        for (DigilockerDocument digilockerDocument : digilockerDocuments) {
            if (digilockerDocument.getDocumentCode().equals(proofDocument.getDocId())) {
                digilockerDocument.setDocumentName(proofDocument.getDocName());
                enrollmentService.setDigilockerDocuments(digilockerDocument);
                enrollmentService.setValuesDocumentModel(new ValuesDocumentModel(digilockerDocument));
                return true;
            }
        }
        return false;
    }

    private boolean isVerifiableDocument(ProofDocument proofDocument) {
       return false;
    }

    private void documentSelection(ItemEvent ie, DocumentType docType,
                                   JComboBox<ProofDocument> field) {
        // Reacts only to SELECTED events, so the DESELECTED event that comes with the same change
        // is ignored.
        if (ie.getStateChange() != ItemEvent.SELECTED)
            return;
        // The capture for the old choice is dropped, and the icon is shown in its disabled style
        // with "Upload document again".
        clearDocument(docType);
        setStatusIcon(docType, false, DOC_UPLOAD_AGAIN, true);
        ProofDocument proofDocument = (ProofDocument) ie.getItem();
        // Because && short-circuits, foreign or NRI enrolments skip digilockerDocumentPresent and
        // its side effects on the service's DigiLocker document and values model.
        boolean isDigilockerDocument = !enrollmentService.isForeignResident() && !enrollmentService.isNRIEnrolment() && digilockerDocumentPresent(proofDocument);

        switch (docType) {
            case POA -> {
                // Scan is enabled for any real entry; an item named "Select", in any letter case,
                // disables it.
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().scan
                        .setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().poaList.setToolTipText(proofDocument.getDocName());
            }
            case POB -> {
                viewPeerUC.getReferencePanel().getPobPanel().scan
                        .setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getPobPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getPobPanel().pobList.setToolTipText(proofDocument.getDocName());
            }
            case POI -> {
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().scan
                        .setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().poiList.setToolTipText(proofDocument.getDocName());
            }
            case POR -> {
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().scan
                        .setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().porList.setToolTipText(proofDocument.getDocName());
            }
            case POF -> {
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().scan
                        .setEnabled(!proofDocument.getDocName().equalsIgnoreCase("Select"));
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().digilocker.setEnabled(isDigilockerDocument);
                viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().pofTextField.setToolTipText(proofDocument.getDocName());
            }
        }

        // If every mandatory type had already been uploaded, this type's upload is marked
        // unsuccessful and Next is disabled, so the new choice needs its own upload before moving
        // on.
        if (allDocumentsAttached(enrollmentService.getDocManager())) {
            enrollmentService.getDocManager().setDocumentUploadSuccessFalse(docType);
            viewPeerUC.getButtonPanel().nextButton.setEnabled(false);
        }

        // The model is updated last, after the panel; updateReferenceDocument stores the selected
        // proof and shows any proof error on the field.
        updateReferenceDocument(ie, enrollmentService.getReferences().getProof(docType), field);
    }

    private void updateReferenceDocument(ItemEvent ie, ReferenceDocument doc, JComponent field) {
        ProofDocument item = (ProofDocument) ie.getItem();
        doc.setProofDocument(item);
        updateDocumentFieldState(field, doc);
    }

    /**
     * Clearing first means only the reference's current proof error is shown on the component.
     */
    private void updateDocumentFieldState(JComponent theComp, ReferenceDocument doc) {
        clearFieldError(theComp);
        showFieldError(theComp, doc.getProofDocumentError());
    }

    /**
     * With Swing's default combo model, adding the first item to an empty box selects it and fires
     * the item listener registered in init, so refilling a list runs documentSelection for that
     * type. A non-null defaultSelect then reselects the current proof.
     */
    private void addItems(JComboBox<ProofDocument> comboBox, List<ProofDocument> options, ProofDocument defaultSelect) {
        comboBox.removeAllItems();
        options.forEach(comboBox::addItem);

        if (defaultSelect != null) {
            comboBox.setSelectedItem(defaultSelect);
        }
    }

    /**
     * Starts an upload for the current operating type when its pages are compressed and saved, it
     * is not yet uploaded and the reporting reference is valid; a null current type does nothing.
     */
    private void copyDocumentIfSelected(boolean isValid) {

        DocumentsManager docManager = enrollmentService.getDocManager();
        DocumentType currentDocumentType = docManager.getCurrentOperatingDocType();

        if (currentDocumentType == null) {
            return;
        }

        if (enrollmentService.getDocManager().isDocumentCompressAndSaved(currentDocumentType)
                && !enrollmentService.getDocManager().isDocumentUploaded(currentDocumentType)
                && isValid) {
            // Runs on the common pool, so the gRPC call does not hold up the thread that fired the
            // validity event.
            ExecutorService thread = ThreadPool.commonPool();
            thread.submit(() -> {
                saveAndValidateDocument(viewPeerUC.toSwing(), currentDocumentType);
            });
        }
    }

    /**
     * Marks the reference attached, refreshes the proof error on the type's list and text field,
     * then sets the status glyph, colour and tooltip. With disable true the icon flag is ignored;
     * otherwise icon picks the success or the failure glyph and colour. The tooltip is also shown
     * as a popup.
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
                // The disabled style always uses the first glyph with the neutral colour, whatever
                // icon says.
                docFieldLbl.setText("\uE86C");
                docFieldLbl.setForeground(Color.decode("#BEC3C7"));
            } else {
                docFieldLbl.setText(icon ? "\uE86C" : "\uE5C9");
                docFieldLbl.setForeground(icon ? Color.decode("#27AE61") : Color.decode("#B30202"));
            }
            docFieldLbl.setToolTipText(tooltip);
        }
        setNotification(docType, tooltip);
    }

    /**
     * The success icon needs the document compressed and saved, uploaded, and with no DVS entry
     * under docType.value(); any one of these failing gives the failure icon.
     */
    private void setStatusIcon(DocumentType docType) {
        boolean icon = enrollmentService.getDocManager().isDocumentCompressAndSaved(docType) &&
                enrollmentService.getDocManager().isDocumentUploaded(docType)
                && enrollmentService.getDocManager().getDvsResultMap().get(docType.value()) == null;
        // Nested choice: not compressed and saved, or saved but not uploaded, gives "Upload
        // document again"; uploaded with no DVS entry gives "Document validated"; uploaded with an
        // entry gives "Document validation failed".
        String tooltip = enrollmentService.getDocManager().isDocumentCompressAndSaved(docType) ? enrollmentService.getDocManager().isDocumentUploaded
                (docType) ? enrollmentService.getDocManager().getDvsResultMap().get(docType.value()) == null ? DOC_VALIDATE_TIP : DOC_NOT_VALIDATE_TIP
                : DOC_UPLOAD_AGAIN : DOC_UPLOAD_AGAIN;
        // These two checks scan the DVS results of every type, not only docType. Any "Technical
        // Error" turns the tooltip into "Upload document again", and a passport-not-verified entry
        // overrides that because it is applied last; neither check changes the icon flag.
        boolean isDvsFail = enrollmentService.getDocManager().getDvsResultMap().values().stream()
                .anyMatch(error -> error.contains("Technical Error"));
        tooltip = isDvsFail ? DOC_UPLOAD_AGAIN : tooltip;
        boolean isPassportNotVerified = enrollmentService.getDocManager().getDvsResultMap().values().stream()
                .anyMatch(error -> error.contains(PASSPORT_NOT_VERIFIED_MESSAGE));
        tooltip = isPassportNotVerified ? PASSPORT_NOT_VERIFIED_MESSAGE : tooltip;
        setStatusIcon(docType, icon, tooltip, false);
    }

    /**
     * Preview is disabled by clearDocument and checkVerifyRequired and re-enabled after a
     * successful save response.
     */
    private void enablePreviewButton(DocumentType docType, boolean enable){
        switch (docType){
            case POA -> viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoaPanel().preview.setEnabled(enable);
            case POB -> viewPeerUC.getReferencePanel().getPobPanel().preview.setEnabled(enable);
            case POI -> viewPeerUC.getReferencePanel().getIdVerificationPanel().getPoiPanel().preview.setEnabled(enable);
            case POR -> viewPeerUC.getReferencePanel().getIdVerificationPanel().getPorPanel().preview.setEnabled(enable);
            case POF -> viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().preview.setEnabled(enable);
        }
    }

    /**
     * Shows the message as a popup anchored on the type's status label.
     */
    private void setNotification(DocumentType docType, String message){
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
            case POF:
                NotificationPopup.getToolTip(viewPeerUC.getReferencePanel().getIdVerificationPanel().getPofPanel().status, message).showToolTip(message, true);
                break;
        }
    }

    /**
     * Announces the upload, then builds and sends one gRPC request, with isVerifiableDocument
     * choosing between the passport request and the plain save-and-validate request. Results and
     * errors come back through the callbacks, which update the result map and the status icon.
     */
    private void saveAndValidateDocument(JComponent parent,DocumentType documentType) {
        // Doc id of the proof currently selected on the type's reference.
        var docId = enrollmentService.getReferences().getReferenceDoc(documentType).getProof().getDocId();
        setNotification(documentType,"Uploading Document");
        if(isVerifiableDocument(enrollmentService.getReferences().getReferenceDoc(documentType).getProof())){
            UcDocumentServiceProto.PassportRequest documentStoreRequest = createDocSaveAndValidateRequestForPassport(documentType,docId);
            GrpcService.getInst().saveDocumentWithPassportParams(documentStoreRequest,
                    documentSaveResponse -> handleSaveAndValidateResponseForPassport(documentSaveResponse,documentType),
                    errorResponse -> handleErrorResponseForPassport(errorResponse,parent,documentType));
        }else{
            UcDocumentServiceProto.DocumentStoreRequest documentStoreRequest = createDocSaveAndValidateRequest(documentType,docId);
            GrpcService.getInst().docSaveAndValidate(documentStoreRequest,
                    documentSaveResponse -> handleSaveAndValidateResponse(documentSaveResponse, documentType),
                    errorResponse -> handleErrorResponse(errorResponse, parent, documentType));
        }
    }

    /**
     * Pairs the page upload with a validation block, so one call both stores and checks the
     * document.
     */
    private UcDocumentServiceProto.DocumentStoreRequest createDocSaveAndValidateRequest(DocumentType documentType, String docId) {
        UcDocumentServiceProto.DocumentRequest documentRequest = createDocSaveRequest(documentType,docId);
        UcDocumentServiceProto.DocumentRoisRequestWrapper documentRoisRequestWrapper = createDocValidateRequest(documentType);
        return UcDocumentServiceProto.DocumentStoreRequest.newBuilder().setDocumentRequest(documentRequest).setValidateDocRequest(documentRoisRequestWrapper).build();
    }

    /**
     * The document number comes from the foreign details: the doc number for POI, the visa number
     * for POF, and empty for any other type.
     */
    private UcDocumentServiceProto.DocumentRequest createDocSaveRequest(DocumentType documentType, String docId) {
        String nationalityType = enrollmentService.getDemoResidentialStatus().getForeignTypeEnum();
        String documentNumber = "";
        if (documentType.equals(DocumentType.POI)) {
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getDocNo();
        } else if (documentType.equals(DocumentType.POF)){
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getVisaNo();
        }


        // The upload type is MANUAL when no XML data exists for the type and DIGILOCKER_NMR
        // otherwise; the same test decides below whether XML is attached.
        boolean isManual = Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType));

        UcDocumentServiceProto.RequestHeader requestHeader = UcDocumentServiceProto.RequestHeader.newBuilder().
                setSid(enrollmentService.getSid()).
                setRefId(enrollmentService.getRefId()).
                setDocumentFormatType("JP2000").
                setDocType(documentType.value()).
                setUploadType(isManual ? UploadType.MANUAL.name() : UploadType.DIGILOCKER_NMR.name()).
                setDocNationalityType(nationalityType).
                setDocId(docId).
                setDocumentNumber(documentNumber).build();
        // The page map must hold a list for this type. Pages are numbered from 1, so three
        // captured pages go out with indices 1, 2 and 3 in capture order, each page's bytes copied
        // into a ByteString.
        List<byte[]> docPagesBytes = enrollmentService.getDocPagesBytesMap().get(documentType);
        List<UcDocumentServiceProto.Page> pages = new ArrayList<>();
        for (int i = 0; i < docPagesBytes.size(); i++) {
            UcDocumentServiceProto.Page docPage = UcDocumentServiceProto.Page.newBuilder().setData(ByteString.copyFrom(docPagesBytes.get(i))).setIndex(i + 1).build();
            pages.add(docPage);
        }
        UcDocumentServiceProto.DocumentRequest.Builder documentRequest = UcDocumentServiceProto.DocumentRequest.newBuilder();
        // The request id is the service transaction id; the error dialogs show the gateway
        // transaction id from getOauthGwApiService instead.
        documentRequest.setRequestId(enrollmentService.getTransactionId()).setRequestHeader(requestHeader).addAllPages(pages);
        if (!Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType))) {
            // XML data is held as a hex string; ByteString.fromHex decodes it and throws on
            // odd-length or non-hex input.
            UcDocumentServiceProto.XmlDocument xmlDocument = UcDocumentServiceProto.XmlDocument.newBuilder().setData(ByteString.fromHex(enrollmentService.getXmlData().get(documentType))).build();
            documentRequest.setXmlDocument(xmlDocument);
        }
        return documentRequest.build();
    }

    /**
     * Validation asks for a single ROI, the one built by createRoiRequest.
     */
    private UcDocumentServiceProto.DocumentRoisRequestWrapper createDocValidateRequest(DocumentType documentType) {
        List<UcDocumentServiceProto.RoiRequest> roiRequests = new ArrayList<>();
        roiRequests.add(createRoiRequest(null));
        UcDocumentServiceProto.DocumentRoisRequest documentRoisRequest = UcDocumentServiceProto.DocumentRoisRequest.newBuilder().addAllRois(roiRequests).build();
        return UcDocumentServiceProto.DocumentRoisRequestWrapper.newBuilder().setRoisRequest(documentRoisRequest).build();
    }

    /**
     * Every call returns the same ROI: label and part label "name" on page 1, with a constant user
     * box.
     */
    private UcDocumentServiceProto.RoiRequest createRoiRequest(Annotation annotation){
        return UcDocumentServiceProto.RoiRequest.newBuilder().setLabel("name").setPageIndex(1).setPartLabel("name").setUserLeftX(426).setUserTopY(1127).setUserRightX(1118).setUserBottomY(1574).build();

    }

    /**
     * Passport variant of the combined request: the same header and pages, plus passport
     * parameters taken from the form fields.
     */
    private UcDocumentServiceProto.PassportRequest createDocSaveAndValidateRequestForPassport(DocumentType documentType, String docId) {
        UcDocumentServiceProto.UploadPassportRequest uploadPassportRequest = createDocSaveRequestForPassport(documentType,docId);
        UcDocumentServiceProto.DocumentRoisRequestWrapper documentRoisRequestWrapper = createDocValidateRequestForPassport(documentType);
        return UcDocumentServiceProto.PassportRequest.newBuilder().setUploadPassportRequest(uploadPassportRequest).setValidateDocRequest(documentRoisRequestWrapper).build();
    }

    /**
     * Builds the same header, pages and optional XML as createDocSaveRequest and adds passport
     * parameters; keep the two builders in step when changing either.
     */
    private UcDocumentServiceProto.UploadPassportRequest createDocSaveRequestForPassport(DocumentType documentType, String docId) {
        String nationalityType = enrollmentService.getDemoResidentialStatus().getForeignTypeEnum();
        String documentNumber = "";
        if (documentType.equals(DocumentType.POI)) {
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getDocNo();
        } else if (documentType.equals(DocumentType.POF)){
            documentNumber = enrollmentService.getDemoPersonalDetails().getForeignDetail().getVisaNo();
        }


        boolean isManual = Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType));

        UcDocumentServiceProto.RequestHeader requestHeader = UcDocumentServiceProto.RequestHeader.newBuilder().
                setSid(enrollmentService.getSid()).
                setRefId(enrollmentService.getRefId()).
                setDocumentFormatType("JP2000").
                setDocType(documentType.value()).
                setUploadType(isManual ? UploadType.MANUAL.name() : UploadType.DIGILOCKER_NMR.name()).
                setDocNationalityType(nationalityType).
                setDocId(docId).
                setDocumentNumber(documentNumber).build();
        List<byte[]> docPagesBytes = enrollmentService.getDocPagesBytesMap().get(documentType);
        List<UcDocumentServiceProto.Page> pages = new ArrayList<>();
        for (int i = 0; i < docPagesBytes.size(); i++) {
            UcDocumentServiceProto.Page docPage = UcDocumentServiceProto.Page.newBuilder().setData(ByteString.copyFrom(docPagesBytes.get(i))).setIndex(i + 1).build();
            pages.add(docPage);
        }
        UcDocumentServiceProto.UploadPassportRequest.Builder documentRequest = UcDocumentServiceProto.UploadPassportRequest.newBuilder();
        documentRequest.setRequestId(enrollmentService.getTransactionId()).setRequestHeader(requestHeader).setPassportParams(createPassportParams()).addAllPages(pages);
        if (!Strings.isNullOrEmpty(enrollmentService.getXmlData().get(documentType))) {
            UcDocumentServiceProto.XmlDocument xmlDocument = UcDocumentServiceProto.XmlDocument.newBuilder().setData(ByteString.fromHex(enrollmentService.getXmlData().get(documentType))).build();
            documentRequest.setXmlDocument(xmlDocument);
        }
        return documentRequest.build();
    }

    /**
     * Copies passport form values from the service's ValuesDocumentModel, which is set earlier by
     * a DigiLocker match or by a verifiable-metadata fetch. Protobuf setters reject null, so every
     * listed key must be present, spelled and cased exactly as written here.
     */
    private UcDocumentServiceProto.PassportParams createPassportParams(){
        UcDocumentServiceProto.PassportParams.Builder passportParams = UcDocumentServiceProto.PassportParams.newBuilder();
        Map<String,String> formFieldValues = enrollmentService.getValuesDocumentModel().getFormFieldsValues();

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
     * The same single-ROI validation block as createDocValidateRequest.
     */
    private UcDocumentServiceProto.DocumentRoisRequestWrapper createDocValidateRequestForPassport(DocumentType documentType) {
        List<UcDocumentServiceProto.RoiRequest> roiRequests = new ArrayList<>();
        roiRequests.add(createRoiRequest(null));
        UcDocumentServiceProto.DocumentRoisRequest documentRoisRequest = UcDocumentServiceProto.DocumentRoisRequest.newBuilder().addAllRois(roiRequests).build();
        return UcDocumentServiceProto.DocumentRoisRequestWrapper.newBuilder().setRoisRequest(documentRoisRequest).build();
    }

    private UcDocumentServiceProto.RoiRequest createRoiRequestForPassport(Annotation annotation){
        RoiCoordinate leftTop = annotation.getBoundingBox().getCoordinates().get(0);
        RoiCoordinate rightBottom = annotation.getBoundingBox().getCoordinates().get(1);
        return UcDocumentServiceProto.RoiRequest.newBuilder().setLabel(annotation.getLabel()).setPageIndex(annotation.getPageIndex()).setPartLabel(annotation.getPartLabel()).setUserLeftX(leftTop.getX()).setUserTopY(leftTop.getY()).setUserRightX(rightBottom.getX()).setUserBottomY(rightBottom.getY()).build();
    }

    /**
     * Cancels the progress bar, logs, and refreshes the icon from the document manager's state,
     * which for a document not marked uploaded gives "Upload document again". It then shows an
     * error dialog with the error code and the gateway transaction id.
     */
    private void handleErrorResponse(UosResponse errorResponse, JComponent parent, DocumentType documentType) {
        Utils.cancelProgressBar(veCtxt);
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), errorResponse);
        setStatusIcon(documentType);
        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), parent, errorResponse.getErrorCode(),
                enrollmentService.getOauthGwApiService().getTransactionId(),"Please try again...");
    }

    /**
     * Passport-path error handler, performing the same steps as handleErrorResponse.
     */
    private void handleErrorResponseForPassport(UosResponse errorResponse, JComponent parent, DocumentType documentType) {
        Utils.cancelProgressBar(veCtxt);
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), errorResponse);
        setStatusIcon(documentType);
        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), parent, errorResponse.getErrorCode(),
                enrollmentService.getOauthGwApiService().getTransactionId(),"Please try again...");
    }

    /**
     * Marks the upload done before building the results, so the setStatusIcon call below sees it
     * as uploaded. Each REJECT ROI, matched case-insensitively, adds "<label> mismatch", and a PSP
     * match of "N" adds the passport-not-verified message. Example: ROIs name REJECT and dob
     * ACCEPT with pspMatch "N" store ["name mismatch", "Passport Not verified"].
     */
    private void handleSaveAndValidateResponseForPassport(
            UcDocumentServiceProto.PassportValidityResponse response, DocumentType docType) {
        LOGGER.info("Upload document status is success for {}", docType.value());
        enrollmentService.getDocManager().setDocumentUploadSuccess(docType);
        boolean passportVerified = true;
        List<String> mismatchLabelList = new ArrayList<>();
        // Computed over the same ROI list as the labels below; it only chooses the log line.
        boolean isMisMatch = response.getRoiLabelResponseList().stream().anyMatch(roi ->
                roi.getDemoMatchStatus().equalsIgnoreCase("REJECT"));
        response.getRoiLabelResponseList().forEach(roi -> {
            populateMismatchLabel(mismatchLabelList, roi.getDemoMatchStatus().equalsIgnoreCase("REJECT") ?
                    roi.getLabel() + " mismatch" : "");
        });
        // Only the exact string "N" counts as not verified; any other value leaves
        // passportVerified true.
        if (response.getPassportApiResponse().getPspMatch().equals("N")){
            mismatchLabelList.add(PASSPORT_NOT_VERIFIED_MESSAGE);
            passportVerified = false;
        }
        // The list is stored under docType.value(), the key setStatusIcon reads, before the icon
        // is refreshed.
        enrollmentService.getDocManager().updateDvsResultMap(docType.value(), mismatchLabelList);
        enablePreviewButton(docType, true);
        setStatusIcon(docType);
        // Logging only: a ROI mismatch is reported in preference to the passport result.
        if (isMisMatch) {
            LOGGER.info("Demographics details did not match with the details in document for {}", docType.value());
        }
        else if (!passportVerified) {
            LOGGER.info("Passport not verified for {}", docType.value());
        }

        else {
            LOGGER.info("Demographics Details Matched and Passport verified !! for {}", docType.value());
        }
    }

    /**
     * Same flow as the passport handler, without the PSP check. Example: ROI labels name REJECT
     * and address ACCEPT store ["name mismatch"], while all ACCEPT stores an empty list.
     */
    private void handleSaveAndValidateResponse(UcDocumentServiceProto.DocumentSaveResponse response, DocumentType docType) {
        LOGGER.info("Upload document status is success for {}", docType.value());
        enrollmentService.getDocManager().setDocumentUploadSuccess(docType);
        List<String> mismatchLabelList = new ArrayList<>();
        boolean isMisMatch = response.getRoiLabelResponseList().stream().anyMatch(roi ->
                roi.getDemoMatchStatus().equalsIgnoreCase("REJECT"));
        response.getRoiLabelResponseList().forEach(roi -> {
            populateMismatchLabel(mismatchLabelList, roi.getDemoMatchStatus().equalsIgnoreCase("REJECT") ?
                    roi.getLabel() + " mismatch" : "");
        });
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
     * Skips empty strings, so ACCEPT ROIs, which the callers map to "", add nothing.
     */
    private void populateMismatchLabel(List<String> labelList, String value){
        if(value.isEmpty()){
            return;
        }
        labelList.add(value);
    }

    /**
     * Handles scan and attach clicks. It disables preview, refreshes the icon for the type and
     * records the fetch type. It then either fetches verifiable metadata first or clears the pages
     * and fires the scan or attach event directly.
     */
    private void checkVerifyRequired(ActionEvent evt, DocumentType documentType, String attachOrScan) {

        enablePreviewButton(documentType, false);
        setStatusIcon(documentType);

        boolean isVerifiableDocument = isVerifiableDocument(enrollmentService.getReferences()
                .getReferenceDoc(documentType).getProof());

        // Stored before either branch, so the event handlers and later steps see how this document
        // is being fetched.
        enrollmentService.setDocumentFetchType(attachOrScan);

        if(isVerifiableDocument) {
            getVerifiableDocumentMetadata(evt, documentType, attachOrScan);
        }else{

            clearDocument(documentType);
        DocumentsManager docMan = enrollmentService.getDocManager();
        // The current operating type must be set before the event fires, so DocumentsManager
        // callbacks such as onDocumentChange and copyDocumentIfSelected apply to this type.
        docMan.setCurrentOperatingDocType(documentType);
            viewPeerUC.getEvtCtxt()
                .fireGenericEvent(attachOrScan, new Object[]{viewPeerUC.getLiteView().getVisualExecutionContext(), evt});
        }
    }

    /**
     * Records the preview type in the document manager and fires "preview" with the type as its
     * only argument.
     */
    private void previewDocument(ActionEvent evt, DocumentType docType) {
        enrollmentService.getDocManager().setPreviewDocType(docType);
        viewPeerUC.getEvtCtxt().fireGenericEvent("preview", new Object[]{docType});
    }


    /**
     * Empties the type's page byte list in place, resets its stored bytes in the document manager,
     * clears every page of the shared scanned document and disables preview. Null entries are
     * skipped, so nothing happens for them.
     */
    private void clearDocument(DocumentType docType) {
        if (enrollmentService.getDocPagesBytesMap().get(docType) != null) {
            enrollmentService.getDocPagesBytesMap().get(docType).clear();
        }

        if (enrollmentService.getDocManager().getDocumentBytes(docType) != null) {
            enrollmentService.getDocManager().resetDocument(docType);
        }

        // The scanned document is shared, so its pages are cleared whatever the type.
        if (enrollmentService.getDocManager().getScannedDoc() != null &&
                enrollmentService.getDocManager().getScannedDoc().getPages() != null) {
            enrollmentService.getDocManager().getScannedDoc().getPages().forEach(ScannedPage::clearScannedPage);
        }
        enablePreviewButton(docType, false);
    }

    /**
     * Fetches form-field metadata for the proof's document code from source "CENTRAL". On success
     * it stores a ValuesDocumentModel built from the response and opens the DigiLocker flow. On
     * failure it logs and falls back to the plain path of checkVerifyRequired: clear, set the
     * operating type, fire the scan or attach event.
     */
    private void getVerifiableDocumentMetadata(ActionEvent evt, DocumentType documentType, String attachOrScan) {
        ProofDocument proofDocument = enrollmentService.getReferences().getReferenceDoc(documentType).getProof();
        DocumentMessage.VerifyMetadataFetchRequest request = DocumentMessage.VerifyMetadataFetchRequest
                .newBuilder()
                .setDocumentCode(proofDocument.getDocId())
                .setSource("CENTRAL").build();
        GrpcService.getInst().fetchVerifiableDocumentDetails(request,
                response -> {
                    enrollmentService.setValuesDocumentModel(new ValuesDocumentModel(new VerifiableDocument(response.getDocumentDetail().getDocumentCode(),
                            response.getDocumentDetail().getIssuerType(), response.getDocumentDetail().getFormFieldsList(),
                            response.getDocumentDetail().getSourceFormFieldList())));
                    // Opening the DigiLocker panel clears the type's pages again and sets it as
                    // the current operating type.
                    openDigilockerPanel(evt, documentType);
                },
                error -> {
                    LOGGER.error("Error in getting the metadata for Verifiable document code: " + proofDocument.getDocId(), error.getErrorCode());
                    clearDocument(documentType);
                    DocumentsManager docMan = enrollmentService.getDocManager();
                    docMan.setCurrentOperatingDocType(documentType);
                    viewPeerUC.getEvtCtxt()
                    .fireGenericEvent(attachOrScan, new Object[]{viewPeerUC.getLiteView().getVisualExecutionContext(), evt});
                });
    }
}
