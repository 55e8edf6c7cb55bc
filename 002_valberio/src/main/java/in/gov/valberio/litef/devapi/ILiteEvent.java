/*
 * Exposes a fired event: its scaffold and view ids, listener method name, underlying EventObject
 * and extra parameters.
 */
package in.gov.valberio.litef.devapi;

import java.util.EventObject;
import java.util.Map;

public interface ILiteEvent {
    String getScaffoldId();
    String getViewId();
    String getMethodName();
    EventObject getEvent();
    Map<String, Object> getExtraParameters();
}
