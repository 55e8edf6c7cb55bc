/*
 * Describes a scaffold with id, type and parent, holding named view elements, able to switch
 * views, and reporting progress through a visual execution context.
 */
package in.gov.valberio.litef.devapi;

import java.util.Map;

/**
 * Interface for Scaffold
 */
public interface ILiteScaffold {
    String getId();
    String getType();
    String getParentId();
    String getViewId();
    String getViewId(String elementId);
    Map<String, IViewElement> getElementMap();
    void switchView(String viewId);
    IVisualExecutionContext getVisualExecutionContext();
}
