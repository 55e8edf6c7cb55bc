/*
 * Keeps one ResidentDocument per DocumentType for an enrollment and routes scanning, file
 * attaching, conversion and resets through a single current operating type. Scanned pages are
 * appended to that type's ScannedDoc; convertToPdf or saveToJp2000 then waits for page compression
 * and stores the combined bytes back on the same document, while setDocumentBytes loads a chosen
 * file instead. After a change, validate records a per-type error message and the valid flag, and
 * fireChangeEvent notifies listeners. Separate maps hold DVS mismatch results and per-type
 * annotation lists, and the preview type decides whether scanned-page lookups use the upload type
 * or the verification type.
 */
package in.gov.valberio.ec.service.enrollment.model.document;

import com.google.common.base.Strings;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.EnrolmentModelBase;
import in.gov.valberio.ec.service.enrollment.model.MsgKeysILV;

import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * class to handle any attached document to Enrolling.
 *
 */
public class DocumentsManager extends EnrolmentModelBase<DocumentsManager> {

  public static final String PDF_FILE_EXTENSION = "pdf";
  private static final Logger LOGGER = LoggerFactory.getLogger(DocumentsManager.class);
  /**
   * Keyed by document type; a missing key means no document, and the lookup helpers return null,
   * false or an empty list for it.
   */
  private final Map<DocumentType, ResidentDocument> residentDocuments;
  /**
   * Per-type message filled by validate: null once the type has usable bytes, otherwise the
   * mandatory-attachment message.
   */
  private final Map<DocumentType, String> error;
  /**
   * Target type for every operation here that takes no DocumentType argument: scanning, file
   * loading, conversion, annotation edits and resetDocument().
   */
  private DocumentType currentOperatingDocType;
  /**
   * Kept apart from the annotations stored on each ResidentDocument; only addToDocAnnotations and
   * getDocAnnotations use it, and reset does not clear it.
   */
  private Map<DocumentType, List<Annotation>> docAnnotations;
  /**
   * Maps a DVS request key to its mismatched labels; updateDvsResultMap keeps only keys whose list
   * is non-empty.
   */
  private Map<String,List<String>> dvsResultMap;
  private boolean isDocValidationOverride;
  private boolean isDvsSuccess;
  private DocumentType previewDocType;
  /** Run on each document's upload success; nothing until a DigiLocker flow sets it. */
  private Runnable documentUploadSuccessDigilocker = () -> { };
  private String previewType;
  private ActionListener previewSaveButtonListener;




  /**
   * Preview type value treated as upload mode by getCurrentDocumentTypeForUploadOrVerify,
   * alongside a null or empty preview type.
   */
  private final String UPLOAD_DOCUMENT = "label-stat:Action.upload";
  private DocumentType  currentOperatingDocTypeForVerification;
   /**
    * The getter returns this live list, so callers add to it directly; resetUC empties it.
    */
   List<String> broadCastMessages = new ArrayList<>();

  public List<String> getBroadCastMessages() {
    return broadCastMessages;
  }


  public DocumentsManager(final EnrollmentService enrollmentService) {
    super(enrollmentService);
    residentDocuments = new HashMap<>();
    error = new HashMap<>();
    docAnnotations = new HashMap<>();
    dvsResultMap = new HashMap<>();
  }

  /**
   * Add a new scanned document. This is done prior to convert document.
   *
   * @param bufferedImage
   */
  public void addNextDocument(final BufferedImage bufferedImage, final String scanMode) {
    // The first page creates the holder for the current type; later pages append to the same
    // ScannedDoc, so page order is scan order.
    residentDocuments.putIfAbsent(currentOperatingDocType, new ResidentDocument(enrollmentService));
    residentDocuments.get(currentOperatingDocType).getScannedDoc().addNextDocument(bufferedImage, scanMode);
  }

  public byte[] getDocumentBytes(DocumentType docType) {
    final ResidentDocument residentDocument = residentDocuments.get(docType);
    // Bytes count only when they exist, the attached-doc holder exists, and either a file is
    // attached or at least one page was scanned. Example: two scanned pages converted with no file
    // gives bytes; bytes with no file and zero pages gives null.
    return (residentDocument != null && residentDocument.getBytes() != null
            && residentDocument.getAttachedDoc() != null && (residentDocument.getAttachedDoc().getFile() != null
            || residentDocument.getScannedDoc().getTotalScannedPages() != 0)) ? residentDocument.getBytes() : null;
  }

  public void copyFrom(DocumentType srcDocType) {
    // Stores the very same ResidentDocument object under both keys, so later changes made through
    // either type are seen by both.
    residentDocuments.put(currentOperatingDocType, residentDocuments.get(srcDocType));
    validate(currentOperatingDocType);
  }

  public void copyFromUC(DocumentType srcDocType) {
    // Builds a separate holder that takes the source's bytes, ScannedDoc and compress flag but not
    // its attached document.
    ResidentDocument newDocument = new ResidentDocument(enrollmentService);
    newDocument.setBytes(residentDocuments.get(srcDocType).getBytes());
    newDocument.setScannedDoc(residentDocuments.get(srcDocType).getScannedDoc());
    newDocument.setDocCompressAndSaved(residentDocuments.get(srcDocType).isDocCompressAndSaved());
    residentDocuments.put(currentOperatingDocType, newDocument);

    validate(currentOperatingDocType);
  }

  public boolean isDocumentSaved(DocumentType documentType) {
    return (getDocumentBytes(documentType) != null);
  }

  /**
   * Set bytes from an pdf or image.
   *
   * @param file
   * @throws IOException
   */
  public void setDocumentBytes(final File file) throws IOException {
    residentDocuments.putIfAbsent(currentOperatingDocType, new ResidentDocument(enrollmentService));
    // Reads the whole file into memory before recording it as the attached document for the
    // current type.
    residentDocuments.get(currentOperatingDocType).setBytes(FileUtils.readFileToByteArray(file));
    residentDocuments.get(currentOperatingDocType).getAttachedDoc().setDocument(currentOperatingDocType, file);
    // In a universal client transaction the file is stored without validating or firing a change
    // event; callers must validate later, for example through validateDocs.
    if (!enrollmentService.isUniversalClientTrnx()) {
      validate(currentOperatingDocType);
      fireChangeEvent(this);
    }
  }

  public Set<DocumentType> getDocumentTypes() {
    return residentDocuments.keySet();
  }

  /**
   * delete document from disk.
   */
  public void deleteFilesFromDisk() {
    // deleteQuietly swallows failures, so an undeletable or absent file does not stop the loop
    // over the remaining documents.
    residentDocuments.forEach((key, value) -> FileUtils.deleteQuietly(value.getAttachedDoc().getFile()));
  }

  /**
   * reset document bytes.
   */
  public void resetDocument() {
    // Removing the entry makes validate record the mandatory-attachment error and mark the model
    // invalid before listeners are told.
    residentDocuments.remove(currentOperatingDocType);
    validate(currentOperatingDocType);
    fireChangeEvent(this);
  }


  public void resetDocument(DocumentType documentType) {
    residentDocuments.remove(documentType);
    validate(documentType);
    fireChangeEvent(this);
  }

  /**
   * clear annotations of the current document.
   */
  public void resetDocumentPages() {
    final ResidentDocument residentDocument = residentDocuments.get(currentOperatingDocType);
    if (residentDocument != null) {
      residentDocument.setAnnotations(null);
    }
  }

  public Map<String, List<String>> getDvsResultMap() {
    return dvsResultMap;
  }

  /**
   * return document Annotations.
   */
  public List<Annotation> getAnnotations(DocumentType documentType) {
    final ResidentDocument residentDocument = residentDocuments.get(documentType);
    return residentDocument != null ? residentDocument.getAnnotations() : Collections.emptyList();
  }

  /**
   * set document annotation.
   *
   */
  public void setAnnotations(final List<Annotation> annotations) {
    final ResidentDocument residentDocument = residentDocuments.get(currentOperatingDocType);
    if (residentDocument != null) {
      residentDocument.setAnnotations(annotations);
    }
  }


  public void setAnnotations( DocumentType documentType , final List<Annotation> annotations) {
    final ResidentDocument residentDocument = residentDocuments.get(documentType);
    if (residentDocument != null) {
      residentDocument.setAnnotations(annotations);
    }
  }

  /**
   * clear document annotations.
   *
   */
  public void clearAnnotations() {

    final ResidentDocument residentDocument = residentDocuments.get(currentOperatingDocType);
    if (residentDocument != null && residentDocument.getAnnotations() != null) {
      residentDocument.getAnnotations().clear();
    }
  }

  /**
   * Updates Map with key value pair in case there is a mismatch result from dvs If there is no mismatch or result is success request for the given key is removed from map
   * @param key
   * @param mismatchLabelList
   */
  public void updateDvsResultMap(String key,List<String> mismatchLabelList) {
    // An empty list means the request now matches, so its key is dropped; once no mismatches
    // remain, the validation override is switched off, which also fires a change event.
    if (mismatchLabelList.isEmpty()){
      dvsResultMap.remove(key);
      if ( dvsResultMap.isEmpty() ){
        setDocValidationOverride(false);
      }
    }else{
      dvsResultMap.put(key,mismatchLabelList);
    }
  }

  public boolean isDvsSuccess() {
    return isDvsSuccess;
  }

  public void setDvsSuccess(boolean DvsSuccess) {
    isDvsSuccess = DvsSuccess;
  }

  /**
   * reset document and annotations.
   */
  public void reset() {
    // Files are deleted first because their paths come from the entries that the clear then
    // discards.
    deleteFilesFromDisk();
    residentDocuments.clear();
  }

  /**
   * clear all document data and broadcast messages.
   */
  public void resetUC() {
      // Releases each document's attached file data, pages and bytes in memory before dropping the
      // entries; unlike reset, nothing is deleted from disk.
      for ( DocumentType type: residentDocuments.keySet()){
       if ( residentDocuments.get(type).getAttachedDoc() != null ) {
         residentDocuments.get(type).getAttachedDoc().clear();
       }
       if ( residentDocuments.get(type).getScannedDoc() != null) {
         residentDocuments.get(type).getScannedDoc().clear();
       }
       if ( residentDocuments.get(type).getBytes() !=  null) {
         residentDocuments.get(type).clearBytes();
       }
      }
      residentDocuments.clear();
      getBroadCastMessages().clear();
      System.gc();
  }





  public AttachedDoc getAttachedDoc() {
    final ResidentDocument residentDocument = residentDocuments.get(currentOperatingDocType);
    return (residentDocument != null) ? residentDocument.getAttachedDoc() : null;
  }

  public ScannedDoc getScannedDoc() {
    // Unlike getAttachedDoc, this resolves the type through the preview type, so during
    // verification it returns the verification document's pages.
    final ResidentDocument residentDocument = residentDocuments.get(getCurrentDocumentTypeForUploadOrVerify());
    return (residentDocument != null) ? residentDocument.getScannedDoc() : null;
  }

  public ScannedDoc getScannedDoc(DocumentType documentType) {
    final ResidentDocument residentDocument = residentDocuments.get(documentType);
    return (residentDocument != null) ? residentDocument.getScannedDoc() : null;
  }


  public void setDocumentUploadSuccess(DocumentType docType){

    // Unknown types are ignored, so no callback or change event fires for them.
    if(residentDocuments.containsKey(docType)) {
      final ResidentDocument residentDocument = residentDocuments.get(docType);
      residentDocument.setUploadSuccess(true);
      // The DigiLocker callback runs before listeners are notified; it does nothing unless
      // setDocumentUploadSuccessDigilocker replaced it.
      documentUploadSuccess();
      fireChangeEvent(this);
    }

  }

  public void setDocumentUploadSuccessFalse(DocumentType docType){

    if(residentDocuments.containsKey(docType)) {
      final ResidentDocument residentDocument = residentDocuments.get(docType);
      residentDocument.setUploadSuccess(false);
    }

  }
  public void setDocumentUploadSuccessFalseForDigilocker(DocumentType docType){

    if(residentDocuments.containsKey(docType)) {
      final ResidentDocument residentDocument = residentDocuments.get(docType);
      residentDocument.setUploadSuccess(false);
    }

  }

  public boolean isDocValidationOverride() {
    return isDocValidationOverride;
  }

  public boolean isDocumentUploaded(DocumentType docType) {

    final ResidentDocument residentDocument = residentDocuments.get(docType);
    return (residentDocument != null) && residentDocument.isUploadSuccess() ;

  }

  public boolean isDocumentCompressAndSaved(DocumentType docType) {

    final ResidentDocument residentDocument = residentDocuments.get(docType);
    return (residentDocument != null) && residentDocument.isDocCompressAndSaved() ;
  }

  public void setDocumentCompressAndSaved(DocumentType docType) {
    // Precondition: a document must already exist for docType.
    residentDocuments.get(docType).setDocCompressAndSaved(true);

  }

  public void setDocValidationOverride(boolean docValidationOverride) {
    isDocValidationOverride = docValidationOverride;
    fireChangeEvent(this);
  }

  public DocumentType getCurrentOperatingDocType() {
    return currentOperatingDocType;
  }

  public void setCurrentOperatingDocType(DocumentType currentOperatingDocType) {
    this.currentOperatingDocType = currentOperatingDocType;
    // Switching the type also drops any document already stored under the new type and revalidates
    // it as missing.
    resetDocument();

  }


    public DocumentType getPreviewDocType() {
        return previewDocType;
    }

    public void setPreviewDocType(DocumentType previewDocType) {
      this.previewDocType = previewDocType;
    }

    public void addToDocAnnotations(DocumentType docType , List<Annotation> annotations) {
      docAnnotations.put(docType, annotations);
    }

    public List<Annotation> getDocAnnotations(DocumentType docType) {
      return docAnnotations.get(docType);
    }

    public void saveToJp2000() throws Exception {

      try {
        // Waits for background compression first; getCompressionStatus then retries any page still
        // uncompressed and fails the save if one remains.
        getScannedDoc().finishCompression();
        if (!getScannedDoc().getCompressionStatus()) {
          throw new Exception("Failed to compress the document");
        }
        try (final ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

          final List<byte[]> pageBytes = new ArrayList<>();
          for (int page = 0; page < getScannedDoc().getTotalScannedPages(); page++) {
            final byte[] convertedDataBytes = getScannedDoc().getConvertedBytes(page);
            // Each page's JPEG 2000 bytes go both into one concatenated array and into a per-page
            // list, so the pages can be sent whole or one by one.
            baos.write(convertedDataBytes);
            pageBytes.add(convertedDataBytes);
          }
          // The per-page list is published on the enrollment service under the current type,
          // replacing any earlier list for it.
          enrollmentService.getDocPagesBytesMap().put(currentOperatingDocType, pageBytes);
          residentDocuments.putIfAbsent(currentOperatingDocType, new ResidentDocument(enrollmentService));
          residentDocuments.get(currentOperatingDocType).setBytes(baos.toByteArray());
        }
        LOGGER.info("Document converted to JP2000 format");
      } finally {
        // Runs on failure too, so annotations of the current document are cleared however
        // conversion ends; unlike convertToPdf, this method neither validates nor fires a change
        // event.
        resetDocumentPages();
      }
    }

    public void validateDocs( DocumentType documentType){
      validate(documentType);
      fireChangeEvent(this);
      // Annotations are cleared after listeners have been notified of the revalidated state.
      resetDocumentPages();
    }

  /**
   * start the conversion of document. when done, set bytes
   */
  public void convertToPdf() throws Exception {
    try {
      getScannedDoc().finishCompression();
      if (!getScannedDoc().getCompressionStatus()) {
        throw new Exception("Failed to compress the document");
      }

      // Builds an in-memory PDF from the already compressed page images, one image per page.
      final Document document = new Document();
      try (final ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
        final PdfWriter writer = PdfWriter.getInstance(document, baos);
        writer.open();
        document.open();

        for (int page = 0; page < getScannedDoc().getTotalScannedPages(); page++) {
          final byte[] convertedDataBytes = getScannedDoc().getConvertedBytes(page);

          LOGGER.debug("Converting to PDF, page no: " + (page + 1));
          document.newPage();

          final Image image = Image.getInstance(convertedDataBytes);
          image.setAbsolutePosition(0, 0);
          image.setBorderWidth(0);
          // Each image is stretched to exactly A4 from the page origin, ignoring its own aspect
          // ratio, so it fills the page with no margin.
          image.scaleAbsoluteHeight(PageSize.A4.getHeight());
          image.scaleAbsoluteWidth(PageSize.A4.getWidth());
          document.add(image);
        }
        // The document must be closed before reading the stream, since closing writes the rest of
        // the PDF; reading earlier would give an incomplete file.
        document.close();
        writer.close();
        residentDocuments.putIfAbsent(currentOperatingDocType, new ResidentDocument(enrollmentService));
        residentDocuments.get(currentOperatingDocType).setBytes(baos.toByteArray());
      }
      // Validation runs after the bytes are stored, so a successful conversion clears the
      // mandatory-attachment error for the current type.
      validate(currentOperatingDocType);
      fireChangeEvent(this);
      LOGGER.debug("Document converted to PDF");
    } finally {
      resetDocumentPages();
    }
  }

  public String getError(DocumentType documentType) {
    // Revalidates before reading, so the message reflects current bytes and the valid flag is
    // reset to this type's state as a side effect.
    validate(documentType);
    return error.get(documentType);
  }

  private void validate(DocumentType documentType) {
    // The valid flag reflects only the type validated last, not all documents together.
    error.put(documentType, getDocumentBytes(documentType) != null ? null : getMessage(MsgKeysILV.DOC_ATTACH_MANDATORY));
    setValid(getDocumentBytes(documentType) != null);
  }

  /**
   * Define a callback to get notified when a document upload succeeds.
   *
   * @param documentUploadSuccessDigilocker
   */
  public void setDocumentUploadSuccessDigilocker(Runnable documentUploadSuccessDigilocker) {
    this.documentUploadSuccessDigilocker = documentUploadSuccessDigilocker;
  }

  private void documentUploadSuccess() {
    documentUploadSuccessDigilocker.run();
  }

  /**
   * return preview type.
   */
  public String getPreviewType() {
        return previewType;
    }

  /**
   * set preview type.
   * @param previewType
   */
  public void setPreviewType(String previewType) {
    this.previewType = previewType;
  }

  /**
   * listener for when someone clicks save on preview screen.
   */
  public ActionListener getPreviewSaveButtonListener() {
        return previewSaveButtonListener;
    }

  /**
   * Define a callback to get notify in case someone click save in preview screen.
   * @param previewSaveButtonListener
   */
  public void setPreviewSaveButtonListener(ActionListener previewSaveButtonListener) {
        this.previewSaveButtonListener = previewSaveButtonListener;
    }

    public void setcurrentOperatingDocTypeForVerification(DocumentType currentOperatingDocTypeForVerification) {
    this.currentOperatingDocTypeForVerification = currentOperatingDocTypeForVerification;
    }

    public DocumentType getCurrentDocumentTypeForUploadOrVerify() {
      String previewType = getPreviewType();
      // Returns the upload type when no preview type is set or it equals the upload label; any
      // other preview type selects the verification type.
      if ( Strings.isNullOrEmpty(previewType) || UPLOAD_DOCUMENT.equals(previewType)){
        return currentOperatingDocType;
      }
      return  currentOperatingDocTypeForVerification;
    }
}
