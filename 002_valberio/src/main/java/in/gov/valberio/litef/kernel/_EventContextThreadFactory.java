/*
 * Makes daemon threads named "Litef Event Handler" in one shared thread group whose priority is
 * capped at normal, so they never hold up JVM exit.
 */
package in.gov.valberio.litef.kernel;

import java.util.concurrent.ThreadFactory;

class _EventContextThreadFactory implements ThreadFactory {
	
	private ThreadGroup	thrdGrp	= new ThreadGroup("Litef Event Handler Group");

	public _EventContextThreadFactory() {
		thrdGrp.setMaxPriority(Thread.NORM_PRIORITY);
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thrd = new Thread(thrdGrp, runnable, "Litef Event Handler");
		thrd.setDaemon(true);
		return thrd;
	}
}
