package in.gov.valberio.ec.service.registration;

import java.util.List;

/**
 * The registrars and their enrolment agencies (the registrar database).
 */
public interface IRegistrarAndEADAO {

	List<Registrar> readAllRegistrars();

	List<EnrolmentAgency> findAgenciesByRegistrar(String registrarCode);
}
