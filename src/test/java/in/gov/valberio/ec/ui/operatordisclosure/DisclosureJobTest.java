/*
 * Checks that the operator disclosure screen counts uploaded packets per enrolment day. Op1 syncs
 * once for the class through the shared sync helper. The test then inserts two packet summaries
 * dated the same day and marks them uploaded through the packet service. It opens the disclosure
 * toolbar item and reads that day's count from the table. Afterwards the saved session is cleared
 * so later tests start without one.
 */
package in.gov.valberio.ec.ui.operatordisclosure;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.service.packet.IPacketService;
import in.gov.valberio.ec.service.packet.PacketStatusType;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Job 6 of the main window: its disclosure item recomposes opDisclosureView, which lists the
 * station's uploaded packets per enrolment day, the packets that the operator discloses.
 */
public class DisclosureJobTest {

	@BeforeClass
	public static void operatorAtWork() throws Exception {
		// Syncs op1 only if no operator has synced yet in this JVM, so the disclosure job runs
		// inside a session.
		OperatorSyncWidgetControllerTest.synced();
	}

	@AfterClass
	public static void stop() throws Exception {
		OperatorSyncWidgetControllerTest.forgetSession();
	}

	@Test
	public void disclosureListsTheUploadedPacketsPerDay() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		// Both ids carry 20190307 after their fourteen-digit prefix, so the expected count for
		// 2019-03-07 is 2.
		List<String> eids = Arrays.asList("44444444444444" + "20190307" + "101500", "44444444444444" + "20190307" + "111500");
		JdbcTemplate jdbc = new JdbcTemplate(ctx.getBean("ds.runtime", DataSource.class));
		for (String eid : eids) {
			jdbc.update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, OPERATOR_ID, STATUS, PACKET_CREATION_DATE) VALUES (?, 'op1', 2, ?)",
					eid, System.currentTimeMillis());
		}
		// Rows are inserted with status 2, and this call moves both to uploaded.
		ctx.getBean(IPacketService.class).updatePacketSummaryStatusForEids(eids, PacketStatusType.UPLOADED);

		MainJobsContext.click("eID_OpDisclosure_Toolbut");
		JTable days = MainJobsContext.find(JTable.class, t -> MainJobsContext.shows(t, "2019-03-07"));
		int row = 0;
		// The table was found because it shows the date, so this scan stops at that day's row.
		// Column 1 holds the date and column 2 the count as text.
		while (!"2019-03-07".equals(days.getValueAt(row, 1))) {
			row++;
		}
		assertEquals("2", days.getValueAt(row, 2));
	}
}
