package in.gov.valberio.ec.service.session;

public interface IOAuthSessionService {
}
