/*
 * Saves one introducer and then a different one, and reads back only the second, so saveAll
 * replaces what the runtime database held rather than adding to it.
 */
package in.gov.valberio.ec.service.onboarding;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.db.TestDatabases;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IntroducerDetailsDAOTest {

	@Test
	public void savedIntroducersReplaceTheStoredOnesAndReadBack() throws Exception {
		IntroducerDetailsDAO dao = new IntroducerDetailsDAO();
		dao.setDataSource(TestDatabases.runtime());
		// This first save only gives the table a row that the second save must remove.
		dao.saveAll(Collections.singletonList(introducer("old", "Old")));

		dao.saveAll(Collections.singletonList(introducer("in1", "Intro One")));

		List<IntroducerDetails> introducers = dao.getAllIntroducers();
		assertEquals(1, introducers.size());
		assertEquals("in1", introducers.get(0).getIntroducerId());
		assertEquals("Intro One", introducers.get(0).getFullName());
	}

	/**
	 * An introducer with only its id and full name set.
	 */
	private static IntroducerDetails introducer(String id, String name) {
		IntroducerDetails intro = new IntroducerDetails();
		intro.setIntroducerId(id);
		intro.setFullName(name);
		return intro;
	}
}
