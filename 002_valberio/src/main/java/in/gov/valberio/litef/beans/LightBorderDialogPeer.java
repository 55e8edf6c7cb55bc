/*
 * Keeps a dialog peer's window undecorated and, when enabled, lets the user move it by dragging
 * anywhere on its root pane. The constructor turns decoration off through the parent's setter, and
 * the overriding setter then ignores any later request. Once the parent's prepare has built the
 * window, afterPrepare attaches one shared mouse handler for both button and motion events.
 */
package in.gov.valberio.litef.beans;

import in.gov.valberio.litef.devapi.IVisualExecutionContext;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An alternative to the peer that can, if required, create an undecorated
 * dragable dialog window with a light border.
 */
public class LightBorderDialogPeer extends SimpleDialogPeer {

    /**
     * Read only in afterPrepare, so it must be set before prepare runs to have any effect.
     */
    private boolean dragFlag;

    public LightBorderDialogPeer() {
        // need to remove the decoration
        super.setDecorated(false);
    }

    @Override
    protected IVisualExecutionContext createVisualExecuionContext() {
        return null;
    }

    /**
     * Undecorated.
     */
    @Override
    public void setDecorated(boolean flag) {
    }

    /**
     * Drag support.
     */
    public void setDraggable(boolean flag) {
        this.dragFlag = flag;
    }

    @Override
    protected void afterPrepare() {
        if (dragFlag) {
            DragMouseHandler dmh = new DragMouseHandler();
            getRootPane().addMouseListener(dmh);
            getRootPane().addMouseMotionListener(dmh);
        }
    }

    /**
     * Moves the window by how far the pointer moved on screen since the last event. For example, a
     * press at (100,100) then a drag to (110,95) shifts the window 10 right and 5 up, and (110,95)
     * becomes the new reference point.
     */
    private class DragMouseHandler extends MouseAdapter {

        private Point dragPoint;

        @Override
        public void mouseDragged(MouseEvent evt) {
            // Ignores drags that did not begin with a press on the root pane.
            if (dragPoint == null) {
                return;
            }

            Point pt = evt.getLocationOnScreen();

            //get the incremental movement
            int deltax = pt.x - dragPoint.x;
            int deltay = pt.y - dragPoint.y;

            //get the current window location
            Window win = getWindow();
            Point wpt = win.getLocationOnScreen();

            win.setLocation(wpt.x + deltax, wpt.y + deltay);
            dragPoint = pt;
        }

        @Override
        public void mousePressed(MouseEvent evt) {
            dragPoint = evt.getLocationOnScreen();
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            dragPoint = null;
        }
    }
}
