package in.gov.valberio.litef.kernel;

import in.gov.valberio.ec.icas.logging.TimeLineMap;
import in.gov.valberio.litef.devapi.IEventContext;

import java.lang.reflect.Proxy;
import java.util.EventListener;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation of the IEventContext interface, this class is NOT Thread
 * Safe. It should be created and used by the same Thread. This server has two
 * usages: <br/>
 * <li>Can be used to fire events to be handled internally. <br/>
 * <li>Can be used by listener implementations to get references to handler
 * delegates.
 * 
 */

class _EventContext extends _AbstractEventParamsContainer implements IEventContext {
	
	private static final Logger	LOGGER	= LoggerFactory.getLogger(_EventContext.class);
	
	_EventContext() {
		LOGGER.debug("created");
	}

	@Override
	public void fireGenericEvent(String handlerId, Object... params) {
		// The instance is taken on the firing thread and passed on with the event.
		TimeLineMap tlm = TimeLineMap.getInst();
		// The factory must have been set after creation, or this throws NullPointerException.
		this.getEventContextFactory().executeGenericEvent(tlm, handlerId, params);
        LOGGER.debug("handerId: {}", handlerId);
	}

	@Override
	public <T extends EventListener> T getEventListener(String handlerId, Class<T> type) {
		return getEventListener(handlerId, type, null);
	}

	@Override
	public <T extends EventListener> T getEventListener(String handlerId, Class<T> type, Map<String, Object> extraParams) {
        LOGGER.debug("handlerId: {}, type: {}, params: {}", new Object[] {handlerId, type.getName(), extraParams});
		_EventListenerInvocation eli = new _EventListenerInvocation(handlerId, extraParams);
		this.copyTo(eli);
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// Falls back to the interface's own loader when the thread has no context loader.
		if (cl == null) {
			cl = type.getClassLoader();
		}
		return type.cast(Proxy.newProxyInstance(cl, new Class[] { type }, eli));
	}
}
