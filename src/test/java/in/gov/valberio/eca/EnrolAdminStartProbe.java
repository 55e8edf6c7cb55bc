package in.gov.valberio.eca;

import in.gov.valberio.ec.biometrics.qssitv.HrmiITVEngine;
import in.gov.valberio.ec.biometrics.qssitv.HrmiQSSEngine;
import in.gov.valberio.ec.db.DerbyDBDeployer;
import in.gov.valberio.ec.db.migrations.CreateTablesFromDDL;
import in.gov.valberio.ec.icas.logging.UIDLogManager;
import in.gov.valberio.ec.icas.util.FileLockingResource;
import in.gov.valberio.ec.icas.util.SingleApplication;
import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.registration.EnrolmentAgency;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.registration.Registrar;
import in.gov.valberio.eca.dbm.impl.ZipUtils;
import in.gov.valberio.eca.ui.cid.CidViewPeer;
import in.gov.valberio.eca.ui.onboard.UserTableData;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IScaffoldPeer;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.kernel.EventContextFactory;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.swing.fontman.FontManager;
import in.gov.valberio.swing.laf.UidLookAndFeel;
import in.gov.valberio.swing.translit.TransliterationSetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.nio.file.Files;
import java.security.Security;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.sql.DataSource;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

import standin.enrolserver.EnrolServerStandIn;

/**
 * Runs EnrolAdminMain.initialize() from the step after the jar integrity check (that check stays
 * in EnrolAdminMain), then prints the titles of the windows that show: ECALoginControl opens the
 * login window while the context starts; then the administrator of the first argument logs in
 * with the UID of the second, as typed in that window. EnrolAdminStartTest runs it in a temporary
 * working folder. A third argument names an administration job that then runs in the main window
 * (see the job methods); the option panes that the job shows are answered with their first button
 * and printed. Each step waits for what the step before it shows or writes (see await), as the
 * program's handlers run on a pool of their own, not on the event dispatch thread.
 */
public final class EnrolAdminStartProbe {

	public static void main(String[] args) {
		try {
			run(args);
		} catch (Throwable t) {
			// the windows' threads would keep the probe alive
			t.printStackTrace();
			System.exit(1);
		}
	}

	private static void run(String[] args) throws Exception {
		UIDLogManager.setup("res/eca/conf/logback.eca.xml");
		startUp();

		String job = args.length > 2 ? args[2] : null;
		if (job != null) {
			// the central server's stand-in in this JVM (the OTPs it sends are read from it), on a
			// free port that the environment preferences point the client at
			central = new EnrolServerStandIn(new File(args[3]), new File("central"), new File("."));
			int port = central.start(0);
			File env = new File("res/icas/prefs/env.properties");
			env.getParentFile().mkdirs();
			Files.write(env.toPath(), ("ecmp.services.url=http://127.0.0.1:" + port + "\n").getBytes());
			startAnswering();
		}

		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(EnrolAdminSpringConfig.class);
		new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.registrar"));
		new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.runtime"));
		((DerbyDBDeployer) context.getBean("derbyDBDeployer")).runMigration();
		System.out.println("PROBE context started");

		// the login window lists the station's users once it opened
		await(() -> {
			JComboBox<?> ids = find(JComboBox.class);
			for (int i = 0; i < ids.getItemCount(); i++) {
				if (args[0].equals(ids.getItemAt(i))) {
					return settled(context);
				}
			}
			return false;
		});
		printWindows();
		SwingUtilities.invokeAndWait(() -> find(JComboBox.class).setSelectedItem(args[0]));
		// the selection's handler clears the UID field and shows the name
		await(() -> settled(context));
		SwingUtilities.invokeAndWait(() -> {
			find(JFormattedTextField.class).setValue(args[1]);
			find(JButton.class, "Login").doClick();
		});
		// the main window opens with its client identity section
		await(() -> settled(context) && shows("Aadhaar Enrolment Client Administration") && mainView(context).containsKey("eID_Cid_RegistrarName"));
		System.out.println("PROBE logged in");
		printWindows();
		if ("cid".equals(job)) {
			cid(context);
		} else if ("settings".equals(job)) {
			settings(context);
		} else if ("onboard".equals(job)) {
			onboard(context);
		} else if ("offboard".equals(job)) {
			offboard(context);
		} else if ("dbm".equals(job)) {
			dbm(context);
		} else if ("registrars".equals(job)) {
			click("Client Identity");
			await(() -> settled(context));
			printRegistrars(context);
		}
		System.exit(0);
	}

	private static EnrolServerStandIn central;

	/** The steps of both clients' initialize() that follow the log set-up, up to the Spring context. */
	public static void startUp() throws Exception {
		FontManager.getInst();
		try {
			UIManager.setLookAndFeel(new UidLookAndFeel());
		} catch (Exception e) {
			// the clients go on with the default look and feel too
		}
		SingleApplication sapp = new SingleApplication();
		sapp.setLockingResource(new FileLockingResource("ec.lock"));
		sapp.checkAndTerminate();
		new DerbyDBDeployer().deploy();
		Security.addProvider(new BouncyCastleProvider());
		Qssitv.getInst().register(new HrmiQSSEngine());
		Qssitv.getInst().register(new HrmiITVEngine());
		new TransliterationSetup().loadAll();
	}

	/**
	 * Station registration with the admin's CID OTP, then deregistration, in the client identity
	 * section.
	 */
	private static void cid(AnnotationConfigApplicationContext context) throws Exception {
		IRegistrationService registration = context.getBean("registrationService", IRegistrationService.class);
		click("Client Identity");
		await(() -> settled(context));
		System.out.println("PROBE registered " + registration.isRegistered());
		printRegistrars(context);
		Map<String, IViewElement> cid = mainView(context);
		// the registrar's handler lists its agencies, the agency's clears the station's fields
		SwingUtilities.invokeAndWait(() -> cid.get("eID_Cid_RegistrarName").set("selectedIndex", 1));
		await(() -> settled(context));
		printAgencies(context);
		SwingUtilities.invokeAndWait(() -> cid.get("eID_Cid_AgencyName").set("selectedIndex", 1));
		await(() -> settled(context));
		SwingUtilities.invokeAndWait(() -> {
			cid.get("eID_Cid_StationId").set("text", "10001");
			CidViewPeer.aadhaarField.setValue("999999990019");
		});
		click("Register");
		await(() -> settled(context) && findAny(JTextField.class, null, "OTP Verification") != null && central.otpSentTo("999999990019") != null);
		printWindows();
		String otp = central.otpSentTo("999999990019");
		SwingUtilities.invokeAndWait(() -> findAny(JTextField.class, null, "OTP Verification").setText(otp));
		// the registration is stored, then the section shows it again
		click("Submit");
		await(() -> settled(context) && registration.isRegistered());
		System.out.println("PROBE registered " + registration.isRegistered() + " " + registration.getRegistrarId() + "-"
				+ registration.getAgencyId() + "-" + registration.getStationId());
		click("Start Deregistration");
		await(() -> settled(context) && findAny(AbstractButton.class, "Complete Deregistration").isEnabled());
		click("Complete Deregistration");
		await(() -> settled(context));
		System.out.println("PROBE registered " + registration.isRegistered());
	}

	/** The registrars of the registration section's list, as code:name. */
	private static void printRegistrars(AnnotationConfigApplicationContext context) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StringBuilder line = new StringBuilder("PROBE registrars");
			for (Object o : (List<?>) mainView(context).get("eID_Cid_RegistrarName").get("options")) {
				line.append(' ').append(((Registrar) o).getCode()).append(':').append(((Registrar) o).getName());
			}
			System.out.println(line);
		});
	}

	/** The agencies of the registration section's list, as code:name. */
	private static void printAgencies(AnnotationConfigApplicationContext context) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StringBuilder line = new StringBuilder("PROBE agencies");
			for (Object o : (List<?>) mainView(context).get("eID_Cid_AgencyName").get("options")) {
				line.append(' ').append(((EnrolmentAgency) o).getCode()).append(':').append(((EnrolmentAgency) o).getName());
			}
			System.out.println(line);
		});
	}

	/**
	 * Database management: an archive of a registrar database (a Derby registrar database made with
	 * the tables and rows of the registrar DDL, one more registrar added, zipped as the admin tool
	 * zips a database) is chosen and imported; then a new runtime database is created. Both are
	 * staged in data/import for the next start.
	 */
	private static void dbm(AnnotationConfigApplicationContext context) throws Exception {
		Properties passwords = new Properties();
		try (InputStream in = EnrolAdminStartProbe.class.getClassLoader().getResourceAsStream("password.properties")) {
			passwords.load(in);
		}
		File db = new File("archive/registrar").getAbsoluteFile();
		String url = "jdbc:derby:" + db + ";dataEncryption=true;encryptionAlgorithm=AES/CBC/NoPadding;bootPassword="
				+ passwords.getProperty("bootPassword");
		try (Connection c = DriverManager.getConnection(url + ";create=true")) {
			new CreateTablesFromDDL("res/db/registrar-ddl.sql", "REGISTRAR").Execute(c);
			new JdbcTemplate(new SingleConnectionDataSource(c, true)).update("INSERT INTO APP.REGISTRAR (CODE, NAME) VALUES (?, ?)",
					"R002", "Second Registrar");
		}
		try {
			DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true");
		} catch (SQLException down) {
			// Derby answers a shutdown with an exception
		}
		File archive = new File("registrar-db.zip").getAbsoluteFile();
		ZipUtils.zipFolder("registrar", db, archive);

		click("Database Mgmt.");
		await(() -> settled(context));
		SwingUtilities.invokeAndWait(() -> mainView(context).get("eID_Dbm_Registrar_FileName").set("text", archive.getPath()));
		int answered = ANSWERED.get();
		click("Import");
		await(() -> ANSWERED.get() > answered && settled(context));
		System.out.println("PROBE staged registrar " + new File("data/import/registrar.zip").isFile() + " "
				+ new File("data/import/__deploy_registrar").isFile());
		click("Create Runtime Database");
		await(() -> ANSWERED.get() > answered + 1 && settled(context));
		System.out.println("PROBE staged runtime " + new File("data/import/runtime.zip").isFile() + " "
				+ new File("data/import/__deploy_runtime").isFile());
	}

	/**
	 * Waits (up to 30 s) until the condition holds on two checks in a row, checked on the event
	 * dispatch thread (a component that does not show yet counts as false); fails after that.
	 */
	private static void await(BooleanSupplier condition) throws Exception {
		boolean[] held = new boolean[1];
		for (int i = 0, row = 0; i < 150; i++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					held[0] = condition.getAsBoolean();
				} catch (RuntimeException notYet) {
					held[0] = false;
				}
			});
			row = held[0] ? row + 1 : 0;
			if (row == 2) {
				return;
			}
			Thread.sleep(200);
		}
		throw new IllegalStateException("what the next step needs did not come within 30 s");
	}

	/**
	 * Whether the program's event handlers are done: none waits in EventContextFactory's pool (the
	 * controls queue their events there), none runs. A handler that shows a dialog runs on until
	 * the dialog is answered.
	 */
	private static boolean settled(AnnotationConfigApplicationContext context) {
		try {
			Field executor = EventContextFactory.class.getDeclaredField("executor");
			executor.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(context.getBean(EventContextFactory.class));
			return pool.getQueue().isEmpty() && pool.getActiveCount() == 0;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Client security: the credentials file of the station is imported and the command lines saved;
	 * the demographics screen's labels are saved.
	 */
	private static void settings(AnnotationConfigApplicationContext context) throws Exception {
		File cred = new File("import/userCredentials.xml");
		cred.getParentFile().mkdirs();
		Files.write(cred.toPath(), ("<userCredentials><user operatorId=\"admin1\" fullName=\"Admin One\" uid=\"999999990019\" "
				+ "type=\"1\" eacode=\"1111\" authId=\"a1\"/><user operatorId=\"op1\" fullName=\"Test Operator\" "
				+ "uid=\"999999990027\" type=\"0\" eacode=\"1111\" authId=\"o1\"/></userCredentials>").getBytes());
		click("Client Security");
		await(() -> settled(context));
		SwingUtilities.invokeAndWait(() -> mainView(context).get("eID_Security_Cred_FileName").set("text", cred.getAbsolutePath()));
		// the import is answered, then the section shows again
		int answered = ANSWERED.get();
		click("Import");
		await(() -> ANSWERED.get() > answered && settled(context));
		System.out.println("PROBE station credentials " + Files.readAllLines(new File("data/userCredentials.xml").toPath()));
		SwingUtilities.invokeAndWait(() -> {
			mainView(context).get("eID_Security_Cli_Encrypt").set("text", "gpg -e %s");
			mainView(context).get("eID_Security_Cli_Decrypt").set("text", "gpg -d %s");
		});
		click("Save");
		await(() -> ANSWERED.get() > answered + 1 && settled(context));
		click("Client Security");
		await(() -> settled(context));
		SwingUtilities.invokeAndWait(() -> System.out.println("PROBE command lines " + mainView(context).get("eID_Security_Cli_Encrypt").get("text")
				+ " | " + mainView(context).get("eID_Security_Cli_Decrypt").get("text")));

		click("Demographics Screen");
		await(() -> settled(context));
		SwingUtilities.invokeAndWait(() -> System.out.println("PROBE house label " + mainView(context).get("eID_PrefEdit_House").get("text")));
		SwingUtilities.invokeAndWait(() -> mainView(context).get("eID_PrefEdit_House").set("text", "Door No"));
		click("Save Changes", 1);
		await(() -> ANSWERED.get() > answered + 2 && settled(context));
		System.out.println("PROBE labels " + Files.readAllLines(new File("conf/label-tlit-xtrn.properties").toPath()));
	}

	/**
	 * Local enrolment: the list of the station's users (an operator of the imported credentials
	 * among them), the operator picked for onboarding and the capture tabs reached. (Onboarding
	 * itself runs the jar integrity check first, which stays in force.)
	 */
	private static void onboard(AnnotationConfigApplicationContext context) throws Exception {
		pickOperator(context);
		SwingUtilities.invokeAndWait(() -> System.out.println("PROBE start onboarding "
				+ mainView(context).get("eID_Ob_ListNextBut").get("text") + " " + mainView(context).get("eID_Ob_ListNextBut").get("enable")));
		SwingUtilities.invokeAndWait(() -> mainView(context).get("eID_Ob_ListNextBut").call("click"));
		await(() -> settled(context) && findAny(JTabbedPane.class, null).getSelectedIndex() > 0);
		SwingUtilities.invokeAndWait(() -> System.out.println("PROBE tab " + findAny(JTabbedPane.class, null).getSelectedIndex()));
	}

	/**
	 * Offboarding: an operator onboarded with the templates of one slap (as the onboarding tab hands
	 * them to the onboarding service) is removed from the list, first with a disclosure of an earlier
	 * day (the disclosure popup shows instead), then with today's.
	 */
	private static void offboard(AnnotationConfigApplicationContext context) throws Exception {
		byte[] slap = slap();
		IOnboardingAdminService admin = context.getBean("onboardingService", IOnboardingAdminService.class);
		System.out.println("PROBE onboarded " + admin.onboardUser("999999990027", "op1", "Operator",
				new ArrayList<>(Qssitv.getInst().getFingerTemplate(slap, new ArrayList<>(), 0, false)),
				new ArrayList<>(Qssitv.getInst().getFingerTemplate(slap, new ArrayList<>(), 0, true)),
				context.getBean("onboardingService", IOnboardingService.class).getAllOnboardedUsers(), LVSLocator.instance()));
		Files.write(new File("data/disclosure.dat").toPath(), ("op1=" + LocalDate.now().minusDays(1) + "\n").getBytes());
		pickOperator(context);
		SwingUtilities.invokeAndWait(() -> System.out.println("PROBE remove " + mainView(context).get("eID_Ob_ListDeleteBut").get("enable")));
		SwingUtilities.invokeAndWait(() -> mainView(context).get("eID_Ob_ListDeleteBut").call("click"));
		await(() -> settled(context) && findAny(JPanel.class, null, "Operator Disclosure") != null);
		printWindows();
		SwingUtilities.invokeAndWait(() -> findAny(JPanel.class, null, "Operator Disclosure").getRootPane().getParent().setVisible(false));
		Files.write(new File("data/disclosure.dat").toPath(), ("op1=" + LocalDate.now() + "\n").getBytes());
		// the confirmation and the removal's message are answered, then the list is read again
		int answered = ANSWERED.get();
		SwingUtilities.invokeAndWait(() -> mainView(context).get("eID_Ob_ListDeleteBut").call("click"));
		await(() -> ANSWERED.get() > answered + 1 && settled(context));
		SwingUtilities.invokeAndWait(() -> printUsers(context));
	}

	/** Local enrolment: the rows of the onboarding list printed, and the second (the operator's) selected. */
	private static void pickOperator(AnnotationConfigApplicationContext context) throws Exception {
		click("Local Enrolment");
		// the section shows, then its refresh lists the users
		await(() -> settled(context) && findAny(JTable.class, null).getRowCount() > 1);
		SwingUtilities.invokeAndWait(() -> {
			printUsers(context);
			findAny(JTable.class, null).setRowSelectionInterval(1, 1);
		});
		// the selection's handler enables the buttons that fit the operator's state
		await(() -> settled(context));
	}

	/** The rows of the onboarding list. */
	private static void printUsers(AnnotationConfigApplicationContext context) {
		IOnScreenDisplay osd = context.getBean("litef.osd", IOnScreenDisplay.class);
		String view = context.getBean("mainWin", IScaffoldPeer.class).getScaffold().getViewId();
		for (Object row : (List<?>) osd.getView(view).getExtraDataMap().get("eID_Ob_ListUserTable")) {
			UserTableData u = (UserTableData) row;
			System.out.println("PROBE user " + u.getUserId() + " " + u.getUserType() + " " + u.getOnboardStatus());
		}
	}

	/** A slap of four fingers with ridges, as a PNG. */
	private static byte[] slap() throws Exception {
		BufferedImage img = new BufferedImage(1600, 1500, BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.getRaster().setSample(x, y, 0, 255);
			}
		}
		for (int f = 0; f < 4; f++) {
			int cx = 250 + f * 360, cy = 600 + (f == 0 || f == 3 ? 150 : 0);
			for (int y = -300; y < 300; y++) {
				for (int x = -140; x < 140; x++) {
					if (x * x / (140.0 * 140) + y * y / (300.0 * 300) <= 1) {
						double v = Math.sin(Math.sqrt(x * x + (y + 100) * (y + 100)) / 4.0 + f);
						img.getRaster().setSample(cx + x, cy + y, 0, v > 0 ? 30 : 200);
					}
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	/** The option panes answered so far. */
	private static final AtomicInteger ANSWERED = new AtomicInteger();

	/** Answers each option pane that shows with its first button (OK, Yes), printing its message. */
	private static void startAnswering() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(300);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
							if (pane != null) {
								Object message = pane.getMessage();
								System.out.println("PROBE dialog " + (message instanceof JLabel ? ((JLabel) message).getText() : message));
								find(pane, JButton.class).doClick();
								ANSWERED.incrementAndGet();
							}
						}
					});
				} catch (Exception e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The elements of the view that shows in the main window. */
	private static Map<String, IViewElement> mainView(AnnotationConfigApplicationContext context) {
		IOnScreenDisplay osd = context.getBean("litef.osd", IOnScreenDisplay.class);
		return osd.getView(context.getBean("mainWin", IScaffoldPeer.class).getScaffold().getViewId()).getElementMap();
	}

	private static void click(String button) throws Exception {
		SwingUtilities.invokeAndWait(() -> findAny(AbstractButton.class, button).doClick());
	}

	/** Clicks the button of the text that comes at that index in the main window. */
	private static void click(String button, int index) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<AbstractButton> all = new ArrayList<>();
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Frame) {
					collect(w, button, all);
				}
			}
			all.get(index).doClick();
		});
	}

	private static void collect(Component c, String text, List<AbstractButton> into) {
		if (c instanceof AbstractButton && text.equals(String.valueOf(((AbstractButton) c).getText()).trim())) {
			into.add((AbstractButton) c);
		}
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				collect(k, text, into);
			}
		}
	}

	/** The first showing component of the type (with the text, if given) in any window (of the title, if given). */
	private static <T extends Component> T findAny(Class<T> type, String text, String... title) {
		for (Window w : Window.getWindows()) {
			boolean titled = title.length == 0 || w instanceof Dialog && title[0].equals(((Dialog) w).getTitle());
			T found = w.isShowing() && titled ? text == null ? find(w, type) : find(w, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		throw new IllegalStateException("no " + type.getSimpleName() + " " + text + " shows");
	}

	/** Whether a window of the title shows. */
	private static boolean shows(String title) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && title.equals(w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null)) {
				return true;
			}
		}
		return false;
	}

	public static void printWindows() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				System.out.println("PROBE window " + (w instanceof Frame ? ((Frame) w).getTitle()
						: w instanceof Dialog ? ((Dialog) w).getTitle() : w.getName()));
			}
		}
	}

	/** The first showing component of the type (with the text, if given) in the login window. */
	private static <T extends Component> T find(Class<T> type, String... text) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Dialog && "Administrator Login".equals(((Dialog) w).getTitle())) {
				T found = find(w, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T extends Component> T find(Component c, Class<T> type, String... text) {
		if (type.isInstance(c) && (text.length == 0 || text[0].equals(String.valueOf(((AbstractButton) c).getText()).trim()))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				T found = find(k, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
