/*
 * Holds the pages scanned for one document in scan order and gets their JPEG 2000 data ready for
 * DocumentsManager to assemble. Pages are added one at a time, finishCompression waits for each
 * page's compression, getCompressionStatus retries uncompressed pages and reports whether all
 * succeeded, and getConvertedBytes returns one page's compressed bytes by index.
 */
package in.gov.valberio.ec.service.enrollment.model.document;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.EnrolmentModelBase;

import java.awt.image.BufferedImage;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * scanned document
 */
public class ScannedDoc extends EnrolmentModelBase<ScannedDoc> {
  public static final String PDF_FILE_EXTENSION = "pdf";
  private static final Logger LOGGER = LoggerFactory.getLogger(ScannedDoc.class);
  LinkedList<ScannedPage> pages = new LinkedList<>();
  private String error;
  private final EcmpApiService ecmpApiService;

  public ScannedDoc(final EnrollmentService enrollmentService) {
    super(enrollmentService);
    ecmpApiService = enrollmentService.getEcmpApiService();
    validate();
  }

  public void finishCompression() throws InterruptedException {
    // Waits on the pages one after another, so the total wait is the sum of the per-page waits;
    // each time is logged and sent as telemetry.
    for (int i = 0; i < pages.size(); i++) {

      final long startTime = System.currentTimeMillis();
      pages.get(i).waitForCompressionToComplete();
      final long endTime = System.currentTimeMillis();

      LOGGER.info("Time consumed to compress page: {} is {} ms", i+1, endTime - startTime);
      LOGGER.debug("Compression completed for page : " + (i + 1));
      ecmpApiService.sendTelemetryDebug(
          "Time consumed to compress page is " + (endTime - startTime) + " ms");

    }
  }

  public byte[] getConvertedBytes(int index) {
    return pages.get(index).getJpeg2000DocumentData();
  }

  public int getTotalScannedPages() {
    return (pages == null) ? 0 : pages.size();
  }

  public ScannedPage getLastScannedPage() {
    return (pages == null) ? null : pages.getLast();
  }

  public void addNextDocument(final BufferedImage bufferedImage, String scanMode) {
    pages.add(new ScannedPage(bufferedImage, scanMode, ecmpApiService));
  }

  public boolean getCompressionStatus() {
    boolean allCompressed = true;
    for (final ScannedPage documentPage : pages) {
      if (!documentPage.isCompressed()) {
        // A page still uncompressed after the wait is compressed once more here, synchronously,
        // before its status is checked.
        documentPage.compressJPEG2000();
      }

      // Every page is still visited even after one fails. Example: with three pages where the
      // second stays uncompressed, the result is false, yet the third page is still compressed.
      allCompressed = allCompressed && documentPage.isCompressed();
    }

    return allCompressed;
  }

  public String getError() {
    return error;
  }

  private void validate() {
    Object errorMsgKey = null;
    Object[] arguments = new Object[3];
    if (pages.stream().anyMatch(scannedPage -> scannedPage.getOriginalScannedDocument() == null)) {
          errorMsgKey = "Failed to compress the document";
      }

    // Runs only from the constructor, when no pages have been added yet.
    error = getMessage(errorMsgKey, arguments);
    setValid(error == null);
  }

  public LinkedList<ScannedPage> getPages() {
    return pages;
  }

  public void clear() {
    // Each page releases its own data before the list is emptied, leaving a document with zero
    // pages.
    pages.forEach(ScannedPage::clear);
    pages.clear();
    System.gc();
  }
}
