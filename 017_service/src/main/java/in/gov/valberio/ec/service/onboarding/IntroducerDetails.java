package in.gov.valberio.ec.service.onboarding;

public class IntroducerDetails {
}
