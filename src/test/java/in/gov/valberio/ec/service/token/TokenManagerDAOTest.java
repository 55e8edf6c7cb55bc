/*
 * Stores and reads API tokens through TokenManagerDAO on the runtime test database: an unknown API
 * reads null, and each API keeps its own token.
 */
package in.gov.valberio.ec.service.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.ecmpapi.TokenEntity;

import org.junit.Test;

public class TokenManagerDAOTest {

	@Test
	public void storedTokensAreReadBackPerApiAndReplaced() throws Exception {
		TokenManagerDAO dao = new TokenManagerDAO();
		dao.setDataSource(TestDatabases.runtime());
		assertNull(dao.getToken("PACKET_STATUS_API"));

		TokenEntity entity = new TokenEntity();
		entity.setTokenAPI("PACKET_STATUS_API");
		entity.setToken("t1");
		dao.store(entity);
		dao.setToken("OTHER_API", "o1");
		// setToken on an API already stored by store replaces its token instead of adding a second
		// one.
		dao.setToken("PACKET_STATUS_API", "t2");

		assertEquals("t2", dao.getToken("PACKET_STATUS_API"));
		assertEquals("o1", dao.getToken("OTHER_API"));
	}
}
