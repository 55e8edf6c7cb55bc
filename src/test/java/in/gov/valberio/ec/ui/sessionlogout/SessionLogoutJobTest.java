package in.gov.valberio.ec.ui.sessionlogout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.ecmpapi.ICIDRPreference;
import in.gov.valberio.ec.ecmpapi.json.sessionvalidation.SessionValidationRequest;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.main.MainWinDecorator;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Dialog;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The main window's logout item with an operator's session from the central server (its stand-in,
 * started here): the session is checked and closed there, forgotten here, and the login window
 * shows again.
 */
public class SessionLogoutJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void logoutClosesTheServerSessionAndReturnsToLogin() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		EcmpApiServiceStandInTest.forgetPublicKeys();
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()));
		String url = "http://127.0.0.1:" + server.start(0);
		EcmpApiService ecmp = ctx.getBean("ecmpApiService", EcmpApiService.class);
		Field pref = EcmpApiService.class.getDeclaredField("cidrPreference");
		pref.setAccessible(true);
		ICIDRPreference own = (ICIDRPreference) pref.get(ecmp);
		try {
			// the station registered (its admin's OTP) and operator op1 synced: the session the operator sync keeps
			EcmpApiService station = EcmpApiServiceStandInTest.clientOf(url);
			station.makeRegistrationRequest("999999990019", "", EcmpApiServiceStandInTest.registration());
			station.registrationOtpVerify(EcmpApiServiceStandInTest.cidOtp(null));
			station.registrationOtpVerify(EcmpApiServiceStandInTest.cidOtp(server.otpSentTo("999999990019")));
			station.makeRegistrationRequest("999999990019", "", EcmpApiServiceStandInTest.registration());
			station.operatorSyncDetailsSubmit(EcmpApiServiceStandInTest.opSync("op1", null), false);
			ApiSessionData session = station.operatorSyncOtpSubmit(EcmpApiServiceStandInTest.opSync("op1", server.otpSentTo("999999990027")), false).getSessionData();
			ISessionService sessions = ctx.getBean("sessionService", ISessionService.class);
			sessions.saveSession(session);
			// the client's central-server address: this stand-in
			ecmp.setCidrPreference((ICIDRPreference) Proxy.newProxyInstance(ICIDRPreference.class.getClassLoader(),
					new Class<?>[] { ICIDRPreference.class }, (p, m, a) -> url));
			ecmp.afterPropertiesSet();

			MainJobsContext.login("op1");
			MainJobsContext.showMainWin();
			MainJobsContext.click(ISessionLogoutConstants.EID_LOGOUT_TOOLBUT);
			MainJobsContext.answer(MsgKeysCommon.YES);

			Dialog login = MainJobsContext.find(Dialog.class, d -> "Operator Login".equals(d.getTitle()));
			assertNull(sessions.getUserSessionId());
			assertEquals("the server closed it", "SESSION_SIGNATURE_INVALID", station.validateSessionRequest(
					new SessionValidationRequest(session.getId()), session.getKey()).getErrorShortName());
			SwingUtilities.invokeAndWait(login::dispose);
		} finally {
			// the items that the session's end disabled, as the other jobs' tests find them
			Map<String, IViewElement> items = ctx.getBean(MainWinDecorator.class).getElementMap();
			SwingUtilities.invokeAndWait(() -> Arrays.asList("eID_Enrol_BtnGrp", "eID_Lc_BtnGrp", "eID_Appointment_BtnGrp",
					"eID_Logout_Toolbut", "eID_Report_ToolBut", "eID_Vrol_ToolBut").forEach(id -> items.get(id).set("enable", true)));
			ecmp.setCidrPreference(own);
			ecmp.afterPropertiesSet();
			server.stop();
			EcmpApiServiceStandInTest.forgetPublicKeys();
		}
	}
}
