/*
 * Starts the enrolment client: initialize runs its startup steps in a fixed order and reports
 * progress on the shared splash screen, then main parks its thread to keep the process alive. The
 * native helper probe and the jar signature check come first, and either failure shows a dialog
 * and exits. The Spring context is built, warmed and migrated only after locking, database
 * deployment, provider and engine registration, and transliteration setup.
 */
package in.gov.valberio.ec;

import in.gov.valberio.ec.biometrics.qssitv.HrmiITVEngine;
import in.gov.valberio.ec.biometrics.qssitv.HrmiQSSEngine;
import in.gov.valberio.ec.db.DerbyDBDeployer;
import in.gov.valberio.ec.icas.logging.UIDLogManager;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.icas.util.FileLockingResource;
import in.gov.valberio.ec.icas.util.SingleApplication;
import in.gov.valberio.ec.security.impl.JarIntegrityCheck;
import in.gov.valberio.ec.service.machineidentity.MachineInfo;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.swing.UidSplashScreen;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.laf.UidLookAndFeel;
import in.gov.valberio.swing.notify.AlwaysOnTopOptionPane;
import in.gov.valberio.swing.translit.TransliterationSetup;

import java.awt.Color;
import java.security.Security;

import javax.sql.DataSource;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class EnrolMain {
	private static final Logger LOGGER = LoggerFactory.getLogger(EnrolMain.class);

	private EnrolMain() {
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) throws Exception {

		// All startup work finishes here before the main thread parks; initialize may call
		// System.exit instead of returning.
		EnrolMain.initialize();

		try {
			// Joining the current thread never completes on its own, so this blocks until the
			// thread is interrupted, which keeps main alive after startup.
			Thread.currentThread().join();
		} catch (final InterruptedException e) {
			LOGGER.error("", e);
		}
		System.runFinalization();
	}

	public static void initialize() throws Exception {

		// Loading the native helper library fails if the installation was tampered with
		try {
			// Reading the field runs the interface's static initializer and its Native.load call;
			// an Error thrown there propagates unwrapped, so it reaches this catch directly.
			StationRegistrationInfoHelper INSTANCE = StationRegistrationInfoHelper.INSTANCE;
		} catch (UnsatisfiedLinkError err) {
			AlwaysOnTopOptionPane.create().messageType(JOptionPane.INFORMATION_MESSAGE)
					.optionType(JOptionPane.DEFAULT_OPTION)
					.message("The application is tampered. Cannot proceed. Please re install the application.")
					.title("Aadhaar").winIcon("res/images/frame_icon.png").show();
			System.exit(0);
		}

		UidSplashScreen.getInst().setStatus("Archiving old logs and starting fresh");

		UIDLogManager.archive();
		UIDLogManager.setup("config/logback.ecmp.xml");

		// Starting at false means an exception from verifyJar leads to the same refusal path as a
		// failed check.
		boolean signVerification = false;

		try {
			signVerification = new JarIntegrityCheck().verifyJar(ApplicationVersion.VERSION);
		} catch (Exception e) {
			LOGGER.error("unable to verify jar integrity for the application", e);
		}

		if (!signVerification) {

			AlwaysOnTopOptionPane.create().messageType(JOptionPane.INFORMATION_MESSAGE)
					.optionType(JOptionPane.DEFAULT_OPTION)
					.message(
							"The application is invalid as one or more jar files seems to be tampered.Cannot proceed.Please re install the application.")
					.title("Aadhaar").winIcon("res/images/frame_icon.png").show();

			System.exit(0);

		}

		// warm up the font manager
		FontManager.getInst();

		// Runs on its own thread so the call does not hold up the splash updates that follow.
		new Thread(() -> MachineInfo.printMachineInfo()).start();

		try {
			LOGGER.debug("Setting up version info and status area...");
			UidSplashScreen.getInst().setVersionInfo(
					"Enrolment Client v" + ApplicationVersion.FULLDISPLAYVERSION, 5, 150, 400, 100);
			UidSplashScreen.getInst().setStatusArea(100, 220, 300, 20, Color.decode("#348f47"));
		} catch (Exception e) {
			LOGGER.error("Error while setting status area in the splash screen", e);
		}

		LOGGER.info("Launching ECMP Client @ version:" + ApplicationVersion.FULLDISPLAYVERSION);

		new Thread(() -> MachineInfo.printMachineInfo()).start();

		UidSplashScreen.getInst().setStatus("Setting up look and feel");
		LOGGER.debug("setting up look and feel");
		try {
			UIManager.setLookAndFeel(new UidLookAndFeel());
		} catch (final Exception e) {
			LOGGER.error("unable to set look and feel", e);
		}

		UidSplashScreen.getInst().setStatus("Locking application");
		// The lock check sits after the look and feel is set and before databases are deployed, so
		// the later steps run only once checkAndTerminate has returned.
		final SingleApplication sapp = new SingleApplication();
		sapp.setLockingResource(new FileLockingResource("ec.lock"));
		sapp.setErrorMessage("Aadhaar", "<html>Another instance of the Aadhaar enrolment client is already running<br>"
				+ "on this machine. This application will now terminate");
		sapp.checkAndTerminate();

		UidSplashScreen.getInst().setStatus("Deploying databases, if any");
		LOGGER.debug("deploying databases, if any");
		new DerbyDBDeployer().deploy();
		// Registered before the Spring context is built below, so beans created there can find the
		// provider.
		Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

		// preload the qssitv engines
		UidSplashScreen.getInst().setStatus("Establishing link with remote QSS/ITV engine");
		LOGGER.debug("preloading the QSS engine");
		Qssitv.getInst().register(new HrmiQSSEngine());
		LOGGER.debug("preloading the ITV engine");
		Qssitv.getInst().register(new HrmiITVEngine());

		UidSplashScreen.getInst().setStatus("Setting up transliteration system");

		new TransliterationSetup().loadAll();

		try {

			final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
					EnrolSpringConfig.class);
			// The shutdown hook closes the context when the JVM exits, including exits through
			// System.exit.
			context.registerShutdownHook();

			LOGGER.debug("warming up registrar db");
			UidSplashScreen.getInst().setStatus("Warming up registrar db");

			// Each warmup uses a fresh deployer with a data source bean looked up by name; the
			// migration after it goes through the context's own derbyDBDeployer bean instead.
			new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.registrar"));

			LOGGER.debug("warming up runtime db");
			UidSplashScreen.getInst().setStatus("Warming up runtime db");

			new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.runtime"));

			((DerbyDBDeployer) context.getBean("derbyDBDeployer")).runMigration();
		} catch (Exception e) {
			LOGGER.error("", e);
			// Failures from building the context, warming either database or migrating end startup
			// here once the error is logged.
			System.exit(0);
		}

		UidSplashScreen.getInst().setStatus("Going visual");

		// Disposed only after every step above has returned, so the splash stays up for the whole
		// startup.
		UidSplashScreen.getInst().dispose();

	}

}
