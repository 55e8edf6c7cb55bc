/*
 * Holds one fixed pool of two threads, created when the class loads and returned by every
 * commonPool call, so all callers share it and any tasks beyond two wait in its queue.
 */
package in.gov.valberio.ec.ui.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService executorService = Executors.newFixedThreadPool(2);

    public static ExecutorService commonPool() {
        return executorService;
    }
}
