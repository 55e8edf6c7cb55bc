/*
 * Declares the Swing-side peer of a scaffold: it takes an event context and a parent id, can be
 * prepared, has view peers added, set or removed, and exposes its window and scaffold.
 */
package in.gov.valberio.litef.devapi;

import java.awt.Window;

/**
 * Interface for Scaffold Peer
 */
public interface IScaffoldPeer {
    void setEventContext(IEventContext eventContext);
    void setParent(String parentId);
    void prepare();
    void addView(IViewPeer viewPeer, String viewCaption);
    void setView(IViewPeer viewPeer);
    void removeView(String viewId);
    void removeAllViews();
    Window getWindow();
    ILiteScaffold getScaffold();
}
