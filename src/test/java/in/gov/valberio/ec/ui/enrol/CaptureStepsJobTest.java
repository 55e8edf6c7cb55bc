package in.gov.valberio.ec.ui.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.qssitv.server.QssItvServerTest;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The classic enrolment's capture steps (photograph, fingerprint and iris tabs of enrolView, opened
 * from the main window), each through its tab's controller: the operator starts the capture field,
 * the device stand-in (at the program's dm.* address, 127.0.0.1:11000) hands the sample, the
 * quality-check server (127.0.0.1:6374) checks it, and the model gets a passing best attempt;
 * the field's quality button shows the check's result.
 */
public class CaptureStepsJobTest {

	private static Process devices;
	/** The finger device's single finger file (the finger on its scanner), which each of its single finger captures reads. */
	public static File fingerFile;
	private static Object[] heldEngines;
	private static JTabbedPane tabs;
	private static EnrollmentService enrolment;

	@BeforeClass
	public static void openEnrolment() throws Exception {
		startDevices();
		// the client's context first: it makes the request-signing key that the quality-check server reads too
		enrolment = MainJobsContext.get().getBean("enrollmentService", EnrollmentService.class);
		heldEngines = BiometricDevicesTest.clientEngines();
		devicesFound();
		MainJobsContext.startClassicEnrolment("op1");
		String mainWin = MainJobsContext.showMainWin();
		// maximized as a window manager would (the display here has none): the tabs lay their fields out in it
		Window frame = MainJobsContext.get().getBean(IOnScreenDisplay.class).getWindowForScaffold(mainWin);
		SwingUtilities.invokeAndWait(() -> frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds()));
		MainJobsContext.click("hID_Enrol_ToolBut");
		tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		// an adult, the age typed on the demographics tab: fingers and irises are taken from adults
		NewEnrolmentJobTest.type(NewEnrolmentJobTest.demoField("ageDobPanel", "ageField"), "30");
	}

	/**
	 * The device stand-in (at the program's dm.* address, 127.0.0.1:11000) with a face, a slap and an eye, once it answers;
	 * one for the JVM, ended when it exits (the client's device manager keeps the devices of a device manager that went away).
	 */
	public static synchronized void startDevices() throws Exception {
		startDevices(false);
	}

	/**
	 * The device stand-in, given (when asked) its slap file as the thumbs' file too: one finger file given twice. Its
	 * single finger (a sign-off's capture) is the operator's, a hand of another person than the resident's slaps.
	 */
	public static synchronized void startDevices(boolean slapFileAsThumbs) throws Exception {
		if (devices != null && devices.isAlive()) {
			return;
		}
		File dir = Files.createTempDirectory("devices").toFile();
		File face = new File(dir, "face.jpg");
		ImageIO.write(BiometricDevicesTest.face(480, 640), "jpg", face);
		File slap = new File(dir, "slap.png");
		ImageIO.write(QssItvServerTest.slapImage(0, 0, 0), "png", slap);
		File eye = new File(dir, "eye.png");
		ImageIO.write(BiometricDevicesTest.eye(640, 480), "png", eye);
		fingerFile = new File(dir, "finger.png");
		ImageIO.write(operatorsHand(), "png", fingerFile);
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "standin.bio.DeviceManagerStandIn", "--port", "11000", "--face", face.getPath(),
				"--finger", slap.getPath(), "--confirm", fingerFile.getPath(), "--iris", eye.getPath(), "--autocapture-ms", "1500"));
		if (slapFileAsThumbs) {
			command.addAll(Arrays.asList("--thumbs", slap.getPath()));
		}
		devices = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(dir, "devices.out")).start();
		Process started = devices;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		for (int i = 0; i < 100 && !answers(11000); i++) {
			Thread.sleep(100);
		}
	}

	/** The operator's right hand (op1's), which the device stand-in's single finger capture shows unless the finger is changed. */
	public static BufferedImage operatorsHand() {
		return QssItvServerTest.slapImage(2.5, 4.5, 1.5);
	}

	/** The finger on the device stand-in's scanner from its next single finger capture on: a hand's image. */
	public static void placeFinger(BufferedImage hand) throws Exception {
		File next = new File(fingerFile.getPath() + ".new.png");
		ImageIO.write(hand, "png", next);
		Files.move(next.toPath(), fingerFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/** Waits until the client's device manager (polling dm.host:dm.port.*) has found the three devices. */
	public static void devicesFound() throws Exception {
		IClientDeviceManager cdm = MainJobsContext.get().getBean("clientDeviceManager", IClientDeviceManager.class);
		for (DeviceType type : new DeviceType[] { DeviceType.PHOTO, DeviceType.FINGERPRINT, DeviceType.IRIS }) {
			for (int i = 0; i < 300 && cdm.getDeviceContext(type) == null; i++) {
				Thread.sleep(100);
			}
			assertNotNull("no " + type + " device", cdm.getDeviceContext(type));
		}
	}

	@AfterClass
	public static void close() throws Exception {
		MainJobsContext.get().getBean("sessionService", ISessionService.class).clearCurrentSession();
		if (heldEngines != null) {
			BiometricDevicesTest.engines(heldEngines);
		}
		BiometricDevicesTest.stop();
	}

	@Test(timeout = 60000)
	public void photographIsCapturedAndPassesTheQualityCheck() throws Exception {
		BiometricsCaptureField field = capture(2, LabelKeysBio.CAPTURE_PHOTO, true);
		assertPassed(enrolment.getPhotograph().getPhoto());
		assertQualityShown(field);
	}

	@Test(timeout = 60000)
	public void slapIsCapturedAndPassesTheQualityCheck() throws Exception {
		BiometricsCaptureField field = capture(3, LabelKeysBio.CAPTURE_SLAP_RIGHT, false);
		assertPassed(enrolment.getFingerPrint().getRightSlap());
		assertEquals(4, enrolment.getFingerPrint().getRightSlap().getBestAttempt().getTemplates().size());
		assertQualityShown(field);
	}

	@Test(timeout = 60000)
	public void bothIrisesAreCapturedAndPassTheQualityCheck() throws Exception {
		BiometricsCaptureField field = capture(4, LabelKeysBio.CAPTURE_IRIS_BOTH, true);
		assertPassed(enrolment.getIris().getBothIris().getLeftEye());
		assertPassed(enrolment.getIris().getBothIris().getRightEye());
		assertQualityShown(field);
	}

	private static BiometricsCaptureField capture(int tab, LabelKeysBio title, boolean force) throws Exception {
		return capture(tabs, tab, title, force);
	}

	/** Selects the tab, starts its titled field's capture (forced, or completed by the device by itself). */
	public static BiometricsCaptureField capture(JTabbedPane tabs, int tab, LabelKeysBio title, boolean force) throws Exception {
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tab));
		BiometricsCaptureField field = MainJobsContext.find(BiometricsCaptureField.class,
				f -> title.toString().equals(f.getAccessibleContext().getAccessibleName()));
		JButton start = MainJobsContext.find(JButton.class, b -> "StartCapture".equals(b.getActionCommand())
				&& SwingUtilities.isDescendingFrom(b, field));
		SwingUtilities.invokeLater(start::doClick);
		if (force) {
			// a click on the preview, which takes the middle of the tab while the capture runs
			AbstractPreviewPlayer preview = MainJobsContext.find(AbstractPreviewPlayer.class,
					p -> SwingUtilities.isDescendingFrom(p, tabs.getSelectedComponent()));
			SwingUtilities.invokeLater(() -> preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
		}
		return field;
	}

	/** Waits for the capture's best attempt, which passed the quality check. */
	public static void assertPassed(Biometrics biometrics) throws Exception {
		for (int i = 0; i < 300 && biometrics.getBestAttempt() == null; i++) {
			Thread.sleep(100);
		}
		CaptureAttempt best = biometrics.getBestAttempt();
		assertNotNull("no best attempt", best);
		assertNotNull(best.getQSS());
		assertTrue(best.isPass());
	}

	/** The field's quality button opens the quality window with the check's overall compliance; its Close closes it. */
	private static void assertQualityShown(BiometricsCaptureField field) throws Exception {
		JButton qss = MainJobsContext.find(JButton.class, b -> "QSSDetails".equals(b.getActionCommand())
				&& SwingUtilities.isDescendingFrom(b, field));
		SwingUtilities.invokeLater(qss::doClick);
		Dialog win = MainJobsContext.find(Dialog.class, d -> "Quality Check".equals(d.getTitle()));
		assertNotNull(MainJobsContext.find(JLabel.class, l -> "OK".equals(l.getText()) && SwingUtilities.isDescendingFrom(l, win)));
		// its Close
		MainJobsContext.press(MainJobsContext.get().getBean("resourceBundleContext", IResourceBundleContext.class)
				.getMessage(LabelKeysAction.CLOSE, new Object[0]));
		for (int i = 0; i < 100 && win.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(win.isShowing());
	}

	private static boolean answers(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
