package in.gov.valberio.ec.service.session;

public interface ISessionService {
}
