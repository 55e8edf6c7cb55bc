/*
 * Loads an attached file into page images. A file name ending in the PDF extension is rendered
 * page by page; any other file is read as one image with ImageIO. An unreadable file, or one that
 * yields no page, sets an error message and marks the model invalid. A change event follows each
 * load.
 */
package in.gov.valberio.ec.service.enrollment.model.document;

import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.EnrolmentModelBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A document the operator attached from a file (a PDF or an image) instead of scanning it: the
 * file and its pages as images (PDF pages rendered at 200 dpi). A file that can't be read leaves
 * an error and no pages.
 */
public class AttachedDoc extends EnrolmentModelBase<AttachedDoc> {

  private static final Logger LOGGER = LoggerFactory.getLogger(AttachedDoc.class);
  /**
   * 200 dpi sets the pixel size of each rendered PDF page.
   */
  private static final float PDF_RENDER_DPI = 200f;

  private DocumentType documentType;
  private File file;
  private List<BufferedImage> pages = new ArrayList<>();
  private String error;

  public AttachedDoc(final EnrollmentService enrollmentService) {
    super(enrollmentService);
    setValid(true);
  }

  public void setDocument(final DocumentType documentType, final File file) {
    this.documentType = documentType;
    this.file = file;
    // Pages and error are reset first, so nothing from a previous file survives a new load.
    pages = new ArrayList<>();
    error = null;
    try {
      // The extension test ignores case, so "SCAN.PDF" is rendered as a PDF.
      if (file.getName().toLowerCase().endsWith("." + DocumentsManager.PDF_FILE_EXTENSION)) {
        // Try-with-resources closes the PDF even when rendering a page throws.
        try (PDDocument pdf = PDDocument.load(file)) {
          PDFRenderer renderer = new PDFRenderer(pdf);
          for (int i = 0; i < pdf.getNumberOfPages(); i++) {
            pages.add(renderer.renderImageWithDPI(i, PDF_RENDER_DPI));
          }
        }
      } else {
        // ImageIO returns null for a format it cannot decode, which leaves the list empty.
        BufferedImage image = ImageIO.read(file);
        if (image != null) {
          pages.add(image);
        }
      }
      // Also covers a PDF that loads but has zero pages.
      if (pages.isEmpty()) {
        error = "The attached file holds no readable document: " + file.getName();
      }
    } catch (IOException e) {
      LOGGER.error("Failed to read attached document {}", file, e);
      error = "Failed to read the attached document: " + file.getName();
    }
    setValid(error == null);
    fireChangeEvent(this);
  }

  public DocumentType getDocumentType() {
    return documentType;
  }

  public File getFile() {
    return file;
  }

  /** The first page, or null when there is none. */
  public BufferedImage getBufferedImage() {
    // Returns null instead of throwing on an empty list.
    return pages.isEmpty() ? null : pages.get(0);
  }

  public List<BufferedImage> getListBufferedImage() {
    return pages;
  }

  public String getError() {
    return error;
  }

  public void clear() {
    // The document type is kept, and no change event is fired.
    file = null;
    pages = new ArrayList<>();
    error = null;
    setValid(true);
  }
}
