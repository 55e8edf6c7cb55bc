/*
 * Reads registrars and, for a chosen registrar code, its enrolment agencies from the registrar
 * database. Each list is sorted by name and mapped from the CODE and NAME columns.
 */
package in.gov.valberio.ec.service.registration;

import in.gov.valberio.ec.icas.error.ClientException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IRegistrarAndEADAO on the registrar database. A failing query becomes a
 * ClientException, which the registration screen catches.
 */
public class RegistrarAndEADAO extends JdbcDaoSupport implements IRegistrarAndEADAO {

	private static final String SELECT_REGISTRARS = "SELECT CODE, NAME FROM APP.REGISTRAR ORDER BY NAME";
	private static final String SELECT_AGENCIES = "SELECT CODE, NAME FROM APP.ENROLMENT_AGENCY WHERE REGISTRAR_CODE = ? ORDER BY NAME";

	@Override
	public List<Registrar> readAllRegistrars() {
		try {
			return getJdbcTemplate().query(SELECT_REGISTRARS, (rs, rowNum) -> {
				Registrar registrar = new Registrar();
				registrar.setCode(rs.getString("CODE"));
				registrar.setName(rs.getString("NAME"));
				return registrar;
			});
		} catch (DataAccessException e) {
			// Spring's DataAccessException is wrapped with its cause kept, so callers handle one
			// ClientException type for any query failure.
			throw new ClientException("unable to read the registrars", e);
		}
	}

	@Override
	public List<EnrolmentAgency> findAgenciesByRegistrar(String registrarCode) {
		try {
			// An unknown or null registrar code matches no rows and yields an empty list, not an
			// exception.
			return getJdbcTemplate().query(SELECT_AGENCIES, (rs, rowNum) -> {
				EnrolmentAgency agency = new EnrolmentAgency();
				agency.setCode(rs.getString("CODE"));
				agency.setName(rs.getString("NAME"));
				return agency;
			}, registrarCode);
		} catch (DataAccessException e) {
			throw new ClientException("unable to read the enrolment agencies of " + registrarCode, e);
		}
	}
}
