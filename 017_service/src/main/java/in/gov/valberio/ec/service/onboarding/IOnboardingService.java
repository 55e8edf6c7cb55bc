package in.gov.valberio.ec.service.onboarding;

public interface IOnboardingService {
}
