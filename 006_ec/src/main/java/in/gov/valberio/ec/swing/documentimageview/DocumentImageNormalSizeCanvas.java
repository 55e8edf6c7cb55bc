/*
 * Full-size image canvas, shown inside a scroll pane, on which the user drags a box for the
 * selected field. Press, drag and release feed the shared AnnotationsInfo as on the auto-fit
 * canvas. A release inside the image while a field waits commits, whatever happened at the press.
 * Setting an image sizes the component to the image so the scroll pane can scroll it.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.swing.imgvu._NormalSizeImageCanvas;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DocumentImageNormalSizeCanvas extends _NormalSizeImageCanvas {

    private final AnnotationsInfo annotationInfo;

    public  DocumentImageNormalSizeCanvas(AnnotationsInfo canvasInfo){

        super(canvasInfo);
        annotationInfo=canvasInfo;
        MouseAdapter adapter = getMouseAdapter(canvasInfo);
        addMouseListener(adapter);
        addMouseMotionListener(adapter);
    }

    private MouseAdapter getMouseAdapter(AnnotationsInfo canvasInfo) {
        return new MouseAdapter() {
            Point lastClickedPointOnImage;

            @Override
            public void mousePressed(MouseEvent e) {
                if (canvasInfo.isInImageAndHasASelection(e.getPoint())) {
                    lastClickedPointOnImage = e.getPoint();
                } else {
                    lastClickedPointOnImage = null;
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (canvasInfo.isInImageAndHasASelection(e.getPoint()) && lastClickedPointOnImage != null) {
                    Point recentVisitedPointOnImage = e.getPoint();
                    canvasInfo.addInProgressShape(lastClickedPointOnImage, recentVisitedPointOnImage);
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (canvasInfo.isInImageAndHasASelection(e.getPoint())) {
                    // Unlike press and drag, this does not check the press point; commit stores
                    // whatever box the last drag left in progress.
                    canvasInfo.commit();
                }
                repaint();
                // Reset after every release, so the next box needs a fresh press.
                lastClickedPointOnImage = null;
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if(canvasInfo.isInImage(e.getPoint())){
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
        // With no image the preferred size stays 0 by 0.
        Dimension prefSize = new Dimension(0, 0);
        if(theImage!=null) {
            prefSize = new Dimension(theImage.getWidth(this), theImage.getHeight(this));
        }
        setPreferredSize(prefSize);
        // revalidate makes the enclosing scroll pane pick up the new preferred size.
        revalidate();
        if(isThisLayerActive()){
            if(isImageChanged){
                annotationInfo.clearCurrentPage();
            } else {
                annotationInfo.reset();
            }
        }

    }

}
