/*
 * Starts the quality-check server once for the class and tests its three services over HRMI:
 * quality scores (qss), finger templates and matching (itv), and operator verification (lvs).
 * startServer registers both engines with Qssitv, picks a free port, and overrides three bean
 * definitions so that the server listens on that port and keeps its stores in a class-level
 * temporary folder. The input images are synthetic: slap draws four ridged fingertips whose ridge
 * phases come from a Random seeded with a person number, and fingerRecord wraps the PNG in a
 * 46-byte header.
 */
package in.gov.valberio.qssitv.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.biometrics.qssitv.HrmiITVEngine;
import in.gov.valberio.ec.biometrics.qssitv.HrmiQSSEngine;
import in.gov.valberio.lvs.model.FingerprintSample;
import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationStatus;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FingerSegment;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.server.endpoints.LVSDataStore;
import in.gov.valberio.qssitv.spi.IITVEngine;
import in.gov.valberio.qssitv.spi.IQSSEngine;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the quality-check server in this JVM the way ServiceMain does (engines by class name,
 * then QSSITVSpringConfig, here on a free port with its stores in a temporary folder) and calls it
 * through the clients' HRMI classes.
 */
public class QssItvServerTest {

	/**
	 * A class rule, so one folder lasts for all the tests and holds the LVS store that the last
	 * test reopens.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by startServer and closed by stopServer; it stays null if startup fails before the
	 * context is made, which is why stopServer checks it.
	 */
	private static AnnotationConfigApplicationContext ctx;
	/**
	 * HRMI address prefix; each service is reached by appending its name: qss, itv or lvs.
	 */
	private static String base;
	private static File store;

	@BeforeClass
	public static void startServer() throws Exception {
		// read at start (ApplicationVersion); without it the program shows a dialog and exits
		assertTrue("the programs' version file ./version is missing", new File("version").isFile());
		// the request-signing key that the distribution ships; this machine makes its own
		File key = new File("cidr/distribution.key");
		if (!key.isFile()) {
			key.getParentFile().mkdirs();
			java.nio.file.Files.write(key.toPath(), Long.toHexString(new Random().nextLong()).getBytes());
		}
		// The engines are registered before the context is refreshed. They are loaded by name
		// through reflection, so the test holds no compile-time reference to their classes.
		Qssitv.getInst().register((IQSSEngine) Class.forName("com.l1id.uid.qssitv.L1QSSEngine").getDeclaredConstructor().newInstance());
		Qssitv.getInst().register((IITVEngine) Class.forName("com.l1id.uid.qssitv.L1ITVEngine").getDeclaredConstructor().newInstance());
		int port;
		// Binding port 0 makes the system choose a free port, which is read and then released for
		// the server to bind.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		store = tmp.newFolder();
		ctx = new AnnotationConfigApplicationContext();
		ctx.register(QSSITVSpringConfig.class);
		// The post-processor runs during refresh, before any bean is created, so these values
		// override the configured port, store path and saved-data file.
		ctx.addBeanFactoryPostProcessor(bf -> {
			bf.getBeanDefinition("hrmiServiceManager").getPropertyValues().add("serverPort", port);
			bf.getBeanDefinition("lvsDataStore").getPropertyValues().add("storePath", store.getPath());
			bf.getBeanDefinition("preferencesPostProcessor").getPropertyValues().add("savedDatLocation", new File(store, "saved.dat"));
		});
		ctx.refresh();
		base = "hrmi://127.0.0.1:" + port + "/";
		// Polls up to 50 times at 100 ms, about five seconds in all, until the LVS answers; if it
		// never answers, the loop just ends and the tests fail on their own calls.
		for (int i = 0; i < 50 && new LVSLocator(base + "lvs").get() == null; i++) {
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stopServer() {
		if (ctx != null) {
			ctx.close();
		}
	}

	/** A right four-finger slap as a device sends it: an ISO finger record around a PNG. */
	private static byte[] slap(long person) throws IOException {
		// Seeded by the person number, so its three phases, each in [0, 6), and therefore the
		// image are the same on every call with that number.
		Random rnd = new Random(person);
		return fingerRecord(slapImage(rnd.nextDouble() * 6, rnd.nextDouble() * 6, rnd.nextDouble() * 6));
	}

	/** Four fingertips with ridges (of the phases given), side by side, as a right slap shows them. */
	public static BufferedImage slapImage(double... ph) {
		// Each finger is {centre x, half-width, half-height} of an ellipse centred at y = 300; for
		// example, the first covers x 80 to 200 and y 110 to 490.
		int[][] fingers = { { 140, 60, 190 }, { 300, 65, 220 }, { 460, 62, 200 }, { 620, 50, 140 } };
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < 600; y++) {
			for (int x = 0; x < 800; x++) {
				int v = 235;
				for (int[] f : fingers) {
					double dx = (x - f[0]) / (double) f[1], dy = (y - 300) / (double) f[2];
					// Inside an ellipse the grey follows a sine of the distance to a point near
					// (finger x, 260), warped by two smaller sines, which gives curved ridges
					// between 38 and 218.
					if (dx * dx + dy * dy <= 1) {
						double r = Math.hypot(x - f[0] + 12 * Math.sin(y / 37.0 + ph[0]), y - 260 + 12 * Math.sin(x / 41.0 + ph[1]));
						v = (int) (128 + 90 * Math.sin(r * 0.7 + ph[2]));
					}
				}
				img.getRaster().setSample(x, y, 0, v);
			}
		}
		return img;
	}

	private static byte[] fingerRecord(BufferedImage img) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		// 46 header bytes, then the PNG. The absolute puts fill the header fields, with the value
		// at offset 32 equal to the PNG size plus 14, and position(46) moves past them so that the
		// relative put appends the PNG.
		ByteBuffer fir = ByteBuffer.allocate(46 + png.size());
		fir.put("FIR\0".getBytes()).put(29, (byte) 5).putInt(32, 14 + png.size()).put(36, (byte) 13);
		fir.putShort(41, (short) img.getWidth()).putShort(43, (short) img.getHeight()).position(46);
		return fir.put(png.toByteArray()).array();
	}

	@Test
	public void qualityIsMeasuredOnTheImageSent() throws Exception {
		IQSSEngine qss = new HrmiQSSEngine(base + "qss");
		FingerprintQSS good = qss.getQSSDataForFingerprint(slap(1), null);
		assertEquals(Compliance.OK, good.getOverallCompliance());
		assertTrue(good.getOverallScore() >= 50);
		List<BiometricPosition> found = new ArrayList<BiometricPosition>();
		for (FingerSegment seg : good.getFingerSegments()) {
			found.add(seg.getFingerPosition());
		}
		// One segment is expected per drawn fingertip, in this order.
		assertEquals(Arrays.asList(BiometricPosition.RIGHT_INDEX, BiometricPosition.RIGHT_MIDDLE,
				BiometricPosition.RIGHT_RING, BiometricPosition.RIGHT_LITTLE), found);
		// An all-black image of the same size has no ridges and must give ERROR compliance and a
		// score of 0.
		FingerprintQSS blank = qss.getQSSDataForFingerprint(fingerRecord(new BufferedImage(800, 600, BufferedImage.TYPE_BYTE_GRAY)), null);
		assertEquals(Compliance.ERROR, blank.getOverallCompliance());
		assertEquals(0, blank.getOverallScore(), 0);
	}

	@Test
	public void templatesMatchTheirOwnImageOnly() throws Exception {
		IITVEngine itv = new HrmiITVEngine(base + "itv");
		List<BiometricTemplate> first = itv.getFingerTemplate(slap(1), null, 0, false);
		assertEquals(4, first.size());
		// The same seed gives the same image, so its templates must score above 90 against the
		// first set, while another person's must score below 40.
		assertTrue(itv.verifyFinger(itv.getFingerTemplate(slap(1), null, 0, false), first) > 90);
		assertTrue(itv.verifyFinger(itv.getFingerTemplate(slap(2), null, 0, false), first) < 40);
	}

	@Test
	public void onboardedOperatorVerifiesWithOwnFingersOnly() throws Exception {
		IITVEngine itv = new HrmiITVEngine(base + "itv");
		ILocalVerificationService lvs = new LVSLocator(base + "lvs").get();
		// Both template sets come from the same slap and differ only in the last argument. After
		// enrolment, registration is expected to await authorisation and the operator to be only
		// partly boarded.
		assertEquals(RegistrationStatus.PENDING_AUTH, lvs.addBiometrics("op1", itv.getFingerTemplate(slap(3), null, 0, false),
				itv.getFingerTemplate(slap(3), null, 0, true)).getStatus());
		assertEquals(OnBoardingStatus.PARTIALLY_BOARDED, lvs.getStatus("op1"));
		// Verification takes the raw slap record as a RIGHT_SLAP sample, not templates.
		assertTrue(lvs.verifyUser("op1", sample(slap(3)), false, "finger"));
		assertFalse(lvs.verifyUser("op1", sample(slap(4)), false, "finger"));

		// A fresh LVSDataStore on the same folder reads back what the server wrote: four templates
		// for op1.
		LVSDataStore reopened = new LVSDataStore();
		reopened.setStorePath(store.getPath());
		reopened.afterPropertiesSet();
		assertEquals(4, reopened.listBioTemplates("op1", false).size());
	}

	private static List<FingerprintSample> sample(byte[] data) {
		FingerprintSample smp = new FingerprintSample();
		smp.setBioPos(BiometricPosition.RIGHT_SLAP);
		smp.setSampleData(data);
		return new ArrayList<FingerprintSample>(Arrays.asList(smp));
	}
}
