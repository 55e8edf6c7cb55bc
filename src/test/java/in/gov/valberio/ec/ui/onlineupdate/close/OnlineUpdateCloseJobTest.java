/*
 * Drives the close of an online enrolment from the main window, using a local enrolment server and
 * a gRPC gateway built on it. The operator's tokens and the gateway address are put into the
 * GrpcService singleton. An SRN is then generated and demographics uploaded through the gateway's
 * asynchronous calls, each bridged to a CompletableFuture. Firing HID_ACK_SLIP_PANEL_DISPLAY must
 * show the slip dialog, the fetched PDF must contain the SRN, and Preview must open its own
 * dialog. The finally block clears the SID and closes the channel and both servers for later tests
 * in the shared context.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UcGatewayStandInTest;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.litef.kernel.EventContextFactory;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * The close of an online enrolment as the review hands over to it (HID_ACK_SLIP_PANEL_DISPLAY):
 * ouCloseViewPeer fetches the SRN's acknowledgement slip from the gateway (its stand-in, started
 * here, with the operator signed in there), and its Preview shows the slip in displayImageView.
 */
public class OnlineUpdateCloseJobTest {

	/**
	 * A fresh data folder for the enrolment server, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit fails the test after 60 s, so a wait on a window that never shows cannot hang the
	 * build.
	 */
	@Test(timeout = 60000)
	public void theSrnsAcknowledgementSlipIsFetchedAndPreviewed() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		// The stubs folder is found from the basedir property, or from ".." when that property is
		// unset.
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(OnlineUpdateCloseJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String base = "http://127.0.0.1:" + server.start(0);
		// The gateway is given this server, and its port is also chosen by the system (start(0)).
		GrpcGatewayStandIn grpc = new GrpcGatewayStandIn(server);
		String grpcUrl = "http://127.0.0.1:" + grpc.start(0);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		try {
			// the operator signs in at the gateway (its login page gives the code)
			TokenManager tokens = UcGatewayStandInTest.operatorTokens(UcGatewayStandInTest.prefs(base, grpcUrl), base);
			// The singleton's channel is closed before its address and token manager change.
			GrpcService.getInst().closeChannel();
			GrpcService.getInst().setGrpcConfigUOS(grpcUrl);
			GrpcService.getInst().setTokenManager(tokens);

			// from the main window, a new enrolment begun as the online screens begin it, its SRN, and its demographics submitted
			MainJobsContext.showMainWin();
			// These steps follow the online screens' order: language, online transaction, session
			// for op1, then the enrolment itself.
			enrolment.setClientLangCode("1");
			enrolment.initiateUCOnline();
			OperatorDetails operator = new OperatorDetails();
			operator.setOperatorId("op1");
			enrolment.initiateNewSession(operator);
			enrolment.initiateUcEnrollment(enrolment.isPACValidationRequired());
			CompletableFuture<String> sid = new CompletableFuture<>();
			// The callbacks complete the future; an error becomes an IllegalStateException
			// carrying its error code, which get rethrows wrapped. sid.get waits at most 20 s.
			GrpcService.getInst().generateSrn(UosProto.SrnRequest.newBuilder().setAgeGroup("ABOVE18").setEnrolmentType("NEW").build(),
					r -> sid.complete(r.getSid()), e -> sid.completeExceptionally(new IllegalStateException(e.getErrorCode())));
			CompletableFuture<Object> demographics = new CompletableFuture<>();
			GrpcService.getInst().uploadDemo(UcDemographicServiceProto.UpdateDemoRequest.newBuilder().setSid(sid.get(20, TimeUnit.SECONDS))
					.setName("Asha Rao").build(), demographics::complete, e -> demographics.completeExceptionally(new IllegalStateException(e.getErrorCode())));
			demographics.get(20, TimeUnit.SECONDS);
			// The SID is set only after the demographics are uploaded; the close screen fetches
			// the slip for this SID.
			enrolment.setSid(sid.get());

			ActionListener handOver = ctx.getBean(EventContextFactory.class).createContext()
					.getEventListener(IOUCConstants.HID_ACK_SLIP_PANEL_DISPLAY, ActionListener.class);
			SwingUtilities.invokeLater(() -> handOver.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "review")));
			MainJobsContext.find(Dialog.class, d -> "Acknowledgement Slip".equals(d.getTitle()));
			// The slip is fetched in the background, so this polls up to 200 × 100 ms = 20 s for
			// its bytes.
			for (int i = 0; i < 200 && enrolment.getAckSlipBytes() == null; i++) {
				Thread.sleep(100);
			}
			try (PDDocument slip = PDDocument.load(enrolment.getAckSlipBytes())) {
				String text = new PDFTextStripper().getText(slip);
				// The PDF's extracted text must contain the SRN; the whole text serves as the
				// failure message.
				assertTrue(text, text.contains(sid.get()));
			}

			MainJobsContext.press("Preview");
			Dialog preview = MainJobsContext.find(Dialog.class, d -> "Acknowledgement Slip Preview".equals(d.getTitle()));
			// The preview dialog is disposed on the event thread so it does not stay open for
			// later tests.
			SwingUtilities.invokeAndWait(preview::dispose);
		} finally {
			// The SID is emptied because the EnrollmentService bean is shared by every test that
			// uses MainJobsContext.
			enrolment.setSid("");
			GrpcService.getInst().closeChannel();
			grpc.stop();
			server.stop();
		}
	}
}
