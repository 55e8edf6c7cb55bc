/*
 * Keeps the rectangles drawn for document fields, page by page, and reports every change to a
 * DocumentAnnotationsListener. A canvas first asks isInImageAndHasASelection, then calls
 * addInProgressShape while the mouse drags and commit on release. commit files the shape under the
 * current page, tells the listener the selected field is captured and rechecks whether all
 * mandatory fields are done. Each reset path clears shapes, reports each cleared annotation to the
 * listener, rechecks full capture and repaints the active canvas. composeDocumentAndShapes lays
 * the stored shapes over the canvas image for painting.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.swing.imgvu.CanvasIndex;
import in.gov.valberio.ec.swing.imgvu.roi.CanvasInfo;
import in.gov.valberio.ec.swing.imgvu.roi.RectangularBoundingBox;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JToolTip;

public class AnnotationsInfo extends CanvasInfo implements RoiState {

    private final DocumentAnnotationsListener documentAnnotationsListener;
    private final PageWiseAnnotations pageWiseAnnotationsShapes;
	/**
	 * Built on first use and then reused, so its text is set only once.
	 */
	private JToolTip tooltip;

	public AnnotationsInfo(DocumentAnnotationsListener documentAnnotationsListener, CanvasIndex observer) {
		super(observer);
        this.documentAnnotationsListener = documentAnnotationsListener;
		// Registering as the listener's RoiState routes its select, resetCurrentPage and
		// isRoiCaptured calls back into this object.
		this.documentAnnotationsListener.add(this);
		pageWiseAnnotationsShapes = new PageWiseAnnotations(observer);
	}

	@Override
	public void resetRoi(Annotation annotation) {
		// The shape is removed before the full-capture check, so the boxes passed on no longer
		// include it.
		pageWiseAnnotationsShapes.clear(annotation);
		documentAnnotationsListener.reset(annotation);
		documentAnnotationsListener.validateAndTriggerFullCapture(pageWiseAnnotationsShapes.getAllBoundedBoxes());
		canvasIndex.getActiveCanvas().repaint();
	}


	@Override
	public void resetRoiInCurrentPage() {
        // The page's annotations are read before the page is cleared, so each one can still be
        // reported as reset.
        List<Annotation> dimensions = pageWiseAnnotationsShapes.getAnnotationsInCurrentPage();
		pageWiseAnnotationsShapes.clearCurrentPage();
		dimensions.forEach(documentAnnotationsListener::reset);
        documentAnnotationsListener.validateAndTriggerFullCapture(pageWiseAnnotationsShapes.getAllBoundedBoxes());
		canvasIndex.getActiveCanvas().repaint();
	}

	@Override
	public int getRoiCaptureCount() {
		return pageWiseAnnotationsShapes.getRoiCaptureCount();
	}

	@Override
	public boolean isRoiCaptured(Annotation annotation) {
    	return pageWiseAnnotationsShapes.isRoiCaptured(annotation);
	}

	public synchronized void clearCurrentPage() {
        resetImageDetails();
        imageChanged();
        pageWiseAnnotationsShapes.getAnnotationsInCurrentPage().forEach(documentAnnotationsListener::reset);
		pageWiseAnnotationsShapes.clearCurrentPage();
        documentAnnotationsListener.validateAndTriggerFullCapture(pageWiseAnnotationsShapes.getAllBoundedBoxes());
        canvasIndex.getActiveCanvas().repaint();
    }
	
    public boolean isInImageAndHasASelection(Point point) {
        // Drawing may start only while the listener holds a selected field that has no box yet.
        if(documentAnnotationsListener.isFieldSelectedNotDrawn()){
            return isInImage(point);
        }
        return false;
    }

    /**
     * Turns two screen points into a box in image pixels on the listener's selected field and
     * returns that same object. The start is shifted back by the image offset and divided by the
     * scale; the size is the signed drag distance over the scale, negative when dragging left or
     * up. Example: scale 0.5, shift 10, start x 110 gives (110-10)/0.5 = 200; end x 1010 gives
     * (1010-110)/0.5 = 1800, which is cut to 1500.
     */
    public Annotation getAnnotation(Point start, Point end) {
        Annotation annotation = documentAnnotationsListener.getSelectedField();
		final int MAX_WIDTH = 1500;  // The maximum width
        final int MAX_HEIGHT = 800; // The maximum height
		int startX = (int) ((start.getX() - xDirectionImageShift) / scaledImageInfo.getScaleFactor());
        int startY = (int) ((start.getY() - yDirectionImageShift) / scaledImageInfo.getScaleFactor());

        int endX = (int) ((end.getX() - start.getX()) / scaledImageInfo.getScaleFactor());
        int endY = (int) ((end.getY() - start.getY()) / scaledImageInfo.getScaleFactor());

		int width = Math.abs(endX);
    	int height = Math.abs(endY);

		 // Restrict the end coordinates to prevent exceeding maximum dimensions
        if (width > MAX_WIDTH) {
            endX = endX > 0 ? MAX_WIDTH : -MAX_WIDTH;
        }
        if (height > MAX_HEIGHT) {
            endY = endY > 0 ? MAX_HEIGHT : -MAX_HEIGHT;
        }
		// The hint is shown once the size, after clamping, reaches 1000 wide or 400 high.
		boolean exceedsLimit = Math.abs(endX) >= 1000 || Math.abs(endY)>=400;
		endX = Math.min(endX, MAX_WIDTH);
    	endY = Math.min(endY, MAX_HEIGHT);
		if(exceedsLimit){
			showTooltipAtCursor(start);
		}
			
        RectangularBoundingBox box = RectangularBoundingBox.getInstance(startX, startY, endX, endY);

        annotation.setBoundingBox(box);
        return annotation;
    }

	 private void showTooltipAtCursor(Point cursorPosition) {
        if (tooltip == null) {
            tooltip = new JToolTip();
            tooltip.setTipText("Please select the only desired ROI");
        }
        tooltip.setLocation(cursorPosition);
        tooltip.setVisible(true);
    }

    public void addInProgressShape(Point start, Point end) {
        // The shape is kept as the in-progress annotation, so the next compose draws it until
        // commit takes it.
        scaledImageInfo.setAnnotationInProgress(getAnnotation(start, end));
    }

    @Override
    public synchronized BufferedImage composeDocumentAndShapes() {
        // Scale and shifts are refreshed first, since the redraw below maps image coordinates to
        // the canvas with them.
        setRequiredScale();
        BufferedImage drawnShapesImage = new BufferedImage((int) canvasDimensions.getWidth(), (int) canvasDimensions.getHeight(), BufferedImage.TYPE_INT_ARGB);
        List<Annotation> annotationsInCurrentPage = pageWiseAnnotationsShapes.getAnnotationsInCurrentPage();
        Graphics2D shapesGraphics = drawnShapesImage.createGraphics();
        // Shapes go onto their own transparent layer, which is then painted after the document
        // image so they stay on top.
        scaledImageInfo.redraw(annotationsInCurrentPage, shapesGraphics, xDirectionImageShift, yDirectionImageShift);
        shapesGraphics.dispose();
        BufferedImage finalImage = new BufferedImage((int) canvasDimensions.getWidth(), (int) canvasDimensions.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D finalGraphics = finalImage.createGraphics();
        finalGraphics.drawImage(canvasImage, 0, 0, null);
        finalGraphics.drawImage(drawnShapesImage, 0, 0, null);
        finalGraphics.dispose();
        return finalImage;
    }

	public void commit() {
        // Needs a prior addInProgressShape call; clearing the field afterwards stops the shape
        // being drawn as pending.
        Annotation annotation = scaledImageInfo.annotationInProgress;
        pageWiseAnnotationsShapes.addToCurrentPage(annotation);
        scaledImageInfo.annotationInProgress = null;
        // This also clears the selected field, so drawing another box needs a new select call.
        documentAnnotationsListener.selectionCaptured();
        documentAnnotationsListener.validateAndTriggerFullCapture(pageWiseAnnotationsShapes.getAllBoundedBoxes());
    }
}
