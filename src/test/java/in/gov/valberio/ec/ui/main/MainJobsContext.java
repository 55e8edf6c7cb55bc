package in.gov.valberio.ec.ui.main;

import in.gov.valberio.ec.EnrolSpringConfig;
import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.login.LoginControl;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.litef.kernel.EventContextFactory;
import in.gov.valberio.swing.translit.TransliterationSetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.enrolserver.LocalEnrolServiceStandIn;

/**
 * The enrolment client's Spring context (EnrolSpringConfig: its Java configs and XML files, with
 * ui.spring.xml importing mainjobs.spring.xml) for the main window's jobs, started behind the
 * start-up checks: "loginControl" without its start on the context's refresh (which runs those
 * checks before it shows mainWin; its login handlers stay), and "userCredentialsLoader" (the LVS
 * and credentials check) only when a test loads the credentials. The databases are TestDatabases'
 * (deployed and migrated in a temporary Derby home); the local enrolment service at its fixed
 * address 127.0.0.1:4421 is started here unless one answers there already.
 */
public final class MainJobsContext {

	private static AnnotationConfigApplicationContext context;
	private static boolean ownLocalService;

	private MainJobsContext() {
	}

	public static synchronized AnnotationConfigApplicationContext get() throws Exception {
		if (context != null) {
			return context;
		}
		TestDatabases.runtime();
		try {
			new LocalEnrolServiceStandIn(Files.createTempDirectory("ouc").toFile()).start(4421);
			ownLocalService = true;
		} catch (BindException busy) {
			// another local service answers there
		}
		// the request-signing key that the distribution ships (on the classpath); this machine makes its own
		File key = new File("cidr/distribution.key");
		if (!key.isFile()) {
			key.getParentFile().mkdirs();
			Files.write(key.toPath(), Long.toHexString(new Random().nextLong()).getBytes());
		}
		// the transliteration system, as EnrolMain sets it up before its context (controls resolve their provider when made)
		new TransliterationSetup().loadAll();
		AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
		ctx.register(EnrolSpringConfig.class);
		// plain factory post-processors run after the XML files' beans are read
		ctx.addBeanFactoryPostProcessor(bf -> {
			bf.getBeanDefinition("loginControl").setBeanClassName(BehindStartUpChecks.class.getName());
			bf.getBeanDefinition("userCredentialsLoader").setLazyInit(true);
		});
		ctx.refresh();
		context = ctx;
		return ctx;
	}

	/** LoginControl without its start (the checks, then mainWin and the mode selection) on the context's refresh. */
	public static class BehindStartUpChecks extends LoginControl {
		@Override
		public void onApplicationEvent(ApplicationEvent evt) {
			// the tests show the windows themselves
		}
	}

	/**
	 * The station's users from data/userCredentials.xml (as it ships: op1 and op2 with their UIDs), loaded as the
	 * client's start loads them (userCredentialsLoader; the LVS, the quality-check server, must answer).
	 */
	public static void loadCredentials() throws Exception {
		get().getBean("userCredentialsLoader");
	}

	/**
	 * The operator logs in on the login window as the mode selection's offline (ECMP) choice opens it: his id picked
	 * from the list of the station's users (loadCredentials), Next; the login closes and the main window follows.
	 */
	public static void logIn(String operatorId) throws Exception {
		IOnScreenDisplay osd = get().getBean(IOnScreenDisplay.class);
		SwingUtilities.invokeAndWait(() -> osd.display(osd.compose("loginWin", "loginView"), ScaffoldPlacement.CENTERED));
		Dialog login = find(Dialog.class, d -> "Operator Login".equals(d.getTitle()));
		JComboBox<?> ids = find(JComboBox.class, c -> SwingUtilities.getWindowAncestor(c) == login);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < ids.getItemCount(); i++) {
				if (operatorId.equals(((UserCredentials) ids.getItemAt(i)).getOperatorId())) {
					ids.setSelectedIndex(i);
				}
			}
		});
		AbstractButton next = find(AbstractButton.class, b -> "Next".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == login);
		SwingUtilities.invokeLater(next::doClick);
		for (int i = 0; i < 300 && login.isShowing(); i++) {
			Thread.sleep(100);
		}
		if (login.isShowing()) {
			throw new AssertionError("the login window stays");
		}
	}

	/** Whether the local enrolment service is this build's stand-in, started here. */
	public static boolean ownLocalService() {
		return ownLocalService;
	}

	/** Composes and shows mainWin as LoginControl does after the checks; returns its scaffold id. */
	public static String showMainWin() throws Exception {
		IOnScreenDisplay osd = get().getBean(IOnScreenDisplay.class);
		String[] sId = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			sId[0] = osd.compose("mainWin", "blankView");
			osd.display(sId[0], ScaffoldPlacement.MAXIMIZED);
		});
		return sId[0];
	}

	/** The operator whose login the main window follows (as the login screen sets it). */
	public static void login(String operatorId) throws Exception {
		((ISessionService) get().getBean("sessionService")).getOperatorLoginDetails().getOperatorDetails()
				.setOperatorDetails(new UserCredentials(operatorId));
	}

	/**
	 * The operator's day as the client leads it, once in this JVM (OperatorSyncWidgetControllerTest.synced): the
	 * central server's stand-in, the station registered, its credentials loaded, the operator picked on the login
	 * window and his sync through the screens; then a classic enrolment in the client's language (code 06, hi_IN,
	 * whose screen font ships). The session the sync saves stays for the caller to clear.
	 */
	public static void startClassicEnrolment(String operatorId) throws Exception {
		OperatorSyncWidgetControllerTest.synced(operatorId);
		get().getBean("enrollmentService", EnrollmentService.class).setClientLangCode("06");
	}

	/** The operator's session as the operator sync saves it, with the station's connect type and these settings. */
	public static void saveSession(Map<String, String> settings) throws Exception {
		Map<String, Object> details = new HashMap<>();
		details.put("Key", "k");
		details.put("StartTime", LocalDateTime.now().minusHours(1).toString());
		details.put("ExpiryTime", LocalDateTime.now().plusDays(1).toString());
		Map<String, Object> answer = new HashMap<>();
		answer.put("details", details);
		// the station's connect type (conf/connect.type), which the confirm step's save compares
		Map<String, String> all = new HashMap<>(settings);
		all.put("ConnectType", new String(Files.readAllBytes(Paths.get("conf/connect.type"))));
		answer.put("settings", all);
		get().getBean("sessionService", ISessionService.class).saveSession(new ObjectMapper().convertValue(answer, ApiSessionData.class));
	}

	/** Whether the table shows this value in some cell. */
	public static boolean shows(JTable table, Object value) {
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (value.equals(table.getValueAt(r, c))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Clicks a main-window menu item (MainWinDecorator's element ids) on the event thread, without waiting. */
	public static void click(String elementId) throws Exception {
		IViewElement item = get().getBean(MainWinDecorator.class).getElementMap().get(elementId);
		SwingUtilities.invokeLater(() -> item.call("click"));
	}

	/** Waits (up to 30 s) for a showing component of the type that passes the test, in any window. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
		for (int i = 0; i < 300; i++) {
			List<T> found = new ArrayList<>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					collect(w, type, test, found);
				}
			});
			if (!found.isEmpty()) {
				return found.get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed; windows: " + showingWindows());
	}

	/** The titles (or names) of the windows that show, for a failure's message. */
	public static List<String> showingWindows() {
		List<String> titles = new ArrayList<>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				titles.add(w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : w.getName());
			}
		}
		return titles;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (!c.isShowing()) {
			return;
		}
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, found);
			}
		}
	}

	/**
	 * Waits (up to 30 s) until the client has settled: no event handler runs or waits on its pool, the event thread has
	 * nothing before this, and no window display thread (OnScreenDisplay's) is still showing a window.
	 */
	public static void settled() throws Exception {
		Field executor = EventContextFactory.class.getDeclaredField("executor");
		executor.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(get().getBean("litef.eventHandlerRegistry"));
		for (int i = 0, quiet = 0; i < 300 && quiet < 2; i++) {
			SwingUtilities.invokeAndWait(() -> { });
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "window display thread".equals(t.getName()));
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(100);
		}
	}

	/**
	 * Waits (up to 5 s) until the modal dialog that holds this component has its modal loop. Dialog.show ends only a
	 * loop it has made, so a dialog closed before that leaves the thread that shows it waiting for good.
	 */
	private static void modalLoopEntered(Component c) throws Exception {
		Window w = SwingUtilities.getWindowAncestor(c);
		if (w instanceof Dialog && ((Dialog) w).isModal()) {
			Field loop = Dialog.class.getDeclaredField("secondaryLoop");
			loop.setAccessible(true);
			for (int i = 0; i < 100 && loop.get(w) == null; i++) {
				Thread.sleep(50);
			}
		}
	}

	/** Answers the next message or question pane with the value; returns its text. */
	public static String answer(Object value) throws Exception {
		JOptionPane pane = find(JOptionPane.class, p -> p.getValue() == JOptionPane.UNINITIALIZED_VALUE);
		modalLoopEntered(pane);
		StringBuilder text = new StringBuilder();
		Object message = pane.getMessage();
		for (Object part : message instanceof Object[] ? (Object[]) message : new Object[] { message }) {
			text.append(part instanceof JLabel ? ((JLabel) part).getText() : String.valueOf(part)).append('\n');
		}
		SwingUtilities.invokeLater(() -> pane.setValue(value));
		return text.toString();
	}

	/** Clicks the showing button with this text, without waiting. */
	public static void press(String text) throws Exception {
		press(find(AbstractButton.class, b -> text.equals(b.getText())));
	}

	/** Clicks the button, without waiting (once the modal dialog that holds it has its modal loop). */
	public static void press(AbstractButton button) throws Exception {
		modalLoopEntered(button);
		SwingUtilities.invokeLater(button::doClick);
	}
}
