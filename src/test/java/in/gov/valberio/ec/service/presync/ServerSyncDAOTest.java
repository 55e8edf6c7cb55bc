/*
 * Checks ServerSyncDAO on the runtime test database: sync times are kept per activity name and a
 * later update replaces the earlier value, and checksums are kept and replaced by name in the same
 * way.
 */
package in.gov.valberio.ec.service.presync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.db.TestDatabases;

import org.junit.Test;

public class ServerSyncDAOTest {

	@Test
	public void syncTimesAreKeptPerActivityAndReplaced() throws Exception {
		ServerSyncDAO dao = new ServerSyncDAO();
		dao.setDataSource(TestDatabases.runtime());
		// An activity never written reads as 0.
		assertEquals(0, dao.getServerSyncDetails("LAST_SYNC"));

		dao.updateServerSyncDetails(1000L, "LAST_SYNC");
		dao.updateServerSyncDetails(7L, ServerSyncDAO.APPLICATION_VERSION);
		// Writing LAST_SYNC again replaces 1000 with 2000 and leaves APPLICATION_VERSION at 7.
		dao.updateServerSyncDetails(2000L, "LAST_SYNC");

		assertEquals(2000L, dao.getServerSyncDetails("LAST_SYNC"));
		assertEquals(7L, dao.getServerSyncDetails(ServerSyncDAO.APPLICATION_VERSION));
	}

	@Test
	public void checkSumsAreReadBackByName() throws Exception {
		ServerSyncDAO dao = new ServerSyncDAO();
		dao.setDataSource(TestDatabases.runtime());
		// An unknown checksum name gives null, unlike the 0 of a missing sync time.
		assertNull(dao.getCheckSum("LVS_CHECKSUM"));

		dao.updateCheckSum("LVS_CHECKSUM", "abc");
		// The second update replaces abc rather than adding a second entry.
		dao.updateCheckSum("LVS_CHECKSUM", "def");

		assertEquals("def", dao.getCheckSum("LVS_CHECKSUM").getCheckSumValue());
		assertNull(dao.getCheckSum("CLIENT_CHECK_SUM_NEW_VERSION"));
	}
}
