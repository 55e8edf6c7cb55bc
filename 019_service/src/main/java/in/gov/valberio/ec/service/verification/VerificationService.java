package in.gov.valberio.ec.service.verification;

public class VerificationService {
}
