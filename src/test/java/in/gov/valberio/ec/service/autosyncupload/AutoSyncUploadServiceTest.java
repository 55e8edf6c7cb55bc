package in.gov.valberio.ec.service.autosyncupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.enrollmentdetails.EnrollmentDetailsResponse;
import in.gov.valberio.ec.escapi.packet.metadata.AutoPacketMetadataEnvelope;
import in.gov.valberio.ec.escapi.packet.metadata.MetaDataApiException;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;

import java.awt.Window;
import java.io.File;
import java.security.Security;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The confirm step's save (PacketConfirmControl's call of autoSyncUploadService, as domain.spring.xml
 * wires it): the enrolment's encrypted packet is written to the auto-sync folder's tmp, handed to the
 * local enrolment service with its metadata, and recorded in PACKET_SUMMARY; a packet whose metadata the
 * local service refuses is deleted and not recorded.
 */
public class AutoSyncUploadServiceTest {

	@Test
	public void savedPacketIsWrittenHandedOverAndRecorded() throws Exception {
		ApplicationContext ctx = context();
		EID eid = newEnrolment(ctx, "Kavya Rao");

		save(ctx.getBean("autoSyncUploadService", IAutoSyncUploadService.class)).get(60, TimeUnit.SECONDS);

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

	@Test
	public void aPacketTheLocalServiceRefusesIsDeletedAndNotRecorded() throws Exception {
		ApplicationContext ctx = context();
		EID eid = newEnrolment(ctx, "Arjun Mehta");
		// the bean as wired, with a local service that answers the metadata with an error status (as the client reports it)
		DefaultListableBeanFactory beans = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) ctx).getBeanFactory();
		RootBeanDefinition refused = new RootBeanDefinition((RootBeanDefinition) beans.getMergedBeanDefinition("autoSyncUploadService"));
		refused.getPropertyValues().add("enrolServiceClientApiService", new EnrolServiceClientApiService() {
			@Override
			public void saveMetaDataToTmpDir(AutoPacketMetadataEnvelope envelope) {
				throw new MetaDataApiException("while writing metadata.json in OUC service, returned unknown status code: 500");
			}
		});
		beans.registerBeanDefinition("refusedAutoSyncUploadService", refused);

		try {
			save(ctx.getBean("refusedAutoSyncUploadService", IAutoSyncUploadService.class)).get(60, TimeUnit.SECONDS);
			fail();
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof MetaDataApiException);
		}
		assertFalse(new File("data/autosync/tmp/" + eid + ".pkt.zip").exists());
		assertEquals(0, (int) new JdbcTemplate(TestDatabases.runtime()).queryForObject(
				"SELECT COUNT(*) FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?", Integer.class, eid.toString()));
	}

	/**
	 * The session that the save's metadata carries (the operator, the session id, the connect type), as the program
	 * opens it: op1 logged in and synced (OperatorSyncWidgetControllerTest.synced), whose central server's stand-in keeps its public
	 * key among the test classes (cidr/PublicKeys.cer, which the packet is encrypted with).
	 */
	@BeforeClass
	public static void operatorAtWork() throws Exception {
		Security.addProvider(new BouncyCastleProvider()); // as EnrolMain does first
		OperatorSyncWidgetControllerTest.synced();
	}

	@AfterClass
	public static void stop() throws Exception {
		OperatorSyncWidgetControllerTest.forgetSession();
	}

	private static ApplicationContext context() throws Exception {
		return MainJobsContext.get();
	}

	/** A new enrolment up to the confirm screen: the resident's name, proofs and photograph, the operator's confirmation. */
	private static EID newEnrolment(ApplicationContext ctx, String name) {
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		enrolment.setClientLangCode("1");
		enrolment.initiateNewEnrollment();
		enrolment.getDemoPersonalDetails().getName().setName(name);
		enrolment.getReferences().getPoi().setProofDocument(new ProofDocument("DOC2315", "Indian Passport"));
		enrolment.getReferences().getPoa().setProofDocument(new ProofDocument("DOC2315", "Indian Passport"));
		CaptureAttempt face = new CaptureAttempt();
		face.setScore(80);
		enrolment.getPhotograph().getPhoto().addCaptureAttempt(face);
		enrolment.getPhotograph().getPhoto().setBestAttempt(face);
		UserDetails operator = new UserDetails(enrolment);
		operator.setUserId("op1");
		operator.setFullName("Operator One");
		enrolment.getConfirmerDetails().setOperator(operator);
		return enrolment.generateEid(); // as the packet confirm screen does when it shows
	}

	/** Saves on another thread, closing the message the packet's audit shows when this machine is not the registered one. */
	private static FutureTask<Void> save(IAutoSyncUploadService service) throws Exception {
		FutureTask<Void> save = new FutureTask<>(() -> {
			service.savePacket();
			return null;
		});
		new Thread(save).start();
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
		return save;
	}
}
