/*
 * Starts the administration client: it resets logging, verifies jar integrity, and updates the
 * splash screen while it sets up fonts, look and feel, the single-instance lock, database
 * deployment, crypto and biometric engines, and transliteration. It then builds the Spring
 * context, warms up the registrar and runtime data sources and runs migrations. The order matters
 * because the Spring context and warm-up come after database deployment. The main thread then
 * parks forever, so the process lives on through the threads started during startup.
 */
package in.gov.valberio.eca;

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

/**
 * main starting point for the application
 */
public class EnrolAdminMain
{

	private static final Logger LOGGER = LoggerFactory.getLogger(EnrolAdminMain.class);

	private EnrolAdminMain()
	{
	}

	/**
	 * Runs all startup synchronously on the main thread, then blocks it; an exception thrown by
	 * initialize propagates out of main.
	 */
	public static void main(String[] args) throws Exception
	{

		/*
		 * Initialize the console
		 */
		EnrolAdminMain.initialize();
		/*
		 * block the main thread indefinitely
		 */
		try
		{
			// A thread joining itself never returns normally, so this waits until the thread is
			// interrupted.
			Thread.currentThread().join();
		}
		catch(InterruptedException e)
		{
			LOGGER.error("", e);
		}
		// Reached only after an interrupt.
		System.runFinalization();
	}

	private static void initialize() throws Exception
	{

		UidSplashScreen.getInst().setStatus("Archiving old logs and starting fresh");
		// Old logs are archived before the new logback configuration is loaded, so the new session
		// starts on fresh files.
		UIDLogManager.archive();
		UIDLogManager.setup("res/eca/conf/logback.eca.xml");

		// Starts false, so an exception during verification is treated the same as a failed check
		// and leads to exit.
		boolean signVerification = false;
		try
		{
			signVerification = new JarIntegrityCheck().verifyJar(ApplicationVersion.VERSION);
		}
		catch(Exception e)
		{
			LOGGER.error("unable to verify jar integrity for the application", e);
		}
		if(!signVerification)
		{
			AlwaysOnTopOptionPane.create().messageType(JOptionPane.INFORMATION_MESSAGE).optionType(JOptionPane.DEFAULT_OPTION)
				.message("The application is invalid as one or more jar files seems to be tampered."
							+ "Cannot proceed.Please re install the application.").title("Aadhaar")
				.winIcon("res/images/frame_icon.png").show();
			// Exits with status 0 even though startup was refused.
			System.exit(0);
		}

		// The returned instance is discarded; the call is made only for its side effects before
		// any UI is shown.
		FontManager.getInst();

		// Machine details are printed on a separate thread so startup does not wait for them.
		new Thread(
			() ->
			{
				MachineInfo.printMachineInfo();
			}).start();
		try
		{
			/*
			 * Show the Application version number and status on Splash screen
			 */
			LOGGER.debug("Setting up version info and status area...");
			UidSplashScreen.getInst().setVersionInfo("Enrolment Client Administration v" + ApplicationVersion.FULLDISPLAYVERSION, 5, 187, 300,
				20);
			UidSplashScreen.getInst().setStatusArea(100, 220, 300, 20, Color.decode("#348f47"));
		}
		catch(Exception e)
		{
			LOGGER.error("Error while setting status area in the splash screen", e);
		}

		LOGGER.info("Launching ECMP Admin @ version:" + ApplicationVersion.FULLDISPLAYVERSION);
		UidSplashScreen.getInst().setStatus("Setting up look and feel");
		LOGGER.debug("setting up look and feel");

		// set the look and feel
		try
		{
			UIManager.setLookAndFeel(new UidLookAndFeel());
		}
		catch(Exception e)
		{
			LOGGER.error("unable to set look and feel", e);
		}

		UidSplashScreen.getInst().setStatus("Locking application");
		/*
		 * single application mode
		 */
		SingleApplication sapp = new SingleApplication();
		// The lock is checked before the databases are deployed, so a second instance stops before
		// it reaches any database step.
		sapp.setLockingResource(new FileLockingResource("ec.lock"));
		sapp.setErrorMessage("Aadhaar",
			"<html>Another instance of the Aadhaar administration client is already running<br>on this machine. This application will now terminate");
		sapp.checkAndTerminate();

		UidSplashScreen.getInst().setStatus("Deploying databases, if any");
		LOGGER.debug("deploying databases, if any");

		/*
		 * deploy the pending databases
		 * @see {@linkplain DerbyDBDeployer}
		 */
		new DerbyDBDeployer().deploy();

		// addProvider appends Bouncy Castle at the lowest precedence; it is registered before the
		// engines and the Spring context are created.
		Security.addProvider(new BouncyCastleProvider());

		UidSplashScreen.getInst().setStatus("Establishing link with remote QSS/ITV engine");

		LOGGER.debug("preloading the QSS engine");
		Qssitv.getInst().register(new HrmiQSSEngine());

		LOGGER.debug("preloading the ITV engine");
		Qssitv.getInst().register(new HrmiITVEngine());

		UidSplashScreen.getInst().setStatus("Setting up transliteration system");

		new TransliterationSetup().loadAll();

		/*
		 * Launch the spring application context and warm up the databases
		 */
		try
		{
			// A failure while building the context, warming up or migrating is logged and ends the
			// process with status 0.
			AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(EnrolAdminSpringConfig.class);
			context.registerShutdownHook();

			LOGGER.debug("warming up registrar db");
			UidSplashScreen.getInst().setStatus("Warming up registrar db");
			// Warm-up uses fresh deployer instances, while the migration below uses the deployer
			// bean managed by the context.
			new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.registrar"));

			LOGGER.debug("warming up runtime db");
			UidSplashScreen.getInst().setStatus("Warming up runtime db");
			new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.runtime"));

			DerbyDBDeployer derbyDBDeployer = (DerbyDBDeployer) context.getBean("derbyDBDeployer");
			derbyDBDeployer.runMigration();

		}
		catch(Exception e)
		{
			LOGGER.error("", e);
			System.exit(0);
		}

		UidSplashScreen.getInst().setStatus("Going visual");

		// The splash screen is disposed only after every startup step has finished.
		UidSplashScreen.getInst().dispose();
	}
}
