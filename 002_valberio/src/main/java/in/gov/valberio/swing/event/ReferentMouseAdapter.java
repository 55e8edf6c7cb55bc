package in.gov.valberio.swing.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.lang.ref.SoftReference;

/**
 * A class which passes mouse events to the passed in listeners.
 * But the listeners are accessed from a soft reference.
 *
 * This is useful when listeners have references to components on which
 * the listener is attached. If using an inner class, which is not declared
 * static, then there is a cyclic reference between the component and the
 * listener. Having a soft reference would prevent a reference cycle from
 * forming, thus allowing for proper cleanup.
 *
 * The delegate classes passed into this adapter may not hold a strong
 * reference to the component on which the listener is attached.  This loses
 * the benefits of using weak or soft references for this adapter.
 */
public class ReferentMouseAdapter extends MouseAdapter{
    /**
     * Each listener is held only softly. The caller must keep a strong reference elsewhere, or the
     * listener may be cleared under memory pressure and its events are then dropped.
     */
    private SoftReference<MouseListener> refml;
    private SoftReference<MouseMotionListener> refmml;
    private SoftReference<MouseWheelListener> refmwl;


    public ReferentMouseAdapter(){
    }


    /**
     * Replaces any earlier mouse listener. Passing null makes every later get return null, so the
     * events are ignored.
     */
    public void setMouseListener(MouseListener ml){
        refml = new SoftReference<>(ml);
    }

    public void setMouseMotionListener(MouseMotionListener mml){
        refmml = new SoftReference<>(mml);
    }

    public void setMouseWheelListener(MouseWheelListener mwl){
        refmwl = new SoftReference<>(mwl);
    }

    /**
     * A null reference means the setter was never called. A null from get means the listener was
     * cleared. Both cases drop the event, and every handler below follows the same pattern.
     */
    @Override
    public void mouseClicked(MouseEvent evt){
        if(refml==null) return;
        MouseListener ml = refml.get();
        if(ml!=null) ml.mouseClicked(evt);
    }

    /**
     * Drag and move events go only to the motion listener, never to the mouse listener.
     */
    @Override
    public void mouseDragged(MouseEvent evt){
        if(refmml==null) return;
        MouseMotionListener mml = refmml.get();
        if(mml!=null) mml.mouseDragged(evt);
    }

    @Override
    public void mouseEntered(MouseEvent evt){
        if(refml==null) return;
        MouseListener ml = refml.get();
        if(ml!=null) ml.mouseEntered(evt);
    }

    @Override
    public void mouseExited(MouseEvent evt){
        if(refml==null) return;
        MouseListener ml = refml.get();
        if(ml!=null) ml.mouseExited(evt);
    }

    @Override
    public void mouseMoved(MouseEvent evt){
        if(refmml==null) return;
        MouseMotionListener mml = refmml.get();
        if(mml!=null) mml.mouseMoved(evt);
    }

    @Override
    public void mousePressed(MouseEvent evt){
        if(refml==null) return;
        MouseListener ml = refml.get();
        if(ml!=null) ml.mousePressed(evt);
    }

    @Override
    public void mouseReleased(MouseEvent evt){
        if(refml==null) return;
        MouseListener ml = refml.get();
        if(ml!=null) ml.mouseReleased(evt);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent evt){
        if(refmwl==null) return;
        MouseWheelListener mwl = refmwl.get();
        if(mwl!=null) mwl.mouseWheelMoved(evt);
    }

}
