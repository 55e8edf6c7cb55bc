package in.gov.valberio.ec.ui.vrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.enrollmentdetails.PacketStatusSummary;
import in.gov.valberio.ec.escapi.packet.metadata.AutoPacketMetadata;
import in.gov.valberio.ec.escapi.packet.metadata.AutoPacketMetadataEnvelope;
import in.gov.valberio.ec.escapi.packet.metadata.EnrolmentMetadata;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * Job 2 of the main window: its enrolments item recomposes viewEnrollmentDetailsView, whose status
 * row shows the local enrolment service's packet counts, the un-uploaded ones being the approved
 * and synced packets together, and its list the packets that service holds.
 */
public class ViewEnrolmentDetailsJobTest {

	@BeforeClass
	public static void operatorAtWork() throws Exception {
		OperatorSyncWidgetControllerTest.synced();
	}

	@AfterClass
	public static void stop() throws Exception {
		OperatorSyncWidgetControllerTest.forgetSession();
	}

	@Test
	public void packetStatusRowShowsTheLocalServicesCounts() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		EnrolServiceClientApiService local = ctx.getBean(EnrolServiceClientApiService.class);
		// a packet saved by the enrolment flow hands its metadata to the local service
		String eid = "55555555555555" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		EnrolmentMetadata enrolment = new EnrolmentMetadata(eid, null, "E", new Date(), null, null, "1", null, "en", null, null,
				null, null, new StringBuilder());
		enrolment.setResidentName("Kavya Rao");
		local.saveMetaDataToTmpDir(new AutoPacketMetadataEnvelope(new AutoPacketMetadata(null, null, enrolment, null, null), "sig", "seq"));
		PacketStatusSummary counts = local.fetchPacketStatusWiseSummary();

		MainJobsContext.click("eID_Vrol_ToolBut");
		// the row shows once the control has the counts (the view opens with it empty)
		JTable row = MainJobsContext.find(JTable.class, t -> t.getColumnCount() == 6 && "UnUploaded".equals(t.getColumnName(5)) && t.getRowCount() == 1);
		assertEquals("Synced", row.getColumnName(1));
		assertEquals(counts.getSyncedCount(), row.getValueAt(0, 1));
		assertEquals(counts.getApprovedCount() + counts.getSyncedCount(), row.getValueAt(0, 5));

		assumeTrue("the local service at 127.0.0.1:4421 is not this build's stand-in", MainJobsContext.ownLocalService());
		JTable packets = MainJobsContext.find(JTable.class, t -> MainJobsContext.shows(t, eid));
		assertTrue(MainJobsContext.shows(packets, "Kavya Rao"));
	}
}
