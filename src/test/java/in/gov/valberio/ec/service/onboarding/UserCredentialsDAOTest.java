/*
 * Checks that UserCredentialsDAO.saveAll replaces the stored users rather than adding to them, and
 * that every field written comes back from getAllUsers on the runtime test database.
 */
package in.gov.valberio.ec.service.onboarding;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.db.TestDatabases;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class UserCredentialsDAOTest {

	@Test
	public void savedUsersReplaceTheStoredOnesAndReadBack() throws Exception {
		UserCredentialsDAO dao = new UserCredentialsDAO();
		dao.setDataSource(TestDatabases.runtime());
		// Saved first so the next saveAll has something to replace; had "gone" survived, the two
		// positions asserted below would not hold op1 and sup1.
		dao.saveAll(Collections.singletonList(new UserCredentials("gone")));
		UserCredentials supervisor = new UserCredentials("sup1");
		supervisor.setFullName("Sup One");
		supervisor.setUid("123412341234");
		supervisor.setEacode("2001");
		supervisor.setType(1);
		supervisor.setOnboard(true);

		dao.saveAll(Arrays.asList(supervisor, new UserCredentials("op1")));

		List<UserCredentials> users = dao.getAllUsers();
		// getAllUsers returns op1 before sup1 though sup1 was saved first, so the read order is
		// not the save order.
		assertEquals(Arrays.asList("op1", "sup1"), Arrays.asList(users.get(0).getOperatorId(), users.get(1).getOperatorId()));
		UserCredentials read = users.get(1);
		// The five fields are joined by "|" so one assertion covers them; type 1 and onboard true
		// come back unchanged.
		assertEquals("Sup One|123412341234|2001|1|true",
				read.getFullName() + "|" + read.getUid() + "|" + read.getEacode() + "|" + read.getType() + "|" + read.isOnboard());
	}
}
