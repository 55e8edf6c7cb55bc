/*
 * Handles calls on listener proxies by turning each listener method call into an event. It passes
 * the event, with the handler id and a TimeLineMap captured at construction, to the event context
 * factory. The scaffold id, view id and factory are copied into this handler before use, and every
 * call other than toString, hashCode and equals returns null.
 */
package in.gov.valberio.litef.kernel;

import in.gov.valberio.ec.icas.logging.TimeLineMap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates an invocation handler for the requested listener, execution impl.
 * will create _LiteEvent instance.
 * 
 */
class _EventListenerInvocation extends _AbstractEventParamsContainer implements InvocationHandler {
	
	private static final Logger	LOGGER	= LoggerFactory.getLogger(_EventListenerInvocation.class);
	
	private String handlerId;
	private Map<String, Object> extraParams;
	private TimeLineMap tlm;

	_EventListenerInvocation(String hId, Map<String, Object> params) {
		handlerId = hId;
		extraParams = params;
		tlm = TimeLineMap.getInst();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Object methods are answered by this handler so the proxy can be printed, hashed and
		// compared; equals is true only for the same proxy instance.
		if (method.getName().equalsIgnoreCase("toString")) {
			return toString();
		}
		if (method.getName().equalsIgnoreCase("hashCode")) {
			return hashCode();
		}
		if (method.getName().equalsIgnoreCase("equals")) {
			return args != null && args.length == 1 && proxy == args[0];
		}

		_LiteEvent event = new _LiteEvent();
		event.setScaffoldId(this.getScaffoldId());
		event.setViewId(this.getViewId());
		event.setMethodName(method.getName());
		// args is null for listener methods without parameters
		if (args != null) {
			for (Object arg : args) {
				if (arg instanceof EventObject) {
					event.setEvent((EventObject) arg);
					break;
				}
			}
		}
		
		// Extra parameters are copied, so later changes to the caller's map do not reach this
		// event.
		if (extraParams != null) {
			event.getExtraParameters().putAll(extraParams);
		}
		
		LOGGER.debug("task hId: {}, event: {}", new Object[] { handlerId, event });
		this.getEventContextFactory().executeEvent(tlm, handlerId, event);
		return null;
	}
}
