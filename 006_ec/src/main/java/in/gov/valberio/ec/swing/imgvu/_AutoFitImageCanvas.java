/*
 * Canvas for the fit-to-window mode. It stores only the image and leaves drawing to the shared
 * CanvasInfo, whose composed picture of the document and its shapes is painted at the origin.
 */
package in.gov.valberio.ec.swing.imgvu;

import in.gov.valberio.ec.swing.imgvu.roi.CanvasInfo;
import in.gov.valberio.ec.swing.imgvu.roi.SCALING_TYPE;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Layer for auto-fit image display.
 */
public class _AutoFitImageCanvas extends JComponent implements ImageCanvas {
    private final CanvasInfo canvasInfo;

    protected Image theImage;

    public _AutoFitImageCanvas(CanvasInfo canvasInfo) {
        this.canvasInfo = canvasInfo;
    }

    public void setImage(Image image, boolean isImageChanged) {
        theImage = image;
        // The identity check matches at most one of the two canvases, so loading an image into
        // both resets the shared CanvasInfo only once.
        if (isThisLayerActive()) {
            canvasInfo.reset();
        }
    }

    protected boolean isThisLayerActive() {
        return this == canvasInfo.getCanvas();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (theImage == null) {
            return;
        }

        // Nothing is composed while no image is set.
        BufferedImage image = canvasInfo.composeDocumentAndShapes();
        g.drawImage(image, 0, 0, null);
    }

    private void resetScale() {

    }

    @Override
    public SCALING_TYPE getScaleType() {
        return SCALING_TYPE.FIT_TO_MIN_WIDTH_OR_MIN_HEIGHT;
    }

    @Override
    public Image getImage() {
        return theImage;
    }
}
