package in.gov.valberio.ec.service.enrollment.model.document;

import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.List;

/**
 * Everything held for one document type of the enrolment: the attached file or the scanned
 * pages, the bytes saved into the packet, the marked regions (annotations), and whether it was
 * saved compressed and uploaded.
 */
class ResidentDocument {

  private final AttachedDoc attachedDoc;
  private ScannedDoc scannedDoc;
  private byte[] bytes;
  private List<Annotation> annotations;
  private boolean uploadSuccess;
  private boolean docCompressAndSaved;

  ResidentDocument(final EnrollmentService enrollmentService) {
    attachedDoc = new AttachedDoc(enrollmentService);
    scannedDoc = new ScannedDoc(enrollmentService);
  }

  AttachedDoc getAttachedDoc() {
    return attachedDoc;
  }

  ScannedDoc getScannedDoc() {
    return scannedDoc;
  }

  void setScannedDoc(final ScannedDoc scannedDoc) {
    this.scannedDoc = scannedDoc;
  }

  byte[] getBytes() {
    return bytes;
  }

  void setBytes(final byte[] bytes) {
    this.bytes = bytes;
  }

  void clearBytes() {
    bytes = null;
  }

  List<Annotation> getAnnotations() {
    return annotations;
  }

  void setAnnotations(final List<Annotation> annotations) {
    this.annotations = annotations;
  }

  boolean isUploadSuccess() {
    return uploadSuccess;
  }

  void setUploadSuccess(final boolean uploadSuccess) {
    this.uploadSuccess = uploadSuccess;
  }

  boolean isDocCompressAndSaved() {
    return docCompressAndSaved;
  }

  void setDocCompressAndSaved(final boolean docCompressAndSaved) {
    this.docCompressAndSaved = docCompressAndSaved;
  }
}
