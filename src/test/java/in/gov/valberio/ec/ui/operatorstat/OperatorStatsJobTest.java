package in.gov.valberio.ec.ui.operatorstat;

import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.service.packet.IPacketService;
import in.gov.valberio.ec.service.packet.PacketStatusType;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Job 5 of the main window: its statistics item opens opStatsWin/opStatsView, which counts the
 * logged-in operator's packets rejected in the last 30 days and names the commonest reasons.
 */
public class OperatorStatsJobTest {

	@AfterClass
	public static void stop() throws Exception {
		OperatorSyncWidgetControllerTest.forgetSession();
	}

	@Test
	public void popupCountsTheOperatorsRejectedPacketsAndTheirCommonestReason() throws Exception {
		// the central server's stand-in before the client's context (OperatorSyncWidgetControllerTest.centralServer)
		OperatorSyncWidgetControllerTest.centralServer();
		ApplicationContext ctx = MainJobsContext.get();
		// packets of op1, who logs in next, in this JVM's new database (his only ones)
		String op = "op1";
		JdbcTemplate jdbc = new JdbcTemplate(ctx.getBean("ds.runtime", DataSource.class));
		List<String> eids = new ArrayList<>();
		String[] reasons = { "Blurred POI, Wrong DOB", "Blurred POI", null };
		for (int i = 0; i < reasons.length; i++) {
			eids.add("66666666666666" + System.currentTimeMillis() + i);
			jdbc.update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, OPERATOR_ID, STATUS, PACKET_CREATION_DATE, SUB_REJECT_REASON_DESC)"
					+ " VALUES (?, ?, 2, ?, ?)", eids.get(i), op, System.currentTimeMillis(), reasons[i]);
		}
		ctx.getBean(IPacketService.class).updatePacketStatusForEids(eids, PacketStatusType.REJECTED);

		// op1 logs in (the main window shows his statistics on entry too) and syncs
		OperatorSyncWidgetControllerTest.synced();
		MainJobsContext.click("eID_OpStat_Toolbut");
		String shown = MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("rejected in past 30 days")).getText();
		assertTrue(shown, shown.contains("past 30 days: 3<br>"));
		assertTrue(shown, shown.contains("document based rejections: 2<br>"));
		assertTrue(shown, shown.contains("<ol><li>Blurred POI</li>"));
		// the daily limit that the sync's pre-sync gave the station
		String station = MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("un-uploaded packets in station")).getText();
		assertTrue(station, station.contains(" is 100")); // "daily packet limit is 100." or "max allowed is 100"
	}
}
