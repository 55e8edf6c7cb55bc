package in.gov.valberio.ec.service.registration;

public interface IRegistrationService {
}
