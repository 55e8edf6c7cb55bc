/*
 * Drives the client's device managers from biometrics.spring.xml against DeviceManagerStandIn and
 * RdServiceStandIn, which are started on free ports. The managers are reached only through
 * preferences that point them at those ports. The class setup writes three generated images,
 * starts both device programs, writes an encrypted saved.dat with the dm.* and rd.dm.* entries,
 * and builds a Spring context whose preferences post-processor reads that file. The tests then
 * capture either through the capture helper on the shared clientDeviceManager, or through the RD
 * auth panel and the photo, fingerprint and iris panels. The three quality-check tests swap
 * Qssitv's engines for HRMI ones that call a server on port 6374, and they always put the previous
 * engines back in a finally block.
 */
package in.gov.valberio.ec.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.device.CaptureRequest;
import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.IDeviceContext;
import in.gov.valberio.ec.biometrics.device.IFrameListener;
import in.gov.valberio.ec.biometrics.device.INonRDImageListener;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.biometrics.qssitv.HrmiITVEngine;
import in.gov.valberio.ec.biometrics.qssitv.HrmiQSSEngine;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthRes;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthResult;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyRequest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResult;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiSpringConfig;
import in.gov.valberio.ec.icas.preference.PreferencesSpringConfig;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.TextResourceSpringConfig;
import in.gov.valberio.ec.rd.device.xml.PidData;
import in.gov.valberio.ec.security.impl.PebEncryptionUtil;
import in.gov.valberio.ec.security.impl.SecureFile;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.enrol.fingerprint.FingerPrintPanel;
import in.gov.valberio.ec.ui.enrol.iris.IrisPanel;
import in.gov.valberio.ec.ui.enrol.photograph.PhotoPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.qssitv.server.QssItvServerTest;
import in.gov.valberio.swing.bio.BiometricsEvent;
import in.gov.valberio.swing.bio.DefaultBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.bio.player.PreviewPlayer2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXB;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

import standin.bio.DeviceManagerStandIn;
import standin.bio.RdServiceStandIn;

/**
 * Captures through the device managers of biometrics.spring.xml, found through the program's own
 * preferences (dm.*, rd.dm.* in saved.dat) on the device stand-ins started here on free ports:
 * preview frames, then the final sample parsed from its ISO record.
 */
public class BiometricDevicesTest {

	/**
	 * A class rule, so one folder serves every test and already exists when start runs; the images
	 * and conf/saved.dat are written into it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Built once in start and closed in stop; every test takes its beans from this context.
	 */
	private static AnnotationConfigApplicationContext ctx;
	/**
	 * The manager every capture goes through; it is looked up by bean name once the context has
	 * been refreshed.
	 */
	private static IClientDeviceManager cdm;
	/**
	 * Set only when clientEngines had to launch the quality-check server itself, so stop destroys
	 * only a process this class started.
	 */
	private static Process qssServer;

	/** The resident's biometric exceptions: none. */
	private static final IBioxDataProvider NONE_MISSING = new IBioxDataProvider() {
		// Each call returns a new empty list, so a panel that changes the list it gets cannot
		// affect another panel or test.
		public List<BiometricPosition> getMissingFingers() { return new ArrayList<>(); }
		public List<BiometricPosition> getAvailableFingers() { return new ArrayList<>(); }
		public List<BiometricPosition> getMissingEyes() { return new ArrayList<>(); }
		public List<BiometricPosition> getAvailableEyes() { return new ArrayList<>(); }
		public void resetData() { }
	};
	/**
	 * Every request that verifyBiometrics receives, in order; the RD test reads entry 0, the
	 * request sent by its own verify click.
	 */
	private static final List<BioVerifyRequest> verifyRequests = new ArrayList<>();

	/** Filled by the preferencesPostProcessor, as the screens' preferences are. */
	public static class Ui {
		/**
		 * Remains null until the setter is called; the panels in the tests are built with whatever
		 * value it holds.
		 */
		IUIPreference pref;

		public void setUiPreference(IUIPreference pref) {
			this.pref = pref;
		}
	}

	/** The beans the devices and screens take besides the client's XML; the central server's two calls answered here. */
	@Configuration
	@ImportResource({ "classpath:res/biometrics/conf/biometrics.spring.xml", "classpath:res/ecmp/conf/resbundle.spring.xml" })
	static class Beans {
		// Registers a Ui as a bean so the tests can fetch the IUIPreference it was given and pass
		// it to the panels they build by hand.
		@Bean
		public Ui ui() {
			return new Ui();
		}

		// The central server's API, answered inside the JVM, so the RD verification and
		// device-type lookups need no network.
		@Bean
		public EcmpApiService ecmpApiService() {
			return new EcmpApiService() {
				/** The device-type look-up: the stand-in's mi ends in F (finger) or I (iris). */
				@Override
				public String getRegisteredDeviceType(String dpId, String rdsId, String rdsVer, String mi) {
					// Returns only the last character of mi; for the PID's mi "STANDIN-F" that is
					// "F". An empty mi would throw StringIndexOutOfBoundsException.
					return mi.substring(mi.length() - 1);
				}

				/** The central server's bio-verification: accepts what it is sent. */
				@Override
				public BioVerifyResponse verifyBiometrics(BioVerifyRequest request, boolean rdDeviceSelected) {
					// Recorded before the reply is built, so the test can check the uid and the
					// PID that the service sent.
					verifyRequests.add(request);
					AuthRes res = new AuthRes();
					res.setRet(AuthResult.Y);
					res.setTxn("TXN-RD");
					// The AuthRes goes back as XML, then Base64-encoded into authResponse, which
					// is the form in which the response carries it.
					ByteArrayOutputStream xml = new ByteArrayOutputStream();
					JAXB.marshal(res, xml);
					BioVerifyResult result = new BioVerifyResult();
					result.setAuthResponse(Base64.getEncoder().encodeToString(xml.toByteArray()));
					BioVerifyResponse answer = new BioVerifyResponse();
					// A SUCCESS result with exactly one auth result, whose ret is Y.
					answer.setResult(Result.SUCCESS);
					answer.getAuthResult().add(result);
					return answer;
				}
			};
		}
	}

	/**
	 * The order matters: the image files must exist before the device programs are given their
	 * paths, and saved.dat must be written before refresh, because the preferences are read from
	 * it.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// the request-signing key that the distribution ships; this machine makes its own
		File key = new File("cidr/distribution.key");
		// An existing key file is left as it is; otherwise one is written holding the hex form of
		// a random long, which is up to 16 hex digits.
		if (!key.isFile()) {
			key.getParentFile().mkdirs();
			Files.write(key.toPath(), Long.toHexString(new Random().nextLong()).getBytes());
		}
		File face = new File(tmp.getRoot(), "face.jpg");
		// A 480 by 640 JPEG face; the face test expects exactly these dimensions in the sample.
		ImageIO.write(face(480, 640), "jpg", face);
		File slap = new File(tmp.getRoot(), "slap.png");
		ImageIO.write(QssItvServerTest.slapImage(0, 0, 0), "png", slap);
		File eye = new File(tmp.getRoot(), "eye.png");
		// A 640 by 480 grey eye; the iris test expects width 640 and height 480 in each eye's
		// sample.
		ImageIO.write(eye(640, 480), "png", eye);
		// Each port is found by binding to port 0 and releasing the socket; the device programs
		// then bind to the port it reported.
		int dmPort = freePort();
		int rdPort = freePort();
		// The device manager runs on its own daemon thread, so the JVM can exit without stopping
		// it; RdServiceStandIn's main runs on this thread, so start continues only after that call
		// returns.
		Thread dm = new Thread(() -> {
			try {
				DeviceManagerStandIn.main(new String[] { "--port", "" + dmPort, "--face", face.getPath(), "--finger", slap.getPath(),
						"--iris", eye.getPath(), "--autocapture-ms", "1500" });
			} catch (Exception e) {
				// Thrown on the device thread, so it ends only that thread; a device that fails to
				// start shows up later as a null device context.
				throw new IllegalStateException(e);
			}
		});
		dm.setDaemon(true);
		dm.start();
		RdServiceStandIn.main(new String[] { "--port", "" + rdPort, "--image", slap.getPath() });

		File saved = new File(tmp.getRoot(), "conf/saved.dat");
		saved.getParentFile().mkdirs();
		// The min and max ports are the same, so each range holds just one port; for example,
		// dmPort 50000 gives dm.port.min=50000 and dm.port.max=50000.
		String prefs = "dm.host=127.0.0.1\ndm.port.min=" + dmPort + "\ndm.port.max=" + dmPort + "\ndm.autoconnect.delay=200\n"
				+ "rd.dm.host=127.0.0.1\nrd.dm.port.min=" + rdPort + "\nrd.dm.port.max=" + rdPort + "\nrd.dm.autoconnect.delay=200\n";
		// The file is written through a SecureFile whose encrypt and decrypt use
		// PebEncryptionUtil.
		new SecureFile(saved.getPath()) {
			protected byte[] encrypt(byte[] data) { return PebEncryptionUtil.encrypt(data); }
			protected byte[] decrypt(byte[] data) { return PebEncryptionUtil.decrypt(data); }
		}.write(prefs.getBytes());

		ctx = new AnnotationConfigApplicationContext();
		ctx.register(PreferencesSpringConfig.class, TextResourceSpringConfig.class, EnrolServiceClientApiSpringConfig.class, Beans.class);
		// Sets savedDatLocation on the preferencesPostProcessor definition before any bean is
		// created; this hook has to be added before refresh to take effect.
		ctx.addBeanFactoryPostProcessor(bf -> bf.getBeanDefinition("preferencesPostProcessor").getPropertyValues()
				.add("savedDatLocation", saved));
		ctx.refresh();
		cdm = ctx.getBean("clientDeviceManager", IClientDeviceManager.class);
	}

	/**
	 * Both steps check for null, because start may fail before ctx is assigned and qssServer is
	 * set only when a server was launched.
	 */
	@AfterClass
	public static void stop() {
		if (ctx != null) {
			ctx.close();
		}
		if (qssServer != null) {
			qssServer.destroy();
		}
	}

	/** A dark pupil in a textured iris on a light ground. */
	public static BufferedImage eye(int w, int h) {
		// A turn of 0 gives the reference pattern.
		return eye(w, h, 0);
	}

	/** The same with the iris's pattern turned by the angle (radians): another person's eye for a turn of pi/48. */
	public static BufferedImage eye(int w, int h, double turn) {
		// The image depends on r, the distance from the centre. Pixels with r < 40 are 20 (the
		// pupil) and pixels with r >= 120 are 200. Between them the value is 110 +
		// 40·sin(24·(angle+turn))·sin(r/3), which lies between 70 and 150. Because the angle is
		// multiplied by 24, a turn of pi/48 shifts the phase by pi/2, which swaps the peaks of sin
		// and cos around the ring.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = Math.hypot(x - w / 2.0, y - h / 2.0);
				int v = r < 40 ? 20 : r < 120 ? (int) (110 + 40 * Math.sin((Math.atan2(y - h / 2.0, x - w / 2.0) + turn) * 24) * Math.sin(r / 3.0)) : 200;
				img.getRaster().setSample(x, y, 0, v);
			}
		}
		return img;
	}

	/** A plain backdrop with a detailed oval a little above the middle. */
	public static BufferedImage face(int w, int h) {
		// Pixels inside the ellipse centred at (0.5w, 0.45h) with radii 0.22w and 0.22h get 128 +
		// 60·sin(x/3)·sin(y/4), which lies between 68 and 188; all others get 200. For 480 by 640,
		// the centre is (240, 288) and the radii are 105.6 and 140.8. Each value v is packed into
		// R, G and B alike, so the image is grey.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double dx = (x - w * 0.5) / (w * 0.22), dy = (y - h * 0.45) / (h * 0.22);
				int v = dx * dx + dy * dy <= 1 ? (int) (128 + 60 * Math.sin(x / 3.0) * Math.sin(y / 4.0)) : 200;
				img.setRGB(x, y, v << 16 | v << 8 | v);
			}
		}
		return img;
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Polls up to 100 times with a 100 ms sleep between calls, which is about ten seconds. It
	 * returns the first non-null value, or null on timeout, and each caller turns a null into a
	 * failed assertNotNull. An exception thrown by the supplier ends the polling at once.
	 */
	private static <T> T await(Supplier<T> what) throws Exception {
		for (int i = 0; i < 100; i++) {
			T t = what.get();
			if (t != null) {
				return t;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Starts a capture, takes the first preview frames, forces or awaits the sample. */
	private static CapturedImage[] capture(DeviceType type, BiometricPosition pos, boolean force, VideoFrame[] firstFrames) throws Exception {
		// The context may be null until the manager has connected to the device, so it is polled
		// rather than read once.
		IDeviceContext dc = await(() -> cdm.getDeviceContext(type));
		assertNotNull("no " + type + " device from the device manager", dc);
		BlockingQueue<VideoFrame[]> frames = new LinkedBlockingQueue<>();
		BlockingQueue<CapturedImage[]> images = new LinkedBlockingQueue<>();
		// the context holds its listeners weakly: these references keep them
		IFrameListener fl = frames::add;
		INonRDImageListener il = images::add;
		dc.addFrameListener(fl);
		dc.addImageListener(il);
		CaptureRequest request = new CaptureRequest();
		request.setBiometricPosition(pos);
		// Manual capture is requested every time; whether a sample is forced is decided by the
		// force argument.
		request.setManualCapture(true);
		assertTrue(dc.startCapture(request));
		// Waits up to ten seconds for the first batch of preview frames; a two-eye capture
		// delivers two frames in one batch.
		VideoFrame[] preview = frames.poll(10, TimeUnit.SECONDS);
		assertNotNull("no preview frame", preview);
		// Copies only as many frames as the caller's array holds, so the array length chooses how
		// many frames are checked: one for face and slap, two for both irises.
		System.arraycopy(preview, 0, firstFrames, 0, Math.min(preview.length, firstFrames.length));
		// Face and iris are forced; the slap is left to complete on its own, through the
		// autocapture-ms 1500 given to its device manager.
		if (force) {
			assertTrue(dc.forceCapture());
		}
		CapturedImage[] sample = images.poll(10, TimeUnit.SECONDS);
		// The capture is ended before the sample is checked, so the device is stopped even when no
		// sample arrived.
		dc.endCapture();
		assertNotNull("no sample", sample);
		return sample;
	}

	@Test
	public void faceIsPreviewedAndForcedToASample() throws Exception {
		VideoFrame[] preview = new VideoFrame[1];
		CapturedImage[] sample = capture(DeviceType.PHOTO, BiometricPosition.FACE, true, preview);
		// The preview frame is 320 wide, while the sample below keeps the 480-wide source image.
		assertEquals(320, preview[0].getWidth());
		assertEquals(1, sample.length);
		assertEquals(480, sample[0].getWidth());
		assertEquals(640, sample[0].getHeight());
		// The image bytes are decoded again, to show they form a readable image of the same width.
		assertEquals(480, ImageIO.read(new ByteArrayInputStream(sample[0].getImageData())).getWidth());
	}

	@Test
	public void slapCompletesByItselfWithOneRecordPerSlap() throws Exception {
		VideoFrame[] preview = new VideoFrame[1];
		CapturedImage[] sample = capture(DeviceType.FINGERPRINT, BiometricPosition.RIGHT_SLAP, false, preview);
		assertEquals("png", preview[0].getEncoding());
		assertEquals(1, sample.length);
		assertEquals("png", sample[0].getEncoding());
		assertEquals(800, sample[0].getWidth());
		assertEquals(600, ImageIO.read(new ByteArrayInputStream(sample[0].getImageData())).getHeight());
	}

	@Test
	public void bothIrisesComeAsOneImagePerEye() throws Exception {
		VideoFrame[] preview = new VideoFrame[2];
		CapturedImage[] sample = capture(DeviceType.IRIS, BiometricPosition.BOTH_IRIS, true, preview);
		assertNotNull(preview[1]);
		assertEquals(2, sample.length);
		assertEquals(640, sample[1].getWidth());
		assertEquals("jpeg2000", sample[1].getEncoding());
		assertEquals(480, ImageIO.read(new ByteArrayInputStream(sample[1].getImageData())).getHeight());
	}

	/** As the operator-supervisor screen joins them: an RD finger field, its verify button and the RD auth controller. */
	@Test
	public void rdFingerCaptureGivesThePidThatAuthenticationSends() throws Exception {
		// The RD manager connects on its own schedule, so its fingerprint-auth context is awaited
		// before the panel is built.
		assertNotNull("no RD device", await(() -> cdm.getRegisteredDeviceManager().getDeviceContext(DeviceType.FINGERPRINT_AUTH)));
		UserCredentials operator = new UserCredentials("op1");
		operator.setUid("999988887777");
		BiometricsAuthService auth = new BiometricsAuthService();
		// A session proxy that returns the operator for getOperatorCredentials and null for every
		// other method.
		auth.setSessionService((ISessionService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ISessionService.class },
				(p, m, a) -> m.getName().equals("getOperatorCredentials") ? operator : null));
		auth.setResourceBundleContext(ctx.getBean("resourceBundleContext", IResourceBundleContext.class));
		auth.setEcmpApiService(ctx.getBean(EcmpApiService.class));
		// Called by hand because the service is not a Spring bean here; the setters above must be
		// called before it.
		auth.afterPropertiesSet();
		BiometricsRDAuthPanel panel = new BiometricsRDAuthPanel(ctx.getBean("resourceBundleContext", IResourceBundleContext.class),
				ctx.getBean(Ui.class).pref, cdm);
		BiometricsRDField field = panel.createRDFingerArea(AuthParamType.OPERATOR);
		panel.createVerifyButton(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH);
		panel.createVerifyLabel(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH);
		// A view whose methods all return null, so the controller can be built without a window.
		ILiteView view = (ILiteView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILiteView.class }, (p, m, a) -> null);
		new BiometricsRDAuthController(view, panel, auth);

		// Fires the field's start action just as its button would; the PID appears asynchronously,
		// so it is polled.
		field.getActionMap().get("start").actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "StartCapture"));
		String pidXml = await(() -> auth.getRdAuthBiometrics().getCapRdPid(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH));
		assertNotNull("no PID captured", pidXml);
		PidData pid = JAXB.unmarshal(new StringReader(pidXml), PidData.class);
		assertEquals("0", pid.getResp().getErrCode());
		assertEquals("STANDIN-F", pid.getDeviceInfo().getMi());
		assertTrue(pid.getData().length > 0);

		panel.getRDVerifyButton(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH).doClick();
		// The verify label's visibility is the signal that verification succeeded; the empty
		// string only turns "visible" into a non-null value for await.
		assertNotNull("not verified", await(() -> panel.getRDVerifyLabel(AuthParamType.OPERATOR, DeviceType.FINGERPRINT_AUTH).isVisible() ? "" : null));
		// The uid comes from the operator returned by the session proxy, and oad holds the Base64
		// form of the exact PID XML that was captured.
		assertEquals("999988887777", verifyRequests.get(0).getPid().get(0).getUid());
		assertEquals(pidXml, new String(Base64.getDecoder().decode(verifyRequests.get(0).getPid().get(0).getOad())));
	}

	/**
	 * The photograph tab's capture field: started and forced as the operator does, the sample goes
	 * through the quality check on the quality-check server and becomes the best attempt.
	 */
	@Test
	public void photoFieldCapturesAndTheQualityServerChecksIt() throws Exception {
		// The engines held before the swap; the finally block puts them back even when an
		// assertion fails.
		Object[] held = clientEngines();
		try {
			PhotoPanel panel = new PhotoPanel(ctx.getBean("resourceBundleContext", IResourceBundleContext.class), ctx.getBean(Ui.class).pref,
					cdm, new PreviewPlayer2(), new EnrollmentService());
			panel.create();
			BiometricsCaptureField field = panel.getPhotoField();
			List<Object> received = new ArrayList<>();
			field.addBiometricsListener(new DefaultBiometricsListener() {
				@Override
				public void sampleReceived(BiometricsEvent evt) {
					received.add(evt);
				}
			});
			assertNotNull(await(() -> cdm.getDeviceContext(DeviceType.PHOTO)));
			field.getActionMap().get("start").actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "StartCapture"));
			// Gives the capture half a second to get under way before the force action is fired.
			Thread.sleep(500);
			field.getActionMap().get("force").actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "ForceCapture"));
			CaptureAttempt best = await(field::getBestAttempt);
			assertNotNull("no attempt", best);
			assertTrue(best.isForcedCapture());
			FaceQSS qss = (FaceQSS) best.getQSS();
			assertEquals(Compliance.OK, qss.getOverallCompliance());
			assertTrue(best.isPass());
			// Both scores are truncated to int before they are compared, so only their whole parts
			// must agree.
			assertEquals((int) qss.getOverallScore(), (int) best.getScore());
			assertEquals("jpeg2000", best.getImage().getEncoding());
			// Polled because sampleReceived may arrive after the best attempt has been set.
			assertNotNull(await(() -> received.isEmpty() ? null : received));
		} finally {
			engines(held);
		}
	}

	/**
	 * The fingerprint tab's right-slap field: the device completes the capture by itself; the
	 * quality check and the templates come from the quality-check server, one per finger.
	 */
	@Test
	public void slapFieldGetsQualityAndTemplatesFromTheServer() throws Exception {
		Object[] held = clientEngines();
		try {
			FingerPrintPanel panel = new FingerPrintPanel(ctx.getBean("resourceBundleContext", IResourceBundleContext.class),
					ctx.getBean(Ui.class).pref, cdm, NONE_MISSING);
			panel.create();
			BiometricsCaptureField field = panel.getRightSlapField();
			assertNotNull(await(() -> cdm.getDeviceContext(DeviceType.FINGERPRINT)));
			field.getActionMap().get("start").actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "StartCapture"));
			CaptureAttempt best = await(field::getBestAttempt);
			assertNotNull("no attempt", best);
			FingerprintQSS qss = (FingerprintQSS) best.getQSS();
			assertEquals(Compliance.OK, qss.getOverallCompliance());
			// One segment and one template for each of the four fingers in the slap.
			assertEquals(4, qss.getFingerSegments().size());
			assertEquals(4, best.getTemplates().size());
			assertTrue(best.isPass());
		} finally {
			engines(held);
		}
	}

	/** The iris tab's both-eyes field: one attempt per eye, each checked by the quality-check server. */
	@Test
	public void bothEyesFieldChecksEachEyeOnTheServer() throws Exception {
		Object[] held = clientEngines();
		try {
			IrisPanel panel = new IrisPanel(ctx.getBean("resourceBundleContext", IResourceBundleContext.class), ctx.getBean(Ui.class).pref,
					cdm, NONE_MISSING, new EnrollmentService());
			panel.create();
			BiometricsCaptureField field = panel.getBothEyesField();
			assertNotNull(await(() -> cdm.getDeviceContext(DeviceType.IRIS)));
			field.getActionMap().get("start").actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "StartCapture"));
			// The right eye's attempt is awaited as the sign that both eyes are done; the loop
			// then reads both eyes without waiting.
			assertNotNull("no attempt", await(() -> field.getBestAttempt(BiometricPosition.RIGHT_IRIS)));
			for (BiometricPosition eye : new BiometricPosition[] { BiometricPosition.LEFT_IRIS, BiometricPosition.RIGHT_IRIS }) {
				CaptureAttempt best = field.getBestAttempt(eye);
				assertEquals(eye, ((IrisQSS) best.getQSS()).getEyePosition());
				assertEquals(Compliance.OK, ((IrisQSS) best.getQSS()).getOverallCompliance());
				assertTrue(best.isPass());
			}
		} finally {
			engines(held);
		}
	}

	/**
	 * The client's engines as EnrolMain registers them, calling the quality-check server (HRMI
	 * 127.0.0.1:6374, started here as the README does when it is not up), in place of any engines
	 * this JVM holds: those are returned to be put back.
	 */
	public static Object[] clientEngines() throws Exception {
		// The server is launched only when nothing answers on 6374; a server that is already
		// running is reused and is not destroyed in stop.
		if (!answers(6374)) {
			File dir = Files.createTempDirectory("qss").toFile();
			// Copies the working folder, leaving out every file or folder named data or logs at
			// any depth, because the filter is applied to each entry.
			FileUtils.copyDirectory(new File("."), dir, f -> !f.getName().equals("data") && !f.getName().equals("logs"));
			// A fresh JVM on the same classpath, with java.lang opened to unnamed modules and its
			// working folder set to the copy; its combined output goes to qss.out in the copy.
			qssServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
					"-cp", System.getProperty("java.class.path"), "in.gov.valberio.qssitv.server.ServiceMain")
					.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "qss.out")).start();
			// Waits up to 60 × 500 ms, which is 30 seconds, for the port to answer; if it never
			// does, nothing fails here, and the quality checks fail later instead.
			for (int i = 0; i < 60 && !answers(6374); i++) {
				Thread.sleep(500);
			}
		}
		// Takes the engines the JVM holds and leaves none, so that only the two HRMI engines
		// registered next are in place.
		Object[] held = engines(null);
		Qssitv.getInst().register(new HrmiQSSEngine());
		Qssitv.getInst().register(new HrmiITVEngine());
		return held;
	}

	/** Takes the engines Qssitv holds (leaving none), or puts back the ones taken. */
	public static Object[] engines(Object[] put) throws Exception {
		// The engines are found by reflection, as the Qssitv fields whose type is in the spi
		// package. A put array must come from an earlier call in the same JVM so that its order
		// matches these fields; an array that is too short throws ArrayIndexOutOfBoundsException.
		Field[] fields = Qssitv.class.getDeclaredFields();
		List<Object> taken = new ArrayList<>();
		int i = 0;
		for (Field f : fields) {
			if (f.getType().getName().startsWith("in.gov.valberio.qssitv.spi.")) {
				f.setAccessible(true);
				taken.add(f.get(Qssitv.getInst()));
				// With put null, each engine field is cleared; otherwise the fields are refilled
				// in the order they were taken.
				f.set(Qssitv.getInst(), put == null ? null : put[i++]);
			}
		}
		return taken.toArray();
	}

	/**
	 * Any failure to connect counts as not answering; the socket is closed as soon as it opens.
	 */
	private static boolean answers(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
