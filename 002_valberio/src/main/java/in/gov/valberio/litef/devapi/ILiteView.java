/*
 * Describes a view with id, type, title and named elements; it can be enabled, checked for
 * validity and carry extra data.
 */
package in.gov.valberio.litef.devapi;

import java.util.Map;

public interface ILiteView {
    String getId();
    String getType();
    String getTitle();
    Map<String, IViewElement> getElementMap();
    IVisualExecutionContext getVisualExecutionContext();
    void setEnabled(boolean en);
    boolean isValid();
    Map<String, Object> getExtraDataMap();
}
