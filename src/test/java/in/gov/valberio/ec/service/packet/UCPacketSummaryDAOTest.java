/*
 * Checks that putUCPacketSummary writes a UC_PACKETS row found by sid, with the operator id, type
 * and NRI flag as set and a creation time the DAO fills in itself.
 */
package in.gov.valberio.ec.service.packet;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.db.TestDatabases;

import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class UCPacketSummaryDAOTest {

	@Test
	public void putStoresTheUniversalClientPacket() throws Exception {
		UCPacketSummaryDAO dao = new UCPacketSummaryDAO();
		dao.setDataSource(TestDatabases.runtime());
		UCPacketSummary summary = new UCPacketSummary();
		summary.setSid("SID-UC-1");
		summary.setOpId("op1");
		summary.setPktType("NEW");
		summary.setNRI(true);

		dao.putUCPacketSummary(summary);

		Map<String, Object> row = new JdbcTemplate(TestDatabases.runtime())
				.queryForMap("SELECT OPERATOR_ID, TYPE, IS_NRI, CREATED_TIME FROM APP.UC_PACKETS WHERE SID = ?", "SID-UC-1");
		assertEquals("op1", row.get("OPERATOR_ID"));
		assertEquals("NEW", row.get("TYPE"));
		// The NRI flag comes back from the column as the text "true".
		assertEquals("true", row.get("IS_NRI"));
		// No creation time was set on the summary, so a non-null value shows the DAO supplies it.
		assertEquals(true, row.get("CREATED_TIME") != null);
	}
}
