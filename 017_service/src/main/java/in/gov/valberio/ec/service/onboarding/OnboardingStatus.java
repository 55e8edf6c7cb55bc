package in.gov.valberio.ec.service.onboarding;

public enum OnboardingStatus {
}
