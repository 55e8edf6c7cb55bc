package in.gov.valberio.ec.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class DerbyDBDeployerTest {

	@Test
	public void newDatabasesGetTheBaseTablesAndEveryMigrationOnRepeatedRuns() throws Exception {
		JdbcTemplate runtime = new JdbcTemplate(TestDatabases.runtime());
		// a second run finds everything in place and changes nothing
		TestDatabases.deployer().runMigration();

		// columns added by the migrations, with their defaults, and the widened MOBILE
		runtime.update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, STATUS, MOBILE, SUB_REJECT_REASON_DESC) VALUES (?, ?, ?, ?)",
				"D1", 10, "+919999999999", "desc");
		assertEquals("No", runtime.queryForObject("SELECT IS_ONLY_MANDATORY_BIOMETRIC_UPDATE FROM APP.PACKET_SUMMARY"
				+ " WHERE IS_AUTO_SYNC_UPLOAD_SKIPPED = 0 AND ENROL_ID = ?", String.class, "D1"));
		// tables made by the migrations, and the registrar tables
		runtime.queryForObject("SELECT COUNT(*) FROM APP.UC_PACKETS", Integer.class);
		runtime.queryForObject("SELECT COUNT(*) FROM APP.FIND_AADHAAR_ATTEMPTS", Integer.class);
		new JdbcTemplate(TestDatabases.registrar()).queryForObject("SELECT COUNT(*) FROM APP.ENROLMENT_AGENCY", Integer.class);
	}
}
