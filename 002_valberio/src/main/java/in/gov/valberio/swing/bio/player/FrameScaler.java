/*
 * Computes one shared scale factor and one draw position per image, so that a row of equally sized
 * frames fits the owning component and sits centred in it. scale caches its result until a move,
 * resize or show event on the component resets it. getAffineTransform builds the matching
 * scale-only transform lazily. Callers therefore run scale first and then read the locations and
 * the transform.
 */
package in.gov.valberio.swing.bio.player;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * Scales frames so that they fit in the canvas in the best possible way.<br/>
 *
 */
public class FrameScaler extends ComponentAdapter {

    private double scaleFactor;
    private Dimension imgDim;
    private Point[] imgLocs;
    private final JComponent player;
    private AffineTransform aft;

    public FrameScaler(JComponent player) {
        resetScaleInfo();
        this.player = player;
        this.player.addComponentListener(this);
    }

    /**
     * Recomputes only after a reset. Example: a 600x300 component and two 320x240 frames give
     * widthRatio 600/640 = 0.9375 and heightRatio 1.25, so the factor is 0.9375. The row is then
     * 600 wide, the x positions are 0 and 300, and y is 150 - 112 = 38.
     */
    public synchronized void scale(Image[] sources) {
        if(scaleFactor > 0.01) {
            if(imgLocs != null) {
                return;
            }
        }

        // Every image is treated as having the first one's size, so the array must hold at least
        // one element.
        imgDim.width = sources[0].getWidth(player);
        imgDim.height = sources[0].getHeight(player);

        int width = player.getWidth();
        int height = player.getHeight();

        double widthRatio = width * 1.0 / (imgDim.width * sources.length * 1.0);
        double heightRatio = height * 1.0 / (imgDim.height * 1.0);

        scaleFactor = Math.min(widthRatio, heightRatio);

        double combWidth = (imgDim.width * sources.length) * scaleFactor;

        double startx =  width/2 - combWidth/2;
        imgLocs = new Point[sources.length];
        for(int i=0;i<sources.length;i++) {
            imgLocs[i] = new Point();
            imgLocs[i].x = (int)(startx + (combWidth/sources.length)*i);
            imgLocs[i].y = height/2 - (int)(imgDim.height*scaleFactor/2);
        }

        if(imgDim.width < 0) {
            imgDim.width = 0;
        }

        if(imgDim.height < 0) {
            imgDim.height = 0;
        }

        // Clearing the transform makes getAffineTransform rebuild it from the new factor on its
        // next call.
        aft = null;
    }

    public synchronized Point[] getDrawLocations() {
        return imgLocs;
    }

    public synchronized AffineTransform getAffineTransform() {
        if(aft == null) {
            aft = AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
        }

        return aft;
    }

    @Override
    public void componentMoved(ComponentEvent evt) {
        resetScaleInfo();
    }

    @Override
    public void componentResized(ComponentEvent evt) {
        resetScaleInfo();
    }

    @Override
    public void componentShown(ComponentEvent evt) {
        resetScaleInfo();
    }

    private synchronized void resetScaleInfo() {
        scaleFactor = 0;
        imgDim = new Dimension(0, 0);
        imgLocs = null;
    }

}
