/*
 * Holds the data of one listener call: scaffold and view ids, the called method's name, the
 * EventObject argument if there was one, and extra parameters. The package setters fill it before
 * it is passed on, and the getters serve readers through ILiteEvent.
 */
package in.gov.valberio.litef.kernel;

import in.gov.valberio.litef.devapi.ILiteEvent;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of the ILiteEvent interface.
 * 
 */
class _LiteEvent implements ILiteEvent {

    private String scaffoldId;
    private String viewId;
	private String methodName;
	private EventObject event;
	private Map<String, Object> extraParams;

	_LiteEvent() {
		// Created empty here so getExtraParameters never returns null and callers can add to the
		// returned map directly.
		extraParams = new HashMap<>();
	}

    void setEvent(EventObject evt) {
        event = evt;
    }

	void setScaffoldId(String id) {
        scaffoldId = id;
    }

    public void setViewId(String id) {
        viewId = id;
    }

	void setMethodName(String mName) {
		methodName = mName;
    }

    @Override
    public String toString() {
		return "scaffoldId: " + scaffoldId + ", viewId: " + viewId + ", methodName: " + methodName + " " + event;
    }

    @Override
    public EventObject getEvent() {
        return event;
    }

	@Override
	public String getMethodName() {
		return methodName;
    }

    @Override
    public String getScaffoldId() {
        return scaffoldId;
    }

    @Override
    public String getViewId() {
        return viewId;
    }
    
	@Override
	public Map<String, Object> getExtraParameters() {
		return extraParams;
    }
}
