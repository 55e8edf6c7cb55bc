/*
 * Checks that EnrolVerifyDAO.delete removes the PACKET_SUMMARY row of the given enrolment id and
 * leaves another row with the same status in place.
 */
package in.gov.valberio.ec.service.packet;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.db.TestDatabases;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class EnrolVerifyDAOTest {

	@Test
	public void deleteRemovesOnlyThatEnrolmentsRecord() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(TestDatabases.runtime());
		// Both rows get status 3, so only a delete keyed on ENROL_ID leaves E-KEPT behind.
		jdbc.update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, STATUS) VALUES (?, ?)", "E-PURGED", 3);
		jdbc.update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, STATUS) VALUES (?, ?)", "E-KEPT", 3);
		EnrolVerifyDAO dao = new EnrolVerifyDAO();
		dao.setDataSource(TestDatabases.runtime());

		dao.delete("E-PURGED");

		String sql = "SELECT COUNT(*) FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?";
		assertEquals(Integer.valueOf(0), jdbc.queryForObject(sql, Integer.class, "E-PURGED"));
		assertEquals(Integer.valueOf(1), jdbc.queryForObject(sql, Integer.class, "E-KEPT"));
	}
}
