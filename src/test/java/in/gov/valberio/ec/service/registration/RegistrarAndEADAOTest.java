package in.gov.valberio.ec.service.registration;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.db.TestDatabases;

import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class RegistrarAndEADAOTest {

	@Test
	public void readsTheRegistrarsAndTheAgenciesOfOne() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(TestDatabases.registrar());
		jdbc.update("INSERT INTO APP.REGISTRAR (CODE, NAME) VALUES (?, ?)", "101", "Registrar A");
		jdbc.update("INSERT INTO APP.ENROLMENT_AGENCY (CODE, REGISTRAR_CODE, NAME) VALUES (?, ?, ?)", "2001", "101", "Agency X");
		jdbc.update("INSERT INTO APP.ENROLMENT_AGENCY (CODE, REGISTRAR_CODE, NAME) VALUES (?, ?, ?)", "2002", "102", "Agency Y");
		RegistrarAndEADAO dao = new RegistrarAndEADAO();
		dao.setDataSource(TestDatabases.registrar());

		List<Registrar> registrars = dao.readAllRegistrars();
		List<EnrolmentAgency> agencies = dao.findAgenciesByRegistrar("101");

		assertEquals(1, registrars.size());
		assertEquals("101", registrars.get(0).getCode());
		assertEquals("Registrar A", registrars.get(0).getName());
		assertEquals(1, agencies.size());
		assertEquals("2001", agencies.get(0).getCode());
	}
}
