/*
 * Starts the server process. It configures logging, registers two engines with the Qssitv
 * singleton, builds the Spring context from QSSITVSpringConfig, then parks the main thread.
 * Logging setup and each engine load catch their own failures, so startup logs the failure and
 * carries on.
 */
package in.gov.valberio.qssitv.server;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.spi.IITVEngine;
import in.gov.valberio.qssitv.spi.IQSSEngine;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class ServiceMain {
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceMain.class);

	private ServiceMain() {

	}

	public static void main(final String[] args) {

		// Configure logging from the bundled logback file
		final JoranConfigurator joranConfig = new JoranConfigurator();
		final ClassLoader cldr = ServiceMain.class.getClassLoader();
		try {
			final LoggerContext logCtxt = (LoggerContext) LoggerFactory.getILoggerFactory();
			joranConfig.setContext(logCtxt);
			// Reset clears the default configuration so that only the bundled file's settings
			// apply.
			logCtxt.reset();
			joranConfig.doConfigure(cldr.getResource("res/qssitvs/conf/qssitvs.logback.xml"));
		} catch (final Exception exep) {
			LOGGER.error("Error initializing logging context" + exep.getMessage());
		}

		LOGGER.debug("preloading the QSS engine");
		try {
			// Engines are loaded by class name through reflection before the context is built.
			// Each load has its own try, so a missing class only skips that engine.
			final IQSSEngine qss = (IQSSEngine) Class.forName("com.l1id.uid.qssitv.L1QSSEngine").newInstance();
			Qssitv.getInst().register(qss);
		} catch (final Exception e) {
			LOGGER.error("", e);
		}
		try {
			final IITVEngine itv = (IITVEngine) Class.forName("com.l1id.uid.qssitv.L1ITVEngine").newInstance();
			Qssitv.getInst().register(itv);
		} catch (final Exception e) {
			LOGGER.error("", e);
		}

		final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				QSSITVSpringConfig.class);
		context.registerShutdownHook();
		LOGGER.info("ready");

		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				System.gc();
			}
		};
		final Timer timer = new Timer(true); // This timer run as daemon
		// Runs System.gc at once and then every 10000 ms. Being a daemon, the timer does not keep
		// the JVM alive by itself.
		timer.scheduleAtFixedRate(task, 0L, 10000L);

		try {
			// A thread joining itself waits for its own end, which never comes, so main blocks
			// here until it is interrupted.
			Thread.currentThread().join();
		} catch (final InterruptedException e) {
			LOGGER.warn("", e);
		}
		System.runFinalization();
	}
}
