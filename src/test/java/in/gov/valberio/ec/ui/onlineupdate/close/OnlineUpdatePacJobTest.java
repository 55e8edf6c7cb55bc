/*
 * Checks PAC handling in an online update against a local enrolment server and a gRPC gateway
 * built on it. The OAuth gateway service and GrpcService are switched to that server with the
 * operator's tokens. pacInitiate must then report that PACs are permitted, and the update's close
 * screen must show the PAC Number field. Verify is pressed twice: an unknown PAC is expected to
 * show InvalidRequest and leave isPacSuccess false, and a paid PAC to succeed. The finally block
 * puts back the gateway's preferences and token manager, clears any universal-client state and
 * stops both servers, because the Spring context is shared across tests.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UcGatewayStandInTest;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.kernel.EventContextFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * The PAC of an online update: the operator's PAC access (pacInitiate) asks the gateway's
 * /ss/uc/pacDetails (its stand-in, started here, with the operator signed in there), which permits
 * PACs and gives the payment service's address; the update's close screen then shows the PAC row,
 * and its Verify (validate_pac_uc) has the payment service (the stand-in's) check the PAC typed.
 */
public class OnlineUpdatePacJobTest {

	/**
	 * A fresh data folder for the enrolment server, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit fails the test after 90 s, covering both verifications and every wait inside them.
	 */
	@Test(timeout = 90000)
	public void aPaidPacPassesAndAnUnknownOneIsRefused() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(OnlineUpdatePacJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String base = "http://127.0.0.1:" + server.start(0);
		GrpcGatewayStandIn grpc = new GrpcGatewayStandIn(server);
		String grpcUrl = "http://127.0.0.1:" + grpc.start(0);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		OauthGWService gateway = ctx.getBean(OauthGWService.class);
		// The configured preferences and the operator token manager are kept here so that the
		// finally block can restore them on the shared gateway bean.
		IGatewayPreference configured = gateway.getGatewayPreference();
		TokenManager own = ctx.getBean("operatorTokenManager", TokenManager.class);
		IEventContext events = ctx.getBean(EventContextFactory.class).createContext();
		try {
			// the operator signs in at the gateway (its login page gives the code)
			IGatewayPreference prefs = UcGatewayStandInTest.prefs(base, grpcUrl);
			TokenManager tokens = UcGatewayStandInTest.operatorTokens(prefs, base);
			// afterPropertiesSet runs again so that the gateway service takes up the swapped
			// preferences.
			gateway.setGatewayPreference(prefs);
			gateway.afterPropertiesSet();
			gateway.setOpTokenManager(tokens);
			GrpcService.getInst().closeChannel();
			GrpcService.getInst().setGrpcConfigUOS(grpcUrl);
			GrpcService.getInst().setTokenManager(tokens);

			// online, the operator's PAC access: the gateway permits PACs to this operator
			MainJobsContext.showMainWin();
			enrolment.setClientLangCode("1");
			enrolment.initiateUCOnline();
			OperatorDetails operator = new OperatorDetails();
			operator.setOperatorId("op1");
			enrolment.initiateNewSession(operator);
			ActionListener pacAccess = events.getEventListener("pacInitiate", ActionListener.class);
			SwingUtilities.invokeLater(() -> pacAccess.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "pac")));
			// The PAC access shows its result in a dialog; CLOSE dismisses it before the update
			// begins.
			MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("PAC permitted for the operator"));
			MainJobsContext.press("CLOSE");

			// an update of a resident begun as the transaction screens begin it, its SRN, its demographics submitted
			enrolment.initiateUcEnrollment(enrolment.isPACValidationRequired());
			// setIsEnrollment(false) marks the field handling as an update rather than an
			// enrolment.
			FieldInfoUtils.setIsEnrollment(false);
			// The update is for this resident's UID, the same one the SRN request below carries.
			enrolment.initiateUcUpdate("999999990074", enrolment.isPACValidationRequired());
			CompletableFuture<String> sid = new CompletableFuture<>();
			GrpcService.getInst().generateSrn(UosProto.SrnRequest.newBuilder().setUid("999999990074").setAgeGroup("ABOVE18").setEnrolmentType("UPDATE").build(),
					r -> sid.complete(r.getSid()), e -> sid.completeExceptionally(new IllegalStateException(e.getErrorCode())));
			CompletableFuture<Object> demographics = new CompletableFuture<>();
			GrpcService.getInst().uploadDemo(UcDemographicServiceProto.UpdateDemoRequest.newBuilder().setSid(sid.get(20, TimeUnit.SECONDS))
					.setName("Ravi K Kumar").build(), demographics::complete, e -> demographics.completeExceptionally(new IllegalStateException(e.getErrorCode())));
			// The demographics upload must complete, within 20 s, before the SID goes to the
			// enrolment.
			demographics.get(20, TimeUnit.SECONDS);
			enrolment.setSid(sid.get());

			// the close screen, with its PAC row
			ActionListener handOver = events.getEventListener(IOUCConstants.HID_ACK_SLIP_PANEL_DISPLAY, ActionListener.class);
			SwingUtilities.invokeLater(() -> handOver.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "review")));
			// The PAC field is found by its component name, once the close screen shows it.
			PlaceholderTextField pac = MainJobsContext.find(PlaceholderTextField.class, f -> "PAC Number".equals(f.getName()));
			// Up to 20 s of polling lets the screen's background fetch of the slip finish before
			// the PAC is typed.
			for (int i = 0; i < 200 && enrolment.getAckSlipBytes() == null; i++) {
				Thread.sleep(100);
			}

			// a PAC the payment service does not hold is refused
			SwingUtilities.invokeAndWait(() -> pac.setText("PAC2099999999"));
			MainJobsContext.press("Verify");
			MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("InvalidRequest"));
			MainJobsContext.press("CLOSE");
			// After the refusal is dismissed, the enrolment's PAC detail must not be marked as a
			// success.
			assertFalse(enrolment.getPacDetail().isPacSuccess());

			// a paid one passes
			SwingUtilities.invokeAndWait(() -> pac.setText("PAC2026000001"));
			MainJobsContext.press("Verify");
			MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("Pac code validate successfully"));
			MainJobsContext.press("CLOSE");
			// The same field, once verified with the paid PAC, flips isPacSuccess to true.
			assertTrue(enrolment.getPacDetail().isPacSuccess());
		} finally {
			// The enrolment state is cleared only when a universal-client transaction was begun,
			// so a failure before initiateUCOnline skips this step.
			if (enrolment.isUniversalClientTrnx()) {
				enrolment.setSid("");
				enrolment.setPACValidationRequired(false);
				enrolment.clearEnuState();
			}
			// afterPropertiesSet runs again after the original preferences are restored, as it did
			// when they were swapped.
			gateway.setGatewayPreference(configured);
			gateway.afterPropertiesSet();
			gateway.setOpTokenManager(own);
			GrpcService.getInst().closeChannel();
			grpc.stop();
			server.stop();
		}
	}
}
