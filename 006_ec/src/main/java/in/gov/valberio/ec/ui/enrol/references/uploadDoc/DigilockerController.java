/*
 * Handles a click on the DigilockerPanel button. It first closes the current window. If the
 * enrollment's document fetch type is not "digilocker", it forwards the event as a generic event
 * named after that type. Otherwise it builds a DocumentFetchRequest from the applicant's
 * demographics and sends it through GrpcService. On success, DocumentsManager is reset and
 * refilled from the returned documents, page images are re-added, regions of interest are fetched,
 * and only then is the preview listener fired. Every step shares state through EnrollmentService
 * (document manager, current operating doc type, XML map), and any failure stops the chain, closes
 * the progress bar and shows an error on the panel.
 */
package in.gov.valberio.ec.ui.enrol.references.uploadDoc;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.scan.ScanMode;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.service.document.Document;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigilockerController extends EnrollmentControllerBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(DigilockerController.class);
    private final DigilockerViewPeer view;
    /**
     * Looked up once at construction under "hID_ShowPreview"; fired only after a fetch, image
     * re-add and ROI lookup have all succeeded.
     */
    private final ActionListener showPreviewListener;
    private EnrollmentService enrollmentService;

    public DigilockerController(DigilockerViewPeer viewElements) {
        super(viewElements.getView(), viewElements.enrollmentService, -1, -1);
        this.view = viewElements;
        this.enrollmentService = viewElements.enrollmentService;
        this.showPreviewListener = view.evtCtxt.getEventListener("hID_ShowPreview", ActionListener.class);
        initView();
    }

    private void initView() {
        // The button's only action is documentFetch; DigilockerPanel creates it disabled.
        view.digilockerPanel.button.addActionListener(this::documentFetch);
    }

    private void documentFetch(ActionEvent evt) {
        // The "closeWin" listener gets the same event before either branch runs, so the window is
        // closed even for non-digilocker fetch types.
        view.evtCtxt.getEventListener(
                "closeWin",
                ActionListener.class
        ).actionPerformed(evt);

        // Other fetch types are handled by listeners registered for that type
        if (!enrollmentService.getDocumentFetchType().equalsIgnoreCase("digilocker")) {
            // Listeners registered under the fetch-type name receive a two-element array: null
            // first, then the original click event.
            view.evtCtxt.fireGenericEvent(enrollmentService.getDocumentFetchType(), new Object[]{null, evt});
            return;
        }

        IVisualExecutionContext veCtxt = new ModalVisualExecutionContext(
                view.digilockerPanel.title,
                false, new L10nDecorator(view.rbCtxt, false));
        // Shown before the asynchronous request; the success callback closes it in its finally
        // block and the failure callback closes it first thing.
        Utils.showProgressBar(veCtxt, "Fetching document from digilocker ...");

        DocumentMessage.DocumentFetchRequest fetchRequest = prepareDigilockerRequest2();

        GrpcService.getInst().fetchRegistry(fetchRequest, (documentFetchResponse) -> {
            try {
                DocumentsManager docMan = enrollmentService.getDocManager();
                // Clears the manager so documents from an earlier fetch are not mixed with this
                // response.
                docMan.resetDocument();
                // A one-element array lets the lambda record a failure, since captured locals must
                // be effectively final.
                final boolean[] pdfFailed = {false};
                documentFetchResponse.getDocsList().forEach(document -> {
                    if (document.getFormat().equalsIgnoreCase("pdf")) {
                        try {
                            // Each PDF is Base64-decoded into tmp.pdf in the working directory,
                            // handed to the manager, and marked for deletion when the JVM exits.
                            File file = new File("tmp.pdf");
                            FileOutputStream outputStream = new FileOutputStream(file);

                            outputStream.write(Base64.getDecoder().decode(document.getData()));
                            outputStream.close();
                            docMan.setDocumentBytes(file);
                            file.deleteOnExit();
                        } catch (Exception e1) {
                            Utils.cancelProgressBar(veCtxt);
                            LOGGER.error("Error While Fetching Document from Digilocker", e1);
                            TelemetryService.getTelemetryServiceInstance().postLogData(e1, ErrorCodes.UC_GEN_159.getErrorCode());
                            L10nOptionPaneBuilder.getInstance()
                                    .showSimpleErrorUC("Unable to display the document", view.digilockerPanel.centerPanel);
                            // This return ends only the handling of this one document; the rest
                            // of the callback is skipped by the check after the loop.
                            pdfFailed[0] = true;
                            return;
                        }
                    } else {
                        // Any format other than pdf is stored as raw data in the service's XML
                        // map, keyed by the current operating doc type.
                        enrollmentService.getXmlData()
                                .put(enrollmentService.getDocManager().getCurrentOperatingDocType(), document.getData());
                    }
                });
                // The error dialog was already shown inside the loop, so this stops before images,
                // ROIs or the preview.
                if (pdfFailed[0]) {
                    return;
                }

                // Each page image of the attached document is added again through addNextDocument
                // with COLOR scan mode.
                List<BufferedImage> bufferedImage = enrollmentService.getDocManager().getAttachedDoc().getListBufferedImage();
                bufferedImage.forEach(image -> {
                    enrollmentService.getDocManager().addNextDocument(image, ScanMode.COLOR.name());
                });

                // No preview is shown if ROIs cannot be loaded. populateRoi shows its own dialog
                // only for gateway errors; when there is no reference proof, it returns false
                // silently.
                if (!populateRoi(enrollmentService.getDocManager().getCurrentOperatingDocType())) {
                    return;
                }

                showPreviewListener.actionPerformed(evt);
            } catch (Exception e) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error("Error While Fetching Document from Digilocker", e);
                TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_159.getErrorCode());
                L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Unable to display the document", view.digilockerPanel.centerPanel);
            } catch (OutOfMemoryError e) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error("System error - out of memory", e);
                TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_123.getReason()), ErrorCodes.UC_GEN_123.getErrorCode());
                L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Unable to display the document (System error - out of memory)", view.digilockerPanel.centerPanel);
            } finally {
                Utils.cancelProgressBar(veCtxt);
            }
        }, (throwable) -> {
            Utils.cancelProgressBar(veCtxt);
            LOGGER.error("Error While Fetching Document from Digilocker", throwable);
            L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(throwable), view.digilockerPanel.centerPanel, throwable.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
        });
    }

    /**
     * Name falls back to the English name when the new display name is empty. Both pdf and xml
     * formats are requested, consent is always set to true, and the document code and form fields
     * come from the values document model.
     */
    private DocumentMessage.DocumentFetchRequest prepareDigilockerRequest2() {
        PersonalDetail personalDetail = enrollmentService.getDemographics().getPersonalDetail();
        List<String> formats = new ArrayList<>();
        formats.add("pdf");
        formats.add("xml");

        DocumentMessage.DocumentFetchRequest fetchRequest = DocumentMessage.DocumentFetchRequest.newBuilder()
                .setSrn(enrollmentService.getSid())
                .setUid("123456789321")
                .setName(personalDetail.getName().getNewNameForDisplay().isEmpty() ? personalDetail.getName().english() : personalDetail.getName().getNewNameForDisplay())
                .setGender(personalDetail.getApplicantGender().getGender().toString())
                .setDob(personalDetail.getAgeDob().getAgeDobFormattedUC())
                .setAge(personalDetail.getAgeDob().getAge())
                .setDocumentCode(enrollmentService.getValuesDocumentModel().getDigilockerDocument().getDocumentCode())
                .setInformationSharingConsent(true)
                .setMobile("9876543210")
                .setEmail("user@mail.example")
                .addAllFormats(formats)
                .putAllFormFields(enrollmentService.getValuesDocumentModel().getFormFieldsValues())
                .build();
        return fetchRequest;
    }

    /**
     * Returns true only when a reference proof exists for docType and its regions of interest
     * load. A missing proof gives false with no dialog. An OnlineGatewayException gives false
     * after an error dialog. Other exceptions propagate to documentFetch's catch.
     */
    private boolean populateRoi(final DocumentType docType) {
        TransparentBox axnPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 2));
        ReferenceDocument referenceDoc = enrollmentService.getReferences().getProof(docType);
        if (referenceDoc != null) {
            Document proofDetails = enrollmentService.getOnlineDocumentService().getDocument(docType, referenceDoc.getProof().getDocName());
            try {
                // The Document is resolved from the proof's name, and its type value and id are
                // passed to fetchRegionsOfInterest.
                enrollmentService.fetchRegionsOfInterest(proofDetails.getDocType().value(), proofDetails.getDocumentId());
                return true;
            } catch (OnlineGatewayException e) {
                L10nOptionPaneBuilder.getInstance().showErrorUC("Failed to fetch Rois", axnPanel, e.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
                return false;
            }
        }
        return false;
    }
}
