package in.gov.valberio.ec.ui.sessionlogout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.json.sessionvalidation.SessionValidationRequest;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Dialog;
import java.util.Base64;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The main window's logout item after the operator's sync (OperatorSyncWidgetControllerTest.synced:
 * the session that the central server's stand-in gave): the session is checked and closed there,
 * forgotten here, and the login window shows again.
 */
public class SessionLogoutJobTest {

	@Test(timeout = 180000)
	public void logoutClosesTheServerSessionAndReturnsToLogin() throws Exception {
		OperatorSyncWidgetControllerTest.synced();
		ApplicationContext ctx = MainJobsContext.get();
		ISessionService sessions = ctx.getBean("sessionService", ISessionService.class);
		int id = Integer.parseInt(sessions.getUserSessionId());
		String key = Base64.getEncoder().encodeToString(sessions.getSessionKey());

		logOut();
		assertEquals("the server closed it", "SESSION_SIGNATURE_INVALID", ctx.getBean("ecmpApiService", EcmpApiService.class)
				.validateSessionRequest(new SessionValidationRequest(id), key).getErrorShortName());
	}

	/** Process > Logout, Yes (leaving any job open): the login window shows, the session forgotten; the window is closed here. */
	public static void logOut() throws Exception {
		MainJobsContext.click(ISessionLogoutConstants.EID_LOGOUT_TOOLBUT);
		MainJobsContext.answer(MsgKeysCommon.YES);
		Dialog login = MainJobsContext.find(Dialog.class, d -> "Operator Login".equals(d.getTitle()));
		assertNull(MainJobsContext.get().getBean("sessionService", ISessionService.class).getUserSessionId());
		SwingUtilities.invokeAndWait(login::dispose);
	}
}
