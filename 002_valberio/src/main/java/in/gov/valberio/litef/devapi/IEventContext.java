/*
 * Declares the context components use to set their scaffold and view ids, obtain typed event
 * listeners for a component id, and fire generic events by handler id with arbitrary parameters.
 */
package in.gov.valberio.litef.devapi;

import java.util.EventListener;
import java.util.Map;

/**
 * Interface for Event Context
 */
public interface IEventContext {
    void setScaffoldId(String scaffoldId);
    void setViewId(String viewId);
    <T extends EventListener> T getEventListener(String componentId, Class<T> listenerType);
    <T extends EventListener> T getEventListener(String componentId, Class<T> listenerType, Map<String, Object> extraProperties);
    void fireGenericEvent(String handlerId, Object... params);
}
