package in.gov.valberio.swing.event;

import java.util.concurrent.ThreadFactory;

/**
 * A Thread Factory that ensures that the created thread is a daemon thread.
 */
class _AsyncActionThreadFactory implements ThreadFactory{
    private final ThreadGroup thrdGrp = new ThreadGroup("Asynchronous Actions Group");

    /**
     * Makes sure that the threadgroup has a maximum priority of
     * MAX_PRIORITY - 5.
     * Leaves jobs with higher priorities for screen based tasks.
     */
    public _AsyncActionThreadFactory(){
        // MAX_PRIORITY is 10, so threads in this group are capped at priority 5, the normal
        // priority.
        thrdGrp.setMaxPriority(Thread.MAX_PRIORITY - 5);
    }

    /**
     * Creates a thread from the given runnable instance.
     * The created thread is guarenteed to be a daemon thread.
     *
     * @param runnable  An executable instance
     * @return  a thread wrapping the runnable instance
     */
    public Thread newThread(final Runnable runnable){
        // Every pooled thread gets the same name.
        Thread thrd = new Thread(thrdGrp, runnable, "Asynchronous Action Handler");
        // Daemon threads do not keep the JVM alive, so queued actions are abandoned at exit.
        thrd.setDaemon(true);
        return thrd;
    }
}
