package in.gov.valberio.ec.ui.opsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.OperatorInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.presync.PreSyncDelegate;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.SessionService;
import in.gov.valberio.ec.service.verification.VerificationService;
import in.gov.valberio.ec.ui.main.MainWinControl;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.ec.ui.MessageBoxes;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * Operator sync as the client wires it (beans operatorSyncWidgetController, operatorSyncService,
 * preSyncDelegate and sessionService of the Spring XML) against the enrolment server stand-in on a
 * registered station: pre-sync opens the centre details, their submit sends the OTP, the OTP submit
 * opens the operator's session and keeps the centre details with the local enrolment service and,
 * with the station's connect type and a valid GPS fix, goes on to the operator disclosure. (The
 * start-up rules of the guard read the pre-sync preferences and the Derby checksum table, which this
 * test does not build; they have tests of their own.)
 */
public class OperatorSyncWidgetControllerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A stand-in of an interface: the named answers; String methods with arguments give back the first. */
	@SuppressWarnings("unchecked")
	public static <T> T stub(Class<T> type, Map<String, Object> answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
			if (answers.containsKey(m.getName())) return answers.get(m.getName());
			if (m.getReturnType() == String.class && args != null && args.length > 0) return String.valueOf(args[0]);
			return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}

	/** The local enrolment service's operator records, kept here. */
	static class LocalOperators extends EnrolServiceClientApiService {
		final Map<String, OperatorInfo> kept = new HashMap<>();
		@Override
		public void storeOperatorDetails(String id, OperatorInfo info) { kept.put(id, info); }
		@Override
		public OperatorInfo fetchOperatorDetails(String id) { return kept.get(id); }
	}

	@Test
	public void preSyncDetailsAndOtpOpenTheOperatorsSession() throws Exception {
		File state = tmp.newFolder();
		Properties stations = new Properties();
		stations.setProperty("R001/A001/7", "MC-1"); // what a station registration leaves
		try (FileOutputStream out = new FileOutputStream(new File(state, "stations.properties"))) {
			stations.store(out, null);
		}
		File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		EnrolServerStandIn server = new EnrolServerStandIn(new File("../stubs/enrolserver/data.properties"), state, classes);
		EcmpApiServiceStandInTest.forgetPublicKeys();
		String url = "http://127.0.0.1:" + server.start(0);
		try (GenericApplicationContext ctx = new GenericApplicationContext()) {
			EcmpApiService api = EcmpApiServiceStandInTest.clientOf(url);
			LocalOperators local = new LocalOperators();
			List<String> mainWin = new ArrayList<>();
			IResourceBundleContext text = stub(IResourceBundleContext.class, Map.of());
			ctx.getBeanFactory().registerSingleton("ecmpApiService", api);
			ctx.getBeanFactory().registerSingleton("enrolServiceClientApiService", local);
			ctx.getBeanFactory().registerSingleton("resourceBundleContext", text);
			ctx.getBeanFactory().registerSingleton("registrationService", stub(IRegistrationService.class, Map.of("getRegistrarId", "R001",
					"getAgencyId", "A001", "getStationId", "7", "getRegisteredMachineCode", "MC-1", "getApplicationFullVersion", "1.0")));
			ctx.getBeanFactory().registerSingleton("onboardingService", stub(IOnboardingService.class, Map.of("getAllOnboardedUsers", List.of())));
			ctx.getBeanFactory().registerSingleton("biometricsAuthService", new BiometricsAuthService());
			ctx.getBeanFactory().registerSingleton("clientDeviceManager", stub(IClientDeviceManager.class, Map.of()));
			ctx.getBeanFactory().registerSingleton("deviceLifeCycleListener", new DeviceLifeCycleListener());
			// the start-up rules (VerificationService) have tests of their own; the main window records what it is asked
			ctx.getBeanFactory().registerSingleton("verificationGuard", new VerificationGuard() {
				@Override
				public boolean verifyOnStartUp(VerificationService.Type type, ILiteEvent evt) { return true; }
			});
			ctx.getBeanFactory().registerSingleton("mainWinControl", new MainWinControl() {
				@Override
				public void disableButtonsAfterClientTypeError() { mainWin.add("disabled"); }
				@Override
				public boolean showOpDisclosurePopup() { mainWin.add("disclosure"); return true; }
			});
			DefaultListableBeanFactory xml = new DefaultListableBeanFactory();
			new XmlBeanDefinitionReader(xml).loadBeanDefinitions("conf/context/domain.spring.xml", "res/ecmp/conf/mainjobs.spring.xml");
			for (String name : new String[] {"sessionService", "preSyncDelegate", "operatorSyncService", "operatorSyncWidgetController"}) {
				ctx.registerBeanDefinition(name, xml.getBeanDefinition(name));
			}
			ctx.refresh();

			SessionService session = ctx.getBean(SessionService.class);
			session.setSessionFolder(tmp.newFolder().getPath());
			UserCredentials operator = new UserCredentials();
			operator.setOperatorId("op1");
			operator.setUid("999999990027");
			operator.setOnboard(true);
			session.getOperatorLoginDetails().getOperatorDetails().setOperatorDetails(operator);
			List<String> composed = new ArrayList<>();
			ILiteView view = stub(ILiteView.class, Map.of());
			IOnScreenDisplay osd = (IOnScreenDisplay) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IOnScreenDisplay.class},
					(p, m, a) -> {
						if (m.getName().equals("compose")) composed.add((String) a[a.length - 1]);
						return m.getName().equals("getView") ? view : m.getName().equals("compose") ? "win" : null;
					});
			OperatorSyncWidgetController control = ctx.getBean(OperatorSyncWidgetController.class);
			control.populateOnScreenDisplay(osd);
			// the station's store, which the preferencesPostProcessor hands them; its last GPS fix (NMEA ddmm.mm) in Bangalore
			GpsInfo fix = new GpsInfo();
			fix.setLatitude(1258.5f);
			fix.setLongitude(7735.5f);
			fix.setAltitude(920f);
			IOucDataStore store = stub(IOucDataStore.class, Map.of("getGpsInfo", fix));
			control.setOucDataStore(store);
			ctx.getBean(PreSyncDelegate.class).setOucDataStore(store);
			ILiteEvent evt = stub(ILiteEvent.class, Map.of("getViewId", "v", "getScaffoldId", "s"));
			Thread closer = MessageBoxes.closeAsShown();

			control.onOperatorSync(evt);
			assertEquals(List.of("operatorDetailsSyncView"), composed);
			OperatorSyncService sync = ctx.getBean(OperatorSyncService.class);
			sync.setCenterName("Town Hall Centre"); // as the details screen's fields do
			control.opDetailsSubmit(evt);
			assertEquals("operatorOTPView", composed.get(1));
			session.getOperatorLoginDetails().getResumePassword().setOpSyncOtp(server.otpSentTo("999999990027"));
			control.otpSubmit(evt);
			closer.interrupt();

			assertTrue("the operator's session is open", session.isSessionValid());
			assertEquals("Town Hall Centre", local.kept.get("op1").getCenterName());
			// the session's connect type matches the station's conf/connect.type and the GPS fix is valid
			assertEquals(List.of("disclosure"), mainWin);
		} finally {
			server.stop();
		}
	}
}
