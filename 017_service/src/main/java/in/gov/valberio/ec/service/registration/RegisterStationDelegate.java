package in.gov.valberio.ec.service.registration;

public class RegisterStationDelegate {
}
