/*
 * Checks that marking an approved packet uploaded through PacketService takes it out of
 * EodReportSearch's un-uploaded count and adds it to the uploaded count per day.
 */
package in.gov.valberio.ec.service.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.service.report.EodReportSearch;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The status updates that the packet status updater writes through the packet service, as the
 * station's counts read them back.
 */
public class PacketServiceTest {

	@Test
	public void uploadedPacketLeavesTheUnUploadedCount() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(TestDatabases.runtime());
		// The enrolment id is two fourteen-digit parts; the per-day list below is expected to key
		// the day by the first eight digits of the second part, not by the creation time written
		// with the row.
		String eid = "12345678901234" + "20040607100000";
		PacketSummaryDAO dao = new PacketSummaryDAO();
		dao.setDataSource(TestDatabases.runtime());
		PacketService service = new PacketService();
		service.setPacketSummaryDAO(dao);
		EodReportSearch search = new EodReportSearch();
		search.setDataSource(TestDatabases.runtime());
		// The count is taken before inserting, since the runtime database may already hold rows
		// from other tests, and only the difference is asserted.
		int before = search.getUnUploadedPacketsCount();

		jdbc.update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, STATUS, PACKET_CREATION_DATE) VALUES (?, ?, ?)",
				eid, PacketStatusType.APPROVED.toIntValue(), System.currentTimeMillis());
		assertEquals(before + 1, search.getUnUploadedPacketsCount());

		List<String> eids = Arrays.asList(eid);
		// Both the packet status and the summary status are set to UPLOADED, in this order.
		service.updatePacketStatusForEids(eids, PacketStatusType.UPLOADED);
		service.updatePacketSummaryStatusForEids(eids, PacketStatusType.UPLOADED);

		assertEquals(before, search.getUnUploadedPacketsCount());
		boolean listed = false;
		for (Map<String, String> day : service.getUploadedPacketsCountByDate()) {
			// Each row maps "1" to the day and "2" to its count, both as text; the loop looks for
			// one row where both match.
			listed |= "20040607".equals(day.get("1")) && "1".equals(day.get("2"));
		}
		assertTrue(listed);
	}
}
