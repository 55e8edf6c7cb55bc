package in.gov.valberio.ec.service.autosyncupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.enrollmentdetails.EnrollmentDetailsResponse;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.ui.main.MainJobsContext;

import java.io.File;
import java.awt.Window;
import java.security.Security;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The confirm step's save (PacketConfirmControl's call of autoSyncUploadService, as domain.spring.xml
 * wires it): the enrolment's encrypted packet is written to the auto-sync folder's tmp, handed to the
 * local enrolment service with its metadata, and recorded in PACKET_SUMMARY.
 */
public class AutoSyncUploadServiceTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedPacketIsWrittenHandedOverAndRecorded() throws Exception {
		Security.addProvider(new BouncyCastleProvider()); // as EnrolMain does first
		// the central server's public key (cidr/PublicKeys.cer on the classpath) that the packet is encrypted with
		new EnrolServerStandIn(new File("../stubs/enrolserver/data.properties"), tmp.newFolder(),
				new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()));
		ApplicationContext ctx = MainJobsContext.get();
		MainJobsContext.login("op1");
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		enrolment.setClientLangCode("1");
		enrolment.initiateNewEnrollment();
		enrolment.getDemoPersonalDetails().getName().setName("Kavya Rao");
		enrolment.getReferences().getPoi().setProofDocument(new ProofDocument("DOC2315", "Indian Passport"));
		enrolment.getReferences().getPoa().setProofDocument(new ProofDocument("DOC2315", "Indian Passport"));
		CaptureAttempt face = new CaptureAttempt(); // the photograph as the capture screen records it
		face.setScore(80);
		enrolment.getPhotograph().getPhoto().addCaptureAttempt(face);
		enrolment.getPhotograph().getPhoto().setBestAttempt(face);
		UserDetails operator = new UserDetails(enrolment); // the operator's confirmation
		operator.setUserId("op1");
		operator.setFullName("Operator One");
		enrolment.getConfirmerDetails().setOperator(operator);
		EID eid = enrolment.generateEid(); // as the packet confirm screen does when it shows

		IAutoSyncUploadService service = ctx.getBean("autoSyncUploadService", IAutoSyncUploadService.class);
		FutureTask<Void> save = new FutureTask<>(() -> {
			service.savePacket();
			return null;
		});
		new Thread(save).start();
		// the packet's audit tells the operator when this machine is not the registered one
		for (int i = 0; i < 600 && !save.isDone(); i++) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						w.dispose();
					}
				}
			});
			Thread.sleep(100);
		}
		save.get(60, TimeUnit.SECONDS);

		assertTrue(new File("data/autosync/tmp/" + eid + ".pkt.zip").length() > 0);
		assertEquals("Kavya Rao", new JdbcTemplate(TestDatabases.runtime()).queryForObject(
				"SELECT RESIDENT_NAME FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?", String.class, eid.toString()));
		boolean handedOver = false;
		for (EnrollmentDetailsResponse packet : ctx.getBean(EnrolServiceClientApiService.class)
				.fetchEnrollmentDetails("ResidentName", Arrays.asList("Kavya Rao"))) {
			handedOver |= eid.toString().equals(packet.getEid());
		}
		assertTrue(handedOver);
	}
}
