/*
 * Runs the GPS screen's start and stop against a real pseudo-terminal and a local enrolment
 * server, with only the beans gpsControl and gpsDetailsControl taken from the client's Spring XML.
 * The screen, its Start and Stop elements, the preferences and the station's store are reflection
 * proxies over maps, so the test can read back what the control set and saved. The test needs this
 * order: the port exists before the context refreshes; populateOnScreenDisplay runs before
 * onGpsStart; the listener is added before the start. The assertions then check the Start button's
 * enable flag and the position handed to setGpsInfo.
 */
package in.gov.valberio.ec.ui.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest.stub;

import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsDevicePreference;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsPreference;
import in.gov.valberio.ec.ui.MessageBoxes;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IViewElement;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The GPS screen's start and save (stop) as the client wires them (beans gpsControl and
 * gpsDetailsControl of the Spring XML): the receiver stand-in (stubs/gps/gps-pty.sh) is read, the
 * enrolment server stand-in checks the position, and the position goes to the station's store.
 */
public class GpsDetailsControlTest {

	/**
	 * A fresh folder for the enrolment server's data, removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startReadsTheReceiverAndSaveStoresTheCheckedPosition() throws Exception {
		// Assume makes JUnit skip the test, rather than fail it, on a machine without an
		// executable /usr/bin/socat.
		Assume.assumeTrue(new File("/usr/bin/socat").canExecute());
		File tty = new File(Files.createTempDirectory("gps").toFile(), "ttyGPS"); // rxtx takes short port names only
		// The script gets the port's path and runs until the finally block destroys it.
		Process receiver = new ProcessBuilder("../stubs/gps/gps-pty.sh", tty.getPath()).start();
		// The directory or jar that holds the test classes, which the server is given.
		File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		EnrolServerStandIn server = new EnrolServerStandIn(new File("../stubs/enrolserver/data.properties"), tmp.newFolder(), classes);
		// Port 0 lets the system pick a free port; start returns the one it bound, which goes into
		// the URL.
		String url = "http://127.0.0.1:" + server.start(0);
		try (GenericApplicationContext ctx = new GenericApplicationContext()) {
			// The port file appears only once the script is up, so this polls for up to 300 × 100
			// ms = 30 s. If the file never appears, the test carries on and fails later at the
			// wait for a fix.
			for (int i = 0; i < 300 && !tty.exists(); i++) Thread.sleep(100);
			// This is set before refresh so that the port is listed when the beans are created.
			System.setProperty("gnu.io.rxtx.SerialPorts", tty.getPath());
			// These are registered before refresh so that the copied definitions' references
			// resolve to these instances.
			ctx.getBeanFactory().registerSingleton("ecmpApiService", EcmpApiServiceStandInTest.clientOf(url));
			ctx.getBeanFactory().registerSingleton("unsavedTracker", new UnsavedTracker());
			// The XML files are read into a separate factory, so that only the two copied
			// definitions are made and not the rest of those files' beans.
			DefaultListableBeanFactory xml = new DefaultListableBeanFactory();
			new XmlBeanDefinitionReader(xml).loadBeanDefinitions("conf/context/domain.spring.xml", "res/ecmp/conf/mainjobs.spring.xml");
			ctx.registerBeanDefinition("gpsControl", xml.getBeanDefinition("gpsControl"));
			ctx.registerBeanDefinition("gpsDetailsControl", xml.getBeanDefinition("gpsDetailsControl"));
			ctx.refresh();

			// what the preferencesPostProcessor hands them: res/icas/prefs/gps.properties, the station's store
			Properties gps = new Properties();
			// If the resource is missing, getResourceAsStream yields null and load throws.
			gps.load(getClass().getClassLoader().getResourceAsStream("res/icas/prefs/gps.properties"));
			ctx.getBean("gpsControl", in.gov.valberio.ec.service.gps.GpsControl.class).setGpsPreference(stub(IGpsDevicePreference.class,
					Map.of("getSpeed", Integer.valueOf(gps.getProperty("gps.speed")), "getWaitTime", Integer.valueOf(gps.getProperty("gps.wait.time")),
							"getOwnerName", gps.getProperty("gps.owner.name"), "getGPSMessagePrefix", gps.getProperty("gps.message.prefix"))));
			// The store answers getGpsInfo with this empty GpsInfo; what the control saves lands
			// under the key "saved".
			GpsInfo stored = new GpsInfo();
			Map<String, Object> store = new HashMap<>(Map.of("getGpsInfo", stored));
			GpsDetailsControl control = ctx.getBean(GpsDetailsControl.class);
			control.setGpsPreference(stub(IGpsPreference.class, Map.of()));
			control.setPreSyncPref(stub(IPreSyncPreference.class, Map.of("getGPSUpdateVerifyRequired", "N")));
			// setGpsInfo records its argument under "saved". Any other method answers with the
			// map's value for its name, or null when the map has none.
			control.setOucDataStore((IOucDataStore) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IOucDataStore.class},
					(p, m, a) -> m.getName().equals("setGpsInfo") ? store.put("saved", a[0]) : store.get(m.getName())));
			Map<String, Object> start = new HashMap<>(), stop = new HashMap<>();
			Map<String, IViewElement> elements = new HashMap<>();
			elements.put("eID_Gps_Start", setter(start));
			elements.put("eID_Gps_Stop", setter(stop));
			ILiteView view = stub(ILiteView.class, Map.of("getElementMap", elements));
			// This must come before onGpsStart: the control takes its Start and Stop elements from
			// the view's element map here.
			control.populateOnScreenDisplay(stub(IOnScreenDisplay.class, Map.of("getView", view)));
			ILiteEvent evt = stub(ILiteEvent.class, Map.of("getViewId", "gpsView", "getScaffoldId", "mainWin"));
			CountDownLatch fix = new CountDownLatch(1);
			// The listener is added before the start so that the first position received counts
			// the latch down.
			ctx.getBean("gpsControl", IGpsControl.class).addGpsListener(new IGpsListener() {
				public void geoDataReceived(GeoData data) { fix.countDown(); }
				public void deviceRemoved() { }
				public void deviceConnected() { }
			});
			Thread closer = MessageBoxes.closeAsShown();

			// Starting disables the Start element, which the setter proxy records as "enable" =
			// FALSE.
			control.onGpsStart(evt);
			assertEquals(Boolean.FALSE, start.get("enable"));
			// The test waits up to 40 s for the first GeoData; stopping earlier would leave no
			// position to save.
			assertTrue("a position from the receiver", fix.await(40, TimeUnit.SECONDS));
			// With getGPSUpdateVerifyRequired "N", the stop saves the position through the store's
			// setGpsInfo.
			control.onGpsStop(evt);
			closer.interrupt();

			assertEquals(Boolean.TRUE, start.get("enable"));
			GpsInfo saved = (GpsInfo) store.get("saved");
			// Floats are compared with a 0.001 tolerance.
			assertEquals(1258.296f, saved.getLatitude(), 0.001f);
			assertEquals(7735.45f, saved.getLongitude(), 0.001f);
			assertEquals(920.4f, saved.getAltitude(), 0.001f);
		} finally {
			// Both the server and the script process are stopped even when an assertion fails.
			server.stop();
			receiver.destroy();
		}
	}

	/** A view element that keeps what is set on it. */
	private static IViewElement setter(Map<String, Object> props) {
		// set records the property, and get returns it, or null if it was never set. Any other
		// call returns the proxy itself.
		return (IViewElement) Proxy.newProxyInstance(IViewElement.class.getClassLoader(), new Class<?>[] {IViewElement.class}, (p, m, a) -> {
			if (m.getName().equals("set")) props.put((String) a[0], a[1]);
			return m.getName().equals("get") ? props.get(a[0]) : p;
		});
	}
}
