/*
 * Runs event handlers off the caller's thread by wrapping each event or generic event in a task
 * and submitting it to one shared thread pool, where the task calls EventHandlerRegistry.
 * createContext hands out event contexts that hold a reference back to this factory. The pool
 * exists only between afterPropertiesSet and destroy, so the execute methods need
 * afterPropertiesSet to have run, and setEventHandlerRegistry must be called before any task
 * executes.
 */
package in.gov.valberio.litef.kernel;

import in.gov.valberio.ec.icas.logging.TimeLineMap;
import in.gov.valberio.litef.devapi.IEventContext;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Event context factory
 */
public class EventContextFactory implements InitializingBean, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventContextFactory.class);

    /**
     * Task for a UI event: installs the given TimeLineMap on the pool thread, then dispatches to
     * the registry by handler id.
     */
    private class EventTask implements Runnable {

        private String handlerId;
        private _LiteEvent event;
        private TimeLineMap tlm;

        private EventTask(TimeLineMap tlm, String hId, _LiteEvent evt) {
            handlerId = hId;
            event = evt;
            this.tlm = tlm;
        }

        @Override
        public void run() {
            LOGGER.debug("delegating to handlerId: {}", handlerId);
            // Done before dispatch so the handler runs with the TimeLineMap supplied at
            // submission.
            TimeLineMap.setInst(tlm);
            registry.handleEvent(handlerId, event);
        }
    }

    /**
     * Counterpart of EventTask for generic events; the parameters are passed through unchanged as
     * the handler's arguments.
     */
    private class GenericEventTask implements Runnable {
        private String handlerId;
        private Object[] parameters;
        private TimeLineMap tlm;

        private GenericEventTask(TimeLineMap tlm, String hId, Object[] params) {
            handlerId = hId;
            parameters = params;
            this.tlm = tlm;
        }

        @Override
        public void run() {
            LOGGER.debug("delegating to generic handlerId: {}", handlerId);
            TimeLineMap.setInst(tlm);
            registry.handleGenericEvent(handlerId, parameters);
        }
    }

    /**
     * Created in afterPropertiesSet and shut down in destroy; submissions rely on it already
     * existing.
     */
    private ThreadPoolExecutor executor;

    private EventHandlerRegistry registry;

    public void setEventHandlerRegistry(EventHandlerRegistry reg) {
        registry = reg;
        LOGGER.debug("event handler registry set");
    }

    public IEventContext createContext() {
        _EventContext result = new _EventContext();
        result.setEventContextFactory(this);
        return result;
    }

    /**
     * Submission only: the handler runs later on a pool thread, and its outcome is not reported
     * back to the caller.
     */
    public synchronized void executeEvent(TimeLineMap tlm, String hId, _LiteEvent evt) {
        EventTask task = new EventTask(tlm, hId, evt);
        executor.execute(task);
    }

    public synchronized void executeGenericEvent(TimeLineMap tlm, String hId, Object... params) {
        GenericEventTask task = new GenericEventTask(tlm, hId, params);
        executor.execute(task);
    }

    @Override
    public void afterPropertiesSet() {
        _EventContextThreadFactory thrdFactory = new _EventContextThreadFactory();
        // Ten core and ten maximum threads with an unbounded queue: the pool never grows past ten,
        // extra tasks wait in FIFO order, and at most ten handlers run at once, so they may finish
        // out of order.
        executor = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), thrdFactory);
        // Lets even core threads end after 10 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        LOGGER.debug("created");
    }

    @Override
    public void destroy() {
        // Interrupts running handlers and drops queued tasks that have not started.
        executor.shutdownNow();
        LOGGER.debug("stopped");
    }
}
