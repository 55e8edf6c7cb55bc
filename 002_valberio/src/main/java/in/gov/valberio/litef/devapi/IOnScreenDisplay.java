/*
 * Declares the display manager: compose and recompose take a scaffold type or id plus a view id
 * (and optional title) and return a String, display shows a scaffold with a placement, and dispose
 * removes scaffolds or views. Lookups map view and scaffold ids to their objects and to the
 * backing Swing window.
 */
package in.gov.valberio.litef.devapi;

import java.awt.Window;

public interface IOnScreenDisplay {
    String compose(String scaffoldType, String viewId);
    String compose(String scaffoldType, String viewId, String title);
    String recompose(String scaffoldId, String viewId);
    String recompose(String scaffoldId, String viewId, String title);
    void display(String scaffoldId, ScaffoldPlacement scaffoldPlacement);
    void dispose(String scaffoldId);
    void disposeView(String viewId);

    ILiteView getView(String viewId);
    ILiteScaffold getScaffold(String scaffoldId);
    ILiteScaffold getScaffoldForView(String viewId);

    Window getWindowForScaffold(String scaffoldId);
}
