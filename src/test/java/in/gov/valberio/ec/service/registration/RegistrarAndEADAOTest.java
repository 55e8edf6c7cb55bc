/*
 * Reads the registrar table of a freshly built test database through RegistrarAndEADAO and checks
 * the one registrar and the one agency it holds, looked up by registrar code.
 */
package in.gov.valberio.ec.service.registration;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.db.TestDatabases;

import java.util.List;

import org.junit.Test;

public class RegistrarAndEADAOTest {

	@Test
	public void readsTheRegistrarsAndTheAgenciesOfOne() throws Exception {
		// a new registrar database holds the registrar and agency that the installation ships
		RegistrarAndEADAO dao = new RegistrarAndEADAO();
		dao.setDataSource(TestDatabases.registrar());

		List<Registrar> registrars = dao.readAllRegistrars();
		List<EnrolmentAgency> agencies = dao.findAgenciesByRegistrar("R001");

		assertEquals(1, registrars.size());
		assertEquals("R001", registrars.get(0).getCode());
		assertEquals("Stand-in Registrar", registrars.get(0).getName());
		assertEquals(1, agencies.size());
		assertEquals("A001", agencies.get(0).getCode());
		assertEquals("Stand-in Agency", agencies.get(0).getName());
		// A registrar code with no agencies yields an empty list rather than null.
		assertEquals(0, dao.findAgenciesByRegistrar("R002").size());
	}
}
