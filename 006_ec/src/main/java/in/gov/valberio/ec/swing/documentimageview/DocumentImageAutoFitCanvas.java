/*
 * Auto-fit image canvas on which the user drags a box for the selected field. A press inside the
 * image, made while a field waits for a box, records the start point. Each drag step redraws the
 * in-progress box, and a release at another point commits it. The cursor turns to a crosshair over
 * the image. When a new image is set and this layer is active, the shared AnnotationsInfo clears
 * or resets its page.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.swing.imgvu._AutoFitImageCanvas;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DocumentImageAutoFitCanvas extends  _AutoFitImageCanvas{

    AnnotationsInfo annotationsInfo;

    public  DocumentImageAutoFitCanvas(AnnotationsInfo annotationsInfo){
        super(annotationsInfo);
        this.annotationsInfo = annotationsInfo;
         MouseAdapter adapter = getMouseAdapter(annotationsInfo);
        addMouseListener(adapter);
        addMouseMotionListener(adapter);
    }

    private MouseAdapter getMouseAdapter(AnnotationsInfo annotationsInfo) {
        return new MouseAdapter() {
            // Null when the press fell outside the image or no field was waiting, so drags and
            // release do nothing.
            Point lastClickedPointOnImage;

            @Override
            public void mousePressed(MouseEvent e) {
                if (annotationsInfo.isInImageAndHasASelection(e.getPoint())) {
                    if(annotationsInfo.isCurrentImageEmpty()){
                        repaint();
                    }
                    lastClickedPointOnImage = e.getPoint();
                } else {
                    lastClickedPointOnImage = null;
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (annotationsInfo.isInImageAndHasASelection(e.getPoint()) && lastClickedPointOnImage != null) {
                    annotationsInfo.addInProgressShape(lastClickedPointOnImage, e.getPoint());
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // A click without movement has an equal release point, so it commits nothing.
                if (annotationsInfo.isInImageAndHasASelection(e.getPoint()) && lastClickedPointOnImage != null && !lastClickedPointOnImage.equals(e.getPoint())) {
                    annotationsInfo.addInProgressShape(lastClickedPointOnImage, e.getPoint());
                    annotationsInfo.commit();
                    repaint();
                }
                // Cleared in every case, so each box needs a fresh press.
                lastClickedPointOnImage = null;
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // Unlike mouseEntered, this also needs a non-empty image before showing the
                // crosshair.
                if (!annotationsInfo.isCurrentImageEmpty() && annotationsInfo.isInImage(e.getPoint())) {
                    setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                } else {
                    setCursor(Cursor.getDefaultCursor());
                }

            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if(annotationsInfo.isInImage(e.getPoint())){
                    setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                } else {
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        };
    }

    @Override
    public void setImage(Image image, boolean isImageChanged){
        super.setImage(image, isImageChanged);
        // Both canvases share one AnnotationsInfo, so only the visible layer may clear or reset
        // it.
        if(isThisLayerActive()){
            if(isImageChanged){
                annotationsInfo.clearCurrentPage();
            } else {
                annotationsInfo.reset();
            }
        }
    }

}
